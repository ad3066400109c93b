/*
 * Does the same as the AB navigation step but in simulation. Outdoor steps, or steps with a null
 * view, open the ABRouteSimulate page. Indoor steps open 2DMap with the same string keys, plus a
 * delayClose value. Because it extends ABNaviStep, the inherited constructor still sets the AB
 * trip mode.
 */
package com.evvavio.navi;

import android.os.Bundle;

import com.amap.api.services.core.LatLonPoint;
import com.velsanix.map.interfaces.MapConfig;

import java.io.Serializable;

public class ABSimulateStep extends ABNaviStep{

    @Override
    public void execute() {
		if (this.routeStep != null) {
			String view=this.routeStep.mView;
			// The view test matches the navigation step: null or "outdoor" selects the outdoor
			// page.
			if(view==null || "outdoor".equals(view)){
				Bundle bundle = new Bundle();
				LatLonPoint startPoint=this.routeStep.mStartPoint.mPosition;
				LatLonPoint endPoint=this.routeStep.mEndPoint.mPosition;
				//open map
				bundle.putDouble("startLon", startPoint.getLongitude());
				bundle.putDouble("startLat", startPoint.getLatitude());
				bundle.putDouble("targetLon", endPoint.getLongitude());
				bundle.putDouble("targetLat", endPoint.getLatitude());
				bundle.putString("targetName", this.routeStep.mEndPoint.mName);
				bundle.putString("startName", this.routeStep.mStartPoint.mName);
				bundle.putString("buttonText", this.routeStep.mButtonText);
				bundle.putSerializable("lines", (Serializable) this.routeStep.mPolyline);

				// The bundle keys are the same as in the navigation step; only the page name
				// differs.
				this.mapManager.showPage("ABRouteSimulate", bundle);
			}else{
				// if type is indoor, go to map page
				Bundle bundle = MapConfig.getInstance().buildPageBundle("ShowVirtualLinePage".trim());
				
				String endFloor=this.routeStep.mEndPoint.mFloorId;
				LatLonPoint startPoint=this.routeStep.mStartPoint.mPosition;
				LatLonPoint endPoint=this.routeStep.mEndPoint.mPosition;
				String endName=this.routeStep.mEndPoint.mName;
				String startName=this.routeStep.mStartPoint.mName;
				
				bundle.putString("startLon",String.valueOf(startPoint.getLongitude()));
				bundle.putString("startLat",String.valueOf(startPoint.getLatitude()));
				bundle.putString("targetLon",String.valueOf(endPoint.getLongitude()));
				bundle.putString("targetLat",String.valueOf(endPoint.getLatitude()));
				bundle.putString("targetFloorId", endFloor);
				bundle.putString("targetName", endName);
				bundle.putString("startName", startName);
				bundle.putString("lines", this.routeStep.getLineStr());
				bundle.putString("buttonText", this.routeStep.mButtonText);
				// Only the indoor simulation passes delayClose, as a string; the outdoor page gets
				// no such key.
				bundle.putString("delayClose","10000");
				bundle.putString("routeState", String.valueOf(this.routeStep.routeState));
				
				// Both AB steps route indoor work to the same 2DMap page, so simulation differs
				// there only by the delayClose entry.
				this.mapManager.showPage("2DMap", bundle);
			}
		}
	
    }

}
