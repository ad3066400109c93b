// Stand-in for the AMap SDK (2D map): distance between two points (haversine).
package com.amap.api.maps2d;

import com.amap.api.location.StandInFix;
import com.amap.api.maps2d.model.LatLng;

public class AMapUtils {
    /** Distance in metres. */
    public static float calculateLineDistance(LatLng p1, LatLng p2) {
        return (float) StandInFix.distance(p1.latitude, p1.longitude, p2.latitude, p2.longitude);
    }
}
