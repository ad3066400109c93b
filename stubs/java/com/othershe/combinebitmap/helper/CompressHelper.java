package com.othershe.combinebitmap.helper;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** Stand-in for the unserved CombineBitmap library's scaler: a resource or bitmap scaled to the item size. */
public class CompressHelper {

    private static final CompressHelper INSTANCE = new CompressHelper();

    public static CompressHelper getInstance() {
        return INSTANCE;
    }

    public Bitmap compressResource(Resources res, int resId, int width, int height) {
        return compressResource(BitmapFactory.decodeResource(res, resId), width, height);
    }

    public Bitmap compressResource(Bitmap bitmap, int width, int height) {
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
