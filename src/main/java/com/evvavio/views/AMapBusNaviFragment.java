/*
 * Shows one bus leg on the map. loadBundle reads a DXRouteBusStep from the arguments, draws it
 * through BusRouteOverlay, and fills the top tip view and the bottom button with texts from
 * BusPathTextUtils. The base title bar is replaced by a NaviTipView, and a NaviButtonView is added
 * at the bottom; both reuse the base ids, so the map and control layout rules still hold. Stopping
 * the fragment stops navigation, and OverlayListener track changes update the tip text. The map
 * listener methods are all empty or return defaults.
 */
package com.evvavio.views;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.velsanix.foundation.utils.AppConfig;
import com.velsanix.foundation.utils.BitmapLoader;
import com.evvavio.control.NaviManager;
import com.evvavio.overlay.BusRouteOverlay;
import com.evvavio.overlay.DXNaviPath;
import com.evvavio.overlay.NaviOverlay;
import com.evvavio.overlay.OverlayListener;
import com.evvavio.utlis.BusPathTextUtils;
import com.evvavio.utlis.ViewHelper;
import com.evvavio.views.component.NaviButtonView;
import com.evvavio.views.component.NaviTipView;

public class AMapBusNaviFragment extends AMapBaseFragment implements AMap.InfoWindowAdapter,
        AMap.OnInfoWindowClickListener, AMap.OnMapClickListener,
        AMap.OnMapLoadedListener, AMap.OnMarkerClickListener,
        OverlayListener {
    protected NaviOverlay naviOverlay;
    protected DXNaviPath.DXRouteBusStep currentStep = null;
    protected BusRouteOverlay busRouteOverlay = null;
    public String naviText = "";
    public NaviButtonView naviButtonView;
    public NaviTipView naviTipView;

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void createRootLayout() {

        rootLayout = new RelativeLayout(this.getActivity());
        rootLayout.setId(ROOT_LAYOUT_ID);

        // 指南针
        compassTopOffset = dipToPx(112);

        {
            naviTipView = new NaviTipView(getActivity());
            // Taking TITLE_BAR_ID lets the base map container's BELOW rule place the map under the
            // tip view.
            naviTipView.setId(TITLE_BAR_ID);
            naviTipView.setImageSource(BitmapLoader.getInstance().loadRawBitmap("ab_point_warn_icon.png"));
            RelativeLayout.LayoutParams naviTitleLP = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, dipToPx(100));
            rootLayout.addView(naviTipView, naviTitleLP);
        }

        rootView = rootLayout;
    }

    @Override
    protected void initExtraViews() {
        naviButtonView = new NaviButtonView(getActivity());
        // BOTTOM_BAR_ID is the id the base control panels sit ABOVE. initExtraViews runs before
        // createMapControls, so the id already exists when they are laid out.
        naviButtonView.setId(BOTTOM_BAR_ID);

        RelativeLayout.LayoutParams naviButtonLP = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dipToPx(40));
        naviButtonLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        naviButtonView.setTextColor(0xFF00FF00);
        naviButtonView.setImageSource(BitmapLoader.getInstance().loadRawBitmap("icon_close.png"));
        // Empty here; AMapABConnectNaviFragment sets a listener that stops navigation.
        naviButtonView.setNaviButtonListener(new NaviButtonView.NaviButtonListener() {
            @Override
            public void onTextClick() {
            }
        });

        rootLayout.addView(naviButtonView, naviButtonLP);
    }

    @SuppressLint("NewApi")
    @Override
    public void loadBundle(Bundle arguments) {
        Bundle args = arguments;
        if (args == null) {
            args = getArguments();
        }

        setTitle(AppConfig.getInstance().title);
        currentStep = (DXNaviPath.DXRouteBusStep) args
                .getSerializable("routeStep");
        // With no routeStep in the arguments, the method returns early and leaves the map and the
        // bottom text empty.
        if (currentStep == null) {
            return;
        }
        DXNaviPath.DXBusPath mBusPath = currentStep.mBusPath;
        // The overlay draws the step's bus path between the step's start and end positions on the
        // shared aMap.
        busRouteOverlay = new BusRouteOverlay(getActivity(), aMap, currentStep.mBusPath,
                currentStep.mStartPoint.getPosition(),
                currentStep.mEndPoint.getPosition());

        busRouteOverlay.setNodeIconVisibility(true);
        busRouteOverlay.setRouteWidth(ViewHelper.toPixels(7));
        busRouteOverlay.removeFromMap();
        busRouteOverlay.addToMap();

        String bottomText = BusPathTextUtils.getPathSummary(mBusPath);
        naviButtonView.setText(bottomText);

        naviTipView.setText(BusPathTextUtils.getPathTitle(mBusPath));
    }

    @Override
    public void onStop() {
        super.onStop();

        // onStop follows onPause, which has already stopped NaviDataCollector. Here navigation is
        // stopped and the bottom text is set to an end message.
        NaviManager.getInstance().stopNavi();
        naviButtonView.setText("导航结束");

    }


    @Override
    public void onTrackChanged(String title) {
        // OverlayListener callback: the new track title replaces the tip text.
        naviTipView.setText(title);
    }


    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {

    }

    @Override
    public void onMapClick(LatLng arg0) {
    }

    @Override
    public boolean onMarkerClick(Marker arg0) {
        // Returning false leaves marker clicks to the map's default handling.
        return false;
    }

    @Override
    public void onMapLoaded() {

    }


}
