package com.blankj.utilcode.util;

import android.app.Application;
import android.content.Intent;

/** Stand-in for AndroidUtilCode's ActivityUtils (com.blankj:utilcode; its only served version is AndroidX-based): the members the chat library calls. */
public final class ActivityUtils {

    /** Starts the activity from the application context (as a new task). */
    public static void startActivity(Intent intent) {
        Application app;
        try {
            app = (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        app.startActivity(intent);
    }
}
