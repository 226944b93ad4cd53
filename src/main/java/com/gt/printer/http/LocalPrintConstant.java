package com.gt.printer.http;

import android.content.Context;

import com.gt.magicbox.Constant;

/**
 * Backend address of the local print service, by environment (0 test, 1 pre-release,
 * 2 production).
 */
public class LocalPrintConstant {
    public static String BASE_URL;
    private static int env;

    public static void initENV(int env, Context context) {
        LocalPrintConstant.env = env;
        BASE_URL = env == 0 ? Constant.TEST_BASE_URL : (env == 1 ? "https://pre.print.example/" : "https://print.example/");
    }

    /**
     * The Socket.IO server that pushes print jobs: the print service's host; in the test
     * environment the setting "magicbox.socket", read when the connection opens.
     */
    public static String getSocketUrl() {
        return env == 0 ? System.getProperty("magicbox.socket", BASE_URL) : BASE_URL;
    }
}
