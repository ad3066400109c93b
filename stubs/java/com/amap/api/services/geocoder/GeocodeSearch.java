// Stand-in for the AMap SDK (search): reverse geocoding, answered from the configured city and the
// stand-in's place list, on the main looper.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.StandInFix;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.StandInPlaces;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";
    public static final String GPS = "gps";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /** The address of the point: the configured city, with the nearest place as the street. */
    public RegeocodeAddress getFromLocation(RegeocodeQuery query) {
        String city = StandInFix.city();
        RegeocodeAddress a = new RegeocodeAddress();
        a.province = StandInFix.province();
        a.city = city;
        a.cityCode = "000";
        a.adCode = "000000";
        a.district = "中心区";
        PoiItem near = query == null ? null : StandInPlaces.nearest(query.getPoint());
        a.township = near == null ? "" : near.getSnippet();
        a.formatAddress = a.province + a.city + a.district + a.township;
        return a;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        handler.post(() -> {
            if (listener != null) listener.onRegeocodeSearched(new RegeocodeResult(query, getFromLocation(query)), 1000);
        });
    }
}
