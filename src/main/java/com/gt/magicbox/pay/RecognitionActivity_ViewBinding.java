/*
 * Looks up each view by id in the given root, stores it in the matching field of
 * RecognitionActivity, and routes taps on five of them to the activity's onViewClicked. Binding
 * must happen after the activity's content view is set, because the one-argument constructor
 * searches the window's decor view and any missing required view throws. unbind reverses every
 * step: it drops the target, nulls each field and removes the click listeners. A second call to
 * unbind throws.
 */
package com.gt.magicbox.pay;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gt.magicbox.R;

/**
 * Binds the fourteen view fields of RecognitionActivity and sends taps on the back and "+" icons,
 * confirm and the two mode switches to onViewClicked.
 */
public class RecognitionActivity_ViewBinding implements Unbinder {
	private RecognitionActivity target;

	/**
	 * Kept so that unbind removes exactly the listeners that were attached here.
	 */
	private View[] clickViews;

	public RecognitionActivity_ViewBinding(RecognitionActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	public RecognitionActivity_ViewBinding(final RecognitionActivity target, View source) {
		this.target = target;

		// The text given with each lookup names the field, and the method where one is wired, in
		// the error raised when the id is missing or the view has another type.
		target.comsumeToolbarBack = Utils.findRequiredViewAsType(source, R.id.comsume_toolbar_back, "field 'comsumeToolbarBack' and method 'onViewClicked'", ImageView.class);
		target.couponToolbarTitle = Utils.findRequiredViewAsType(source, R.id.coupon_toolbar_title, "field 'couponToolbarTitle'", TextView.class);
		target.toolbarMemberAdd = Utils.findRequiredViewAsType(source, R.id.toolbar_member_add, "field 'toolbarMemberAdd' and method 'onViewClicked'", ImageView.class);
		target.inputEditText = Utils.findRequiredViewAsType(source, R.id.inputEditText, "field 'inputEditText'", EditText.class);
		target.main = Utils.findRequiredViewAsType(source, R.id.main, "field 'main'", RelativeLayout.class);
		target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
		target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
		target.scanCodeButtonLayout = Utils.findRequiredViewAsType(source, R.id.scanCodeButtonLayout, "field 'scanCodeButtonLayout'", RelativeLayout.class);
		target.nfcButtonLayout = Utils.findRequiredViewAsType(source, R.id.nfcButtonLayout, "field 'nfcButtonLayout'", RelativeLayout.class);
		target.confirm = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'confirm' and method 'onViewClicked'", Button.class);
		target.baseToolbar = Utils.findRequiredViewAsType(source, R.id.base_toolbar, "field 'baseToolbar'", RelativeLayout.class);
		target.buttonLayout = Utils.findRequiredViewAsType(source, R.id.buttonLayout, "field 'buttonLayout'", LinearLayout.class);
		target.switchScanCode = Utils.findRequiredViewAsType(source, R.id.switchScanCode, "field 'switchScanCode' and method 'onViewClicked'", RelativeLayout.class);
		target.switchNFC = Utils.findRequiredViewAsType(source, R.id.switchNFC, "field 'switchNFC' and method 'onViewClicked'", RelativeLayout.class);
		// Each of these views gets its own listener that passes the tapped view itself, so
		// onViewClicked receives the view that was actually tapped.
		clickViews = new View[]{target.comsumeToolbarBack, target.toolbarMemberAdd, target.confirm, target.switchScanCode, target.switchNFC};
		for (View view : clickViews) {
			// DebouncingOnClickListener ignores further clicks that arrive before the next frame
			// after one is handled, so a double tap reaches onViewClicked once.
			view.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View p0) {
					target.onViewClicked(p0);
				}
			});
		}
	}

	@Override
	public void unbind() {
		RecognitionActivity target = this.target;
		// Clearing target first makes a second unbind fail here before any field is touched.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.comsumeToolbarBack = null;
		target.couponToolbarTitle = null;
		target.toolbarMemberAdd = null;
		target.inputEditText = null;
		target.main = null;
		target.container = null;
		target.toolbarTitle = null;
		target.scanCodeButtonLayout = null;
		target.nfcButtonLayout = null;
		target.confirm = null;
		target.baseToolbar = null;
		target.buttonLayout = null;
		target.switchScanCode = null;
		target.switchNFC = null;

		for (View view : clickViews) {
			view.setOnClickListener(null);
		}
		clickViews = null;
	}
}
