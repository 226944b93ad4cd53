package com.gt.magicbox.utils;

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
}
