/*
 * Connects MealOrderResultActivity to its layout. The constructor looks up the end-time TextView
 * and three buttons in the source view, which is the window's decor view by default, and gives
 * each button a debounced listener that forwards to onViewClicked. unbind reverses this and may
 * run only once.
 */
package com.gt.magicbox.app.meal;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gt.magicbox.R;

public class MealOrderResultActivity_ViewBinding implements Unbinder {
	private MealOrderResultActivity target;

	/**
	 * Held only so unbind can detach the click listeners from these views.
	 */
	private View view2131296635;
	private View view2131296636;
	private View view2131299371;

	public MealOrderResultActivity_ViewBinding(MealOrderResultActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	public MealOrderResultActivity_ViewBinding(final MealOrderResultActivity target, View source) {
		this.target = target;

		View view;
		// The required lookups fail at bind time if the layout lacks the id, naming the field or
		// method in the message.
		target.tvMealEndTime = Utils.findRequiredViewAsType(source, R.id.tv_meal_end_time, "field 'tvMealEndTime'", TextView.class);
		view = Utils.findRequiredView(source, R.id.bt_meal_view_older, "method 'onViewClicked'");
		view2131296635 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.bt_meal_back_index, "method 'onViewClicked'");
		view2131296636 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_meal_call, "method 'onViewClicked'");
		view2131299371 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
	}

	@Override
	public void unbind() {
		MealOrderResultActivity target = this.target;
		// A second unbind throws rather than silently doing nothing.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.tvMealEndTime = null;

		view2131296635.setOnClickListener(null);
		view2131296635 = null;
		view2131296636.setOnClickListener(null);
		view2131296636 = null;
		view2131299371.setOnClickListener(null);
		view2131299371 = null;
	}
}
