package com.umeng.socialize.utils;

/** Stand-in for the unserved Umeng U-Share SDK's logger: writes to the Android log. */
public final class Log {

    private Log() {
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }
}
