/*
 * Receives indoor/outdoor state changes as 0 or 1 flags, plus each location result that gets
 * published.
 */
package com.dx.location;

public interface LocationCallback {

    public void onStateChanged(int origin, int now);
    
    public void onLocationChanged(LocationResult result);
}
