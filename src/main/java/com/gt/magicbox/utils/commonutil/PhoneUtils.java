package com.gt.magicbox.utils.commonutil;

import android.provider.Settings;
import android.text.TextUtils;

import com.orhanobut.hawk.Hawk;

import java.util.UUID;

/**
 * The device's identity towards the backend (eqCode, deviceNum).
 */
public class PhoneUtils {
    /**
     * Hawk key of the id; SpChat.getDeviceUniqueID reads the same key.
     */
    private static final String KEY = "DeviceUniqueID";

    /**
     * A stable id of this device: made once from ANDROID_ID (a random UUID when the system has
     * none) and kept in Hawk, so it stays the same for the life of the installation.
     */
    public static synchronized String getDeviceUniqueID() {
        String id = Hawk.get(KEY, "");
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        String androidId = Settings.Secure.getString(Utils.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(androidId) || "9774d56d682e549c".equals(androidId)) {
            // Missing, or the one value many old devices share.
            id = UUID.randomUUID().toString().replace("-", "");
        } else {
            id = UUID.nameUUIDFromBytes(androidId.getBytes()).toString().replace("-", "");
        }
        Hawk.put(KEY, id);
        return id;
    }
}
