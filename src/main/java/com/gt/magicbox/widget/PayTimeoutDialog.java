/*
 * Inflates its layout in the constructor, so the views exist before the dialog is shown and
 * callers can restyle them through the getters. Each button starts with a shared listener that
 * only dismisses.
 */
package com.gt.magicbox.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gt.magicbox.R;

/**
 * A two-button notice dialog: a title, a message, and left/right buttons whose text, colour and
 * action the caller sets. Both buttons close the dialog until the caller gives them another action.
 */
public class PayTimeoutDialog extends Dialog {
    private final TextView title;
    private final TextView content;
    private final Button leftButton;
    private final Button rightButton;

    public PayTimeoutDialog(Context context, String title, String message, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_pay_timeout);
        this.title = findViewById(R.id.dialog_title);
        this.content = findViewById(R.id.dialog_content);
        this.leftButton = findViewById(R.id.dialog_left_button);
        this.rightButton = findViewById(R.id.dialog_right_button);
        this.title.setText(title);
        this.content.setText(message);
        // A caller that sets its own listener on a button replaces this one, so that button no
        // longer closes the dialog unless the new listener does.
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        leftButton.setOnClickListener(close);
        rightButton.setOnClickListener(close);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs when the dialog is first created, so outside taps are blocked from the first show
        // on. The Back key still cancels, as a Dialog is cancelable by default.
        setCanceledOnTouchOutside(false);
    }

    public TextView getTitle() {
        return title;
    }

    public TextView getContent() {
        return content;
    }

    public Button getLeftButton() {
        return leftButton;
    }

    public Button getRightButton() {
        return rightButton;
    }
}
