package com.leon.lfilepickerlibrary.utils;

/** Stand-in for the unserved LFilePicker library's string helper, StringUtils. */
public final class StringUtils {

    private StringUtils() {
    }

    /** True for null or an empty text. */
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }
}
