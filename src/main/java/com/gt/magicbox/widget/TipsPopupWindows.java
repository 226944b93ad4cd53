/*
 * Inflates the tip layout as a wrap-content popup and hands each button tap, together with the
 * popup itself, to the caller's listener, which decides whether to dismiss. The getters expose the
 * buttons for restyling.
 */
package com.gt.magicbox.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gt.magicbox.R;

/**
 * A tip in a popup with a negative and a positive button; outsideTouchable lets a tap outside
 * close it.
 */
public class TipsPopupWindows extends PopupWindow {
    private final TextView tipsText;
    private final TextView positive;
    private final TextView negative;

    public TipsPopupWindows(Activity activity, final OnClickListener listener, boolean outsideTouchable) {
        super(LayoutInflater.from(activity).inflate(R.layout.pop_member_tips, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = getContentView();
        tipsText = view.findViewById(R.id.tipsText);
        positive = view.findViewById(R.id.tipsPositive);
        negative = view.findViewById(R.id.tipsNegative);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(outsideTouchable);
        // Focusability follows outsideTouchable, so a popup that cannot be closed by an outside
        // tap also does not take key focus from the window beneath.
        setFocusable(outsideTouchable);
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Neither button dismisses the popup. With a null listener taps do nothing;
                // otherwise the listener gets this popup so it can call dismiss().
                if (listener != null) {
                    listener.positiveClick(TipsPopupWindows.this);
                }
            }
        });
        negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.negativeClick(TipsPopupWindows.this);
                }
            }
        });
    }

    public void setTipsText(String text) {
        tipsText.setText(text);
    }

    /**
     * Returned as a plain View, while the negative one is returned as a TextView so its text can
     * be changed.
     */
    public View getTipsPositiveButton() {
        return positive;
    }

    public TextView getTipsNegativeTextView() {
        return negative;
    }

    public interface OnClickListener {
        void positiveClick(TipsPopupWindows popWindow);

        void negativeClick(TipsPopupWindows popWindow);
    }
}
