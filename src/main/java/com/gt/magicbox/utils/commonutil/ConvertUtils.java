package com.gt.magicbox.utils.commonutil;

/**
 * Unit conversions with the display's density.
 */
public class ConvertUtils {

    public static int dp2px(float dpValue) {
        float scale = Utils.getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
