package com.zentaria.lib.ichat.msgutil;

/**
 * Kinds of chat message. value() is the stored message type; for a message received over XMPP it is the
 * message's body type (text "0", file "1", image "2", voice "3", ...). Robot answers are local only.
 */
public enum MessageType {
    MESSAGE_TYPE_TEXT(0), MESSAGE_TYPE_FILE(1), MESSAGE_TYPE_IMAGE(2), MESSAGE_TYPE_VOICE(3),
    MESSAGE_TYPE_MULTI_NOTICE(4), MESSAGE_TYPE_PERSON(6), MESSAGE_TYPE_DELETE_MUC(7), MESSAGE_TYPE_AGREE_ADD(8),
    MESSAGE_TYPE_BACK(9), MESSAGE_TYPE_SERVICE_TIPS(10), MESSAGE_TYPE_CALL_OFFLINE(12), MESSAGE_TYPE_FORWARD_WEB(13),
    MESSAGE_TYPE_MORE(14), MESSAGE_TYPE_EMOTION(15), MESSAGE_TYPE_CALL_STATE(16), MESSAGE_TYPE_CALL_RECORD(17),
    MESSAGE_TYPE_COMPLAINT(18), MESSAGE_TYPE_IPORTAL(20), MESSAGE_TYPE_ROBOT_TEXT(21), MESSAGE_TYPE_ROBOT_LIST(22),
    MESSAGE_TYPE_ROBOT_QA_LIST(23), MESSAGE_TYPE_ROBOT_COMMON_QUESTION(24);

    private final int value;

    MessageType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
