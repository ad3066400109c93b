package com.zentaria.lib.ichat.msgutil.emoji;

/**
 * The emotion sets of the chat keyboard; EMOTION_TYPE_MORE is the "more" tab, which has no set of its own.
 */
public enum EmotionType {
    EMOTION_TYPE_CLASSIC, EMOTION_TYPE_PIC, EMOTION_TYPE_TEXT, EMOTION_TYPE_CAT, EMOTION_TYPE_MORE
}
