// Stand-in for the indoor-positioning SDK: the engine that runs the location sources added to it
// and keeps the latest result they report.
package com.positioning;

import com.brivono.LocationResult;
import com.locator.source.LocationSource;

import java.util.ArrayList;
import java.util.List;

public class PositioningEngine {
    private static PositioningEngine instance;
    private final List<LocationSource> sources = new ArrayList<LocationSource>();
    public LocationResult lastResult = new LocationResult();

    public static synchronized PositioningEngine getInstance() {
        if (instance == null) instance = new PositioningEngine();
        return instance;
    }

    /** Stops and drops every source. */
    public void clearListeners() {
        for (LocationSource s : sources) s.stop();
        sources.clear();
    }

    /** Adds a source and starts it; its results become lastResult. */
    public void addListener(LocationSource source) {
        sources.add(source);
        source.setListener(result -> lastResult = result);
        source.start();
    }
}
