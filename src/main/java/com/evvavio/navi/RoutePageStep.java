/*
 * Opens the indoor route-overview page on 2DMap from a bundle built for "RoutePage". When the end
 * point has a target id, it sends that id together with the start position and floor; otherwise it
 * sends start and end coordinates plus both floors. Unlike the navigation steps, it sends no route
 * state.
 */
package com.evvavio.navi;

import android.os.Bundle;

import com.amap.api.services.core.LatLonPoint;
import com.velsanix.map.interfaces.MapConfig;

public class RoutePageStep extends NaviStep {
	 
	 public RoutePageStep(){
	       super();
	 }
	 
	 @Override
	public void execute() {
		if (this.routeStep != null) {			
			
			//open map
			Bundle bundle = MapConfig.getInstance().buildPageBundle("RoutePage");
			
			// A null or empty target id selects the coordinate form of the request.
			if(this.routeStep.mEndPoint.mTargetId == null || this.routeStep.mEndPoint.mTargetId.length() == 0)
			{
				// use start and end point position
				
				LatLonPoint startPoint=this.routeStep.mStartPoint.mPosition;
				LatLonPoint endPoint=this.routeStep.mEndPoint.mPosition;

				bundle.putString("startLon",String.valueOf(startPoint.getLongitude()));
				bundle.putString("startLat",String.valueOf(startPoint.getLatitude()));
				bundle.putString("startFloorId", this.routeStep.mStartPoint.mFloorId);		
				bundle.putString("targetLon",String.valueOf(endPoint.getLongitude()));
				bundle.putString("targetLat",String.valueOf(endPoint.getLatitude()));
				bundle.putString("targetFloorId", this.routeStep.mEndPoint.mFloorId);
				
			}else{				
				
				LatLonPoint startPoint=this.routeStep.mStartPoint.mPosition;
				bundle.putString("targetID", this.routeStep.mEndPoint.mTargetId);
				bundle.putString("startLon",String.valueOf(startPoint.getLongitude()));
				bundle.putString("startLat",String.valueOf(startPoint.getLatitude()));
				bundle.putString("startFloorId", this.routeStep.mStartPoint.mFloorId);	
			}			
			
			// Both branches share this single showPage call.
			mapManager.showPage("2DMap", bundle);
		}
	}

}
