package com.evvavio.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;

/**
 * Base of the overlays that draw one planned route on a map: the context and map they draw with,
 * and the calls that frame, fade, order and remove the route.
 */
public abstract class BaseOverlay {
    protected Context context;
    protected AMap map;

    public BaseOverlay(Context context) {
        this.context = context;
    }

    public abstract void zoomToRoute();

    public abstract void setTransparency(float f);

    public abstract void setZIndex(float f);

    public abstract void removeFromMap();
}
