/*
 * Callback pair: one method receives a finished position, the other an integer error code.
 */
package com.velsanix.navigation.location.common;

public interface PositionCallback {
    public void onPositionResult(PositionResult result);
    
    public void onError(int errorCode);
}
