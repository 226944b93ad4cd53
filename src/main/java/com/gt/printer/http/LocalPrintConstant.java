package com.gt.printer.http;

import android.content.Context;

import com.gt.magicbox.Constant;

/**
 * Backend address of the local print service, by environment (0 test, 1 pre-release,
 * 2 production).
 */
public class LocalPrintConstant {
    public static String BASE_URL;

    public static void initENV(int env, Context context) {
        BASE_URL = env == 0 ? Constant.TEST_BASE_URL : (env == 1 ? "https://pre.print.example/" : "https://print.example/");
    }
}
