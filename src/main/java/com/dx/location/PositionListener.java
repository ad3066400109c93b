/*
 * Receives raw position results; LocationManager2 implements it to feed its indoor/outdoor
 * evaluation.
 */
package com.dx.location;

import com.velsanix.navigation.location.common.PositionResult;

public interface PositionListener {
	
	public void onPositionResult(PositionResult result);
}
