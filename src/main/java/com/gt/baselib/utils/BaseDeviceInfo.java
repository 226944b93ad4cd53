package com.gt.baselib.utils;

import android.content.Context;

import com.gt.magicbox.utils.commonutil.PhoneUtils;

/**
 * The device's id for the backend: the app's one stable id (kept in Hawk "DeviceUniqueID").
 */
public final class BaseDeviceInfo {
    private BaseDeviceInfo() {
    }

    public static String getDeviceUniqueID(Context context) {
        return PhoneUtils.getDeviceUniqueID();
    }
}
