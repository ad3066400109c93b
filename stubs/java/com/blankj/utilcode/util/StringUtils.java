package com.blankj.utilcode.util;

/** Stand-in for AndroidUtilCode's StringUtils (com.blankj:utilcode; its only served version is AndroidX-based): the members the callers use. */
public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }
}
