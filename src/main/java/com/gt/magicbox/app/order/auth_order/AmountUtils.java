package com.gt.magicbox.app.order.auth_order;

import java.math.BigDecimal;

/**
 * Amounts of the POS terminal, which carries them as 12 digits of cents ("000000001250").
 */
public final class AmountUtils {
    private AmountUtils() {
    }

    /** The terminal amount in yuan with two decimals ("000000001250" gives "12.50"); "0.00" for none. */
    public static String amountToDouble(String amount) {
        if (amount == null || amount.trim().isEmpty()) {
            return "0.00";
        }
        try {
            return new BigDecimal(amount.trim()).movePointLeft(2).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            return "0.00";
        }
    }
}
