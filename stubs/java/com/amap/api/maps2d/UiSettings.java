// Stand-in for the AMap SDK (2D map): which controls the map shows (kept only), under the
// obfuscated names the callers use.
package com.amap.api.maps2d;

public final class UiSettings {
    private boolean scaleControlsEnabled;
    private boolean compassEnabled;

    /** setCompassEnabled(flag). */
    public void a(boolean enabled) { compassEnabled = enabled; }
    /** setScaleControlsEnabled(flag). */
    public void b(boolean enabled) { scaleControlsEnabled = enabled; }
}
