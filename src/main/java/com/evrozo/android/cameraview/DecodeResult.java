package com.evrozo.android.cameraview;

import android.graphics.Bitmap;

import com.evrozo.engine.InfoCollection;

/**
 * What one recognition returns: the recognised fields, the picture it used and the small picture
 * cut from it (the ID card's head image or the bank card's number strip).
 */
public class DecodeResult {
    private final InfoCollection info = new InfoCollection();
    private Bitmap bitmap;
    private Bitmap smallBitmap;

    public InfoCollection getInfo() {
        return info;
    }

    public InfoCollection getCardInfo() {
        return info;
    }

    public InfoCollection getInfoCollection() {
        return info;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getTakeBitmap() {
        return bitmap;
    }

    public Bitmap getSmallBitmap() {
        return smallBitmap;
    }

    public void setHeadBitmap(Bitmap headBitmap) {
        this.smallBitmap = headBitmap;
    }

    public void setFieldBitmap(Bitmap fieldBitmap) {
        this.smallBitmap = fieldBitmap;
    }
}
