/*
 * Static helpers that show or hide the soft keyboard through the system InputMethodManager. The
 * two show methods get the manager from BaseUtils.getContext(), while HideKeyboard gets it from
 * the given view's own context. showSoftInputFromWindow chains the pieces: it makes an EditText
 * focusable and focused, sets the window's soft input mode, then calls showInputMethod on that
 * field.
 */
package com.gt.baselib.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardUtils {
    public static void showInputMethod(View ev)
    {
        InputMethodManager inputMgr = (InputMethodManager)BaseUtils.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMgr.showSoftInput(ev, 0);
    }

    public static void showInputMethod() {
        InputMethodManager inputMgr = (InputMethodManager)BaseUtils.getContext().
                getSystemService(Context.INPUT_METHOD_SERVICE);
        // This toggles rather than shows, so if the keyboard is already up this call hides it.
        inputMgr.toggleSoftInput(1000, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static void HideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            // The window token is taken from the passed view, so any view attached to the target
            // window works.
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
    }

    public static void showSoftInputFromWindow(Activity activity, EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        // Focus is requested before the keyboard is asked for, so the input method has this field
        // to serve when showInputMethod runs.
        editText.requestFocus();
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_UNSPECIFIED);
        showInputMethod(editText);
    }
}
