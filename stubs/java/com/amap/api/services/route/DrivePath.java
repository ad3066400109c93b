// Stand-in for the AMap SDK (routes): a driving route.
package com.amap.api.services.route;

import java.util.ArrayList;
import java.util.List;

public class DrivePath extends Path {
    List<DriveStep> steps = new ArrayList<DriveStep>();

    public List<DriveStep> getSteps() { return steps; }
}
