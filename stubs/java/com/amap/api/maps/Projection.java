// Stand-in for the AMap SDK (3D map): screen pixels <-> points, a flat projection around the camera.
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public final class Projection {
    private static final double EARTH_RADIUS = 6378137.0;
    private final AMap map;

    Projection(AMap map) {
        this.map = map;
    }

    static double metersPerPixel(double latitude, float zoom) {
        return 2 * Math.PI * EARTH_RADIUS * Math.cos(Math.toRadians(latitude)) / (256 * Math.pow(2, zoom));
    }

    static double metersEast(LatLng from, LatLng to) {
        return Math.toRadians(to.longitude - from.longitude) * EARTH_RADIUS * Math.cos(Math.toRadians((from.latitude + to.latitude) / 2));
    }

    static double metersNorth(LatLng from, LatLng to) {
        return Math.toRadians(to.latitude - from.latitude) * EARTH_RADIUS;
    }

    /**
     * Tilt and bearing are ignored here. On a rotated or tilted camera, the pixel differs from
     * AMap's.
     */
    public Point toScreenLocation(LatLng p) {
        CameraPosition c = map.getCameraPosition();
        double mpp = metersPerPixel(c.target.latitude, c.zoom);
        int x = (int) Math.round(map.viewWidth() / 2.0 + metersEast(c.target, p) / mpp);
        int y = (int) Math.round(map.viewHeight() / 2.0 - metersNorth(c.target, p) / mpp);
        return new Point(x, y);
    }

    public LatLng fromScreenLocation(Point pt) {
        CameraPosition c = map.getCameraPosition();
        double mpp = metersPerPixel(c.target.latitude, c.zoom);
        double east = (pt.x - map.viewWidth() / 2.0) * mpp;
        double north = (map.viewHeight() / 2.0 - pt.y) * mpp;
        double lat = c.target.latitude + Math.toDegrees(north / EARTH_RADIUS);
        double lon = c.target.longitude + Math.toDegrees(east / (EARTH_RADIUS * Math.cos(Math.toRadians(c.target.latitude))));
        return new LatLng(lat, lon);
    }
}
