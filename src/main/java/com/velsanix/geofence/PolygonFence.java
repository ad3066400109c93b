/*
 * Stores a polygon as a list of GeoPoints and tests whether a point is inside it with the even-odd
 * ray-casting rule, flipping a flag for each edge that a horizontal ray from the point crosses.
 */
package com.velsanix.geofence;

import java.util.List;

public class PolygonFence {
    private List<GeoPoint> polygon;
    public void setPolygon(List<GeoPoint> polygon) {
        this.polygon = polygon;
    }

    // 射线法：判断点是否在多边形内
    boolean contains(GeoPoint p) {
        boolean poly_test = false;
        List<GeoPoint> poly = this.polygon;
        int polyCorners = poly.size();
        // j runs one ahead of i and wraps to 0, so the last vertex joins the first; an empty list
        // gives false.
        for (int i = 0, j = 1; i < polyCorners; i++, j++) {
            GeoPoint pi = poly.get((i + polyCorners) % polyCorners), pj = poly.get((j + polyCorners) % polyCorners);
            // The half-open latitude ranges count a vertex that sits exactly on the ray only once
            // and never count horizontal edges; the cross-product sign decides whether the edge
            // lies on the ray's side of the point.
            if (p.lat < pj.lat)  {
                if (p.lat >= pi.lat && (p.lat - pi.lat)*(pj.lon - pi.lon) > (p.lon - pi.lon)*(pj.lat - pi.lat)) {
                    poly_test = !poly_test;
                }
            } else if (p.lat < pi.lat && (p.lat - pi.lat)*(pj.lon - pi.lon) < (p.lon - pi.lon)*(pj.lat - pi.lat)) {
                poly_test = !poly_test;
            }
        }
        return poly_test;
    }
}
