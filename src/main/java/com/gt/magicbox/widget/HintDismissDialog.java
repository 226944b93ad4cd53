/*
 * Shows a title-less dialog, laid out in code, with a centred message and one button that
 * dismisses it. A listener set through setDialogOnDismissListener therefore runs after a button
 * press, as it does on any other dismissal. The setters return the dialog so calls can be chained.
 */
package com.gt.magicbox.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A message with one button that closes it.
 */
public class HintDismissDialog extends Dialog {
    private final TextView message;
    private final Button cancel;

    public HintDismissDialog(Context context, String hint) {
        super(context);
        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        // Converts 20 dp to pixels; at density 2.0 this is 40.
        int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        message = new TextView(context);
        message.setText(hint);
        message.setGravity(Gravity.CENTER);
        root.addView(message);
        cancel = new Button(context);
        cancel.setText("确定");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(cancel);
        setContentView(root);
    }

    public HintDismissDialog setDialogOnDismissListener(DialogInterface.OnDismissListener listener) {
        setOnDismissListener(listener);
        return this;
    }

    public HintDismissDialog setCancelText(String text) {
        cancel.setText(text);
        return this;
    }

    /**
     * Gives callers the message view, so they can restyle it or change its text after
     * construction.
     */
    public TextView getMessage() {
        return message;
    }
}
