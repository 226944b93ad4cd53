package com.gt.magicbox.utils;

import android.app.Activity;
import android.content.Intent;

import com.orhanobut.hawk.Hawk;

/**
 * Facts about the logged-in account.
 */
public class DuoFriendUtils {

    /**
     * True for the business's main account (Hawk "isMainUser", written at login), false for a
     * sub-account.
     */
    public static boolean isMainAccount() {
        return Hawk.get("isMainUser", false);
    }

    /** Hands the member the screen was opened for (extra "MemberNfcBean") on to the next screen. */
    public static void putMemberBean(Activity activity, Intent intent) {
        intent.putExtra("MemberNfcBean", activity.getIntent().getSerializableExtra("MemberNfcBean"));
    }
}
