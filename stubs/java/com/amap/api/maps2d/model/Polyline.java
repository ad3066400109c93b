// Stand-in for the AMap SDK (2D map): a line kept in the map's memory (drawn by the route overlays).
package com.amap.api.maps2d.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final List<Polyline> owner;
    private final List<LatLng> points;
    private final int color;

    public Polyline(List<Polyline> owner, List<LatLng> points, int color) {
        this.owner = owner;
        this.points = new ArrayList<LatLng>(points);
        this.color = color;
    }

    public List<LatLng> getPoints() { return points; }
    public int getColor() { return color; }

    public void remove() {
        owner.remove(this);
    }
}
