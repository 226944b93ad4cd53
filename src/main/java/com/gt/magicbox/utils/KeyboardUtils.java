/*
 * Forwards each call unchanged to baselib's KeyboardUtils, so code in this package can call the
 * same helpers under this package's name.
 */
package com.gt.magicbox.utils;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

/**
 * Soft keyboard helpers (the same as com.gt.baselib.utils.KeyboardUtils).
 */
public class KeyboardUtils {

    public static void showSoftInputFromWindow(Activity activity, EditText editText) {
        com.gt.baselib.utils.KeyboardUtils.showSoftInputFromWindow(activity, editText);
    }

    public static void HideKeyboard(View view) {
        com.gt.baselib.utils.KeyboardUtils.HideKeyboard(view);
    }
}
