/*
 * Builds a map screen entirely in code, with no layout XML: a root RelativeLayout, a title bar, a
 * TextureMapView with its AMap, a left panel with indoor and locate buttons, a right zoom panel,
 * and a compass image that rotates. onCreateView fixes the order: createRootLayout, initMapView,
 * initExtraViews, createMapControls, then loadBundle(null). Later steps attach views relative to
 * ids added by earlier ones, and subclasses override single steps. Fragment lifecycle calls are
 * forwarded to mapView, and location modes are stored in NavManager and sent to NaviManager as
 * commands.
 */
package com.evvavio.views;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.velsanix.foundation.utils.BitmapLoader;
import com.velsanix.map.fragment.DXBaseFragment;
import com.brivono.LocationManager2;
import com.brivono.LocationResult;
import com.evvavio.control.NaviManager;
import com.evvavio.dialog.CommomDialog;
import com.evvavio.navstate.NavManager;
import com.evvavio.utlis.ViewHelper;
import com.evvavio.utlis.MessageUtils;
import com.evvavio.utlis.NaviDataCollector;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class AMapBaseFragment extends DXBaseFragment {
    /**
     * Null until initMapView runs, and set back to null in onDestroyView. Click listeners and
     * loadBundle use it without a null check, so they rely on the view still existing.
     */
    protected AMap aMap;
    protected TextureMapView mapView;
    protected RelativeLayout mapContainer;
    protected ImageView indoorButton;
    protected ImageView locationModeButton;
    protected ImageView compassView;

    /**
     * rootView and rootLayout hold the same object once createRootLayout finishes, and
     * onCreateView returns rootView.
     */
    protected View rootView;
    protected RelativeLayout rootLayout;
    AMapBaseFragment.OnExitListener exitListener = null;
    /**
     * Copied in onCreate because onCreateView passes this Bundle, not its own argument, to
     * initMapView and on to mapView.onCreate.
     */
    private Bundle savedState;
    protected TextView titleView = null;

    /**
     * Fixed view ids that act as anchors for RelativeLayout rules such as BELOW and ABOVE.
     * Subclasses give these ids to their own views so the rules still resolve; for example, the
     * bus tip view takes TITLE_BAR_ID.
     */
    protected int ROOT_LAYOUT_ID = 0x0F010001;
    protected int TITLE_BAR_ID = 0x0F010002;
    protected int BACK_BUTTON_ID = 0x0F020001;
    protected int TITLE_TEXT_ID = 0x0F020002;
    protected int BOTTOM_BAR_ID = 0x0F020003;

    protected int MAP_VIEW_ID = 0x0F030001;

    /**
     * Small ids given to the map container, the two control panels and their buttons in
     * initMapView and createMapControls.
     */
    protected int SPARE_ID_ONE = 1;
    protected int MAP_CONTAINER_ID = 2;
    protected int SPARE_ID_THREE = 3;
    protected int SPARE_ID_FOUR = 4;
    protected int LOCATION_PANEL_ID = 5;
    protected int ZOOM_PANEL_ID = 6;
    protected int SPARE_ID_SEVEN = 7;
    protected int SPARE_ID_EIGHT = 8;
    protected int SPARE_ID_NINE = 9;
    protected int SPARE_ID_TEN = 10;
    protected int LOCATE_BUTTON_ID = 11;
    protected int ZOOM_IN_BUTTON_ID = 12;
    protected int ZOOM_OUT_BUTTON_ID = 13;
    protected int SPARE_ID_FOURTEEN = 14;
    protected int SPARE_ID_FIFTEEN = 15;

    protected int INDOOR_BUTTON_ID = 999;
    private CommomDialog exitDialog = null;


    /**
     * Returned by getMode. setLocationMode does not write it, because the mode it sets is stored
     * in NavManager.
     */
    protected int mode = 0;

    /**
     * Top margin for the compass. createRootLayout overwrites it, with 62 dp here and 112 dp in
     * AMapBusNaviFragment, before createMapControls reads it.
     */
    protected int compassTopOffset = -50;

    @Override
    public void onResume() {
        super.onResume();
        // The map SDK needs the host's lifecycle calls, so onResume, onPause and onDestroyView
        // forward them to mapView whenever it exists.
        if (mapView != null) mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) mapView.onPause();
        // Pausing also stops NaviDataCollector, so collection ends whenever this screen leaves the
        // foreground.
        NaviDataCollector.getInstance().stop();
    }

    @Override
    public void onDestroyView() {
        // After mapView.onDestroy the AMap reference is dropped, so the next initMapView fetches
        // and configures a fresh one.
        if (mapView != null) mapView.onDestroy();
        aMap = null;
        super.onDestroyView();
    }

    /**
     * INVISIBLE is used rather than GONE so the button keeps its space, and the locate button laid
     * out BELOW it does not shift when it is hidden.
     */
    protected void setIndoorButtonVisible(boolean ret) {
        if (ret) {
            indoorButton.setVisibility(View.VISIBLE);
        } else {
            indoorButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        savedState = savedInstanceState;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The order matters. initMapView places the map BELOW TITLE_BAR_ID, and createMapControls
        // places its panels ABOVE BOTTOM_BAR_ID, so those ids must be added first.
        // loadBundle(null) runs last, once aMap and every view exist, and subclasses then read
        // getArguments().
        createRootLayout();
        initMapView(savedState);
        initExtraViews();
        createMapControls();
        loadBundle(null);
        return rootView;
    }

    protected void createRootLayout() {
        rootLayout = new RelativeLayout(this.getActivity());
        rootLayout.setId(ROOT_LAYOUT_ID);

        // 指南针
        compassTopOffset = dipToPx(62);
        {
            RelativeLayout titleLayout = new RelativeLayout(this.getActivity());
            titleLayout.setId(TITLE_BAR_ID);
            titleLayout.setBackgroundColor(Color.parseColor("#249DDD"));
            titleLayout.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, dipToPx(50)));
            {
                RelativeLayout.LayoutParams backLayoutParams = new RelativeLayout.LayoutParams(
                        dipToPx(26), dipToPx(26));
                backLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                backLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);

                ImageView backButton = new ImageView(this.getActivity());
                backButton.setId(BACK_BUTTON_ID);

                backButton.setImageBitmap(BitmapLoader.getInstance().loadRawBitmap(
                        "icon_newback.png"));

                // The back arrow exits navigation immediately, without the confirmation that
                // showExitDialog asks for.
                backButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NaviManager.getInstance().exitNavi();
                    }
                });

                backLayoutParams.setMargins(dipToPx(12), 0, 0, 0);

                titleLayout.addView(backButton, backLayoutParams);

            }
            {
                RelativeLayout.LayoutParams titleTextLayoutParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                titleTextLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                titleTextLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

                titleView = new TextView(this.getActivity());
                titleView.setId(TITLE_TEXT_ID);
                // Placeholder text that setTitle replaces.
                titleView.setText("北京南站");
                titleView.setTextSize(20);
                titleView.setTextColor(Color.parseColor("#ffffff"));
                titleLayout.addView(titleView, titleTextLayoutParams);
            }

            rootLayout.addView(titleLayout);
        }
        {
            RelativeLayout footLayout = new RelativeLayout(getActivity());
            footLayout.setId(1000);
            footLayout.setBackgroundColor(Color.parseColor("#00ff20"));
            RelativeLayout.LayoutParams parentLayoutParams = new RelativeLayout.LayoutParams(dipToPx(50), dipToPx(50));
            parentLayoutParams.addRule(RelativeLayout.ABOVE, TITLE_BAR_ID);
            parentLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            rootLayout.addView(footLayout, parentLayoutParams);
        }

        rootView = rootLayout;
    }

    protected void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    protected void initMapView(Bundle savedInstanceState) {
        mapContainer = new RelativeLayout(getActivity());
        // The container is anchored BELOW TITLE_BAR_ID, so createRootLayout must already have
        // added a view with that id to rootLayout.
        mapContainer.setId(MAP_CONTAINER_ID);
        mapContainer.setLayoutParams(new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));


        RelativeLayout.LayoutParams mapContainerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mapContainerParams.addRule(RelativeLayout.BELOW, TITLE_BAR_ID);
        rootLayout.addView(mapContainer, mapContainerParams);

        RelativeLayout.LayoutParams mapLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        mapView = new TextureMapView(getActivity());
        mapView.setId(MAP_VIEW_ID);

        // onCreate is forwarded before getMap, as the map SDK expects, and it receives the state
        // saved in onCreate.
        mapView.onCreate(savedInstanceState);
        // Configuration runs only while aMap is null: the first time after creation, or after
        // onDestroyView has cleared it.
        if (aMap == null) {
            aMap = mapView.getMap();


            aMap.setMyLocationEnabled(true);

            //定位图标
            MyLocationStyle myLocationStyle = new MyLocationStyle();
            // Location updates for the blue dot are requested every 2000 ms.
            myLocationStyle.interval(2000);
            myLocationStyle.myLocationType(5);
            BitmapDescriptor locationIcon = ViewHelper.createSizedBitmapDescriptor("default_navi_car_icon_3x.png", 54, 54);
            myLocationStyle.myLocationIcon(locationIcon);// 设置小蓝点的图标
            myLocationStyle.radiusFillColor(Color.argb(64, 128, 128, 255));
            aMap.setMyLocationStyle(myLocationStyle);


            //建筑物
            aMap.showBuildings(false);//设置不显示3D建筑
            aMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。

            UiSettings uiSettings = aMap.getUiSettings();
            uiSettings.setLogoBottomMargin(-50);//隐藏logo
            uiSettings.setZoomControlsEnabled(false);
            // The map's built-in zoom buttons and compass are turned off; createMapControls adds
            // custom ones in their place.
            uiSettings.setCompassEnabled(false);

        }

        mapContainer.addView(mapView, mapLayoutParams);

        // After each camera move, the compass image is rotated by the negative bearing. For
        // example, a bearing of 30 gives a rotation of -30 degrees. compassView is only assigned
        // in createMapControls, so that step has to stay in the same onCreateView pass, ahead of
        // any camera callback.
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @SuppressLint("NewApi")
            @Override
            public void onCameraChangeFinish(CameraPosition p) {
                compassView.setRotation(-p.bearing);

            }

            @Override
            public void onCameraChange(CameraPosition p) {


            }
        });
    }

    public int getMode() {
        return mode;
    }

    /**
     * The local mode shadows the field, so the icon follows NavManager's attach mode, not
     * getMode(). Values other than 0 to 2 leave the icon unchanged.
     */
    public void refreshLocationIcon() {
        int mode = NavManager.getInstance().getCameraAttachMode();
        if (mode == 0) {
            locationModeButton.setImageBitmap(BitmapLoader.getInstance().loadRawBitmap("location_none_2x.png"));
        } else if (mode == 1) {
            locationModeButton.setImageBitmap(BitmapLoader.getInstance().loadRawBitmap("location_follow_2x.png"));
        } else if (mode == 2) {
            locationModeButton.setImageBitmap(BitmapLoader.getInstance().loadRawBitmap("location_follow_heading_2x.png"));
        }
    }

    /**
     * The mode is stored in NavManager first, so refreshLocationIcon agrees with it. Mode 0
     * re-applies the same location style as initMapView. Modes 1 and 2 send "outdoorToLocate" with
     * the mode as argument. Any other value only stores the mode.
     */
    public void setLocationMode(int value) {
        NavManager.getInstance().setCameraAttachMode(value);

        // Mode 0 turns the location layer back on, which AMapABConnectNaviFragment switches off,
        // and builds a fresh style object.
        if (value == 0) {
            locationModeButton.setImageBitmap(BitmapLoader.getInstance().loadRawBitmap("location_none_2x.png"));
            aMap.setMyLocationEnabled(true);//设置为true表示显示定位层（默认)并可以触发定位
            //定位图标
            MyLocationStyle myLocationStyle = new MyLocationStyle();
            myLocationStyle.interval(2000);
            myLocationStyle.myLocationType(5);
            // 设置小蓝点的图标
            BitmapDescriptor locationIcon = ViewHelper.createSizedBitmapDescriptor("default_navi_car_icon_3x.png", 54, 54);
            myLocationStyle.myLocationIcon(locationIcon);
            myLocationStyle.radiusFillColor(Color.argb(64, 128, 128, 255));
            aMap.setMyLocationStyle(myLocationStyle);
        } else if (value == 1) {
            locationModeButton.setImageBitmap(BitmapLoader.getInstance().loadRawBitmap("location_follow_2x.png"));
            ArrayList<String> temp = ViewHelper.singleStringList("outdoorToLocate");

            temp.add("1");
            NaviManager.getInstance().sendCommand(temp);
        } else if (value == 2) {
            locationModeButton.setImageBitmap(BitmapLoader.getInstance().loadRawBitmap("location_follow_heading_2x.png"));
            ArrayList<String> temp = ViewHelper.singleStringList("outdoorToLocate");

            temp.add("2");
            NaviManager.getInstance().sendCommand(temp);
        }
    }

    /**
     * Builds the two control panels and the compass. Both panels sit ABOVE BOTTOM_BAR_ID, which
     * AMapBusNaviFragment assigns in initExtraViews; that is why initExtraViews runs before this
     * method.
     */
    protected void createMapControls() {
        int small = ViewHelper.toPixels(10);
        int smallX = ViewHelper.toPixels(5);
        int large = ViewHelper.toPixels(15);
        {
            RelativeLayout panel = new RelativeLayout(this.getActivity());
            panel.setId(LOCATION_PANEL_ID);
            RelativeLayout.LayoutParams panelParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            panelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            panelParams.addRule(RelativeLayout.ABOVE, BOTTOM_BAR_ID);
            rootLayout.addView(panel, panelParams);

            indoorButton = new ImageView(this.getActivity());
            // Starts hidden until setIndoorButtonVisible(true) is called.
            indoorButton.setVisibility(View.INVISIBLE);
            indoorButton.setId(INDOOR_BUTTON_ID);
            indoorButton.setImageBitmap(BitmapLoader.getInstance()
                    .loadRawBitmap("to_indoor_map_2x.png"));
            indoorButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            RelativeLayout.LayoutParams locateButtonParams = new RelativeLayout.LayoutParams(
                    ViewHelper.toPixels(40),
                    ViewHelper.toPixels(40));
            locateButtonParams.setMargins(ViewHelper.toPixels(3), 0, 0, ViewHelper.toPixels(168));
            panel.addView(indoorButton, locateButtonParams);

            locationModeButton = new ImageView(this.getActivity());
            locationModeButton.setId(LOCATE_BUTTON_ID);

            locationModeButton.setImageBitmap(BitmapLoader.getInstance()
                    .loadRawBitmap("location_none_2x.png"));
            locationModeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Centres the map on the last fix held by LocationManager2 without changing
                    // the zoom, since changeLatLng only moves the centre. reloadMap and
                    // runOnDrawFrame are called first. If there is no fix yet, only a toast is
                    // shown.
                    LocationResult locationResult = LocationManager2.getInstance().lastResult;
                    if (locationResult != null) {
                        aMap.reloadMap();
                        aMap.runOnDrawFrame();
                        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(locationResult.latitude, locationResult.longitude)));

                    } else {
                        MessageUtils.showToast(getActivity(), "定位失败");
                    }
                }
            });

            RelativeLayout.LayoutParams locateButtonParams2 = new RelativeLayout.LayoutParams(
                    ViewHelper.toPixels(38),
                    ViewHelper.toPixels(38));

            // Placed BELOW the indoor button, which keeps its space while invisible, so this
            // button's position does not depend on that button's visibility.
            locateButtonParams2.addRule(RelativeLayout.BELOW, INDOOR_BUTTON_ID);
            locateButtonParams2.setMargins(smallX, 0, 0, large);
            panel.addView(locationModeButton, locateButtonParams2);
        }
        {
            RelativeLayout panel = new RelativeLayout(this.getActivity());
            panel.setId(ZOOM_PANEL_ID);
            RelativeLayout.LayoutParams panelParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            panelParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            panelParams.addRule(RelativeLayout.ABOVE, BOTTOM_BAR_ID);
            rootLayout.addView(panel, panelParams);

            ImageView zoomInButton = new ImageView(this.getActivity());
            zoomInButton.setId(ZOOM_IN_BUTTON_ID);
            zoomInButton.setImageBitmap(BitmapLoader.getInstance().loadRawBitmap(
                    "icon_jia.png"));
            zoomInButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Each tap changes the zoom by one level at once, with no animation, because
                    // moveCamera is used rather than animateCamera.
                    aMap.moveCamera(CameraUpdateFactory.zoomIn());
                }
            });
            RelativeLayout.LayoutParams zoomInButtonParams = new RelativeLayout.LayoutParams(
                    ViewHelper.toPixels(40),
                    ViewHelper.toPixels(40));
            // The -2 margins on the edges where the buttons meet make the zoom-in and zoom-out
            // buttons overlap slightly.
            zoomInButtonParams.setMargins(0, 0, smallX, -2);
            panel.addView(zoomInButton, zoomInButtonParams);
            ImageView zoomOutButton = new ImageView(this.getActivity());
            zoomOutButton.setId(ZOOM_OUT_BUTTON_ID);
            zoomOutButton.setImageBitmap(BitmapLoader.getInstance().loadRawBitmap(
                    "icon_jian.png"));
            zoomOutButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    aMap.moveCamera(CameraUpdateFactory.zoomOut());
                }
            });
            RelativeLayout.LayoutParams zoomOutButtonParams = new RelativeLayout.LayoutParams(
                    ViewHelper.toPixels(40),
                    ViewHelper.toPixels(40));
            zoomOutButtonParams.addRule(RelativeLayout.BELOW, ZOOM_IN_BUTTON_ID);
            zoomOutButtonParams.setMargins(0, -2, smallX, small);
            panel.addView(zoomOutButton, zoomOutButtonParams);
        }
        {
            // Compass View
            compassView = new ImageView(getActivity());
            compassView.setImageBitmap(BitmapLoader.getInstance().loadRawBitmap(
                    "compass_3x.png"));

            // Left-aligned, with compassTopOffset as its top margin; this is how a subclass with a
            // taller header moves the compass lower.
            RelativeLayout.LayoutParams compassViewParams = new RelativeLayout.LayoutParams(
                    ViewHelper.toPixels(36),
                    ViewHelper.toPixels(36));
            compassViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            compassViewParams.setMargins(
                    ViewHelper.toPixels(12),
                    compassTopOffset, 0, 0);
            compassViewParams.addRule(RelativeLayout.BELOW, TITLE_TEXT_ID);
            rootLayout.addView(compassView, compassViewParams);
        }
    }


    public interface OnExitListener {
        void onExit();
    }

    /**
     * Only button index 1 exits navigation. The dialog is stored in exitDialog, and each call
     * creates a new one.
     */
    public void showExitDialog() {
        exitDialog = new CommomDialog(getActivity(), "确定要退出本次导航吗？", "取消", "确定",
                new CommomDialog.DialogButtonListener() {
                    @Override
                    public void onButtonClick(CommomDialog dialog, int button) {
                        super.onButtonClick(dialog, button);
                        if (button == 1) {
                            NaviManager.getInstance().exitNavi();
                        }
                    }
                });
        exitDialog.show();


    }


    /**
     * 添加自己的控件
     */
    protected void initExtraViews() {

    }

}
