package com.gt.magicbox.app.video.utils;

import com.gt.magicbox.utils.commonutil.Utils;

/**
 * Resource helpers on the application context.
 */
public class UIUtils {

    /** A dimension resource in whole pixels. */
    public static int getDimens(int dimenRes) {
        return Utils.getContext().getResources().getDimensionPixelSize(dimenRes);
    }
}
