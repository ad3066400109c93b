// Stand-in for the AMap SDK (3D map): a marker kept in the map's memory.
package com.amap.api.maps.model;

import com.amap.api.maps.model.animation.Animation;

public final class Marker {
    private final java.util.List<Marker> owner;
    private LatLng position;
    private BitmapDescriptor icon;
    private String title;
    private String snippet;
    private boolean visible;
    private float zIndex;
    private float rotateAngle;
    private Object object;
    private Animation animation;
    private boolean infoWindowShown;

    public Marker(java.util.List<Marker> owner, MarkerOptions o) {
        this.owner = owner;
        this.position = o.getPosition();
        this.icon = o.getIcon();
        this.title = o.getTitle();
        this.snippet = o.getSnippet();
        this.visible = o.isVisible();
        this.zIndex = o.getZIndex();
        this.rotateAngle = o.getRotateAngle();
    }

    public LatLng getPosition() { return position; }
    public void setPosition(LatLng position) { this.position = position; }
    public BitmapDescriptor getIcon() { return icon; }
    public void setIcon(BitmapDescriptor icon) { this.icon = icon; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getSnippet() { return snippet; }
    public void setSnippet(String snippet) { this.snippet = snippet; }
    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; }
    public float getZIndex() { return zIndex; }
    public void setZIndex(float zIndex) { this.zIndex = zIndex; }
    public float getRotateAngle() { return rotateAngle; }
    public void setRotateAngle(float rotateAngle) { this.rotateAngle = rotateAngle; }
    public Object getObject() { return object; }
    public void setObject(Object object) { this.object = object; }
    public void showInfoWindow() { infoWindowShown = true; }
    public void hideInfoWindow() { infoWindowShown = false; }
    public boolean isInfoWindowShown() { return infoWindowShown; }

    public void setAnimation(Animation animation) { this.animation = animation; }

    /** Runs the animation at once: a translate animation ends at its target. */
    public boolean startAnimation() {
        if (animation == null) return false;
        animation.applyTo(this);
        return true;
    }

    public void remove() {
        if (owner != null) owner.remove(this);
    }

    public void destroy() {
        remove();
    }
}
