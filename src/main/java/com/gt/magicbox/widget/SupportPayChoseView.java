/*
 * Rebuilds its row on each initSupportView call, adding one white 13sp label per accepted payment
 * kind in the fixed order of NAMES.
 */
package com.gt.magicbox.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The row of payment kinds a pay-code scan accepts: 多粉钱包, 微信, 支付宝, 翼支付, each shown
 * when its flag is 1.
 */
public class SupportPayChoseView extends LinearLayout {
    private static final String[] NAMES = {"多粉钱包", "微信", "支付宝", "翼支付"};

    public SupportPayChoseView(Context context) {
        this(context, null);
    }

    public SupportPayChoseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void initSupportView(int dfPay, int wxPay, int aliPay, int yiPay) {
        // Clears the previous labels, so repeated calls replace the row instead of adding to it.
        removeAllViews();
        // Index i of flags matches NAMES[i], and any value but 1 hides that kind; e.g. (1, 0, 1,
        // 0) shows only 多粉钱包 and 支付宝.
        int[] flags = {dfPay, wxPay, aliPay, yiPay};
        for (int i = 0; i < flags.length; i++) {
            if (flags[i] != 1) {
                continue;
            }
            TextView name = new TextView(getContext());
            name.setText(NAMES[i]);
            name.setTextColor(0xFFFFFFFF);
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            // 8dp of side padding in pixels, e.g. 16 on a density-2 screen.
            int pad = (int) (8 * getResources().getDisplayMetrics().density);
            name.setPadding(pad, 0, pad, 0);
            addView(name);
        }
    }
}
