package com.gt.magicbox.utils.commonutil;

import android.widget.EditText;

/**
 * The soft keyboard, as com.gt.baselib.utils.KeyboardUtils opens it.
 */
public class KeyboardUtils extends com.gt.baselib.utils.KeyboardUtils {

    /** Focuses the field and opens the keyboard for it. */
    public static void showSoftInput(EditText editText) {
        editText.requestFocus();
        showInputMethod(editText);
    }
}
