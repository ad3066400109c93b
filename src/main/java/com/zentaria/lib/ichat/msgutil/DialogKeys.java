/*
 * Constants for the chat dialog key and for single versus group chat types.
 */
package com.zentaria.lib.ichat.msgutil;

public class DialogKeys {
    public static final String KEY_CHAT_DIALOG = "key_chat_dialog";

    public static final int CHAT_TYPE_SINGLE = 0;
    public static final int CHAT_TYPE_GROUP = 1;
}
