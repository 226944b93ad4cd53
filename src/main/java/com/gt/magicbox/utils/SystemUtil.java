package com.gt.magicbox.utils;

import android.os.Build;

/**
 * What the device says about itself.
 */
public class SystemUtil {

    /**
     * The maker's brand, e.g. "SUNMI".
     */
    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /**
     * The device model, e.g. "P2".
     */
    public static String getSystemModel() {
        return Build.MODEL;
    }
}
