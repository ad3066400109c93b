package com.othershe.combinebitmap.region;

import android.graphics.Region;

/** Stand-in for the unserved CombineBitmap library: split areas (whole; two halves; a half and two quarters; four quarters). */
public class DingRegionManager implements IRegionManager {

    @Override
    public Region[] calculateRegion(int size, int itemSize, int spacing, int count) {
        int half = (size - spacing) / 2;
        int far = size - half;
        Region[] regions = new Region[count];
        for (int i = 0; i < count; i++) {
            if (count == 1) {
                regions[i] = new Region(0, 0, size, size);
            } else if (count == 2 || (count == 3 && i == 0)) {
                regions[i] = new Region(i == 0 ? 0 : far, 0, i == 0 ? half : size, size);
            } else {
                int q = count == 3 ? 2 * i - 1 : i;
                int left = q % 2 == 0 ? 0 : far;
                int top = q < 2 ? 0 : far;
                regions[i] = new Region(left, top, left + half, top + half);
            }
        }
        return regions;
    }
}
