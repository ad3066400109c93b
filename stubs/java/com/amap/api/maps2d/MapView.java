// Stand-in for the AMap SDK (2D map): the map view, a plain FrameLayout holding an AMap.
package com.amap.api.maps2d;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.amap.api.maps2d.model.BitmapDescriptorFactory;

public class MapView extends FrameLayout {
    private final AMap map = new AMap();

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        BitmapDescriptorFactory.setContext(context);
    }

    public AMap getMap() { return map; }

    public void onCreate(Bundle savedInstanceState) { }
    public void onResume() { }
    public void onPause() { }
    public void onSaveInstanceState(Bundle outState) { }
    public void onDestroy() { }
}
