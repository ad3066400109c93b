package com.othershe.combinebitmap.d;

/** Stand-in for the unserved CombineBitmap library: told which item of the combined picture was tapped. */
public interface c {
    void a(int index);
}
