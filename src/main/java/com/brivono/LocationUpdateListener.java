/*
 * Callback through which a source pushes LocationResult updates to its listener.
 */
package com.brivono;

public interface LocationUpdateListener {
    public void onLocationUpdate(LocationResult result);
}
