package com.othershe.combinebitmap.region;

import android.graphics.Region;

/** Stand-in for the unserved CombineBitmap library: the area of each item within the combined square. */
public interface IRegionManager {
    Region[] calculateRegion(int size, int itemSize, int spacing, int count);
}
