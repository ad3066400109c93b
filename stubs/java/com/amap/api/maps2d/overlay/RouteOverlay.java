// Stand-in for the AMap SDK's 2D route overlay helpers: draws a route's lines and its start and end
// markers on the 2D map (kept in the map's memory).
package com.amap.api.maps2d.overlay;

import android.graphics.Color;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.Polyline;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public abstract class RouteOverlay {
    protected final AMap map;
    protected final LatLonPoint start;
    protected final LatLonPoint end;
    private final List<Polyline> lines = new ArrayList<Polyline>();
    private final List<Marker> markers = new ArrayList<Marker>();

    protected RouteOverlay(AMap map, LatLonPoint start, LatLonPoint end) {
        this.map = map;
        this.start = start;
        this.end = end;
    }

    /** The route's lines, each a list of points. */
    protected abstract List<List<LatLonPoint>> segments();

    protected int lineColor() {
        return Color.parseColor("#537edc");
    }

    public void addToMap() {
        removeFromMap();
        for (List<LatLonPoint> seg : segments()) {
            List<LatLng> pts = new ArrayList<LatLng>();
            for (LatLonPoint p : seg) pts.add(new LatLng(p.getLatitude(), p.getLongitude()));
            lines.add(map.addPolyline(pts, lineColor()));
        }
        markers.add(map.addMarker(new MarkerOptions().position(new LatLng(start.getLatitude(), start.getLongitude())).title("起点")));
        markers.add(map.addMarker(new MarkerOptions().position(new LatLng(end.getLatitude(), end.getLongitude())).title("终点")));
    }

    public void removeFromMap() {
        for (Polyline p : lines) p.remove();
        for (Marker m : markers) m.remove();
        lines.clear();
        markers.clear();
    }
}
