// Stand-in for the indoor-positioning SDK: the indoor engine. There are no beacons or indoor maps
// here, so it never finds an indoor position: start/stop only record the building, and a request
// gets no answer.
package com.positioning.core;

import com.brivono.PositionCallback;

public class PositioningEngine {
    private static PositioningEngine instance;
    private String buildingId;
    private boolean started;

    public static synchronized PositioningEngine getInstance() {
        if (instance == null) instance = new PositioningEngine();
        return instance;
    }

    public void start(String buildingId) {
        this.buildingId = buildingId;
        this.started = true;
    }

    public void stop() {
        this.started = false;
    }

    /** No indoor signal here: the callback is not called. */
    public void requestLocation(PositionCallback callback) {
    }
}
