package com.gt.magicbox.utils.commonutil;

/**
 * The screen's size.
 */
public class ScreenUtils {

    /** Width of the display in pixels. */
    public static int getScreenWidth() {
        return Utils.getContext().getResources().getDisplayMetrics().widthPixels;
    }
}
