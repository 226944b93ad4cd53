package com.gt.magicbox;

import com.orhanobut.hawk.Hawk;

/**
 * App-wide settings. ENV is read from Hawk "ENV" (PersonalFragment's environment switch), so this
 * class must first be touched after Hawk.init, as MyApplication does.
 */
public class Constant {
    /**
     * 0 test, 1 pre-release (堡垒), 2 production.
     */
    public static int ENV = Hawk.get("ENV", 0);

    public static String product = BuildConfig.FLAVOR;

    /**
     * The test environment is the backend stand-in on this machine; the system property
     * "magicbox.backend" points it elsewhere.
     */
    public static String TEST_BASE_URL = System.getProperty("magicbox.backend", "http://localhost:18080/");

    private static final String[] YJ_BASE_URLS = {TEST_BASE_URL, "https://pre.yj.example/", "https://yj.example/"};

    public static String YJ_BASE_URL = YJ_BASE_URLS[ENV];

    public static String DISTRIBUTE_H5_BASE_URL = YJ_BASE_URL + "distribute/index.html#/";
}
