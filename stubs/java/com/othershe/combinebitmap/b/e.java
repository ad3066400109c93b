package com.othershe.combinebitmap.b;

import android.graphics.Bitmap;

/**
 * Stand-in for the unserved CombineBitmap library's progress handler: collects the loaded pictures by index (a
 * failed one takes the default picture) and calls the listener once all have arrived.
 */
public class e {

    private final Bitmap defaultBitmap;
    private final Bitmap[] bitmaps;
    private final com.othershe.combinebitmap.d.a_2 listener;
    private int arrived;

    public e(Bitmap defaultBitmap, int count, com.othershe.combinebitmap.d.a_2 listener) {
        this.defaultBitmap = defaultBitmap;
        this.bitmaps = new Bitmap[count];
        this.listener = listener;
    }

    public void a(int index, Bitmap bitmap) {
        bitmaps[index] = bitmap != null ? bitmap : defaultBitmap;
        if (++arrived == bitmaps.length) {
            listener.a(bitmaps);
        }
    }
}
