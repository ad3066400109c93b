package com.zentaria.irecruit.bean;

import java.io.Serializable;

public class IDandNameBean implements Serializable {
    private String Key;
    private String Value;

    public String getKey() {
        return Key;
    }

    public String getValue() {
        return Value;
    }
}
