/*
 * Binds ReturnMoneySuccessActivity's views: four required views are looked up by id and assigned
 * to its fields. The confirm and print views get debouncing click listeners that forward to
 * onViewClicked. unbind nulls those fields and removes both listeners. A second call to unbind
 * throws IllegalStateException.
 */
package com.gt.magicbox.order;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gt.magicbox.R;

public class ReturnMoneySuccessActivity_ViewBinding implements Unbinder {
    private ReturnMoneySuccessActivity target;

    /**
     * Confirm button view, kept only so unbind can detach its listener.
     */
    private View view7f09027e;

    /**
     * Print view, bound for its click only; the activity has no field for it.
     */
    private View view7f0908bf;

    public ReturnMoneySuccessActivity_ViewBinding(ReturnMoneySuccessActivity target) {
        // Uses the decor view, so the layout must already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    public ReturnMoneySuccessActivity_ViewBinding(final ReturnMoneySuccessActivity target, View source) {
        this.target = target;

        View view;
        target.finishImg = Utils.findRequiredViewAsType(source, R.id.finishImg, "field 'finishImg'", ImageView.class);
        target.textPaySuccess = Utils.findRequiredViewAsType(source, R.id.text_pay_success, "field 'textPaySuccess'", TextView.class);
        target.payNumber = Utils.findRequiredViewAsType(source, R.id.payNumber, "field 'payNumber'", TextView.class);
        // One lookup feeds both the field and the listener.
        view = Utils.findRequiredView(source, R.id.confirmButton, "field 'confirmButton' and method 'onViewClicked'");
        target.confirmButton = Utils.castView(view, R.id.confirmButton, "field 'confirmButton'", Button.class);
        view7f09027e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.printButton, "method 'onViewClicked'");
        view7f0908bf = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ReturnMoneySuccessActivity target = this.target;
        // A null target means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.finishImg = null;
        target.textPaySuccess = null;
        target.payNumber = null;
        target.confirmButton = null;

        view7f09027e.setOnClickListener(null);
        view7f09027e = null;
        view7f0908bf.setOnClickListener(null);
        view7f0908bf = null;
    }
}
