/*
 * Callback for engine PositionResult values; LocationManager2 implements it to feed processResult.
 */
package com.brivono;

import com.velsanix.navigation.location.common.PositionResult;

/***
 * 位置回调
 */

public interface PositionCallback {
    void onPositionResult(PositionResult result);
}
