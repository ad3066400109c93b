// Stand-in for the AMap SDK (2D map): makes icons, under the obfuscated names the callers use.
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

    /** fromResource(resId). */
    public static BitmapDescriptor a(int resId) {
        Bitmap b = context == null ? null : BitmapFactory.decodeResource(context.getResources(), resId);
        return new BitmapDescriptor(b != null ? b : Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888));
    }

    /** defaultMarker(hue). */
    public static BitmapDescriptor a(float hue) {
        Bitmap b = Bitmap.createBitmap(32, 48, Bitmap.Config.ARGB_8888);
        b.eraseColor(android.graphics.Color.HSVToColor(new float[]{hue, 1f, 1f}));
        return new BitmapDescriptor(b);
    }
}
