// Stand-in for the AMap SDK (3D map): a line kept in the map's memory.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final List<Polyline> owner;
    private List<LatLng> points;
    private int color;
    private float width;
    private float zIndex;
    private boolean visible;
    private float transparency = 1f;

    /**
     * Dotted-line, geodesic and texture settings are not carried over from the options.
     */
    public Polyline(List<Polyline> owner, PolylineOptions o) {
        this.owner = owner;
        this.points = new ArrayList<LatLng>(o.getPoints());
        this.color = o.getColor();
        this.width = o.getWidth();
        this.zIndex = o.getZIndex();
        this.visible = o.isVisible();
    }

    public List<LatLng> getPoints() { return points; }
    public void setPoints(List<LatLng> points) { this.points = new ArrayList<LatLng>(points); }
    public int getColor() { return color; }
    public void setColor(int color) { this.color = color; }
    public float getWidth() { return width; }
    public void setWidth(float width) { this.width = width; }
    public float getZIndex() { return zIndex; }
    public void setZIndex(float zIndex) { this.zIndex = zIndex; }
    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; }
    public void setTransparency(float transparency) { this.transparency = transparency; }

    public void remove() {
        if (owner != null) owner.remove(this);
    }
}
