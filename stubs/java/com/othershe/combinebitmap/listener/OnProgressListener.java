package com.othershe.combinebitmap.listener;

import android.graphics.Bitmap;

/** Stand-in for the unserved CombineBitmap library: told when combining starts and given the combined picture. */
public interface OnProgressListener {
    void onStart();

    void onComplete(Bitmap bitmap);
}
