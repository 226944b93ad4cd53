package com.gt.lookstore.utils;

import com.gt.magicbox.Constant;

/**
 * Backend address of the look-store module, by environment (0 test, 1 pre-release,
 * 2 production).
 */
public class LookStoreConstant {
    private static final LookStoreConstant INSTANCE = new LookStoreConstant();

    public String BASE_URL;

    public static LookStoreConstant getInstance() {
        return INSTANCE;
    }

    public void initBASEURL(int env) {
        BASE_URL = env == 0 ? Constant.TEST_BASE_URL : (env == 1 ? "https://pre.lookstore.example/" : "https://lookstore.example/");
    }
}
