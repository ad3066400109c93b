// Stand-in for the AMap SDK (routes): the answer to a drive route search.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class DriveRouteResult {
    final List<DrivePath> paths = new ArrayList<DrivePath>();
    LatLonPoint startPos;
    LatLonPoint targetPos;

    public List<DrivePath> getPaths() { return paths; }
    public LatLonPoint getStartPos() { return startPos; }
    public LatLonPoint getTargetPos() { return targetPos; }
}
