// Stand-in for the AMap SDK (2D map): makes icons.
package com.amap.api.maps2d.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BitmapDescriptorFactory {
    private static android.content.Context context;

    private BitmapDescriptorFactory() {
    }

    /** The stand-in needs a context for resources; the map view sets it. */
    public static void setContext(android.content.Context c) {
        if (c != null) context = c.getApplicationContext();
    }

    public static BitmapDescriptor fromResource(int resId) {
        Bitmap b = context == null ? null : BitmapFactory.decodeResource(context.getResources(), resId);
        return new BitmapDescriptor(b != null ? b : Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888));
    }

    public static BitmapDescriptor defaultMarker(float hue) {
        Bitmap b = Bitmap.createBitmap(32, 48, Bitmap.Config.ARGB_8888);
        b.eraseColor(android.graphics.Color.HSVToColor(new float[]{hue, 1f, 1f}));
        return new BitmapDescriptor(b);
    }
}
