package com.zentaria.irecruit.bean;

import java.io.Serializable;

public class ActivityEnrollItemDetail implements Serializable {
    private String Name;

    public String getName() {
        return Name;
    }
}
