// Stand-in for the AMap SDK (location): the listener a location client reports to.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
