/*
 * Callback contract for receiving one available LocationResult.
 */
package com.brivono;

public interface LocationObserver {
    public void onLocationAvailable(LocationResult result);
}
