// Stand-in for the AMap SDK (3D map): a marker animation; the stand-in applies its end state.
package com.amap.api.maps.model.animation;

import android.view.animation.Interpolator;

import com.amap.api.maps.model.Marker;

public abstract class Animation {
    protected long duration = 250;
    protected Interpolator interpolator;

    public void setDuration(long duration) { this.duration = duration; }
    public void setInterpolator(Interpolator interpolator) { this.interpolator = interpolator; }

    /** Puts the marker in the animation's end state. */
    public abstract void applyTo(Marker marker);
}
