// Stand-in for the AMap SDK (2D map): how the own position is shown (kept only), under the
// obfuscated names the callers use.
package com.amap.api.maps2d.model;

public final class MyLocationStyle {
    private BitmapDescriptor icon;
    private int strokeColor;
    private int radiusFillColor;
    private float strokeWidth;

    /** myLocationIcon(icon). */
    public MyLocationStyle a(BitmapDescriptor icon) { this.icon = icon; return this; }
    /** radiusFillColor(color). */
    public MyLocationStyle a(int color) { this.radiusFillColor = color; return this; }
    /** strokeColor(color). */
    public MyLocationStyle b(int color) { this.strokeColor = color; return this; }
    /** strokeWidth(width). */
    public MyLocationStyle a(float width) { this.strokeWidth = width; return this; }
}
