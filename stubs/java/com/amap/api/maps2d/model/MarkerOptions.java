// Stand-in for the AMap SDK (2D map): how a marker is to be drawn, under the obfuscated names the
// callers use.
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

    /** anchor(u, v). */
    public MarkerOptions a(float u, float v) { anchorU = u; anchorV = v; return this; }
    /** position(latLng). */
    public MarkerOptions a(LatLng position) { this.position = position; return this; }
    /** title(text). */
    public MarkerOptions a(String title) { this.title = title; return this; }
    /** snippet(text). */
    public MarkerOptions b(String snippet) { this.snippet = snippet; return this; }
    /** icons(list): frames shown in turn. */
    public MarkerOptions a(ArrayList<BitmapDescriptor> icons) { this.icons = icons; return this; }
    /** draggable(flag). */
    public MarkerOptions a(boolean draggable) { this.draggable = draggable; return this; }
    /** period(frames): how fast the icons change. */
    public MarkerOptions a(int period) { this.period = period; return this; }
}
