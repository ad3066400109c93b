/*
 * States of a file load (start, success, error), each with a fixed integer 0, 1 or 2 returned by
 * value().
 */
package com.zentaria.lib.ichat.msgutil;

public enum FileLoadState {
    STATE_LOAD_START(0),
    STATE_LOAD_SUCCESS(1),
    STATE_LOAD_ERROR(2);
    
    int value = 0;
    FileLoadState(int value)
    {
        this.value = value;
    }

    public int value()
    {
        return value;
    }
}
