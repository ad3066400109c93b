/*
 * Shows a walk between two points where positioning is unavailable. It draws the given point list
 * as a textured line with a marker at each end, fits the camera around it, and makes the bottom
 * button stop navigation. It reuses the tip view and bottom button built by AMapBusNaviFragment
 * but replaces that class's loadBundle entirely, so no bus route overlay is created.
 */
package com.evvavio.views;

import android.os.Bundle;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.evvavio.control.NaviManager;
import com.evvavio.utlis.ViewHelper;
import com.evvavio.utlis.MessageUtils;
import com.evvavio.utlis.NaviDataCollector;
import com.evvavio.views.component.NaviButtonView;

import java.util.List;

public class AMapABConnectNaviFragment extends AMapBusNaviFragment {
    protected LatLng startPoint;
    protected LatLng endPoint;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initMapView(Bundle savedInstanceState) {
        // The parent setup turns the location layer on; it is turned off again afterwards for this
        // screen.
        super.initMapView(savedInstanceState);
        // 关闭定位图层
        if (aMap != null) {
            aMap.setMyLocationEnabled(false);
        }
    }

    /**
     * One override point shared by the button listener and subclasses;
     * AMapABConnectSimulateFragment replaces it to also cancel its timer.
     */
    protected void stopNavigation() {
        NaviManager.getInstance().stopNavi();
    }

    @Override
    public void loadBundle(Bundle arguments) {
        Bundle args = arguments;
        if (args == null) {
            args = getArguments();
        }
        // targetName feeds the tip view and the collected hint, buttonText the bottom button, and
        // lines the route. With a null argument the fragment's own arguments are read, which is
        // how onCreateView calls it.
        String tip = args.getString("targetName");
        String target = args.getString("buttonText");
        List<LatLonPoint> lines = (List<LatLonPoint>) args.getSerializable("lines");
        // Fewer than two points cannot form a line, so a toast is shown and nothing is drawn. The
        // tip and button keep their previous text and the camera does not move.
        if (lines.size() < 2) {
            MessageUtils.showToast(getActivity(), "没有路径");
            return;
        }
        LatLngBounds.Builder boundBuilder = LatLngBounds.builder();

        PolylineOptions polyline = new PolylineOptions();
        for (int i = 0; i < lines.size(); i++) {
            LatLng point = new LatLng(lines.get(i).getLatitude(), lines.get(i).getLongitude());
            polyline.add(point);
            // Every point also widens the bounds used for the final camera move.
            boundBuilder.include(point);
        }
        int polyWidth = dipToPx(16);
        polyline.width(polyWidth).geodesic(true)
                .setCustomTexture(ViewHelper.createBitmapDescriptor("map_alr.png"));
        aMap.addPolyline(polyline);

        MarkerOptions startMarker = new MarkerOptions();
        // The first and last points are kept in startPoint and endPoint and get the same 24 by 24
        // marker icon.
        startPoint = new LatLng(lines.get(0).getLatitude(), lines.get(0).getLongitude());
        startMarker.draggable(false);
        startMarker.position(startPoint);
        BitmapDescriptor startBitmap = ViewHelper.createSizedBitmapDescriptor("icon_huan_2x.png", 24, 24);
        startMarker.icon(startBitmap);
        aMap.addMarker(startMarker);

        endPoint = new LatLng(lines.get(lines.size() - 1).getLatitude(), lines.get(lines.size() - 1).getLongitude());
        MarkerOptions endMarker = new MarkerOptions();
        endMarker.draggable(false);
        endMarker.position(endPoint);
        BitmapDescriptor endBitmap = ViewHelper.createSizedBitmapDescriptor("icon_huan_2x.png", 24, 24);
        endMarker.icon(endBitmap);
        aMap.addMarker(endMarker);

        naviTipView.setText(tip);
        naviButtonView.setText(target);
        // Replaces the empty listener set in initExtraViews. Tapping the text ends navigation
        // through the overridable stopNavigation, so a subclass's version runs.
        naviButtonView.setNaviButtonListener(new NaviButtonView.NaviButtonListener() {
            @Override
            public void onTextClick() {
                stopNavigation();
            }
        });
        LatLngBounds latlngBounds = boundBuilder.build();

        // Fits all points with 100 dp padding on the left and right, 200 dp at the top and 220 dp
        // at the bottom. The top and bottom values are larger than the 100 dp tip view and the 40
        // dp bottom bar.
        aMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(latlngBounds, dipToPx(100), dipToPx(100), dipToPx(200), dipToPx(220)));

        // Hands NaviDataCollector a hint with the target name built into it.
        NaviDataCollector.getInstance().collect("此区域内无定位，请自行前往" + tip + "，当进入可定位区域，系统会重新为您导航");
    }
}
