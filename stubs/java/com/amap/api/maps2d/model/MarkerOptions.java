// Stand-in for the AMap SDK (2D map): how a marker is to be drawn.
package com.amap.api.maps2d.model;

import java.util.ArrayList;

public final class MarkerOptions {
    LatLng position;
    ArrayList<BitmapDescriptor> icons = new ArrayList<BitmapDescriptor>();
    String title;
    String snippet;
    float anchorU = 0.5f, anchorV = 1f;
    boolean draggable;
    int period = 20;

    public MarkerOptions anchor(float u, float v) { anchorU = u; anchorV = v; return this; }
    public MarkerOptions position(LatLng position) { this.position = position; return this; }
    public MarkerOptions title(String title) { this.title = title; return this; }
    public MarkerOptions snippet(String snippet) { this.snippet = snippet; return this; }
    /** Frames shown in turn. */
    public MarkerOptions icons(ArrayList<BitmapDescriptor> icons) { this.icons = icons; return this; }
    public MarkerOptions draggable(boolean draggable) { this.draggable = draggable; return this; }
    /** How fast the icons change (frames). */
    public MarkerOptions period(int period) { this.period = period; return this; }
}
