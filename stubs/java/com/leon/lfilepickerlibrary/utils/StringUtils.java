package com.leon.lfilepickerlibrary.utils;

/** Stand-in for the unserved LFilePicker library's string helper (obfuscated utils.f). */
public final class f {

    private f() {
    }

    /** True for null or an empty text. */
    public static boolean a(CharSequence s) {
        return s == null || s.length() == 0;
    }
}
