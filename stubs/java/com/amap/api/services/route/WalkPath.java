// Stand-in for the AMap SDK (routes): a walking route.
package com.amap.api.services.route;

import java.util.ArrayList;
import java.util.List;

public class WalkPath extends Path {
    List<WalkStep> steps = new ArrayList<WalkStep>();

    public List<WalkStep> getSteps() { return steps; }
}
