/*
 * Receives the start signal and then the resulting geofence list of a location search.
 */
package com.evvavio.control;

import com.evvavio.route.GeoFence;

import java.util.List;

public interface LocationCallback {
    public void onResult(List<GeoFence> locations);

    public void onStart();
}
