package com.othershe.combinebitmap.d;

import android.graphics.Bitmap;

/** Stand-in for the unserved CombineBitmap library: told when combining starts and given the combined picture. */
public interface b_2 {
    void a();

    void a(Bitmap bitmap);
}
