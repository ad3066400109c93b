package com.othershe.combinebitmap.c;

import android.graphics.Bitmap;

/** Stand-in for the unserved CombineBitmap library: a layout that draws the item pictures into one square picture. */
public interface b_2 {
    Bitmap a(int size, int itemSize, int spacing, int backgroundColor, Bitmap[] bitmaps);
}
