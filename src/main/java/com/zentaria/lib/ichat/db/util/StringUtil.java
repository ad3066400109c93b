package com.zentaria.lib.ichat.db.util;

/**
 * String checks of the chat database code.
 */
public class StringUtil {

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }
}
