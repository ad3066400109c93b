/*
 * Shared string constants for the settings store name, the user language key and the conference
 * address suffix.
 */
package com.zentaria.lib.ichat.msgutil;

public class AppConstants {
    public static final String SETTING_NAME = "setting";
    public static final String USER_LANGUAGE_KEY = "user_language";
    public static final String CONFERENCE_SUFFIX = "@conference.";
}
