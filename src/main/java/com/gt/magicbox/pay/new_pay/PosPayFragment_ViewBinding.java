/*
 * Connects PosPayFragment's view fields and its click handler to the inflated layout. The
 * constructor looks up each required view by id, casts it to the field's type and stores it on the
 * target. Clicks on confirmPay and authButton are routed to target.onViewClicked through
 * DebouncingOnClickListener. unbind can run only once; it nulls the target's fields and removes
 * both listeners.
 */
package com.gt.magicbox.pay.new_pay;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gt.magicbox.R;

public class PosPayFragment_ViewBinding implements Unbinder {
	private PosPayFragment target;

	/**
	 * Holds the confirmPay view so unbind can remove its listener.
	 */
	private View view7f090282;

	/**
	 * Holds the authButton view for the same purpose.
	 */
	private View view7f090132;

	public PosPayFragment_ViewBinding(PosPayFragment target, View source) {
		this.target = target;

		target.orderMoney = Utils.findRequiredViewAsType(source, R.id.orderMoney, "field 'orderMoney'", TextView.class);
		target.background = Utils.findRequiredViewAsType(source, R.id.background, "field 'background'", CardView.class);
		View view;
		// Required lookups throw an exception naming the field and method if the layout lacks the
		// id.
		view = Utils.findRequiredView(source, R.id.confirmPay, "field 'confirmPay' and method 'onViewClicked'");
		target.confirmPay = Utils.castView(view, R.id.confirmPay, "field 'confirmPay'", Button.class);
		view7f090282 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onViewClicked(clicked);
			}
		});
		view = Utils.findRequiredView(source, R.id.authButton, "field 'authButton' and method 'onViewClicked'");
		target.authButton = Utils.castView(view, R.id.authButton, "field 'authButton'", Button.class);
		view7f090132 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onViewClicked(clicked);
			}
		});
	}

	@Override
	public void unbind() {
		PosPayFragment target = this.target;
		// A second unbind throws, because the first call set target to null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.orderMoney = null;
		target.background = null;
		target.confirmPay = null;
		target.authButton = null;

		view7f090282.setOnClickListener(null);
		view7f090282 = null;
		view7f090132.setOnClickListener(null);
		view7f090132 = null;
	}
}
