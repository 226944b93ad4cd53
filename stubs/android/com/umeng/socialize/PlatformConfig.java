package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the UMeng share SDK's platform settings (not served): keeps the app ids, secrets
 * and file-provider authorities the app sets for each share platform.
 */
public class PlatformConfig {
    private static final Map<String, String[]> CONFIGS = new HashMap<>();

    public static void setWeixin(String appId, String appSecret) {
        CONFIGS.put("WEIXIN", new String[]{appId, appSecret});
    }

    public static void setQQZone(String appId, String appKey) {
        CONFIGS.put("QQ", new String[]{appId, appKey});
    }

    public static void setWXFileProvider(String authority) {
        CONFIGS.put("WEIXIN_FILE_PROVIDER", new String[]{authority});
    }

    public static void setQQFileProvider(String authority) {
        CONFIGS.put("QQ_FILE_PROVIDER", new String[]{authority});
    }
}
