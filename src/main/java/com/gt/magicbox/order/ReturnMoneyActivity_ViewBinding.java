/*
 * Wires a ReturnMoneyActivity to its layout. The constructor looks up each required view by
 * resource id, casts it to the field's type and assigns it to the activity. The confirm button,
 * the text_return view and the reason row get debouncing click listeners that all forward to the
 * activity's onViewClicked. Those three views are also kept in fields so unbind can later detach
 * their listeners, and unbind clears every field the constructor set.
 */
package com.gt.magicbox.order;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gt.magicbox.R;

public class ReturnMoneyActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind and null afterwards, which is how a repeated unbind is detected.
     */
    private ReturnMoneyActivity target;

    /**
     * The confirmReturn view, kept only so unbind can remove its click listener.
     */
    private View view7f090283;

    /**
     * The text_return view, kept only so unbind can remove its click listener.
     */
    private View view7f090b40;

    /**
     * The reasonLayout view; it has a listener but no field on the activity, so this is the only
     * reference to it.
     */
    private View view7f090926;

    public ReturnMoneyActivity_ViewBinding(ReturnMoneyActivity target) {
        // Binds against the window's decor view, so the activity must already have set its content
        // view or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    public ReturnMoneyActivity_ViewBinding(final ReturnMoneyActivity target, View source) {
        this.target = target;

        View view;
        // Each findRequiredViewAsType throws IllegalStateException if the id is missing from
        // source or the view has another type; the quoted text names the field in that message.
        target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", TextView.class);
        target.moneyLayout = Utils.findRequiredViewAsType(source, R.id.moneyLayout, "field 'moneyLayout'", RelativeLayout.class);
        target.returnLayout = Utils.findRequiredViewAsType(source, R.id.returnLayout, "field 'returnLayout'", RelativeLayout.class);
        target.first = Utils.findRequiredViewAsType(source, R.id.first, "field 'first'", RadioButton.class);
        target.second = Utils.findRequiredViewAsType(source, R.id.second, "field 'second'", RadioButton.class);
        target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
        // One lookup is reused for both the field cast and the listener, and the description names
        // both so a missing view reports both uses.
        view = Utils.findRequiredView(source, R.id.confirmReturn, "field 'confirmReturn' and method 'onViewClicked'");
        target.confirmReturn = Utils.castView(view, R.id.confirmReturn, "field 'confirmReturn'", Button.class);
        view7f090283 = view;
        // The debouncing listener ignores a second click that arrives before the first has been
        // handled, so a fast double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.returnMoney = Utils.findRequiredViewAsType(source, R.id.returnMoney, "field 'returnMoney'", EditText.class);
        view = Utils.findRequiredView(source, R.id.text_return, "field 'textReturn' and method 'onViewClicked'");
        target.textReturn = Utils.castView(view, R.id.text_return, "field 'textReturn'", TextView.class);
        view7f090b40 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.selectReasonTextView = Utils.findRequiredViewAsType(source, R.id.selectReasonTextView, "field 'selectReasonTextView'", TextView.class);
        target.firstDivider = Utils.findRequiredView(source, R.id.firstDivider, "field 'firstDivider'");
        // Looked up only for its click; the activity receives no field for this view.
        view = Utils.findRequiredView(source, R.id.reasonLayout, "method 'onViewClicked'");
        view7f090926 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ReturnMoneyActivity target = this.target;
        // A null target means the first unbind already ran, so a second call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.money = null;
        target.moneyLayout = null;
        target.returnLayout = null;
        target.first = null;
        target.second = null;
        target.radioGroup = null;
        target.confirmReturn = null;
        target.returnMoney = null;
        target.textReturn = null;
        target.selectReasonTextView = null;
        target.firstDivider = null;

        // Removing the listeners stops the views from calling back into the activity after
        // unbinding.
        view7f090283.setOnClickListener(null);
        view7f090283 = null;
        view7f090b40.setOnClickListener(null);
        view7f090b40 = null;
        view7f090926.setOnClickListener(null);
        view7f090926 = null;
    }
}
