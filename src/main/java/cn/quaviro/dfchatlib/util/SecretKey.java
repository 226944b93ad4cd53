package cn.quaviro.dfchatlib.util;

import android.annotation.SuppressLint;
import android.provider.Settings;

import cn.quaviro.dfchatlib.app.DfChatLibApp;

/**
 * Device identity for the backend.
 */
public final class SecretKey {
    private SecretKey() {
    }

    @SuppressLint("HardwareIds")
    public static String getDeviceUniqueID() {
        return Settings.Secure.getString(DfChatLibApp.getInstance().getAppContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }
}
