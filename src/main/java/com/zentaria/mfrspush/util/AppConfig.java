/*
 * Holds shared constants: a fixed integer code and an empty string.
 */
package com.zentaria.mfrspush.util;

public class AppConfig {

    public final static String EMPTY_VALUE = "";
    public static final int CODE = 9967;
}
