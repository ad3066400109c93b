// Stand-in for the AMap SDK (2D map): a marker kept in the map's memory.
package com.amap.api.maps2d.model;

import java.util.List;

public final class Marker {
    private final List<Marker> owner;
    private LatLng position;
    private final String title;
    private final String snippet;
    private boolean infoWindowShown;

    public Marker(List<Marker> owner, MarkerOptions o) {
        this.owner = owner;
        this.position = o.position;
        this.title = o.title;
        this.snippet = o.snippet;
    }

    public LatLng getPosition() { return position; }
    public String getTitle() { return title; }
    public String getSnippet() { return snippet; }

    public void setPosition(LatLng position) { this.position = position; }
    /**
     * Only sets a flag and draws no info window, unlike the library.
     */
    public void showInfoWindow() { infoWindowShown = true; }
    public void hideInfoWindow() { infoWindowShown = false; }
    public boolean isInfoWindowShown() { return infoWindowShown; }

    public void remove() {
        owner.remove(this);
    }
}
