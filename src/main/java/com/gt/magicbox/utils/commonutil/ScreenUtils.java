package com.gt.magicbox.utils.commonutil;

/**
 * The screen's size.
 */
public class ScreenUtils {

    /** Width of the display in pixels. */
    public static int getScreenWidth() {
        return Utils.getContext().getResources().getDisplayMetrics().widthPixels;
    }

    /** The height of the status bar in pixels (0 when the system has none). */
    public static int getStatusHeight() {
        android.content.res.Resources res = Utils.getContext().getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
