// Stand-in for the AMap SDK (routes): one walking instruction, with the obfuscated getters the
// callers use.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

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

    /** getInstruction(). */
    public String a() { return instruction; }
    /** getRoad(). */
    public String c() { return road; }
    /** getDistance(). */
    public float d() { return distance; }
    /** getAction(). */
    public String g() { return action; }
}
