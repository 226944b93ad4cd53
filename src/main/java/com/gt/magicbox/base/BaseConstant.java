package com.gt.magicbox.base;

import com.gt.magicbox.Constant;

/**
 * The product flavours the code tells apart by index.
 */
public class BaseConstant {
    public static final String[] PRODUCTS = {"magicbox", "df", "dfSunmi", "magicboxSunmi", "oem114", "oem114Sunmi", "oemPax"};

    public static boolean isDf() {
        return Constant.product.equals(PRODUCTS[1]) || Constant.product.equals(PRODUCTS[2]);
    }

    public static boolean isOem114() {
        return Constant.product.equals(PRODUCTS[4]) || Constant.product.equals(PRODUCTS[5]);
    }

    public static boolean isOemPax() {
        return Constant.product.equals(PRODUCTS[6]);
    }

    /**
     * The chat tab is the df chat library's own, except on the OEM products.
     */
    public static boolean isDfChatBranch() {
        return !isOem114() && !isOemPax();
    }
}
