package com.zentaria.irecruit.bean;

import java.io.Serializable;

/**
 * A city of the local area table: its name, its number and whether it is picked.
 */
public class Area implements Serializable {
    private String name;
    private String number;
    private boolean selected;

    public Area(String name, String number, boolean selected) {
        this.name = name;
        this.number = number;
        this.selected = selected;
    }
}
