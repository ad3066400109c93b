/*
 * Shows a recruiting branch on an AMap 2D map next to the user's position, draws a bus, driving or
 * walking route between them, and hands navigation off to an installed third-party map app. The
 * branch, its city and an optional starting position arrive as intent extras. The map and a
 * one-shot location request start only once fine-location permission is held, either at once or
 * from a registered permission callback. mLatitude/mLongitude are the shared route origin, and the
 * value 1000 means no position is known, which blocks route planning until onLocationChanged
 * replaces it. Tapping a mode icon clears the old overlay, shows a progress dialog and starts an
 * asynchronous RouteSearch; its callback closes the dialog and draws the first path returned.
 */
package com.zentaria.irecruit.aty;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.maps2d.overlay.BusRouteOverlay;
import com.amap.api.maps2d.overlay.DrivingRouteOverlay;
import com.amap.api.maps2d.overlay.WalkRouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.bean.RecruitBranch;
import com.zentaria.irecruit.utils.LocationHelper;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.utils.callback.CallbackRegistry;
import com.zentaria.lib.ichat.callback.CallbackType;
import com.zentaria.irecruit.utils.callback.ResultCallback;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 * 网点位置地图，支持路线规划与第三方地图导航
 */
public class AtyDispatchMap extends AtyBase implements View.OnClickListener, AMapLocationListener,
        AMap.OnMarkerClickListener, LocationSource, RouteSearch.OnRouteSearchListener {

    /**
     * Mode codes, also stored as the mode icons' view tags; WALK is 3, and changeByMode turns any
     * mode other than 0 or 1 into the "walk" string.
     */
    public static final int BUS = 0;
    public static final int DRIVE = 1;
    public static final int WALK = 3;
    private AMap aMap;
    private UiSettings mUiSettings;
    private Marker myMarker;
    private RecruitBranch.Branch targetBranch;
    private LatLng targetLatLng;
    private Context context;
    private RouteSearch routeSearch;
    private String orgCity;
    private App app;
    private MapView mv_map;
    private ImageView img_bus, img_drive, img_walk;
    private Button btn_back, btn_navi;
    private ProgressDialog pDialog;
    /**
     * Travel-mode string put into the Baidu and Tencent navigation URIs; changeByMode keeps it
     * matched to the selected icon.
     */
    private String way = "bus";
    /**
     * Route origin; 1000 lies outside the valid latitude range of -90 to 90, so it can stand for
     * "no position".
     */
    private double mLatitude;
    private double mLongitude;
    /**
     * clearRoute removes and nulls each of these before a new search starts, and each search
     * callback sets only the one for its own mode.
     */
    private BusRouteOverlay bRouteOverlay;
    private DrivingRouteOverlay dRouteOverlay;
    private WalkRouteOverlay wRouteOverlay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_dispatch_map);
        context = this;
        app = App.getInstance();
        app.addActivity(this);
        Intent intent = getIntent();
        orgCity = intent.getStringExtra("ORG_CITY");
        // 1000 is the default when the caller passes no position, which makes mLatitude == 1000
        // the "unknown origin" test used before any route planning.
        mLatitude = intent.getDoubleExtra("GEO_Latitude", 1000);
        mLongitude = intent.getDoubleExtra("GEO_Longitude", 1000);
        // The branch extra must be present with parseable coordinates, because initView reads them
        // straight away.
        targetBranch = (RecruitBranch.Branch) intent.getSerializableExtra(RecruitBranch.Branch.class.getSimpleName());
        initView();
        // 未授予定位权限时，等权限结果回调后再初始化地图和定位
        int permission = android.support.v4.content.ContextCompat.checkSelfPermission(App.getInstance(), "android.permission.ACCESS_FINE_LOCATION");
        // -1 is PackageManager.PERMISSION_DENIED, so this branch runs when fine location has not
        // been granted.
        if (permission == -1) {
            // The callback checks the permission again instead of trusting the result it receives,
            // and starts the map and location only if the permission is now granted; otherwise it
            // shows a toast and the map stays uninitialised.
            CallbackRegistry.getInstance().register(CallbackType.ACCESS_FINE_LOCATION, new ResultCallback() {
                @Override
                public void executeCallback(@NonNull Object result) {
                    onPermissionResult((CallbackType) result);
                }

                public void onPermissionResult(@NonNull CallbackType type) {
                    int permission = android.support.v4.content.ContextCompat.checkSelfPermission(App.getInstance(),
                            "android.permission.ACCESS_FINE_LOCATION");
                    if (permission != -1) {
                        // initAMap runs before startLocation so that myMarker already exists when
                        // onLocationChanged moves it.
                        initAMap(savedInstanceState);
                        LocationHelper.getInstance().setLocationListener(AtyDispatchMap.this).startLocation();
                    } else {
                        ToastUtils.showToast(AtyDispatchMap.this, "请开启定位权限");
                    }
                }
            });
            // getLocationCheck is called only after the callback has been registered.
            getLocationCheck();
        } else {
            initAMap(savedInstanceState);
            // Same order as in the callback: the map and its position marker first, then the
            // location request.
            LocationHelper.getInstance().setLocationListener(this).startLocation();
        }
    }

    /**
     * Builds a list of every installed package name and returns true only for an exact match; each
     * call queries the PackageManager again, so every check in startNavigation rescans.
     */
    public static boolean isAvilible(Context context, String packageName) {
        // 获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        // 获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        // 用于存储所有已安装程序的包名
        List<String> packageNames = new ArrayList<String>();
        // 将包名逐一取出，存入packageNames中
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }
        // 判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
        return packageNames.contains(packageName);
    }

    private void initView() {
        // Double.valueOf throws on a null or non-numeric coordinate string, so onCreate fails for
        // such a branch.
        targetLatLng = new LatLng(Double.valueOf(targetBranch.getOrgLatitude()),
                Double.valueOf(targetBranch.getOrgLongitude()));
        btn_back = (Button) findViewById(R.id.btn_back);
        img_bus = (ImageView) findViewById(R.id.img_bus);
        img_drive = (ImageView) findViewById(R.id.img_drive);
        img_walk = (ImageView) findViewById(R.id.img_walk);
        btn_navi = (Button) findViewById(R.id.btn_navi);
        // The tags equal BUS, DRIVE and WALK; onClick passes the tag to changeByMode, so these
        // values must stay in step with the constants.
        img_bus.setTag(0);
        img_drive.setTag(1);
        img_walk.setTag(3);

        btn_back.setOnClickListener(this);
        img_bus.setOnClickListener(this);
        img_drive.setOnClickListener(this);
        img_walk.setOnClickListener(this);
        btn_navi.setOnClickListener(this);
    }

    private void initAMap(Bundle savedInstanceState) {
        mv_map = (MapView) findViewById(R.id.mv_map);
        // The MapView gets onCreate with the saved state before getMap. The lifecycle methods
        // below check mv_map for null because this method runs only once permission is held.
        mv_map.onCreate(savedInstanceState);
        // The guard stops the position marker and camera setup from being added twice;
        // addTargetMarker sits outside it and runs on every call.
        if (aMap == null) {
            aMap = mv_map.getMap();
            ArrayList<BitmapDescriptor> giflist = new ArrayList<BitmapDescriptor>();
            giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.location_marker_1));
            giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.location_marker_2));
            giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.location_marker_3));
            giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.location_marker_4));
            giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.location_marker_5));
            // Five-frame animated marker for the user's own position. It is added with no
            // position, and onLocationChanged places it.
            myMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).icons(giflist).period(10));

            MyLocationStyle myLocationStyle = new MyLocationStyle();
            myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker_1));
            myLocationStyle.strokeColor(Color.argb(50, 93, 223, 253));
            myLocationStyle.radiusFillColor(Color.argb(50, 93, 223, 253));
            myLocationStyle.strokeWidth(0.1f);// 定位精度range的边框宽度
            aMap.setMyLocationStyle(myLocationStyle);
            aMap.setMyLocationRotateAngle(180.0f);
            aMap.setMyLocationType(1);// 定位一次，且将视角移动到地图中心点。
            aMap.setOnMarkerClickListener(this);
            aMap.setLocationSource(this);

            aMap.moveCamera(CameraUpdateFactory.changeLatLng(targetLatLng));// 设置目标点为屏幕中心的可视坐标点，地图默认以此为中心放大
            aMap.moveCamera(CameraUpdateFactory.zoomTo(15.0f));// 设置缩放，使手机更容易找到坐标点
            mUiSettings = aMap.getUiSettings();
            mUiSettings.setScaleControlsEnabled(true);
            mUiSettings.setCompassEnabled(true);
        }
        addTargetMarker();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_navi:
                startNavigation();
                break;
            case R.id.img_bus:
            case R.id.img_drive:
            case R.id.img_walk:
                // The tag is 0, 1 or 3, set in initView.
                changeByMode((int) view.getTag());
                break;
            default:
                break;
        }
    }

    private void createIntentChooser() {
        // Create the chooser + its intents.
        List<Intent> intentList = new ArrayList<Intent>();
        // Each getter returns null when its map app is missing, so only installed apps add an
        // intent.
        if (getBaiduIntent() != null) {
            intentList.add(getBaiduIntent());
        }
        if (getAutoAaviIntent() != null) {
            intentList.add(getAutoAaviIntent());
        }
        if (getGooleIntent() != null) {
            intentList.add(getGooleIntent());
        }
        if (intentList.size() > 0) {
            Intent[] intents = new Intent[intentList.size()];
            intentList.toArray(intents);
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            Uri uri = Uri.parse("geo:39.940409,116.355257?q=西直门");
            Intent intent2 = new Intent(Intent.ACTION_VIEW, uri);
            Intent chooserIntent = createChooserIntent(intents);
            chooserIntent.putExtra(Intent.EXTRA_INTENT, intent);
            startActivity(intent2);
        } else {
            ToastUtils.showToast(context, "未检测到地图程序");
        }
    }

    private Intent createChooserIntent(Intent... intents) {

        // Packs the given intents as the chooser's initial choices, under a fixed title.
        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "请选择地图进行导航");

        return chooserIntent;
    }

    private Intent getBaiduIntent() {
        Intent intent = null; // 获取百度地图方式Intent
        // Stays null when Baidu Maps is not installed or the URI fails to parse.
        if (isAvilible(context, "com.baidu.BaiduMap") == true) {
            // Destination coordinates come from targetLatLng, the mode from way, and src from the
            // branch name.
            String platformUri = "intent://map/direction?destination=latlng:" + targetLatLng.latitude + "," + targetLatLng.longitude
                    + "|name:我的目的地&mode=" + way + "&src=" + targetBranch.getOrgName() + "#Intent;scheme=bdapp;"
                    + "package=com.baidu.BaiduMap;" + "end";
            try {
                intent = Intent.getIntent(platformUri);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }
        return intent;
    }

    private Intent getAutoAaviIntent() {
        Intent intent = null; // 获取高德地图方式Intent

        if (isAvilible(context, "com.autonavi.minimap") == true) {
            String platformUri = "androidamap://navi?sourceApplication=" + "我要聘" + "&poiname="
                    + targetBranch.getOrgName() + "&lat=" + targetLatLng.latitude + "&lon=" + targetLatLng.longitude + "&dev=0";
            try {
                intent = Intent.getIntent(platformUri);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }
        return intent;
    }

    private Intent getGooleIntent() {
        Intent intent = null; // 获取谷歌地图方式Intent

        if (isAvilible(context, "com.google.android.apps.maps") == true) {
            // setPackage pins the google.navigation URI to Google Maps, so no other handler
            // receives it.
            Uri uri = Uri.parse("google.navigation:q=" + targetLatLng.latitude + "," + targetLatLng.longitude);
            intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage("com.google.android.apps.maps");
        }
        return intent;
    }

    /**
     * Tries the installed apps in a fixed order: AMap, then Tencent, then Baidu, then Google. Only
     * the first one found is launched, and if none is found the user gets a toast.
     */
    private void startNavigation() {
        if (isAvilible(context, "com.autonavi.minimap") == true) {
            try {
                Intent intent = Intent.parseUri("androidamap://navi?sourceApplication=" + "我要聘" + "&poiname="
                        + targetBranch.getOrgName() + "&lat=" + targetLatLng.latitude + "&lon=" + targetLatLng.longitude + "&dev=0", 0);
                startActivity(intent);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        } else if (isAvilible(context, "com.tencent.map") == true) {
            try {
                Intent intent = Intent.parseUri(
                        "qqmap://map/routeplan?type=" + way + "&to=" + targetBranch.getOrgName() + "&tocoord="
                                + targetLatLng.latitude + "," + targetLatLng.longitude,
                        0);
                startActivity(intent);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        } else if (isAvilible(context, "com.baidu.BaiduMap") == true) {
            Intent intent;
            try {
                intent = Intent.getIntent("intent://map/direction?" + "origin=latlng:" + mLatitude + ","
                        + mLongitude + "|name:Mall&destination=latlng:" + targetLatLng.latitude + ","
                        + targetLatLng.longitude + "|name:终点&mode=driving&src=yourCompanyName|"
                        + "yourAppName#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                startActivity(intent);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        } else if (isAvilible(context, "com.google.android.apps.maps") == true) {
            Uri uri = Uri.parse("google.navigation:q=" + targetLatLng.latitude + "," + targetLatLng.longitude);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage("com.google.android.apps.maps");
            startActivity(intent);
        } else {
            ToastUtils.showToast(context, "未检测到导航相关软件");
        }
    }

    /**
     * For example, tapping img_drive (tag 1) shows the drive icon as selected and the other two as
     * default, sets way to "drive" and calls createRoute(1). With no origin, the icons and way
     * still change, but no search starts.
     */
    private void changeByMode(int mode) {
        img_bus.setImageResource(mode == (int) img_bus.getTag() ? R.drawable.img_traffic_bus_selected
                : R.drawable.img_traffic_bus_default);
        img_drive.setImageResource(mode == (int) img_drive.getTag() ? R.drawable.img_traffic_drive_selected
                : R.drawable.img_traffic_drive_default);
        img_walk.setImageResource(mode == (int) img_walk.getTag() ? R.drawable.img_traffic_walk_selected
                : R.drawable.img_traffic_walk_default);
        way = mode == 0 ? "bus" : (mode == 1 ? "drive" : "walk");
        if (mLatitude == 1000) {
            ToastUtils.showToast(context, "定位失败，无法进行路线规划");
        } else {
            createRoute(mode);
        }

    }

    private void createRoute(int mode) {
        // Repeats the origin check so that createRoute is guarded even when it is called directly.
        if (mLatitude == 1000) {
            return;
        }
        // The dialog is shown before the asynchronous search, and each route callback closes it.
        showDialog("路线规划中，请耐心等待");
        clearRoute();
        // The destination is parsed again from the branch strings and gives the same point as
        // targetLatLng.
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(new LatLonPoint(mLatitude, mLongitude),
                new LatLonPoint(Double.valueOf(targetBranch.getOrgLatitude()),
                        Double.valueOf(targetBranch.getOrgLongitude())));
        switch (mode) {
            case BUS:
                // Bus routing is the only query that takes orgCity.
                createBusRoute(new RouteSearch.BusRouteQuery(fromAndTo, 0, orgCity, 1));
                break;
            case DRIVE:
                createDriveRoute(new RouteSearch.DriveRouteQuery(fromAndTo, 0, null, null, null));
                break;
            case WALK:
                createWalkRoute(new RouteSearch.WalkRouteQuery(fromAndTo, 0));
                break;
        }
    }

    private void createBusRoute(RouteSearch.BusRouteQuery query) {
        // One RouteSearch is created lazily, with this activity as its listener, and shared by all
        // three create methods; whichever runs first builds it.
        if (routeSearch == null) {
            routeSearch = new RouteSearch(context);
            routeSearch.setRouteSearchListener(this);
        }
        routeSearch.calculateBusRouteAsyn(query);
    }

    private void createDriveRoute(RouteSearch.DriveRouteQuery query) {
        if (routeSearch == null) {
            routeSearch = new RouteSearch(context);
            routeSearch.setRouteSearchListener(this);
        }
        routeSearch.calculateDriveRouteAsyn(query);
    }

    private void createWalkRoute(RouteSearch.WalkRouteQuery query) {
        if (routeSearch == null) {
            routeSearch = new RouteSearch(context);
            routeSearch.setRouteSearchListener(this);
        }
        routeSearch.calculateWalkRouteAsyn(query);
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Stopping first makes each startLocation yield one fix. On failure the earlier origin is
        // kept, which is either the intent's value or 1000.
        LocationHelper.getInstance().stopLocation();
        // 定位成功回调信息，设置相关消息
        if (amapLocation != null && amapLocation.getErrorCode() == 0) {
            mLatitude = amapLocation.getLatitude();
            mLongitude = amapLocation.getLongitude();
            // myMarker is non-null here because initAMap always runs before startLocation.
            myMarker.setPosition(new LatLng(mLatitude, mLongitude));
        } else {
            ToastUtils.showToast(context, "定位失败");
        }
    }

    @Override
    public void onBusRouteSearched(BusRouteResult result, int errorCode) {
        // Closes the dialog whatever the outcome.
        closeDialog();
        // A route is drawn only for code 1000 with at least one path. Only the first path is used,
        // and the camera is recentred on the origin, not the destination.
        if (errorCode == 1000 && result != null && result.getPaths() != null && !result.getPaths().isEmpty()) {
            List<BusPath> data = result.getPaths();
            bRouteOverlay = new BusRouteOverlay(context, aMap, data.get(0), result.getStartPos(), result.getTargetPos());
            bRouteOverlay.addToMap();
            aMap.moveCamera(
                    CameraUpdateFactory.changeLatLng(new LatLng(mLatitude, mLongitude)));
        } else {
            ToastUtils.showToast(context, "路线规划失败，请更换出行方式");
        }
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        // Closes the dialog whatever the outcome.
        closeDialog();
        // A route is drawn only for code 1000 with at least one path; only the first path is
        // drawn.
        if (errorCode == 1000 && result != null && result.getPaths() != null && !result.getPaths().isEmpty()) {
            List<DrivePath> data = result.getPaths();
            dRouteOverlay = new DrivingRouteOverlay(context, aMap, data.get(0), result.getStartPos(), result.getTargetPos(), null);
            dRouteOverlay.addToMap();
            aMap.moveCamera(
                    CameraUpdateFactory.changeLatLng(new LatLng(mLatitude, mLongitude)));
        } else {
            ToastUtils.showToast(context, "路线规划失败，请更换出行方式");
        }
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {
        // Closes the dialog whatever the outcome.
        closeDialog();
        // A route is drawn only for code 1000 with at least one path; only the first path is
        // drawn.
        if (errorCode == 1000 && result != null && result.getPaths() != null && !result.getPaths().isEmpty()) {
            List<WalkPath> data = result.getPaths();
            wRouteOverlay = new WalkRouteOverlay(context, aMap, data.get(0), result.getStartPos(), result.getTargetPos());
            wRouteOverlay.addToMap();
            aMap.moveCamera(
                    CameraUpdateFactory.changeLatLng(new LatLng(mLatitude, mLongitude)));
        } else {
            ToastUtils.showToast(context, "路线规划失败，请更换出行方式");
        }
    }

    /**
     * No riding query is ever started, so this callback does nothing.
     */
    @Override
    public void onRideRouteSearched(RideRouteResult result, int i) {

    }

    /**
     * Location updates come through LocationHelper's listener instead, so activate and deactivate
     * do nothing.
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
    }

    @Override
    public void deactivate() {
    }

    // 添加目标标记点
    private void addTargetMarker() {
        // Two default-marker hues, 240 and 0, alternate every period, so the target marker blinks
        // between two colours.
        ArrayList<BitmapDescriptor> giflist = new ArrayList<BitmapDescriptor>();
        giflist.add(BitmapDescriptorFactory.defaultMarker(240.0f));
        giflist.add(BitmapDescriptorFactory.defaultMarker(0.0f));
        MarkerOptions markerOptions = new MarkerOptions().anchor(0.5f, 0.5f).position(targetLatLng)
                .title(targetBranch.getOrgName()).snippet(targetBranch.getOrgAddress()).icons(giflist).draggable(false)
                .period(10);
        // The info window opens at once and shows the branch name and address.
        aMap.addMarker(markerOptions).showInfoWindow();// 返回Marker对象，通过该对象设置可见性，移除等
    }

    @Override
    public boolean onMarkerClick(Marker marker) {

        // Toggles the info window, and returning true marks the click as handled.
        if (marker.isInfoWindowShown()) {
            marker.hideInfoWindow();
        } else {
            marker.showInfoWindow();
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mv_map stays null until initAMap runs, which needs location permission.
        if (mv_map != null) {
            mv_map.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mv_map != null) {
            mv_map.onPause();
        }
        // Stops any location request still pending when the screen leaves the foreground.
        LocationHelper.getInstance().stopLocation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mv_map != null) {
            mv_map.onDestroy();
        }
        // Releases LocationHelper's state together with the map.
        LocationHelper.getInstance().destroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mv_map != null) {
            mv_map.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void showDialog(String msg) {
        // The dialog is reused if one exists; closeDialog nulls it, so the next call builds a new
        // one.
        if (pDialog == null) {
            pDialog = new ProgressDialog(context);
        }
        pDialog.setMessage(msg);
        pDialog.show();
    }

    private void closeDialog() {
        // The dialog is dismissed and dropped only if it is showing; otherwise the instance is
        // kept.
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
            pDialog = null;

        }
    }

    private void clearRoute() {
        if (bRouteOverlay != null) {
            bRouteOverlay.removeFromMap();// 清除上次计算的路线
            bRouteOverlay = null;
        }
        if (dRouteOverlay != null) {
            dRouteOverlay.removeFromMap();// 清除上次计算的路线
            dRouteOverlay = null;
        }
        if (wRouteOverlay != null) {
            wRouteOverlay.removeFromMap();// 清除上次计算的路线
            wRouteOverlay = null;
        }
    }
}
