package com.zentaria.irecruit.bean;

import android.graphics.RectF;

import java.io.Serializable;

public class PointBean implements Serializable {
    public RectF rectF;
    public String dushu;
    public float x;
}
