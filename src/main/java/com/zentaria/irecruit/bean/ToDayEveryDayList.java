/*
 * Serializable holder of one Text value, read through getText and never set here.
 */
package com.zentaria.irecruit.bean;

import java.io.Serializable;

public class ToDayEveryDayList implements Serializable {
    private String Text;

    public String getText() {
        return Text;
    }
}
