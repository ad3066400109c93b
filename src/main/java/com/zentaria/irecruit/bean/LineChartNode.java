package com.zentaria.irecruit.bean;

import java.io.Serializable;

public class LineChartNode implements Serializable {
    private String Mouth;
    private String Cash;

    public String getMouth() {
        return Mouth;
    }

    public String getCash() {
        return Cash;
    }
}
