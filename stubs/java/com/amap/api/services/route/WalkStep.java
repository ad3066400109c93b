// Stand-in for the AMap SDK (routes): one walking instruction.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain holder filled by StandInRoutes.walkStep; its strings start empty rather than null.
 */
public class WalkStep {
    String instruction = "";
    String road = "";
    String action = "";
    float distance;
    float duration;
    List<LatLonPoint> polyline = new ArrayList<LatLonPoint>();

    public String getInstruction() { return instruction; }
    public String getRoad() { return road; }
    public String getAction() { return action; }
    public float getDistance() { return distance; }
    public float getDuration() { return duration; }
    public List<LatLonPoint> getPolyline() { return polyline; }
}
