package com.othershe.combinebitmap.layout;

import android.graphics.Bitmap;

/** Stand-in for the unserved CombineBitmap library: a layout that draws the item pictures into one square picture. */
public interface ILayoutManager {
    Bitmap combineBitmap(int size, int itemSize, int spacing, int backgroundColor, Bitmap[] bitmaps);
}
