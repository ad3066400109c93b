// Stand-in for the AMap SDK (2D map): which controls the map shows (kept only).
package com.amap.api.maps2d;

public final class UiSettings {
    private boolean scaleControlsEnabled;
    private boolean compassEnabled;

    public void setCompassEnabled(boolean enabled) { compassEnabled = enabled; }
    public void setScaleControlsEnabled(boolean enabled) { scaleControlsEnabled = enabled; }
}
