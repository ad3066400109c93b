/*
 * Wraps one AMap location client behind a lazily created singleton. getInstance must be called
 * first, because it creates the static client with the application context. setLocationListener
 * and startLocation then configure and start continuous updates, and stopLocation pauses them.
 * destroy releases the client, so the next getInstance builds a new one.
 */
package com.zentaria.irecruit.utils;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.zentaria.irecruit.app.App;

/**
 * 
 * 调用高德地图API获取当前位置的工具类
 */
public final class LocationHelper {

    private static LocationHelper instance;
    private static AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;

    
    private LocationHelper(){}
    
    public static LocationHelper getInstance() {

        if( null == instance ){
            synchronized (LocationHelper.class){     
                if( null == instance ){
                    instance = new LocationHelper();
                }
            }
        }
        
        // The client is rebuilt here after destroy has cleared it, so callers must go through
        // getInstance again after destroy before using any other method.
        if( null == locationClient ){            
            synchronized (AMapLocationClient.class){
                locationClient = new AMapLocationClient( App.getAppContext2().getApplicationContext() );
            }       
        }
        
        return instance;
    }
    
    public LocationHelper setLocationListener(AMapLocationListener locationListener) {
        
        // A null listener is ignored and the previous one stays. The method returns the singleton
        // so a call to startLocation can be chained.
        if (locationListener != null) {
            locationClient.setLocationListener(locationListener);
        }
        
        return instance;
    }
    
    public void startLocation(){
        // Options are built once per client: high accuracy, address lookup, repeated fixes every
        // 2000 ms, no mock locations and no cached fixes. destroy resets locationOption, so a
        // rebuilt client receives them too.
        if (locationOption == null) {
            locationOption = new AMapLocationClientOption();
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
                .setNeedAddress(true)
                .setOnceLocation(false)
                .setInterval(2000L)
                .setMockEnable(false);

            locationOption.setLocationCacheEnable(false);
            locationClient.setLocationOption(locationOption);
        }
        
        locationClient.startLocation();
    }
    
    public void stopLocation() {
        if( locationClient != null ){
            locationClient.stopLocation();
        }
    }
    
    
    public void destroy() {
        locationClient.onDestroy();
        
        locationClient = null;
        locationOption = null;
    }
}
