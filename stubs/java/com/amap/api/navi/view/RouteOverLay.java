// Stand-in for the AMap SDK (navigation): draws a computed route as a line with start and end
// markers on a 3D map (kept in the map's memory).
package com.amap.api.navi.view;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

public class RouteOverLay {
    private final AMap map;
    private final AMapNaviPath path;
    private Polyline line;
    private final List<Marker> markers = new ArrayList<Marker>();
    private boolean trafficLine;
    private float transparency = 1f;
    private int zIndex;

    public RouteOverLay(AMap map, AMapNaviPath path, Context context) {
        this.map = map;
        this.path = path;
    }

    public AMapNaviPath getAMapNaviPath() { return path; }
    /**
     * The flag is stored but the route is always drawn in one fixed colour, whereas AMap colours
     * it by traffic when this is on.
     */
    public void setTrafficLine(boolean enabled) { trafficLine = enabled; }

    public void setTransparency(float transparency) {
        this.transparency = transparency;
        if (line != null) line.setTransparency(transparency);
    }

    public void setZindex(int zIndex) {
        this.zIndex = zIndex;
        if (line != null) line.setZIndex(zIndex);
    }

    public void addToMap() {
        removeFromMap();
        if (map == null || path == null) return;
        List<LatLng> pts = new ArrayList<LatLng>();
        for (NaviLatLng p : path.getCoordList()) pts.add(new LatLng(p.getLatitude(), p.getLongitude()));
        line = map.addPolyline(new PolylineOptions().addAll(pts).color(Color.parseColor("#537edc")).zIndex(zIndex));
        line.setTransparency(transparency);
        markers.add(map.addMarker(new MarkerOptions().position(pts.get(0)).title("起点")));
        markers.add(map.addMarker(new MarkerOptions().position(pts.get(pts.size() - 1)).title("终点")));
    }

    public void removeFromMap() {
        if (line != null) line.remove();
        line = null;
        for (Marker m : markers) m.remove();
        markers.clear();
    }

    public void destroy() {
        removeFromMap();
    }
}
