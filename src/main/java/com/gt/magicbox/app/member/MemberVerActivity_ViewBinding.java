/*
 * Connects MemberVerActivity to its layout. The constructor finds eight views by id in the source
 * view, which is the window's decor view by default, and assigns them to the activity's fields. It
 * also gives the confirm button and the ask icon debounced listeners that forward to
 * onViewClicked. unbind nulls those fields, removes both listeners and may run only once.
 */
package com.gt.magicbox.app.member;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gt.magicbox.R;

public class MemberVerActivity_ViewBinding implements Unbinder {
	private MemberVerActivity target;

	/**
	 * Kept only so unbind can detach the two click listeners.
	 */
	private View view2131296468;
	private View view2131299279;

	public MemberVerActivity_ViewBinding(MemberVerActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	public MemberVerActivity_ViewBinding(final MemberVerActivity target, View source) {
		this.target = target;

		View view;
		target.headLogo = Utils.findRequiredViewAsType(source, R.id.headLogo, "field 'headLogo'", ImageView.class);
		target.nickName = Utils.findRequiredViewAsType(source, R.id.nickName, "field 'nickName'", TextView.class);
		target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", TextView.class);
		target.parentView = Utils.findRequiredViewAsType(source, R.id.parentView, "field 'parentView'", LinearLayout.class);
		target.realPay = Utils.findRequiredViewAsType(source, R.id.realPay, "field 'realPay'", TextView.class);
		target.discountMoneyTextView = Utils.findRequiredViewAsType(source, R.id.discountMoneyTextView, "field 'discountMoneyTextView'", TextView.class);
		// confirmPay is both a field and a click target, so the view is found once, cast to Button
		// for the field, and reused for the listener.
		view = Utils.findRequiredView(source, R.id.confirmPay, "field 'confirmPay' and method 'onViewClicked'");
		target.confirmPay = Utils.castView(view, R.id.confirmPay, "field 'confirmPay'", Button.class);
		view2131296468 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		target.choseTextView = Utils.findRequiredViewAsType(source, R.id.choseTextView, "field 'choseTextView'", TextView.class);
		// The ask icon is only a click target; no field keeps it.
		view = Utils.findRequiredView(source, R.id.icon_ask, "method 'onViewClicked'");
		view2131299279 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
	}

	@Override
	public void unbind() {
		MemberVerActivity target = this.target;
		// Throws if called again after the bindings were cleared.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.headLogo = null;
		target.nickName = null;
		target.phone = null;
		target.parentView = null;
		target.realPay = null;
		target.discountMoneyTextView = null;
		target.confirmPay = null;
		target.choseTextView = null;

		view2131296468.setOnClickListener(null);
		view2131296468 = null;
		view2131299279.setOnClickListener(null);
		view2131299279 = null;
	}
}
