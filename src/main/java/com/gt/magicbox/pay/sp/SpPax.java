package com.gt.magicbox.pay.sp;

import com.orhanobut.hawk.Hawk;

/**
 * Hawk values of the PAX POS terminal.
 */
public final class SpPax {
    private static final String PAX_CONFIG = "pax_config";

    private SpPax() {
    }

    public static void delete() {
        Hawk.delete(PAX_CONFIG);
    }
}
