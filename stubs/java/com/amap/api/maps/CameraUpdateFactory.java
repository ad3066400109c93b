// Stand-in for the AMap SDK (3D map): the camera changes the callers ask for.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(final CameraPosition p) {
        return new CameraUpdate((c, w, h) -> p);
    }

    public static CameraUpdate newLatLng(final LatLng target) {
        return changeLatLng(target);
    }

    public static CameraUpdate changeLatLng(final LatLng target) {
        return new CameraUpdate((c, w, h) -> new CameraPosition(target, c.zoom, c.tilt, c.bearing));
    }

    public static CameraUpdate newLatLngZoom(final LatLng target, final float zoom) {
        return new CameraUpdate((c, w, h) -> new CameraPosition(target, zoom, c.tilt, c.bearing));
    }

    public static CameraUpdate zoomTo(final float zoom) {
        return new CameraUpdate((c, w, h) -> new CameraPosition(c.target, zoom, c.tilt, c.bearing));
    }

    public static CameraUpdate zoomIn() {
        return new CameraUpdate((c, w, h) -> new CameraPosition(c.target, Math.min(AMap.MAX_ZOOM, c.zoom + 1), c.tilt, c.bearing));
    }

    public static CameraUpdate zoomOut() {
        return new CameraUpdate((c, w, h) -> new CameraPosition(c.target, Math.max(AMap.MIN_ZOOM, c.zoom - 1), c.tilt, c.bearing));
    }

    public static CameraUpdate changeTilt(final float tilt) {
        return new CameraUpdate((c, w, h) -> new CameraPosition(c.target, c.zoom, tilt, c.bearing));
    }

    public static CameraUpdate changeBearing(final float bearing) {
        return new CameraUpdate((c, w, h) -> new CameraPosition(c.target, c.zoom, c.tilt, bearing));
    }

    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return newLatLngBoundsRect(bounds, padding, padding, padding, padding);
    }

    /** Centres the box and picks the largest zoom at which it fits the view less the padding. */
    public static CameraUpdate newLatLngBoundsRect(final LatLngBounds bounds, final int left, final int right,
                                                   final int top, final int bottom) {
        return new CameraUpdate((c, w, h) -> {
            LatLng center = bounds.center();
            int aw = Math.max(1, (w > 0 ? w : 1080) - left - right);
            int ah = Math.max(1, (h > 0 ? h : 1920) - top - bottom);
            float zoom = AMap.MAX_ZOOM;
            while (zoom > AMap.MIN_ZOOM) {
                double mpp = Projection.metersPerPixel(center.latitude, zoom);
                double dx = Projection.metersEast(bounds.southwest, bounds.northeast) / mpp;
                double dy = Projection.metersNorth(bounds.southwest, bounds.northeast) / mpp;
                if (dx <= aw && dy <= ah) break;
                zoom -= 0.5f;
            }
            return new CameraPosition(center, zoom, c.tilt, c.bearing);
        });
    }
}
