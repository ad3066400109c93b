/*
 * Draws a navigation path on an AMap map by wrapping the SDK RouteOverLay, which is built with
 * traffic colouring turned on. Each BaseOverlay operation forwards to that wrapped overlay.
 */
package com.evvavio.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.view.RouteOverLay;
import com.evvavio.utlis.ViewHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * navigate route
 */
public class NaviRouteOverlay extends BaseOverlay {

    RouteOverLay routeOverlay;
    AMapNaviPath naviPath;
    private List<BitmapDescriptor> bitmaps = new ArrayList<>();

    /**
     * The base context and map fields are assigned here so that they point at the map the route
     * overlay is built on.
     */
    public NaviRouteOverlay(Context context, AMap indoorMap, AMapNaviPath naviPath) {
        super(context);
        this.context = context;
        this.map = indoorMap;
        this.naviPath = naviPath;
        routeOverlay = new RouteOverLay(indoorMap, naviPath, context);
        routeOverlay.setTrafficLine(true);
    }

    @Override
    public void zoomToRoute() {
        LatLngBounds bounds = routeOverlay.getAMapNaviPath().getBoundsForPath();
        // The padding goes left, right, top, bottom: 100 on the sides and 200 above and below,
        // each converted to pixels. The animation runs for 200 ms with no callback.
        map.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds,
                ViewHelper.toPixels(100), ViewHelper.toPixels(100), ViewHelper.toPixels(200), ViewHelper.toPixels(200)),
                200, null);
    }

    /**
     * The constructor only builds the overlay, so nothing is drawn until this runs.
     */
    public void addToMap() {
        routeOverlay.addToMap();
    }

    @Override
    public void setTransparency(float f) {
        routeOverlay.setTransparency(f);
    }

    @Override
    public void setZIndex(float f) {
        // RouteOverLay takes an integer z-index, so the fraction is truncated; for example, 2.7
        // becomes 2.
        routeOverlay.setZindex((int) f);
    }

    @Override
    public void removeFromMap() {
        routeOverlay.removeFromMap();
    }
}
