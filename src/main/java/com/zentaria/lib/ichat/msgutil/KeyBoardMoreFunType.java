package com.zentaria.lib.ichat.msgutil;

/**
 * The functions of the chat keyboard's "more" panel.
 */
public enum KeyBoardMoreFunType {
    FUN_TYPE_IMAGE, FUN_TYPE_TAKE_PHOTO, FUN_TYPE_RECORD, FUN_TYPE_VOICE, FUN_TYPE_COMPLAINT, FUN_TYPE_LANDLINE,
    FUN_TYPE_SHORTTELNO, FUN_TYPE_COOPERATION, FUN_TYPE_FILE
}
