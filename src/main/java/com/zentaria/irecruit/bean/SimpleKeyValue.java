/*
 * Pairs a key and a value with an int status. Through fastjson's JSONField annotations on the
 * accessors, key is read and written under the JSON name strShoeBoxID and value under
 * strShoeBox_Area. status keeps its own name and defaults to 0.
 */
package com.zentaria.irecruit.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class SimpleKeyValue implements Serializable {
    private String key;
    private String value;

    private int status;

    @JSONField(name = "strShoeBoxID")
    public String getKey() {
        return key;
    }

    @JSONField(name = "strShoeBoxID")
    public void setKey(String key) {
        this.key = key;
    }

    @JSONField(name = "strShoeBox_Area")
    public String getValue() {
        return value;
    }

    @JSONField(name = "strShoeBox_Area")
    public void setValue(String value) {
        this.value = value;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
