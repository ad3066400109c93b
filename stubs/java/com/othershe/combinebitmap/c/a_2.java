package com.othershe.combinebitmap.c;

import android.graphics.Bitmap;

/** Stand-in for the unserved CombineBitmap library: the split layout (halves and quarters of the square, up to four). */
public class a_2 implements b_2 {

    @Override
    public Bitmap a(int size, int itemSize, int spacing, int backgroundColor, Bitmap[] bitmaps) {
        return c.draw(size, backgroundColor, bitmaps, new com.othershe.combinebitmap.e.a_2().a(size, itemSize, spacing, bitmaps.length));
    }
}
