package com.gt.magicbox.utils;

import android.app.ActivityManager;
import android.content.Context;

import com.gt.magicbox.base.MyApplication;

import java.util.Locale;

/**
 * Sizes of the device's memory.
 */
public class FileSizeUtil {

    /**
     * The device's total memory in GB as text with two decimals, e.g. "5.73".
     */
    public static String getTotalMemorySize() {
        ActivityManager manager = (ActivityManager) MyApplication.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(info);
        return String.format(Locale.US, "%.2f", info.totalMem / (1024.0 * 1024.0 * 1024.0));
    }
}
