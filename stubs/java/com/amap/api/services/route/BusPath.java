// Stand-in for the AMap SDK (routes): a transit route.
package com.amap.api.services.route;

import java.util.ArrayList;
import java.util.List;

public class BusPath extends Path {
    List<BusStep> steps = new ArrayList<BusStep>();
    float walkDistance;
    float busDistance;
    float cost;

    public List<BusStep> getSteps() { return steps; }
    public float getWalkDistance() { return walkDistance; }
    public float getBusDistance() { return busDistance; }
    public float getCost() { return cost; }
}
