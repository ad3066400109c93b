// Stand-in for the AMap SDK (3D map): how a marker is to be drawn.
package com.amap.api.maps.model;

import java.util.ArrayList;

public final class MarkerOptions {
    private LatLng position;
    private BitmapDescriptor icon;
    private ArrayList<BitmapDescriptor> icons;
    private String title;
    private String snippet;
    private float anchorU = 0.5f, anchorV = 1f;
    private boolean visible = true;
    private boolean draggable;
    private boolean flat;
    private float zIndex;
    private float rotateAngle;
    private int period = 20;

    public MarkerOptions position(LatLng position) { this.position = position; return this; }
    public MarkerOptions icon(BitmapDescriptor icon) { this.icon = icon; return this; }
    public MarkerOptions icons(ArrayList<BitmapDescriptor> icons) { this.icons = icons; if (icons != null && !icons.isEmpty()) icon = icons.get(0); return this; }
    public MarkerOptions title(String title) { this.title = title; return this; }
    public MarkerOptions snippet(String snippet) { this.snippet = snippet; return this; }
    public MarkerOptions anchor(float u, float v) { anchorU = u; anchorV = v; return this; }
    public MarkerOptions visible(boolean visible) { this.visible = visible; return this; }
    public MarkerOptions draggable(boolean draggable) { this.draggable = draggable; return this; }
    public MarkerOptions setFlat(boolean flat) { this.flat = flat; return this; }
    public MarkerOptions zIndex(float zIndex) { this.zIndex = zIndex; return this; }
    public MarkerOptions rotateAngle(float rotateAngle) { this.rotateAngle = rotateAngle; return this; }
    public MarkerOptions period(int period) { this.period = period; return this; }

    public LatLng getPosition() { return position; }
    public BitmapDescriptor getIcon() { return icon; }
    public ArrayList<BitmapDescriptor> getIcons() { return icons; }
    public String getTitle() { return title; }
    public String getSnippet() { return snippet; }
    public float getAnchorU() { return anchorU; }
    public float getAnchorV() { return anchorV; }
    public boolean isVisible() { return visible; }
    public float getZIndex() { return zIndex; }
    public float getRotateAngle() { return rotateAngle; }
}
