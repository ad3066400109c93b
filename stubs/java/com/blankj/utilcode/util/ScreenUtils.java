package com.blankj.utilcode.util;

import android.content.res.Resources;

/** Stand-in for AndroidUtilCode's ScreenUtils (com.blankj:utilcode; its only served version is AndroidX-based): the members the chat library calls. */
public final class ScreenUtils {

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
