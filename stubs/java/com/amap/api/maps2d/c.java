// Stand-in for the AMap SDK (2D map): AMapUtils under the obfuscated name some callers use.
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.LatLng;

public class c {
    /** calculateLineDistance(p1, p2), in metres. */
    public static float a(LatLng p1, LatLng p2) {
        return AMapUtils.calculateLineDistance(p1, p2);
    }
}
