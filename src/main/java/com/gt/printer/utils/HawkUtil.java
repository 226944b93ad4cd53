package com.gt.printer.utils;

import com.orhanobut.hawk.Hawk;

/**
 * Hawk reads of the printer module.
 */
public class HawkUtil {

    /**
     * The stored value typed as the caller needs it; null when absent.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getHawkData(String key) {
        return (T) Hawk.get(key);
    }
}
