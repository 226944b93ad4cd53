package com.gt.magicbox.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Money (or amount) input: digits with at most one dot and two (or the given number of)
 * decimals, not above the maximum.
 */
public class CashierInputFilter implements InputFilter {
    private final double maxValue;
    private final int decimals;

    public CashierInputFilter(double maxValue) {
        this(maxValue, 2);
    }

    /** At most decimals digits after the dot. */
    public CashierInputFilter(double maxValue, int decimals) {
        this.maxValue = maxValue;
        this.decimals = decimals;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        if (result.isEmpty()) {
            return null;
        }
        if (!result.matches("\\d*(\\.\\d{0," + decimals + "})?") || result.startsWith(".")
                || (result.length() > 1 && result.startsWith("0") && !result.startsWith("0."))) {
            return "";
        }
        if (Double.parseDouble(result) > maxValue) {
            return "";
        }
        return null;
    }
}
