/*
 * Enum of eleven constants with no fields or methods, so each value carries meaning only by its
 * identity.
 */
package com.zentaria.lib.ichat.callback;

public enum CallbackType {
    ON_CROP,
    CHECK_STORAGE,
    TAG_OPEN_PUSH,
    TAG_STOP_PUSH,
    ON_SCAN,
    PHONE_STATE,
    RECORD_AUDIO,
    ACCESS_FINE_LOCATION,
    STATE_ALLOW,
    STATE_REFUSE,
    CHECK_CAMREA
}
