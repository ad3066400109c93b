/*
 * Builds its screen in code, then wires the navigation library in a set order within onCreate: the
 * fragment is committed before NaviManager attaches to it, and the pages are registered and the
 * navigation listener added before the route request, whose callback selects the first route and
 * opens the walk page. Each line reported by the listener or the route callbacks goes through
 * print into the public printed list, which a test can read after the run.
 */
package com.velsanix.example;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.services.core.LatLonPoint;
import com.evvavio.control.NaviManager;
import com.evvavio.overlay.DXNaviPath;
import com.evvavio.route.RouteManager;
import com.velsanix.map.fragment.DXNavigationFragment;
import com.velsanix.map.interfaces.PageManager;
import com.velsanix.map.interfaces.TripModeType;

import java.util.ArrayList;
import java.util.List;

/**
 * The library example's host: it does the host's part and no more. It puts the library's
 * DXNavigationFragment on screen, attaches the library to it, plans a walk route between the two
 * points it is given (with the AMap stand-in) and opens the library's simulated walk navigation,
 * printing each step.
 */
public class NavigationHostActivity extends FragmentActivity {
    /**
     * Both extras must be present and hold a latitude and a longitude joined by a comma; point
     * reads only the first two parts.
     */
    public static final String EXTRA_FROM = "from"; // "lat,lon"
    public static final String EXTRA_TO = "to";     // "lat,lon"

    /** What the host printed, in order. */
    public final List<String> printed = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout frame = new FrameLayout(this);
        // A container id is needed because the transaction below adds the fragment into a view by
        // its id.
        frame.setId(0x7f0f0001);
        setContentView(frame);

        DXNavigationFragment navigation = new DXNavigationFragment();
        navigation.setRootFragment(new Fragment());
        // commitNow adds the fragment at once instead of later, so it is in place when attach runs
        // on the next line.
        getSupportFragmentManager().beginTransaction().add(frame.getId(), navigation, "navigation").commitNow();

        NaviManager.getInstance().attach(this, navigation);
        PageManager.getInstance().registerPages();

        // The listener is added before the route is requested, so progress and spoken text are
        // printed from the start of the navigation.
        AMapNavi.getInstance(this).addAMapNaviListener(new AMapNaviListener() {
            @Override
            public void onNaviInfoUpdate(NaviInfo info) {
                print("step: " + info.getPathRetainDistance() + " m left");
            }

            @Override
            public void onGetNavigationText(int type, String text) {
                print("say: " + text);
            }
        });

        LatLonPoint from = point(getIntent().getStringExtra(EXTRA_FROM));
        LatLonPoint to = point(getIntent().getStringExtra(EXTRA_TO));
        RouteManager.getInstance().requestRoute(TripModeType.TripModeTypeWalk, from, to, new RouteManager.RouteCallback() {
            @Override
            public void showWalkRoutes(DXNaviPath.DXRouteResult result, int type) {
                // The first path is reported, and selectRoute(0) picks that same path before the
                // walk page is shown.
                DXNaviPath.DXRoutePath path = result.getPaths().get(0);
                print("route: " + (int) path.getDistance() + " m, " + path.getDuration() + " s");
                RouteManager.getInstance().selectRoute(0);
                Bundle args = new Bundle();
                args.putString("routeState", "1");
                PageManager.getInstance().showPage("amapWalkSimulate", args);
            }

            @Override
            public void showRouteError(String error) {
                print("no route: " + error);
            }
        });
    }

    /**
     * Records the line before printing it, so printed keeps the same order as the output.
     */
    private void print(String line) {
        printed.add(line);
        System.out.println(line);
    }

    private static LatLonPoint point(String latLon) {
        // For example, "39.9, 116.4" splits into two parts that are trimmed and parsed to 39.9 and
        // 116.4.
        String[] p = latLon.split(",");
        return new LatLonPoint(Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim()));
    }
}
