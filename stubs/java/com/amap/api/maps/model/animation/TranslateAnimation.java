// Stand-in for the AMap SDK (3D map): moves a marker to a target point.
package com.amap.api.maps.model.animation;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

public class TranslateAnimation extends Animation {
    private final LatLng target;

    public TranslateAnimation(LatLng target) {
        this.target = target;
    }

    @Override
    public void applyTo(Marker marker) {
        LatLng from = marker.getPosition();
        if (target == null || from == null) return;
        // The end state is where the interpolator puts the last frame (a bounce ends where it began).
        float f = interpolator == null ? 1f : interpolator.getInterpolation(1f);
        marker.setPosition(new LatLng(from.latitude + (target.latitude - from.latitude) * f,
                from.longitude + (target.longitude - from.longitude) * f));
    }
}
