package com.othershe.combinebitmap.helper;

import android.graphics.Bitmap;

import com.othershe.combinebitmap.listener.OnHandlerListener;

/**
 * Stand-in for the unserved CombineBitmap library's progress handler: collects the loaded pictures by index (a
 * failed one takes the default picture) and calls the listener once all have arrived.
 */
public class ProgressHandler {

    private final Bitmap defaultBitmap;
    private final Bitmap[] bitmaps;
    private final OnHandlerListener listener;
    private int arrived;

    public ProgressHandler(Bitmap defaultBitmap, int count, OnHandlerListener listener) {
        this.defaultBitmap = defaultBitmap;
        this.bitmaps = new Bitmap[count];
        this.listener = listener;
    }

    public void onBitmapLoaded(int index, Bitmap bitmap) {
        bitmaps[index] = bitmap != null ? bitmap : defaultBitmap;
        if (++arrived == bitmaps.length) {
            listener.onComplete(bitmaps);
        }
    }
}
