package com.zentaria.irecruit.bean;

import android.graphics.RectF;

import java.io.Serializable;

/**
 * One touchable bar or point of a chart: its hit area, its value and its x position.
 */
public class PointBean implements Serializable {
    public RectF rectF;
    public String dushu;
    public float x;
}
