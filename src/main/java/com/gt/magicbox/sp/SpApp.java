/*
 * Keeps the Hawk key of an app-level value in one place, so that callers can remove the value by
 * calling a method.
 */
package com.gt.magicbox.sp;

import com.orhanobut.hawk.Hawk;

/**
 * Hawk values of the app shell.
 */
public final class SpApp {
    private static final String GET_STAFF_LOCATION_OBTAIN = "GetStaffLocationObtain";

    private SpApp() {
    }

    public static void deleteGetStaffLocationObtain() {
        Hawk.delete(GET_STAFF_LOCATION_OBTAIN);
    }
}
