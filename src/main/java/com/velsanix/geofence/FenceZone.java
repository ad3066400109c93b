package com.velsanix.geofence;

import java.util.List;

/**
 * One floor's fence: an outline and the holes cut out of it (holes may be null).
 */
public class FenceZone {
    private PolygonFence outline;
    private List<PolygonFence> holes;

    public void setFence(PolygonFence outline, List<PolygonFence> holes) {
        this.outline = outline;
        this.holes = holes;
    }

    /** Inside the outline and in none of the holes. */
    public boolean contains(GeoPoint p) {
        if (outline == null || !outline.contains(p)) {
            return false;
        }
        if (holes != null) {
            for (PolygonFence hole : holes) {
                if (hole.contains(p)) {
                    return false;
                }
            }
        }
        return true;
    }
}
