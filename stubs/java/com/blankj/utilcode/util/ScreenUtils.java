package com.blankj.utilcode.util;

/** Stand-in for AndroidUtilCode's ScreenUtils: the screen width in pixels. */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static int getScreenWidth() {
        return Utils.getApp().getResources().getDisplayMetrics().widthPixels;
    }
}
