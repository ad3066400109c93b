/*
 * Opens indoor navigation on the 2DMap page. It sets MapConfig flags around building the bundle:
 * auto mode on and simulation off. The start point is the planned one on the first run; on later
 * runs it is the last indoor fix when location reports being indoors. The target is sent as a
 * target id when there is one, or else as coordinates and a floor. Auto mode is switched back off
 * before the page is shown.
 */
package com.evvavio.navi;

import android.os.Bundle;

import com.amap.api.services.core.LatLonPoint;
import com.velsanix.map.interfaces.MapConfig;
import com.velsanix.map.interfaces.TripModeType;
import com.dx.location.LocationManager2;
import com.dx.location.LocationResult;

public class IndoorNaviStep extends NaviStep {
	 /**
	  * Per-instance flag; it is cleared after the first successful execute, so only reruns may
	  * take the live location.
	  */
	 private boolean firstLaunch=true;
	 
	 public IndoorNaviStep()
	 {
	       super();
	       this.tripMode = TripModeType.TripModeTypeIndoor;
	 }
	 
	 @Override
	public void execute() {
		if (this.routeStep != null) {			
			
			//open map
			MapConfig.getInstance().setAutoMode(true);
			MapConfig.getInstance().setSimulate(false);
			
			Bundle bundle = MapConfig.getInstance().buildPageBundle("NavigationPage");
			LatLonPoint startPoint=this.routeStep.mStartPoint.mPosition;
			// Example: on the second execute while indoors, the start becomes the last fix. It is
			// built as LatLonPoint(latitude, longitude), the order that constructor takes.
			if(!firstLaunch)
			{
			    if(LocationManager2.getInstance().isIndoor())
			    {
					LocationResult result = LocationManager2.getInstance().lastResult;
					startPoint=new LatLonPoint(result.latitude,result.longitude);
				}
			}
			// A null or empty target id falls back to explicit end coordinates and floor;
			// otherwise only the id identifies the target.
			if(this.routeStep.mEndPoint.mTargetId == null || this.routeStep.mEndPoint.mTargetId.length() == 0)
			{
				// use end point position
				LatLonPoint endPoint=this.routeStep.mEndPoint.mPosition;

				bundle.putString("startLon",String.valueOf(startPoint.getLongitude()));
				bundle.putString("startLat",String.valueOf(startPoint.getLatitude()));
				// The start floor always comes from the planned step, even when the start position
				// came from a live fix.
				bundle.putString("startFloorId", this.routeStep.mStartPoint.mFloorId);		
				bundle.putString("targetLon",String.valueOf(endPoint.getLongitude()));
				bundle.putString("targetLat",String.valueOf(endPoint.getLatitude()));
				bundle.putString("targetFloorId", this.routeStep.mEndPoint.mFloorId);
				bundle.putString("routeState",String.valueOf(this.routeStep.routeState));
				
			}else{
				// use id
				
				bundle.putString("targetID", this.routeStep.mEndPoint.mTargetId);
				bundle.putString("startLon",String.valueOf(startPoint.getLongitude()));
				bundle.putString("startLat",String.valueOf(startPoint.getLatitude()));
				bundle.putString("startFloorId", this.routeStep.mStartPoint.mFloorId);	
				bundle.putString("routeState",String.valueOf(this.routeStep.routeState));
			}			
			
			MapConfig.getInstance().setAutoMode(false);
			mapManager.showPage("2DMap", bundle);
			// The flag is set only after the page is shown, so the first call always uses the
			// planned start point.
			this.firstLaunch=false;
		}
	}

}
