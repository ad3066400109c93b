package com.zentaria.lib.ichat.db.c;

/**
 * String checks of the chat database code.
 */
public class StringUtils {

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }
}
