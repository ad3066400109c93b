package com.evrozo.android.cameraview;

import android.support.v4.util.ArrayMap;

import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

/** Camera sizes grouped by their aspect ratio. */
class SizeMap {
    private final ArrayMap<AspectRatio, SortedSet<CameraSize>> ratios = new ArrayMap<>();

    /** Adds the size under its ratio; false when it is there already. */
    public boolean add(CameraSize size) {
        for (AspectRatio ratio : ratios.keySet()) {
            if (ratio.matches(size)) {
                SortedSet<CameraSize> sizes = ratios.get(ratio);
                if (sizes.contains(size)) {
                    return false;
                }
                sizes.add(size);
                return true;
            }
        }
        SortedSet<CameraSize> sizes = new TreeSet<>();
        sizes.add(size);
        ratios.put(AspectRatio.of(size.getWidth(), size.getHeight()), sizes);
        return true;
    }

    public void remove(AspectRatio ratio) {
        ratios.remove(ratio);
    }

    Set<AspectRatio> ratios() {
        return ratios.keySet();
    }

    /** The sizes of this ratio, or null when there are none. */
    SortedSet<CameraSize> sizes(AspectRatio ratio) {
        return ratios.get(ratio);
    }

    void clear() {
        ratios.clear();
    }
}
