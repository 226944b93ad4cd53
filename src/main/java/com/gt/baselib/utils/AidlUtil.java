package com.gt.baselib.utils;

/**
 * The POS's built-in printer service under the printer module's name: the app's Sunmi connection.
 */
public class AidlUtil {
    public static com.gt.magicbox.utils.sunmi_print_utils.AidlUtil getInstance() {
        return com.gt.magicbox.utils.sunmi_print_utils.AidlUtil.getInstance();
    }
}
