// Stand-in for the AMap SDK (routes): the answer to a walk route search.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class WalkRouteResult {
    final List<WalkPath> paths = new ArrayList<WalkPath>();
    LatLonPoint startPos;
    LatLonPoint targetPos;

    public List<WalkPath> getPaths() { return paths; }
    public LatLonPoint getStartPos() { return startPos; }
    public LatLonPoint getTargetPos() { return targetPos; }
}
