/*
 * Wraps one String in a public mutable field that any holder of the object can reassign.
 */
package com.zentaria.irecruit.videoplayer.holder;

public class StringHolder {

    public String value;

    public StringHolder(String value) {
        this.value = value;
    }
}
