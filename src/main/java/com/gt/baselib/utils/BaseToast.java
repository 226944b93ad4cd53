package com.gt.baselib.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts of the base library.
 */
public class BaseToast {
    private static final BaseToast INSTANCE = new BaseToast();

    public static BaseToast getInstance() {
        return INSTANCE;
    }

    public void showToast(String msg) {
        Toast.makeText(BaseUtils.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns the toast for the caller to show.
     */
    public Toast showToast(Context context, String msg, int duration) {
        return Toast.makeText(context, msg, duration);
    }
}
