/*
 * Simulates an indoor step on the 2DMap page, with both auto mode and simulation switched on in
 * MapConfig. The start is always the planned point. The target is sent by id when one is present,
 * otherwise by coordinates and floor. Both flags are turned off after the page has been shown.
 */
package com.evvavio.navi;

import android.os.Bundle;

import com.amap.api.services.core.LatLonPoint;
import com.velsanix.map.interfaces.MapConfig;

public class IndoorSimulateStep extends NaviStep{

	@Override
	public void execute() {
		if (this.routeStep != null) {
			
			//open map
		    MapConfig.getInstance().setAutoMode(true);
		    MapConfig.getInstance().setSimulate(true);

			Bundle bundle = MapConfig.getInstance().buildPageBundle("NavigationPage");
			// A null or empty target id means the end is given by position and floor instead of by
			// id.
			if(this.routeStep.getEndPoint().mTargetId == null || this.routeStep.getEndPoint().mTargetId.length() == 0)
			{
				// use start and end point position
				LatLonPoint startPoint=this.routeStep.mStartPoint.mPosition;
				LatLonPoint endPoint=this.routeStep.mEndPoint.mPosition;
				
				bundle.putString("startLon",String.valueOf(startPoint.getLongitude()));
				bundle.putString("startLat",String.valueOf(startPoint.getLatitude()));
				bundle.putString("startFloorId", this.routeStep.mStartPoint.getFloorId());		
				bundle.putString("targetLon",String.valueOf(endPoint.getLongitude()));
				bundle.putString("targetLat",String.valueOf(endPoint.getLatitude()));
				bundle.putString("targetFloorId", this.routeStep.mEndPoint.mFloorId);
				bundle.putString("routeState", String.valueOf(this.routeStep.routeState));
				// Each branch shows the page itself, so the flag reset below runs after either
				// call.
				this.mapManager.showPage("2DMap", bundle);
			}else{
				// use target id,start point use default
				
				LatLonPoint startPoint=this.routeStep.mStartPoint.mPosition;
				
				// With a target id, no end coordinates or end floor are sent.
				bundle.putString("targetID", this.routeStep.mEndPoint.mTargetId);
				bundle.putString("startLon",String.valueOf(startPoint.getLongitude()));
				bundle.putString("startLat",String.valueOf(startPoint.getLatitude()));
				bundle.putString("startFloorId", this.routeStep.mStartPoint.getFloorId());
				bundle.putString("routeState", String.valueOf(this.routeStep.routeState));
				this.mapManager.showPage("2DMap",bundle);
			}
            // Resetting both flags keeps a later real navigation from inheriting simulation mode.
            MapConfig.getInstance().setAutoMode(false);
            MapConfig.getInstance().setSimulate(false);
		}
	}

}
