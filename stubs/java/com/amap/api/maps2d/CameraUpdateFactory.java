// Stand-in for the AMap SDK (2D map): camera changes, under the obfuscated names the callers use.
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.LatLng;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    /** changeLatLng(target). */
    public static CameraUpdate b(LatLng target) {
        return new CameraUpdate(target, null);
    }

    /** zoomTo(zoom). */
    public static CameraUpdate a(float zoom) {
        return new CameraUpdate(null, zoom);
    }
}
