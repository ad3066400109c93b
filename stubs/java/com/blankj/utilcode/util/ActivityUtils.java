package com.blankj.utilcode.util;

import android.content.Intent;

/** Stand-in for AndroidUtilCode's ActivityUtils: starts an activity from the application context. */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    public static void startActivity(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Utils.getApp().startActivity(intent);
    }
}
