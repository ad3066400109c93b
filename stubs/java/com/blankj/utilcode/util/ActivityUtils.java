package com.blankj.utilcode.util;

<<<<<<< HEAD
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
=======
import android.content.Intent;

/** Stand-in for AndroidUtilCode's ActivityUtils: starts an activity from the application context. */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    public static void startActivity(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Utils.getApp().startActivity(intent);
>>>>>>> stubs
    }
}
