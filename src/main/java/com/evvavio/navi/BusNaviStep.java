/*
 * Hands a bus route step to the amapBusNavi page as a serialized object, along with its route
 * state.
 */
package com.evvavio.navi;

import android.os.Bundle;

import com.velsanix.map.interfaces.TripModeType;
import com.evvavio.overlay.DXNaviPath;

public class BusNaviStep extends NaviStep{
	
	
	public BusNaviStep()
	{
		super();
		// Setting the bus trip mode lets callers tell bus steps apart from the other step types.
		this.tripMode = TripModeType.TripModeTypeBus;
	}
	@Override
	public void execute() {
		if (this.routeStep != null) {
			Bundle bundle = new Bundle();
			
			// The cast requires routeStep to be a DXRouteBusStep; any other step type throws
			// ClassCastException here.
			bundle.putSerializable("routeStep", (DXNaviPath.DXRouteBusStep)this.routeStep);
			bundle.putString("routeState", String.valueOf(this.routeStep.routeState));
			this.mapManager.showPage("amapBusNavi", bundle);
		}
	}

}
