package com.othershe.combinebitmap.d;

import android.graphics.Bitmap;

/** Stand-in for the unserved CombineBitmap library: told when every item picture has been loaded. */
public interface a_2 {
    void a(Bitmap[] bitmaps);
}
