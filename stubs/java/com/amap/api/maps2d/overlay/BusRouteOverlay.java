// Stand-in for the AMap SDK's 2D route overlay helpers: a transit route on the 2D map.
package com.amap.api.maps2d.overlay;

import android.content.Context;

import com.amap.api.maps2d.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.RouteBusLineItem;
import com.amap.api.services.route.WalkStep;

import java.util.ArrayList;
import java.util.List;

public class BusRouteOverlay extends RouteOverlay {
    private final BusPath path;

    /**
     * The context is ignored here; the library's overlay uses it to load its icons.
     */
    public BusRouteOverlay(Context context, AMap map, BusPath path, LatLonPoint start, LatLonPoint end) {
        super(map, start, end);
        this.path = path;
    }

    @Override
    protected List<List<LatLonPoint>> segments() {
        List<List<LatLonPoint>> out = new ArrayList<List<LatLonPoint>>();
        for (BusStep step : path.getSteps()) {
            if (step.getWalk() != null) {
                for (WalkStep w : step.getWalk().getSteps()) out.add(w.getPolyline());
            }
            for (RouteBusLineItem line : step.getBusLines()) out.add(line.getPolyline());
        }
        return out;
    }
}
