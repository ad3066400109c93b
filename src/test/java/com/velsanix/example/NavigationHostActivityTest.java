/*
 * Runs NavigationHostActivity under Robolectric with the library's application and checks four
 * behaviours. First, a walk between two coordinates prints a route and reaches its end. Second,
 * exiting navigation removes a page that another page was shown over. Third, loading a map without
 * its navigation config sends the share client exactly one DATA_ERROR. Fourth, a NavigationResult
 * flat buffer reads back its fields. Each navigation test starts from startWalk and drains the
 * main looper so that queued steps run before its asserts.
 */
package com.velsanix.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.brivono.LocationManager2;
import com.evvavio.control.NaviManager;
import com.evvavio.route.GeoFence;
import com.google.flatbuffers.FlatBufferBuilder;
import com.velsanix.foundation.utils.AppConstants;
import com.velsanix.foundation.utils.NaviApplication;
import com.velsanix.map.interfaces.PageManager;
import com.velsanix.map.page.MapPageManager;
import com.velsanix.navigation.tables.NavigationResult;
import com.zentaria.irecruit.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Runs under the shared runner, whose afterTest ends each test's screens, services and open
 * requests before the next test starts.
 */
@RunWith(AppTestRunner.class)
// The library's own application class hosts it, as in an app that carries the library.
@Config(application = NaviApplication.class)
public class NavigationHostActivityTest {
    @Test
    public void walkRouteIsPlannedAndSimulatedToTheEnd() {
        NavigationHostActivity host = startWalk();

        // Runs every main-looper task due within 120 seconds of fake time; the asserts below rely
        // on the walk finishing inside that span.
        ShadowLooper.idleMainLooper(120, TimeUnit.SECONDS);

        // Passing the whole printed list as the message shows every line when an assert fails; the
        // first line must be the route summary.
        assertTrue(host.printed.toString(), host.printed.get(0).startsWith("route: "));
        // A step with 0 m left shows that the simulation reached the destination rather than
        // stopping partway.
        assertTrue(host.printed.toString(), host.printed.contains("step: 0 m left"));
        assertTrue(host.printed.toString(), host.printed.contains("say: 到达目的地"));
    }

    @Test
    public void aPageShownAgainIsLeftWhenTheNavigationEnds() {
        startWalk();
        ShadowLooper.idleMainLooper(120, TimeUnit.SECONDS);
        // Keeps the fragment the page manager holds after the walk, before another page is shown
        // over it.
        Fragment walk = PageManager.getInstance().getFragment();
        Bundle args = new Bundle();
        args.putString("routeState", "1");
        // Shows the walk-simulation page with a routeState argument, so the kept fragment is no
        // longer the current page.
        PageManager.getInstance().showPage("amapWalkSimulate", args);

        // Exiting must detach the kept fragment even though it sits behind the newer page; one
        // idle pass runs the removal.
        NaviManager.getInstance().exitNavi();
        ShadowLooper.idleMainLooper();

        assertFalse(walk.isAdded());
    }

    @Test
    public void aMapWithoutItsNaviConfigReachesTheClientAsADataError() {
        startWalk();
        final List<Integer> codes = new ArrayList<Integer>();
        // Records each message code sent to the share client; the other callbacks do nothing, and
        // onHandle declines every action.
        NaviManager.getInstance().setShareClient(new NaviManager.ShareClient() {
            public void onParams(String key, HashMap<String, String> kv) {}
            public void onMessage(Context context, int msg) { codes.add(msg); }
            public void onPageManager(MapPageManager pageMgr) {}
            public void onLocationManager(LocationManager2 locationManager) {}
            public boolean onHandle(int action) { return false; }
            public void onGeoFences(List<GeoFence> fences) {}
        });

        NaviManager.getInstance().loadMap("B0001"); // no io_navi.json on the device for it
        ShadowLooper.idleMainLooper();
        // Clears the client before asserting so the manager no longer reports to this test's list.
        NaviManager.getInstance().setShareClient(null);

        // Exactly one message, DATA_ERROR, must arrive; an extra message or a different code fails
        // the list comparison.
        assertEquals(Collections.singletonList(AppConstants.DATA_ERROR), codes);
    }

    @Test
    public void aBuiltNavigationResultReadsBackItsFields() {
        // The builder starts at one byte and grows its buffer as fields are added.
        FlatBufferBuilder builder = new FlatBufferBuilder(1);
        int coefficients = NavigationResult.createCoefficientsVector(builder, new double[3]);
        // Arguments carry their own positions, 1 to 21, plus the vector, so each getter below must
        // return its slot's number; getSequence, for example, reads the eleventh argument, 11.
        NavigationResult.finishNavigationResult(builder, NavigationResult.createNavigationResult(builder, 1L, 2.0, 3.0,
                4.0F, 5, 6, 7, 8.0F, 9.0F, 10, 11, 12, 13, 14.0, 15.0, 16.0, 17.0, 18, 19, 20.0, 21, coefficients));
        // Reads the root table from the finished buffer.
        NavigationResult result = NavigationResult.getRootAs(builder.dataBuffer());

        assertEquals(11, result.getSequence());
        assertEquals(12, result.getErrorCode());
        assertEquals(13, result.getX(), 0);
        assertEquals(14.0, result.getY(), 0);
        assertEquals(15.0, result.getZ(), 0);
        assertEquals(16.0, result.getAltitude(), 0);
        assertEquals(18, result.getCount());
        assertEquals(19, result.getLevel());
    }

    /** The host screen started on a walk from one point to the other, as its launcher's intent gives them. */
    private static NavigationHostActivity startWalk() {
        // Both extras are latitude,longitude pairs that differ by 0.001 degrees in each
        // coordinate.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NavigationHostActivity.class)
                .putExtra(NavigationHostActivity.EXTRA_FROM, "39.908823,116.397470")
                .putExtra(NavigationHostActivity.EXTRA_TO, "39.909823,116.398470");
        // setup() takes the activity through create, start, resume and visible, so it has read its
        // intent before the test idles the looper.
        return Robolectric.buildActivity(NavigationHostActivity.class, intent).setup().get();
    }
}
