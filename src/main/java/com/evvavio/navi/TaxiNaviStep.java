/*
 * Starts taxi navigation by sending the start and end coordinates, as doubles, and the route state
 * to the amapTaxiNavi page.
 */
package com.evvavio.navi;

import android.os.Bundle;

import com.velsanix.map.interfaces.TripModeType;

public class TaxiNaviStep extends NaviStep {
	
	
	public TaxiNaviStep(){
		super();
		// The constructor sets the taxi trip mode; ModeStepFactory also writes the type into
		// event.tripMode.
		this.tripMode = TripModeType.TripModeTypeTaxi;
	}
	@Override
	public void execute() {
		if (this.routeStep != null) {
			Bundle bundle = new Bundle();
			// The key layout matches the drive steps, including endLon/endLat rather than target*
			// names.
			bundle.putDouble("startLon", this.routeStep.mStartPoint.getPosition().getLongitude());
			bundle.putDouble("startLat", this.routeStep.mStartPoint.getPosition().getLatitude());
			bundle.putDouble("endLon", this.routeStep.mEndPoint.getPosition().getLongitude());
			bundle.putDouble("endLat", this.routeStep.mEndPoint.getPosition().getLatitude());
			
			bundle.putString("routeState", String.valueOf(this.routeStep.routeState));
            mapManager.showPage("amapTaxiNavi", bundle);
		}
	}

}
