package com.othershe.combinebitmap.layout;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Region;

import com.othershe.combinebitmap.region.WechatRegionManager;

/** Stand-in for the unserved CombineBitmap library: the grid layout (up to three columns, short row on top, centred). */
public class WechatLayoutManager implements ILayoutManager {

    @Override
    public Bitmap combineBitmap(int size, int itemSize, int spacing, int backgroundColor, Bitmap[] bitmaps) {
        return draw(size, backgroundColor, bitmaps, new WechatRegionManager().calculateRegion(size, itemSize, spacing, bitmaps.length));
    }

    /** Draws each picture scaled into its region's bounds on a square of the background colour. */
    static Bitmap draw(int size, int backgroundColor, Bitmap[] bitmaps, Region[] regions) {
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(backgroundColor);
        for (int i = 0; i < bitmaps.length && i < regions.length; i++) {
            if (bitmaps[i] != null) {
                canvas.drawBitmap(bitmaps[i], null, regions[i].getBounds(), null);
            }
        }
        return result;
    }
}
