// Stand-in for the AMap SDK (navigation): progress along the route.
package com.amap.api.navi.model;

public class NaviInfo {
    private final NaviLatLng coord;
    private final int pathRetainDistance;
    private final int pathRetainTime;

    public NaviInfo(NaviLatLng coord, int pathRetainDistance, int pathRetainTime) {
        this.coord = coord;
        this.pathRetainDistance = pathRetainDistance;
        this.pathRetainTime = pathRetainTime;
    }

    public NaviLatLng getCoord() { return coord; }
    public int getPathRetainDistance() { return pathRetainDistance; }
    public int getPathRetainTime() { return pathRetainTime; }
    public int getCurStepRetainDistance() { return pathRetainDistance; }
    public int getCurStepRetainTime() { return pathRetainTime; }
    public String getCurrentRoadName() { return "示例路"; }
    public String getNextRoadName() { return "示例路"; }
}
