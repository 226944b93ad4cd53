package com.gt.magicbox.utils.commonutil;

import android.widget.Toast;

/**
 * Toasts on the application context.
 */
public class ToastUtil {
    private static final ToastUtil INSTANCE = new ToastUtil();

    public static ToastUtil getInstance() {
        return INSTANCE;
    }

    public void showToast(String msg) {
        Toast.makeText(Utils.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * A fresh short toast that does not wait behind an earlier one.
     */
    public void showNewShort(String msg) {
        Toast.makeText(Utils.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * A failure message (shown as a short toast).
     */
    public void showError(String msg) {
        Toast.makeText(Utils.getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
