/*
 * Starts driving navigation by passing the start and end coordinates, as doubles, and the route
 * state to the amapDriveNavi page.
 */
package com.evvavio.navi;

import android.os.Bundle;

import com.velsanix.map.interfaces.TripModeType;

public class DriveNaviStep extends NaviStep {
	
	public DriveNaviStep() {
		super();
		// This constructor gives drive steps their trip mode; the matching simulation step leaves
		// tripMode null.
		this.tripMode = TripModeType.TripModeTypeDrive;
	}
	
	
	
	@Override
	public void execute() {
		if (this.routeStep != null) {
			Bundle bundle = new Bundle();
			// Endpoints go under endLon/endLat rather than the target* keys used by the map-page
			// steps.
			bundle.putDouble("startLon", this.routeStep.mStartPoint.getPosition().getLongitude());
			bundle.putDouble("startLat", this.routeStep.mStartPoint.getPosition().getLatitude());
			bundle.putDouble("endLon", this.routeStep.mEndPoint.getPosition().getLongitude());
			bundle.putDouble("endLat", this.routeStep.mEndPoint.getPosition().getLatitude());
			bundle.putString("routeState", String.valueOf(this.routeStep.routeState));
            mapManager.showPage("amapDriveNavi", bundle);
		}
	}

}
