/*
 * Pairs a Bitmap with an int position in a plain mutable holder that has no logic of its own.
 */
package com.zentaria.irecruit.livingcircle.bean;

import android.graphics.Bitmap;

public class PhotoItemBean {

    private Bitmap bitmap;
    private int position;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
