// Stand-in for the AMap SDK (location): when started, delivers a fix from the settings
// (StandInFix) to the listener on the main looper, once or every interval.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            if (!started) return;
            // Every delivery is the same configured point from StandInFix with only a fresh time,
            // rather than a measured position from GPS or network as the SDK reports.
            AMapLocation fix = currentFix(option.isNeedAddress());
            if (option.isOnceLocation()) started = false;
            else handler.postDelayed(this, Math.max(1000L, option.getInterval()));
            if (listener != null) listener.onLocationChanged(fix);
        }
    };

    public AMapLocationClient(Context context) {
    }

    /** The fix the stand-in reports: the configured point and city. */
    public static AMapLocation currentFix(boolean withAddress) {
        AMapLocation fix = new AMapLocation("lbs");
        fix.setLatitude(StandInFix.latitude());
        fix.setLongitude(StandInFix.longitude());
        fix.setAccuracy(30f);
        fix.setTime(System.currentTimeMillis());
        fix.setErrorCode(AMapLocation.LOCATION_SUCCESS);
        if (withAddress) {
            String city = StandInFix.city();
            fix.setCountry("中国");
            fix.setProvince(StandInFix.province());
            fix.setCity(city);
            fix.setDistrict(city + "中心区");
            fix.setCityCode("000");
            fix.setAdCode("000000");
            fix.setStreet("示例路");
            fix.setStreetNum("1号");
            fix.setPoiName(city + "广场");
            fix.setAddress(city + "中心区示例路1号");
        }
        return fix;
    }

    public void setLocationListener(AMapLocationListener listener) { this.listener = listener; }
    public void setLocationOption(AMapLocationClientOption option) { if (option != null) this.option = option; }

    public void startLocation() {
        handler.removeCallbacks(deliver);
        started = true;
        handler.post(deliver);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(deliver);
    }

    public boolean isStarted() { return started; }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }
}
