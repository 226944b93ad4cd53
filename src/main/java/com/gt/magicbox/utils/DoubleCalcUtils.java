package com.gt.magicbox.utils;

import java.math.BigDecimal;

/**
 * Money arithmetic on doubles through BigDecimal, and amounts printed without a trailing ".0".
 */
public class DoubleCalcUtils {

    /** 12.0 → "12", 12.50 → "12.5". */
    public static String getNoDotZeroDoubleString(double value) {
        String text = new BigDecimal(String.valueOf(value)).stripTrailingZeros().toPlainString();
        return "-0".equals(text) ? "0" : text;
    }

    /** value rounded half-up to scale decimals. */
    public static double keepDecimalPoint(int scale, double value) {
        return new BigDecimal(String.valueOf(value)).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /** a × b rounded half-up to scale decimals. */
    public static double multiply(int scale, double a, double b) {
        return new BigDecimal(String.valueOf(a)).multiply(new BigDecimal(String.valueOf(b)))
                .setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /** a − b rounded half-up to scale decimals. */
    public static double subtract(int scale, double a, double b) {
        return new BigDecimal(String.valueOf(a)).subtract(new BigDecimal(String.valueOf(b)))
                .setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
