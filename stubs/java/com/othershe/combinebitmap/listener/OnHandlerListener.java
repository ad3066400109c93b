package com.othershe.combinebitmap.listener;

import android.graphics.Bitmap;

/** Stand-in for the unserved CombineBitmap library: told when every item picture has been loaded. */
public interface OnHandlerListener {
    void onComplete(Bitmap[] bitmaps);
}
