/*
 * Coordinates trip routing and turn-by-turn navigation through one shared instance. startTrip
 * records the trip mode and observer, then registers either the AMap-backed router or the server
 * route handler. Either one reports back through the RouteCallback methods with a result or an
 * error. A ready result is kept with a selected path index starting at 0, and is forwarded to the
 * observer method that matches the stored mode. selectRoute then passes the chosen path's outdoor
 * step id to the navigation engine, and start, pause, resume and stop drive that engine, with
 * start type 1 deferred until GPS is ready.
 */
package com.evvavio.navigation;

import android.os.Handler;

import com.velsanix.foundation.utils.NaviUtils;
import com.velsanix.map.interfaces.TripModeType;
import com.evvavio.overlay.DXNaviPath;

public class NaviController implements RouteCallback {
    private static NaviController instance = null;
    /**
     * The instance is created lazily on the first call and reused on every later call, so mode,
     * callback and route state are shared by all callers.
     */
    public static NaviController getInstance() {
        if (instance == null) instance = new NaviController();
        return instance;
    }

    protected TripModeType mode; // 导航模式
    protected OutdoorRouteHandler outdoor = null; // 服务器算路（公交、地铁、室内）
    protected NaviRouter navi = null; // 驾车、步行、出租车算路（高德导航）
    protected RouteObserver callback = null; // 回调接口
    protected NaviParams params = null;
    protected DXNaviPath.DXRouteResult routeResult = null;
    /**
     * Index into routeResult.mPaths: -1 means no route, and it is set to 0 when a result arrives.
     */
    protected int selectedIndex = -1;

    public void reset() {
        routeResult = null;
        selectedIndex = -1;
    }

    public void selectRoute(int index) { // 选择路线
        // The index is stored even when no result or engine exists yet; the engine is told a route
        // id only when the chosen path has an outdoor step.
        selectedIndex = index;
        if (navi != null && routeResult != null) {
            DXNaviPath.DXRoutePath path = routeResult.mPaths.get(selectedIndex);
            if (path != null) {
                DXNaviPath.DXRouteStep routeStep = path.getOutdoorStep();
                if (routeStep != null) {
                    // The outdoor step's id names the engine route, so only the AMap-calculated
                    // segment of the path is selected for navigation.
                    navi.naviEngine.selectRouteId(routeStep.id);
                }
            }
        }
    }

    public DXNaviPath.DXRoutePath getSelectedPath() { // 获取选择的路线
        return routeResult != null ? routeResult.mPaths.get(selectedIndex) : null;
    }

    public interface NaviParams {

    }

    // 暂停
    public void pause() {
        navi.naviEngine.pauseNavi();
    }

    // 继续
    public void resume() {
        navi.naviEngine.resumeNavi();
    }

    // 结束
    public void stop() {
        // The pending GPS poll is cancelled first so it cannot start navigation again after stop.
        if (gpsWaiter != null) {
            handler.removeCallbacks(gpsWaiter);
            gpsWaiter = null;
        }
        navi.naviEngine.stopNavi();
    }

    /**
     * A no-argument Handler binds to the Looper of the thread that builds the controller, so GPS
     * polling runs on that thread.
     */
    private Handler handler = new Handler();
    private GpsReadyWaiter gpsWaiter = null;
    class GpsReadyWaiter implements Runnable {
        @Override
        public void run() {
            // Polls every 2000 ms until the engine exists and reports GPS ready, then starts with
            // type 1; removeCallbacks drops any repost of this runnable that is still queued.
            if (navi != null && navi.naviEngine.isGpsReady()) {
                navi.naviEngine.startNavi(1);
                handler.removeCallbacks(this);
            } else {
                handler.postDelayed(this, 2000);
            }
        }
    }

    public void start(int type, NaviParams params) { // 开始导航
        this.params = params;
        if (navi != null) {
            if (type == 1) { // 等待GPS就绪后再开始导航
                // The previous waiter is cancelled so only one polling loop stays alive when
                // start(1) is called twice.
                if (gpsWaiter != null) {
                    handler.removeCallbacks(gpsWaiter);
                }
                gpsWaiter = new GpsReadyWaiter();
                handler.post(gpsWaiter);
            } else {
                // Other types start at once without waiting for GPS.
                navi.naviEngine.startNavi(type);
            }
        }
    }

    public void setSpeed(int speed) { // 设置模拟导航的行车速度
        if (navi != null) {
            navi.naviEngine.setEmulatorNaviSpeed(speed);
        }
    }

    /**
     * 创建路线
     * @param mode
     * @param start
     * @param stop
     * @param observer
     * @see #startDriveNavi(NaviUtils, NaviUtils)
     * @see #startIndoorRoute(NaviUtils, NaviUtils)
     * @see #startOutdoorRoute(NaviUtils, NaviUtils)
     * @see #startWalkNavi(NaviUtils, NaviUtils)
     * @see #startSubwayRoute(NaviUtils, NaviUtils)
     * @see #startTaxiNavi(NaviUtils, NaviUtils)
     */
    public void startTrip(TripModeType mode, NaviUtils start, NaviUtils stop, RouteObserver observer) {
        // Mode and observer are set before routing begins because onRouteReady switches on mode to
        // choose which observer method to call.
        this.mode = mode; // 设置模式
        this.callback = observer; // 设置回调数据
        // Drive, walk and taxi register the AMap router; bus, subway and indoor register the
        // server route handler; any other mode does nothing.
        switch (this.mode) {
            case TripModeTypeDrive: // 驾车
                startDriveNavi(start, stop);
                break;
            case TripModeTypeBus: // 公交
                startOutdoorRoute(start, stop);
                break;
            case TripModeTypeWalk: // 步行
                startWalkNavi(start, stop);
                break;
            case TripModeTypeIndoor: // 室内
                startIndoorRoute(start, stop);
                break;
            case TripModeTypeTaxi: // 出租车
                startTaxiNavi(start, stop);
                break;
            case TripModeTypeSubway: // 地铁
                startSubwayRoute(start, stop);
                break;
            default:
                break;
        }
    }

    public void startDriveNavi(NaviUtils start, NaviUtils stop) {
        navi.register();
    }

    public void startOutdoorRoute(NaviUtils start, NaviUtils stop) {
        outdoor.register();
    }

    public void startWalkNavi(NaviUtils start, NaviUtils stop) {
        navi.register();
    }

    public void startTaxiNavi(NaviUtils start, NaviUtils stop) {
        navi.register();
    }

    public void startSubwayRoute(NaviUtils start, NaviUtils stop) {
        outdoor.register();
    }

    public void startIndoorRoute(NaviUtils start, NaviUtils stop) {
        outdoor.register();
    }

    public static interface RouteObserver {

        void onWalkRoute(DXNaviPath.DXRouteResult result, int index);
        void onTaxiRoute(DXNaviPath.DXRouteResult result, int index);
        void onRouteError(String text);
        void onSubwayRoute(DXNaviPath.DXRouteResult result, int index);
        void onIndoorRoute(DXNaviPath.DXRouteResult result, int index);
        void onDriveRoute(DXNaviPath.DXRouteResult result, int index);
        void onBusRoute(DXNaviPath.DXRouteResult result, int index);
    }

    @Override
    public void onRouteError(String message) {
        if (callback != null) {
            callback.onRouteError(message);
        }
        // The result and index are cleared after the observer is notified, as reset does, so
        // getSelectedPath returns null after a failure.
        routeResult = null;
        selectedIndex = -1;
    }

    @Override
    public void onRouteReady(DXNaviPath.DXRouteResult result) {
        routeResult = result;
        // The first path is selected by default, so getSelectedPath works before the user picks a
        // route.
        selectedIndex = 0;
        if (callback != null) {
            switch (mode) {
                case TripModeTypeDrive:
                    callback.onDriveRoute(result, 1000);
                    break;
                case TripModeTypeBus:
                    callback.onBusRoute(result, 1000);
                    break;
                case TripModeTypeWalk:
                    callback.onWalkRoute(result, 1000);
                    break;
                case TripModeTypeIndoor:
                    callback.onIndoorRoute(result, 1000);
                    break;
                case TripModeTypeTaxi:
                    callback.onTaxiRoute(result, 1000);
                    break;
                case TripModeTypeSubway:
                    callback.onSubwayRoute(result, 1000);
                    break;
                default:
                    break;
            }
        }
    }
}
