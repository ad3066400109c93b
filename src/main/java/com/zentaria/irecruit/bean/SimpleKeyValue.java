package com.zentaria.irecruit.bean;

import com.alibaba.fastjson.a.b_2;

import java.io.Serializable;

public class SimpleKeyValue implements Serializable {
    private String key;
    private String value;

    private int status;

    /**
     * The same name string sits on the getter and setter of each property. Change both together.
     * status carries no such annotation.
     */
    @b_2(b = "strShoeBoxID")
    public String getKey() {
        return key;
    }

    @b_2(b = "strShoeBoxID")
    public void setKey(String key) {
        this.key = key;
    }

    @b_2(b = "strShoeBox_Area")
    public String getValue() {
        return value;
    }

    @b_2(b = "strShoeBox_Area")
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
