/*
 * Builds its three cells in code and keeps number and buyMax as its only state. Every change goes
 * through show(), which writes the number and enables each button only while a step in its
 * direction is allowed.
 */
package com.gt.magicbox.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A count picker: "−", the number and "+"; the number stays between 1 and the buy maximum.
 */
public class NumberButton extends LinearLayout implements View.OnClickListener {
    private final TextView minus;
    private final TextView count;
    private final TextView plus;
    private int number = 1;
    private int buyMax = Integer.MAX_VALUE;

    public NumberButton(Context context) {
        this(context, null);
    }

    public NumberButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        minus = cell(context, "−");
        count = cell(context, "1");
        plus = cell(context, "+");
        minus.setOnClickListener(this);
        plus.setOnClickListener(this);
        show();
    }

    private TextView cell(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        // A minimum width of 36dp converted to pixels, e.g. 72 on a density-2 screen.
        view.setMinWidth((int) (36 * context.getResources().getDisplayMetrics().density));
        addView(view);
        return view;
    }

    /** The largest number that may be picked (the number is lowered to it if above). */
    public void setBuyMax(int buyMax) {
        this.buyMax = buyMax;
        if (number > buyMax) {
            // A maximum below 1 sets number to 0, not 1, since Math.max only stops it going
            // negative; e.g. setBuyMax(3) with number 5 gives 3.
            number = Math.max(buyMax, 0);
        }
        show();
    }

    public int getNumber() {
        return number;
    }

    @Override
    public void onClick(View v) {
        if (v == plus && number < buyMax) {
            number++;
        } else if (v == minus && number > 1) {
            number--;
        }
        show();
        // Passes each tap on to any click listener set on the whole widget, after the number has
        // changed, so that listener can read getNumber().
        performClick();
    }

    private void show() {
        count.setText(String.valueOf(number));
        minus.setEnabled(number > 1);
        plus.setEnabled(number < buyMax);
    }
}
