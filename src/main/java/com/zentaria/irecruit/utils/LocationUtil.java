/*
 * Wraps one process-wide AMap location client behind a lazily created singleton. getInstance
 * builds the client from the application context whenever it is null, setLocationListener attaches
 * a callback, start applies high-accuracy continuous options once and starts updates, stop pauses
 * them and destroy releases the client. After destroy, getInstance must be called again before
 * setLocationListener, start or destroy, since those use the client without a null check.
 */
package com.zentaria.irecruit.utils;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.zentaria.irecruit.app.App;

public final class LocationUtil {
	private static LocationUtil instance;
	private static AMapLocationClient mAMapLocationClient;
	private AMapLocationClientOption mLocationOption;

	private LocationUtil() {
	}

	public static LocationUtil getInstance() {
		if (instance == null) {
			synchronized (LocationUtil.class) {
				if (instance == null)
					instance = new LocationUtil();
			}
		}
		// Runs on every call, so a client released by destroy is replaced by a new one.
		if (mAMapLocationClient == null) {
			synchronized (AMapLocationClient.class) {
				mAMapLocationClient = new AMapLocationClient(App.getContext().getApplicationContext());
			}
		}
		return instance;
	}

	public LocationUtil setLocationListener(AMapLocationListener l) {
		if (l != null) {
			mAMapLocationClient.setLocationListener(l);
		}
		return instance;
	}

	public void start() {
		// Options are built and applied once per client; destroy nulls them so the next start
		// applies them to the new client.
		if (mLocationOption == null) {
			mLocationOption = new AMapLocationClientOption();
			// Continuous updates every 2000 ms with address lookup, mock locations disabled and
			// the location cache turned off.
			mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)//设置定位模式为高精度模式
				.setNeedAddress(true).setOnceLocation(false).setInterval(2000)
				.setMockEnable(false);
			mLocationOption.setLocationCacheEnable(false);
			mAMapLocationClient.setLocationOption(mLocationOption);
		}
		// 启动定位
		mAMapLocationClient.startLocation();
	}

	public void stop() {
		if (mAMapLocationClient != null) {
			mAMapLocationClient.stopLocation();
		}
	}

	public void destroy() {
		mAMapLocationClient.onDestroy();
		mAMapLocationClient = null;
		mLocationOption = null;
	}

}
