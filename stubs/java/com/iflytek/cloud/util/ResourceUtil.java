package com.iflytek.cloud.util;

import android.content.Context;

/** Stand-in for the unserved iFlytek MSC speech SDK: the path of a local engine resource (an asset or a file). */
public final class ResourceUtil {

    public enum RESOURCE_TYPE { assets, path }

    private ResourceUtil() {
    }

    public static String generateResourcePath(Context context, RESOURCE_TYPE type, String path) {
        return type == RESOURCE_TYPE.assets ? "file:///android_asset/" + path : path;
    }
}
