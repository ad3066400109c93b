/*
 * Holds one navigation path and the single polyline drawn for it. The calls go in order: prepare
 * builds PolylineOptions from the path's coordinates and the current width, z-index and
 * visibility. draw swaps the line on the map for one built from those options, and show makes it
 * visible and frames the path. draw before prepare would pass null options.
 */
package com.evvavio.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;
import com.evvavio.utlis.ViewHelper;

/**
 * One planned drive, walk or taxi path drawn as a single line. prepare builds the line from the
 * path, draw puts it on the map, show makes it visible and frames it.
 */
public class DriveRouteOverlay extends BaseOverlay {

    private AMapNaviPath naviPath;
    private PolylineOptions options;
    private Polyline polyline;
    /**
     * Read only by prepare, so a change applies from the next prepare on.
     */
    private float lineWidth = 10;
    /**
     * Read by prepare; setZIndex also updates a line already drawn.
     */
    private float zIndex = 5;
    private boolean visible = true;

    public DriveRouteOverlay(Context context, AMap map, AMapNaviPath naviPath) {
        super(context);
        this.map = map;
        this.naviPath = naviPath;
    }

    public void setLineWidth(float width) {
        lineWidth = width;
    }

    public void setVisible(boolean visible) {
        // Stored so that the next prepare builds the line with this visibility.
        this.visible = visible;
        if (polyline != null) {
            polyline.setVisible(visible);
        }
    }

    public void prepare() {
        options = new PolylineOptions().color(ViewHelper.blueColor).width(lineWidth).zIndex(zIndex).visible(visible);
        for (NaviLatLng p : naviPath.getCoordList()) {
            options.add(new LatLng(p.getLatitude(), p.getLongitude()));
        }
    }

    public void draw() {
        // Removes the earlier line first, so repeated draws never leave two copies on the map.
        removeFromMap();
        polyline = map.addPolyline(options);
    }

    public void show() {
        setVisible(true);
        zoomToRoute();
    }

    /** alpha 1 is opaque. */
    public void setAlpha(float alpha) {
        setTransparency(alpha);
    }

    @Override
    public void zoomToRoute() {
        map.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(naviPath.getBoundsForPath(),
                ViewHelper.toPixels(100), ViewHelper.toPixels(100), ViewHelper.toPixels(200), ViewHelper.toPixels(200)),
                200, null);
    }

    @Override
    public void setTransparency(float f) {
        // The value is not stored, so a line from a later draw starts without it.
        if (polyline != null) {
            polyline.setTransparency(f);
        }
    }

    @Override
    public void setZIndex(float f) {
        zIndex = f;
        if (polyline != null) {
            polyline.setZIndex(f);
        }
    }

    @Override
    public void removeFromMap() {
        if (polyline != null) {
            polyline.remove();
            // Cleared so that later removeFromMap, setVisible or setTransparency calls skip the
            // old line.
            polyline = null;
        }
    }
}
