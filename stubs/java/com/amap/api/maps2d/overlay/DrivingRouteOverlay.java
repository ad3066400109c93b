// Stand-in for the AMap SDK's 2D route overlay helpers: a driving route on the 2D map.
package com.amap.api.maps2d.overlay;

import android.content.Context;

import com.amap.api.maps2d.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;

import java.util.ArrayList;
import java.util.List;

public class DrivingRouteOverlay extends RouteOverlay {
    private final DrivePath path;

    /**
     * The context and through points are ignored; the library marks each through point on the map.
     */
    public DrivingRouteOverlay(Context context, AMap map, DrivePath path, LatLonPoint start, LatLonPoint end,
                               List<LatLonPoint> throughPoints) {
        super(map, start, end);
        this.path = path;
    }

    @Override
    protected List<List<LatLonPoint>> segments() {
        List<List<LatLonPoint>> out = new ArrayList<List<LatLonPoint>>();
        for (DriveStep step : path.getSteps()) out.add(step.getPolyline());
        return out;
    }
}
