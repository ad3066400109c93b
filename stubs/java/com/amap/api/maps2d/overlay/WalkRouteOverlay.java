// Stand-in for the AMap SDK's 2D route overlay helpers: a walking route on the 2D map.
package com.amap.api.maps2d.overlay;

import android.content.Context;

import com.amap.api.maps2d.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkStep;

import java.util.ArrayList;
import java.util.List;

public class WalkRouteOverlay extends RouteOverlay {
    private final WalkPath path;

    public WalkRouteOverlay(Context context, AMap map, WalkPath path, LatLonPoint start, LatLonPoint end) {
        super(map, start, end);
        this.path = path;
    }

    @Override
    protected List<List<LatLonPoint>> segments() {
        List<List<LatLonPoint>> out = new ArrayList<List<LatLonPoint>>();
        for (WalkStep step : path.getSteps()) out.add(step.getPolyline());
        return out;
    }
}
