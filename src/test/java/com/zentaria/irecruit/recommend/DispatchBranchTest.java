/*
 * Drives the dispatch page behind home menu item 204 as a logged-in user who has location
 * permission. It checks the branches listed for the fixed position's city, then filters them twice
 * by keyword through the search box's enter key. Finally it taps a branch's route button to reach
 * the map and asks for a walking route. The location values live in system properties only for the
 * duration of the walk. The route check reads private fields by reflection, so renaming "aMap" in
 * AtyDispatchMap or "polylines" in AMap breaks it.
 */
package com.zentaria.irecruit.recommend;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.amap.api.maps2d.AMap;
import com.zentaria.irecruit.HomeMenu;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.Screens;
import com.zentaria.irecruit.Taps;
import com.zentaria.irecruit.Users;
import com.zentaria.irecruit.aty.AtyDispatchMap;
import com.zentaria.irecruit.frg.FrgDispatchBranch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The dispatch menu lists the branches of the user's city, and those whose name holds a keyword; one is routed to on the map. */
@RunWith(AppTestRunner.class)
public class DispatchBranchTest {

    @Test
    public void findBranchAndWalkThere() throws Exception {
        System.setProperty("amap.province", "广东省"); // the phone's fix, in a city of the app's area database
        System.setProperty("amap.city", "深圳市");
        System.setProperty("amap.latitude", "22.65");
        System.setProperty("amap.longitude", "114.02");
        // The finally clears these JVM-wide properties even when an assertion fails, so they
        // cannot reach later tests run in the same process.
        try {
            walkToBranch();
        } finally {
            System.clearProperty("amap.province");
            System.clearProperty("amap.city");
            System.clearProperty("amap.latitude");
            System.clearProperty("amap.longitude");
        }
    }

    /** Types a keyword into the branch search and presses the keyboard's enter key. */
    private static void search(Activity menu, String keyword) {
        EditText box = RecommendTest.page(menu, FrgDispatchBranch.class).findViewById(R.id.et_search);
        Taps.tap(box);
        box.setText(keyword);
        // Down then up, as a real key press, so a listener acting on either edge sees the enter.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // Time for the search results to show before a caller reads the lists.
        Users.settle(1500);
    }

    private static void walkToBranch() throws Exception {
        HomeMenu.storeLogIn();
        // Granted before the page opens, so the permission is already in place when the page
        // starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Activity menu = HomeMenu.open("204");
        Users.settle(1500);
        List<String> texts = Screens.texts(RecommendTest.page(menu, FrgDispatchBranch.class));
        assertTrue(texts.toString(), texts.contains("East Gate Dispatch Office"));
        // Riverside must be absent: only the fixed city's branches are listed.
        assertFalse(texts.toString(), texts.contains("Riverside Dispatch Office"));
        assertTrue(texts.toString(), texts.contains("Longhua Recruitment Point"));
        search(menu, "longhua"); // a part of a branch's name, in any case: the found list above the city's
        // After a search, only lv_geo, the found list, is read.
        texts = Screens.texts(RecommendTest.page(menu, FrgDispatchBranch.class).findViewById(R.id.lv_geo));
        assertTrue(texts.toString(), texts.contains("Longhua Recruitment Point") && !texts.contains("East Gate Dispatch Office"));
        // The second keyword reverses the first's result, so each search replaces the found list
        // rather than adding to it.
        search(menu, "Gate");
        texts = Screens.texts(RecommendTest.page(menu, FrgDispatchBranch.class).findViewById(R.id.lv_geo));
        assertTrue(texts.toString(), texts.contains("East Gate Dispatch Office") && !texts.contains("Longhua Recruitment Point"));

        ListView branches = RecommendTest.page(menu, FrgDispatchBranch.class).findViewById(R.id.lv_reo);
        Taps.tap(Taps.inSight(branches.getChildAt(0).findViewById(R.id.ll_to)));
        Activity map = Users.follow(menu);
        Users.settle(1000);
        assertTrue(map instanceof AtyDispatchMap);
        Taps.tap(map.findViewById(R.id.img_walk));
        Users.settle(1000);
        // There is no public way to see drawn routes, so the map screen's private map and the
        // map's polyline list are read directly.
        java.lang.reflect.Field f = AtyDispatchMap.class.getDeclaredField("aMap");
        f.setAccessible(true);
        java.lang.reflect.Field lines = AMap.class.getDeclaredField("polylines");
        lines.setAccessible(true);
        assertFalse("a walking route is drawn", ((List<?>) lines.get(f.get(map))).isEmpty());
    }
}
