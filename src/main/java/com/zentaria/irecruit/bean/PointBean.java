package com.zentaria.irecruit.bean;

import java.io.Serializable;

public class PointBean implements Serializable {
    public String rectF;
    public String dushu;
    public String x;
}
