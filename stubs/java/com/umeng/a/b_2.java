package com.umeng.a;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Stand-in for the obfuscated old Umeng MobclickAgent (com.umeng.a.b_2) that AtyBaseLock calls:
 * each call goes to the served com.umeng.analytics.MobclickAgent. b(boolean) and c(Context) are
 * old-SDK settings the served SDK has no counterpart for; they do nothing.
 */
public final class b_2 {

    private b_2() {
    }

    public static void c(boolean debug) {
        MobclickAgent.setDebugMode(debug);
    }

    public static void b(boolean trackActivities) {
    }

    public static void a(boolean catchUncaughtExceptions) {
        MobclickAgent.setCatchUncaughtExceptions(catchUncaughtExceptions);
    }

    public static void a(long sessionContinueMillis) {
        MobclickAgent.setSessionContinueMillis(sessionContinueMillis);
    }

    public static void c(Context context) {
    }

    public static void b(Context context) {
        MobclickAgent.onResume(context);
    }

    public static void a(Context context) {
        MobclickAgent.onPause(context);
    }

    public static void a(String page) {
        MobclickAgent.onPageStart(page);
    }

    public static void b(String page) {
        MobclickAgent.onPageEnd(page);
    }
}
