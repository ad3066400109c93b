package com.othershe.combinebitmap.e;

import android.graphics.Region;

/** Stand-in for the unserved CombineBitmap library: the area of each item within the combined square. */
public interface b_2 {
    Region[] a(int size, int itemSize, int spacing, int count);
}
