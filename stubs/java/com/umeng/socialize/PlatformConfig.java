package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the unserved Umeng U-Share SDK: keeps the app keys given for each platform. */
public final class PlatformConfig {

    static final Map<String, String[]> keys = new HashMap<>();

    private PlatformConfig() {
    }

    public static void setWeixin(String appId, String appSecret) {
        keys.put("WEIXIN", new String[]{appId, appSecret});
    }

    public static void setQQZone(String appId, String appKey) {
        keys.put("QQ", new String[]{appId, appKey});
    }
}
