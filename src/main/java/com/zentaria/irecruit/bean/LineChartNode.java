/*
 * One chart point: a month label and a cash amount, both text, kept exactly as set, and the class
 * is Serializable.
 */
package com.zentaria.irecruit.bean;

import java.io.Serializable;

public class LineChartNode implements Serializable {
    private String Mouth;
    private String Cash;

    public String getMouth() {
        return Mouth;
    }

    public void setMouth(String mouth) {
        this.Mouth = mouth;
    }

    public String getCash() {
        return Cash;
    }

    public void setCash(String cash) {
        this.Cash = cash;
    }
}
