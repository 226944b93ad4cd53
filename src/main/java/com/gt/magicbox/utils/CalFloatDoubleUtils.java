package com.gt.magicbox.utils;

import java.math.BigDecimal;

/**
 * Exact decimal arithmetic on doubles (amounts, counts).
 */
public class CalFloatDoubleUtils {

    public static double add(double a, double b) {
        return BigDecimal.valueOf(a).add(BigDecimal.valueOf(b)).doubleValue();
    }

    public static double minus(double a, double b) {
        return BigDecimal.valueOf(a).subtract(BigDecimal.valueOf(b)).doubleValue();
    }

    /** Negative, zero or positive as a is below, equal to or above b. */
    public static int compare(double a, double b) {
        return BigDecimal.valueOf(a).compareTo(BigDecimal.valueOf(b));
    }
}
