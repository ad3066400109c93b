/*
 * Holds one key and its value as plain strings; it is Serializable so that a ServiceTipsBean can
 * be serialized together with its rows.
 */
package com.zentaria.lib.ichat.bean;

import java.io.Serializable;

/**
 * One key/value line of a service tips message.
 */
public class ServiceTipsItemBean implements Serializable {

    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
