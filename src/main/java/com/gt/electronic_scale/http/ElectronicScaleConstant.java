package com.gt.electronic_scale.http;

import com.gt.magicbox.Constant;

/**
 * Backend address of the electronic-scale module, by environment (0 test, 1 pre-release,
 * 2 production).
 */
public class ElectronicScaleConstant {
    public static String BASE_URL;

    public static void initENV(int env) {
        BASE_URL = env == 0 ? Constant.TEST_BASE_URL : (env == 1 ? "https://pre.scale.example/" : "https://scale.example/");
    }
}
