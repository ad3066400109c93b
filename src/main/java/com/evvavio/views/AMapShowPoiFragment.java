/*
 * Shows one target point from the fragment arguments on an AMap map and lets the user ask to be
 * taken there. loadBundle reads the target's latitude, longitude and name into fields, adds a
 * marker with an info window, and centres and zooms the camera on it. initExtraViews adds a
 * full-width bottom button whose click listener reads those same fields only when the button is
 * pressed, so the values it dispatches are whatever loadBundle stored last. The map (aMap), the
 * root layout and BOTTOM_BAR_ID come from AMapBaseFragment.
 */
package com.evvavio.views;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.velsanix.foundation.utils.AppConfig;
import com.evvavio.control.NaviManager;
import com.evvavio.utlis.ViewHelper;

import java.util.ArrayList;

public class AMapShowPoiFragment extends AMapBaseFragment {
     
    /**
     * Both coordinates stay 0.0 when no arguments are supplied, and Bundle.getDouble also returns
     * 0.0 for a missing key.
     */
    private double targetLat;
    private double targetLon;

    private String targetName = "";

    @Override
    protected void initExtraViews() {
        TextView bottomBar = new TextView(getActivity());
        bottomBar.setId(BOTTOM_BAR_ID);
        bottomBar.setText("带我去");
        bottomBar.setBackgroundColor(Color.parseColor("#ffffff"));
        bottomBar.setTextColor(Color.parseColor("#249DDD"));
        bottomBar.setTextSize(18f);
        bottomBar.setGravity(Gravity.CENTER);
        bottomBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The command is positional: command name, empty slot, longitude, latitude, empty
                // slot, name, point type. Longitude comes before latitude, so a target at lat
                // 31.2, lon 121.5 yields ["takeToThere", "", "121.5", "31.2", "", name,
                // "outdoorpoi"].
                ArrayList<String> cmds = new ArrayList<String>();
                cmds.add("takeToThere");
                cmds.add("");
                cmds.add(String.valueOf(targetLon));
                cmds.add(String.valueOf(targetLat));
                cmds.add("");
                cmds.add(targetName);
                cmds.add("outdoorpoi");

                NaviManager.getInstance().dispatch(cmds);
            }
        });
        // The height is ViewHelper.toPixels(45), and the width fills the root layout.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewHelper.toPixels(45));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, BOTTOM_BAR_ID);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rootLayout.addView(bottomBar, layoutParams);
    }

    @Override
    public void loadBundle(Bundle savedInstanceState) {
        super.loadBundle(savedInstanceState);
        
        setTitle(AppConfig.getInstance().title);
        Bundle bundle = getArguments();

        if(null != bundle){
            targetLat = bundle.getDouble("targetPoiLat");
            targetLon = bundle.getDouble("targetPoiLon");
            targetName = bundle.getString("targetPoiName");
            LatLng targetPos = new LatLng(targetLat, targetLon);

            // The marker icon is the asset scaled to 30 by 30.
            BitmapDescriptor bitmap = ViewHelper.createSizedBitmapDescriptor("poi_red.png", 30, 30);

            Marker m = aMap.addMarker(new MarkerOptions()
                    .draggable(false)
                    .position(targetPos)
                    .title(targetName)
                    .icon(bitmap)
            );
            // The camera moves twice, first centring on the target and then setting zoom level 14,
            // which keeps the centre just set.
            aMap.moveCamera( CameraUpdateFactory.changeLatLng(targetPos));
            aMap.moveCamera( CameraUpdateFactory.zoomTo(14.f));

            // Opens the info window at once, so the title set from targetName shows without a tap.
            m.showInfoWindow();
        }
    }


}
