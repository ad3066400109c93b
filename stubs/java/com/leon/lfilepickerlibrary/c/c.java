package com.leon.lfilepickerlibrary.c;

/** Stand-in for the unserved LFilePicker library's string helper (obfuscated c.c). */
public final class c {

    private c() {
    }

    /** True for null or an empty text. */
    public static boolean a(String s) {
        return s == null || s.isEmpty();
    }
}
