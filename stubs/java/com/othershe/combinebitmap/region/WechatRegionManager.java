package com.othershe.combinebitmap.region;

import android.graphics.Region;

/** Stand-in for the unserved CombineBitmap library: grid areas, up to three columns, the short row on top, centred. */
public class WechatRegionManager implements IRegionManager {

    @Override
    public Region[] calculateRegion(int size, int itemSize, int spacing, int count) {
        int columns = count < 2 ? 1 : count < 5 ? 2 : 3;
        int rows = (count + columns - 1) / columns;
        int first = count % columns == 0 ? columns : count % columns;
        int top = (size - rows * itemSize - (rows - 1) * spacing) / 2;
        Region[] regions = new Region[count];
        for (int i = 0; i < count; i++) {
            int row = i < first ? 0 : (i - first) / columns + 1;
            int column = i < first ? i : (i - first) % columns;
            int inRow = i < first ? first : columns;
            int left = (size - inRow * itemSize - (inRow - 1) * spacing) / 2 + column * (itemSize + spacing);
            int y = top + row * (itemSize + spacing);
            regions[i] = new Region(left, y, left + itemSize, y + itemSize);
        }
        return regions;
    }
}
