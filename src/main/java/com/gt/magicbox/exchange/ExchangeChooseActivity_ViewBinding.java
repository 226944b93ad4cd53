/*
 * Wires ExchangeChooseActivity to its views. The constructor finds three views by id, stores the
 * choose_person view in the activity's choosePerson field, and routes clicks on all three to the
 * activity's onViewClicked(View) through debouncing listeners. The three views are kept so that
 * unbind can remove their listeners and null the activity's field. unbind works once; a second
 * call throws IllegalStateException.
 */
package com.gt.magicbox.exchange;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gt.magicbox.R;

public class ExchangeChooseActivity_ViewBinding implements Unbinder {
	private ExchangeChooseActivity target;

	private View viewChoosePerson;
	private View viewChooseOk;
	private View viewChooseCancel;

	@UiThread
	public ExchangeChooseActivity_ViewBinding(ExchangeChooseActivity target) {
		// Searches from the window's decor view, so the activity's content must be set before this
		// runs, or the required lookups fail.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public ExchangeChooseActivity_ViewBinding(final ExchangeChooseActivity target, View source) {
		this.target = target;

		View view;
		// findRequiredView throws if the id is missing from source. The description string names
		// the field and method for that error message.
		view = Utils.findRequiredView(source, R.id.choose_person, "field 'choosePerson' and method 'onViewClicked'");
		target.choosePerson = Utils.castView(view, R.id.choose_person, "field 'choosePerson'", Button.class);
		viewChoosePerson = view;
		// The debouncing listener ignores further clicks until the first one has been handed off
		// on the main thread, so a quick double tap reaches onViewClicked once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				// The clicked view is passed on, so one handler serves all three views.
				target.onViewClicked(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.exchange_choose_ok, "method 'onViewClicked'");
		viewChooseOk = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.exchange_choose_cancel, "method 'onViewClicked'");
		viewChooseCancel = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		ExchangeChooseActivity target = this.target;
		// target is cleared before anything else, so a repeated unbind fails at this check instead
		// of touching released views.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.choosePerson = null;

		// Removing the listeners drops the anonymous classes, which hold a reference to the
		// activity.
		viewChoosePerson.setOnClickListener(null);
		viewChoosePerson = null;
		viewChooseOk.setOnClickListener(null);
		viewChooseOk = null;
		viewChooseCancel.setOnClickListener(null);
		viewChooseCancel = null;
	}
}
