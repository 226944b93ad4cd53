/*
 * Wires ExchangeChooseDialog to its views. The constructor assigns four fields on the dialog:
 * cancel, chooseName, chooseGo and chooseRv. Clicks on cancel and chooseGo go to the dialog's
 * onViewClicked(View) through debouncing listeners. The two clickable views are also kept here so
 * that unbind can detach their listeners after nulling all four fields. unbind may run once; after
 * that, target is null and another call throws IllegalStateException.
 */
package com.gt.magicbox.exchange;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gt.magicbox.R;

public class ExchangeChooseDialog_ViewBinding implements Unbinder {
	private ExchangeChooseDialog target;

	private View viewCancel;
	private View viewChooseGo;

	@UiThread
	public ExchangeChooseDialog_ViewBinding(ExchangeChooseDialog target) {
		// Looks up views from the dialog window's decor view, so the dialog's content must exist
		// before this constructor is called.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public ExchangeChooseDialog_ViewBinding(final ExchangeChooseDialog target, View source) {
		this.target = target;

		View view;
		// A missing id makes findRequiredView throw, with this text naming the field and method in
		// the message.
		view = Utils.findRequiredView(source, R.id.exchange_dialog_choose_cancel, "field 'cancel' and method 'onViewClicked'");
		target.cancel = Utils.castView(view, R.id.exchange_dialog_choose_cancel, "field 'cancel'", TextView.class);
		viewCancel = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		// chooseName and chooseRv are only assigned to fields. They get no click handling, so
		// unbind has only fields to clear for them.
		target.chooseName = Utils.findRequiredViewAsType(source, R.id.exchange_dialog_choose_name, "field 'chooseName'", TextView.class);
		view = Utils.findRequiredView(source, R.id.exchange_dialog_choose_go, "field 'chooseGo' and method 'onViewClicked'");
		target.chooseGo = Utils.castView(view, R.id.exchange_dialog_choose_go, "field 'chooseGo'", ImageView.class);
		viewChooseGo = view;
		// The debouncing listener drops further clicks until the first has been handed off on the
		// main thread.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				// Both clickable views share this handler, which receives the clicked view.
				target.onViewClicked(v);
			}
		});
		target.chooseRv = Utils.findRequiredViewAsType(source, R.id.exchange_dialog_choose_rv, "field 'chooseRv'", RecyclerView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		ExchangeChooseDialog target = this.target;
		// Nulling target right after this check makes a second unbind fail here.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.cancel = null;
		target.chooseName = null;
		target.chooseGo = null;
		target.chooseRv = null;

		// Removing the listeners releases the anonymous classes, which capture the dialog.
		viewCancel.setOnClickListener(null);
		viewCancel = null;
		viewChooseGo.setOnClickListener(null);
		viewChooseGo = null;
	}
}
