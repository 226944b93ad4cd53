package com.gt.magicbox.utils;

import com.orhanobut.hawk.Hawk;

public class HawkUtils {
    /**
     * The stored value typed as the caller needs it.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getHawkData(String key) {
        return (T) Hawk.get(key);
    }

    /** The shop the cashier works in (Hawk "shopId", set when a shop is chosen). */
    public static Object getVariantsShopId() {
        return Hawk.get("shopId");
    }
}
