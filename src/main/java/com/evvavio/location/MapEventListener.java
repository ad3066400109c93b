/*
 * Supplies outdoor positions from the AMap location client as a LocationSource. setListener
 * creates the client, start and stop toggle continuous high-accuracy locating, and each valid fix
 * is turned into a LocationResult marked as outside and passed to the listener.
 */
package com.evvavio.location;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.velsanix.app.ContextHolder;
import com.brivono.LocationResult;
import com.brivono.LocationUpdateListener;
import com.locator.source.LocationSource;

public class MapEventListener extends LocationSource implements AMapLocationListener{
	private AMapLocationClientOption clientOption;
	private AMapLocationClient locationClient;
	private boolean started = false;
	
	/**
	 * Must be called before start, because the client is created here. Each call builds a new
	 * client and clears started.
	 */
	@Override
	public void setListener(LocationUpdateListener listener) {
		super.setListener(listener);
		initClient();
	}
	
	/**
	 * setOnceLocation(false) asks for continuous updates until stop.
	 */
	private void initClient(){
		locationClient = new AMapLocationClient(ContextHolder.getContext());
		locationClient.setLocationListener(this);
		clientOption = new AMapLocationClientOption();
		clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		clientOption.setOnceLocation(false);
		locationClient.setLocationOption(clientOption);
		started = false;
	}

	/**
	 * start and stop each do nothing when the flag already matches, so repeated calls reach the
	 * client only once.
	 */
	@Override
	public void start() {
		if(started) return;
		started = true;
		locationClient.startLocation();
	}

	@Override
	public void stop() {
		if(!started) return;
		started = false;
		locationClient.stopLocation();
	}

	@Override
	public boolean isStarted() {
		return started;
	}

	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		// Fixes with a nonzero AMap error code are dropped without any report.
		if(aMapLocation == null || aMapLocation.getErrorCode() != 0) return;
		
		double wlat = aMapLocation.getLatitude();
        double wlng = aMapLocation.getLongitude();
        
        LocationResult result = new LocationResult();
		result.setLongitude(wlng);
		result.setLatitude(wlat);
		// Every result from this source is flagged as not inside, and the AMap accuracy becomes
		// its radius.
		result.setInsideFlag(0);
		result.setCode(100);
		result.radius = aMapLocation.getAccuracy();
		
		if(listener != null){
			listener.onLocationUpdate(result);
		}
	}

}
