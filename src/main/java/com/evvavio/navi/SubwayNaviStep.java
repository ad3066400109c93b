/*
 * Hands a subway route step, serialized, to the amapSubwayNavi page along with its route state.
 */
package com.evvavio.navi;

import android.os.Bundle;

import com.velsanix.map.interfaces.TripModeType;
import com.evvavio.overlay.DXNaviPath;

public class SubwayNaviStep extends NaviStep {
	
	
	public SubwayNaviStep()
	{
		super();
		// The constructor sets the subway trip mode; the simulation counterpart sets none.
		this.tripMode = TripModeType.TripModeTypeSubway;
	}
	@Override
	public void execute() {
		if (this.routeStep != null) {
			
			Bundle bundle = new Bundle();
			
			// Subway steps must be DXRouteBusStep instances, or this cast throws
			// ClassCastException.
			bundle.putSerializable("routeStep", (DXNaviPath.DXRouteBusStep)this.routeStep);
			bundle.putString("routeState", String.valueOf(this.routeStep.routeState));
			this.mapManager.showPage("amapSubwayNavi", bundle);
		}									
	}

}
