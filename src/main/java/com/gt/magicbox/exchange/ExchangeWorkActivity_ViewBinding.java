/*
 * Connects a click on the exchange_change view to ExchangeWorkActivity's no-argument onViewClicked
 * through a debouncing listener. unbind removes that listener once; a second call throws
 * IllegalStateException.
 */
package com.gt.magicbox.exchange;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gt.magicbox.R;

public class ExchangeWorkActivity_ViewBinding implements Unbinder {
	private ExchangeWorkActivity target;

	private View viewExchangeChange;

	@UiThread
	public ExchangeWorkActivity_ViewBinding(ExchangeWorkActivity target) {
		// Searches the window's decor view, so the activity's content must already be set.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public ExchangeWorkActivity_ViewBinding(final ExchangeWorkActivity target, View source) {
		this.target = target;

		View view;
		view = Utils.findRequiredView(source, R.id.exchange_change, "method 'onViewClicked'");
		viewExchangeChange = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				// The handler takes no arguments because this is the only view routed to it.
				target.onViewClicked();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		ExchangeWorkActivity target = this.target;
		// Clearing target right after this check makes a repeated unbind fail here.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		viewExchangeChange.setOnClickListener(null);
		viewExchangeChange = null;
	}
}
