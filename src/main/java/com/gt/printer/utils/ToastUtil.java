package com.gt.printer.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.gt.magicbox.utils.commonutil.Utils;

/**
 * Toasts of the printer module. Print jobs run on worker threads, so the toast is posted to the
 * main thread.
 */
public class ToastUtil {
    private static final ToastUtil INSTANCE = new ToastUtil();

    public static ToastUtil getInstance() {
        return INSTANCE;
    }

    public void showToast(final String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(Utils.getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
