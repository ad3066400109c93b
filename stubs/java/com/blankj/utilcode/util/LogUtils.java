package com.blankj.utilcode.util;

import android.util.Log;

/** Stand-in for AndroidUtilCode's LogUtils (com.blankj:utilcode; its only served version is AndroidX-based): the members the chat library calls. */
public final class LogUtils {

    public static void e(Object... contents) {
        StringBuilder sb = new StringBuilder();
        for (Object o : contents) {
            sb.append(o);
        }
        Log.e("LogUtils", sb.toString());
    }
}
