// Stand-in for the AMap SDK (routes): the answer to a bus route search.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class BusRouteResult {
    final List<BusPath> paths = new ArrayList<BusPath>();
    LatLonPoint startPos;
    LatLonPoint targetPos;

    public List<BusPath> getPaths() { return paths; }
    public LatLonPoint getStartPos() { return startPos; }
    public LatLonPoint getTargetPos() { return targetPos; }
}
