/*
 * Sends the serialized subway step and its route state to amapSubwaySimulate.
 */
package com.evvavio.navi;

import android.os.Bundle;

import com.evvavio.overlay.DXNaviPath;

public class SubwaySimulateStep extends NaviStep{
	
	
	@Override
	public void execute() {
		if (this.routeStep != null) {
			Bundle bundle = new Bundle();
			
			// Requires a DXRouteBusStep, exactly as the navigation counterpart does.
			bundle.putSerializable("routeStep", (DXNaviPath.DXRouteBusStep)this.routeStep);
			bundle.putString("routeState", String.valueOf(this.routeStep.routeState));
			this.mapManager.showPage("amapSubwaySimulate", bundle);
		}
	}

}
