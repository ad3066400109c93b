/*
 * Simulates a bus step by passing the serialized step and its route state to amapBusSimulate.
 */
package com.evvavio.navi;

import android.os.Bundle;

import com.evvavio.overlay.DXNaviPath;

public class BusSimulateStep extends NaviStep{
	
	
	@Override
	public void execute() {
		if (this.routeStep != null) {
			Bundle bundle = new Bundle();
			
			// The same DXRouteBusStep cast as in navigation applies, and tripMode stays null
			// because no constructor sets it.
			bundle.putSerializable("routeStep", (DXNaviPath.DXRouteBusStep)this.routeStep);
			bundle.putString("routeState", String.valueOf(this.routeStep.routeState));
			this.mapManager.showPage("amapBusSimulate", bundle);
		}
	}

}
