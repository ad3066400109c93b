package com.blankj.utilcode.util;

<<<<<<< HEAD
import android.content.res.Resources;

/** Stand-in for AndroidUtilCode's ScreenUtils (com.blankj:utilcode; its only served version is AndroidX-based): the members the chat library calls. */
public final class ScreenUtils {

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
=======
/** Stand-in for AndroidUtilCode's ScreenUtils: the screen width in pixels. */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static int getScreenWidth() {
        return Utils.getApp().getResources().getDisplayMetrics().widthPixels;
>>>>>>> stubs
    }
}
