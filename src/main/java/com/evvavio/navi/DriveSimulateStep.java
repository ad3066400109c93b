/*
 * Runs a driving simulation by passing the same start, end and route-state keys as the navigation
 * step to amapDriveSimulate.
 */
package com.evvavio.navi;

import android.os.Bundle;

public class DriveSimulateStep extends NaviStep{

    @Override
    public void execute() {
		if (this.routeStep != null) {
			Bundle bundle = new Bundle();
			// The key names must match what the navigation step sends, because the two pages read
			// the same layout.
			bundle.putDouble("startLon", this.routeStep.mStartPoint.getPosition().getLongitude());
			bundle.putDouble("startLat", this.routeStep.mStartPoint.getPosition().getLatitude());
			bundle.putDouble("endLon", this.routeStep.mEndPoint.getPosition().getLongitude());
			bundle.putDouble("endLat", this.routeStep.mEndPoint.getPosition().getLatitude());
			bundle.putString("routeState", String.valueOf(this.routeStep.routeState));
            
            // Only the page name differs from DriveNaviStep.
            mapManager.showPage("amapDriveSimulate", bundle);
		}
	}
}
