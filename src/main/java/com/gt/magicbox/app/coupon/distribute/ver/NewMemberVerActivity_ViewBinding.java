/*
 * Fills seven view fields of a NewMemberVerActivity from its layout and routes taps on the
 * confirmPay button to the activity's onViewClicked. The button's view is also kept in
 * confirmPayView so unbind can detach that listener; unbind clears the fields and the listener and
 * can run only once.
 */
package com.gt.magicbox.app.coupon.distribute.ver;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gt.magicbox.R;

/**
 * Binds seven view fields on NewMemberVerActivity and sends taps on confirmPay to onViewClicked.
 */
public class NewMemberVerActivity_ViewBinding implements Unbinder {
	private NewMemberVerActivity target;

	private View confirmPayView;

	public NewMemberVerActivity_ViewBinding(NewMemberVerActivity target) {
		// Looks views up in the activity window's decor view, so setContentView must have run
		// first.
		this(target, target.getWindow().getDecorView());
	}

	public NewMemberVerActivity_ViewBinding(final NewMemberVerActivity target, View source) {
		this.target = target;

		View view;
		target.headLogo = Utils.findRequiredViewAsType(source, R.id.headLogo, "field 'headLogo'", ImageView.class);
		target.nickName = Utils.findRequiredViewAsType(source, R.id.nickName, "field 'nickName'", TextView.class);
		target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", TextView.class);
		target.parentView = Utils.findRequiredViewAsType(source, R.id.parentView, "field 'parentView'", LinearLayout.class);
		target.realPay = Utils.findRequiredViewAsType(source, R.id.realPay, "field 'realPay'", TextView.class);
		view = Utils.findRequiredView(source, R.id.confirmPay, "field 'confirmPay' and method 'onViewClicked'");
		// castView checks that the view found under confirmPay is a Button, and throws with the
		// field's name if not.
		target.confirmPay = Utils.castView(view, R.id.confirmPay, "field 'confirmPay'", Button.class);
		confirmPayView = view;
		// DebouncingOnClickListener drops a tap that arrives while an earlier one is still
		// pending, so a fast double tap calls onViewClicked once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked();
			}
		});
		target.discountMoneyTextView = Utils.findRequiredViewAsType(source, R.id.discountMoneyTextView, "field 'discountMoneyTextView'", TextView.class);
	}

	@Override
	public void unbind() {
		NewMemberVerActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.headLogo = null;
		target.nickName = null;
		target.phone = null;
		target.parentView = null;
		target.realPay = null;
		target.confirmPay = null;
		target.discountMoneyTextView = null;

		// Removing the listener drops the button's link back to the activity.
		confirmPayView.setOnClickListener(null);
		confirmPayView = null;
	}
}
