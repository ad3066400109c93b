package com.zentaria.lib.ichat.db.util;

/** Text checks of the chat input. */
public class TextCheck {

    private TextCheck() {
    }

    /** Null, empty or only white space. */
    public static boolean isBlank(CharSequence text) {
        return text == null || text.toString().trim().isEmpty();
    }
}
