package com.othershe.combinebitmap.b;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** Stand-in for the unserved CombineBitmap library's scaler: a resource or bitmap scaled to the item size. */
public class d {

    private static final d INSTANCE = new d();

    public static d a() {
        return INSTANCE;
    }

    public Bitmap a(Resources res, int resId, int width, int height) {
        return a(BitmapFactory.decodeResource(res, resId), width, height);
    }

    public Bitmap a(Bitmap bitmap, int width, int height) {
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
