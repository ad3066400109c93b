// Stand-in for the AMap SDK (navigation): computes drive and walk routes from the given points
// (straight segments, haversine length, a fixed speed) and, when started, steps along the chosen
// route once a second on the main looper, telling the listeners.
package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AMapNavi {
    public static final int GPSNaviMode = 1;
    public static final int EmulatorNaviMode = 2;
    private static final double WALK_SPEED = 1.2;   // m/s
    private static final double DRIVE_SPEED = 11.0; // m/s
    private static final long STEP_MS = 1000;

    private static AMapNavi instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AMapNaviListener> listeners = new ArrayList<AMapNaviListener>();
    private HashMap<Integer, AMapNaviPath> paths = new HashMap<Integer, AMapNaviPath>();
    private int nextId = 12;
    private int selectedId = -1;
    private int naviType;
    private double emulatorSpeed = -1; // m/s, -1: the route's own speed
    private double travelled;
    private boolean paused;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            AMapNaviPath path = getNaviPath();
            if (path == null || paused) return;
            double speed = emulatorSpeed > 0 ? emulatorSpeed : path.getSpeed();
            travelled = Math.min(path.getAllLength(), travelled + speed * STEP_MS / 1000.0);
            NaviLatLng at = path.pointAt(travelled);
            int left = (int) Math.round(path.getAllLength() - travelled);
            AMapNaviLocation loc = new AMapNaviLocation(at, (float) (speed * 3.6), 0f, System.currentTimeMillis());
            NaviInfo info = new NaviInfo(at, left, (int) Math.round(left / speed));
            for (AMapNaviListener l : new ArrayList<AMapNaviListener>(listeners)) {
                l.onLocationChange(loc);
                l.onNaviInfoUpdate(info);
            }
            if (left > 0) {
                handler.postDelayed(this, STEP_MS);
                return;
            }
            int type = naviType;
            naviType = 0;
            for (AMapNaviListener l : new ArrayList<AMapNaviListener>(listeners)) {
                l.onGetNavigationText(1, "到达目的地");
                l.onArriveDestination();
                if (type == EmulatorNaviMode) l.onEndEmulatorNavi();
            }
        }
    };

    private AMapNavi() {
    }

    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null) instance = new AMapNavi();
        return instance;
    }

    public void addAMapNaviListener(final AMapNaviListener l) {
        if (l == null || listeners.contains(l)) return;
        listeners.add(l);
        handler.post(l::onInitNaviSuccess);
    }

    public void removeAMapNaviListener(AMapNaviListener l) {
        listeners.remove(l);
    }

    /** The stand-in computes one route whatever the flags ask; the strategy number is kept only. */
    public int strategyConvert(boolean avoidCongestion, boolean avoidHighway, boolean avoidCost,
                               boolean prioritiseHighway, boolean multipleRoute) {
        return (avoidCongestion ? 1 : 0) | (avoidHighway ? 2 : 0) | (avoidCost ? 4 : 0)
                | (prioritiseHighway ? 8 : 0) | (multipleRoute ? 16 : 0);
    }

    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> wayPoints,
                                       int strategy) {
        if (from == null || from.isEmpty() || to == null || to.isEmpty()) {
            fail();
            return false;
        }
        List<NaviLatLng> pts = new ArrayList<NaviLatLng>();
        pts.add(from.get(0));
        if (wayPoints != null) pts.addAll(wayPoints);
        pts.add(to.get(0));
        succeed(new AMapNaviPath(pts, DRIVE_SPEED, strategy));
        return true;
    }

    public boolean calculateWalkRoute(NaviLatLng from, NaviLatLng to) {
        if (from == null || to == null) {
            fail();
            return false;
        }
        List<NaviLatLng> pts = new ArrayList<NaviLatLng>();
        pts.add(from);
        pts.add(to);
        succeed(new AMapNaviPath(pts, WALK_SPEED, 0));
        return true;
    }

    private void succeed(AMapNaviPath path) {
        final int id = nextId++;
        HashMap<Integer, AMapNaviPath> fresh = new HashMap<Integer, AMapNaviPath>();
        fresh.put(id, path);
        paths = fresh;
        selectedId = id;
        handler.post(() -> {
            for (AMapNaviListener l : new ArrayList<AMapNaviListener>(listeners)) l.onCalculateRouteSuccess(new int[]{id});
        });
    }

    private void fail() {
        handler.post(() -> {
            for (AMapNaviListener l : new ArrayList<AMapNaviListener>(listeners)) l.onCalculateRouteFailure(2);
        });
    }

    public HashMap<Integer, AMapNaviPath> getNaviPaths() { return paths; }
    public AMapNaviPath getNaviPath() { return paths.get(selectedId); }

    public boolean selectRouteId(int id) {
        if (!paths.containsKey(id)) return false;
        selectedId = id;
        return true;
    }

    /** The stand-in's fix always comes from the settings, so GPS is always ready. */
    public boolean isGpsReady() { return true; }

    /** km/h. */
    public void setEmulatorNaviSpeed(int speed) { emulatorSpeed = speed / 3.6; }

    public boolean startNavi(int type) {
        AMapNaviPath path = getNaviPath();
        if (path == null) return false;
        handler.removeCallbacks(step);
        naviType = type;
        travelled = 0;
        paused = false;
        for (AMapNaviListener l : new ArrayList<AMapNaviListener>(listeners)) {
            l.onStartNavi(type);
            l.onGetNavigationText(1, "开始导航，全程" + path.getAllLength() + "米");
        }
        handler.postDelayed(step, STEP_MS);
        return true;
    }

    public void pauseNavi() {
        paused = true;
        handler.removeCallbacks(step);
    }

    public void resumeNavi() {
        if (!paused || naviType == 0) return;
        paused = false;
        handler.postDelayed(step, STEP_MS);
    }

    public void stopNavi() {
        naviType = 0;
        paused = false;
        handler.removeCallbacks(step);
    }

    public void destroy() {
        stopNavi();
        listeners.clear();
        paths = new HashMap<Integer, AMapNaviPath>();
        instance = null;
    }
}
