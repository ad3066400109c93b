package com.othershe.combinebitmap.layout;

import android.graphics.Bitmap;

import com.othershe.combinebitmap.region.DingRegionManager;

/** Stand-in for the unserved CombineBitmap library: the split layout (halves and quarters of the square, up to four). */
public class DingLayoutManager implements ILayoutManager {

    @Override
    public Bitmap combineBitmap(int size, int itemSize, int spacing, int backgroundColor, Bitmap[] bitmaps) {
        return WechatLayoutManager.draw(size, backgroundColor, bitmaps, new DingRegionManager().calculateRegion(size, itemSize, spacing, bitmaps.length));
    }
}
