package com.zentaria.irecruit.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.HomeMenu;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.Screens;
import com.zentaria.irecruit.Taps;
import com.zentaria.irecruit.Users;
import com.zentaria.irecruit.aty.AtyDispatchEnrollPointList;
import com.zentaria.irecruit.frg.FrgDispatchIWouldEnroll;
import com.zentaria.irecruit.frg.FrgDispatchTrace;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.lib.wheel.area.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Li Na enrols again, at a branch of an area picked from the app's own area database (a 郑州市 branch, at its own plant), then sees the enrolment in the trace tab and heading the trace screen. */
@RunWith(AppTestRunner.class)
public class DispatchEnrollTest {

    @Test
    public void enrollAtBranchThenSeeTrace() {
        HomeMenu.storeLogIn("10002", "Li Na", "13800000002", "110101199202021234"); // she enrolled before, on 2026-11-20
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Activity menu = HomeMenu.open("204");
        AppUtils.getScreenSize(menu); // what AtyMain does when the app starts
        Taps.tap(((ViewGroup) menu.findViewById(R.id.ly)).getChildAt(1));
        Users.settle(1000);
        View form = RecommendTest.page(menu, FrgDispatchIWouldEnroll.class);

        Taps.tap(form.findViewById(R.id.tv_orgId));
        Intent request = shadowOf(menu).peekNextStartedActivityForResult().intent;
        Activity points = Users.follow(menu);
        assertTrue(String.valueOf(points), points instanceof AtyDispatchEnrollPointList);
        assertFalse("the area picker waits for the area icon", points.findViewById(R.id.ap_area).isShown());
        Taps.tap(points.findViewById(R.id.img_select_address)); // the areas of the app's own area database
        Users.settle(300);
        dragUpOneRow(points.findViewById(R.id.wv_provience)); // from its first province to the next, and back
        dragDownOneRow(points.findViewById(R.id.wv_provience));
        Taps.tap(points.findViewById(R.id.btn_confirm));
        Users.settle(1500);
        assertEquals("河南省-郑州市-金水区", ((TextView) points.findViewById(R.id.tv_title_address)).getText().toString());
        List<String> branches = Screens.texts(points.findViewById(R.id.listview_point_list));
        assertFalse(branches.toString(), branches.contains("East Gate Dispatch Office")); // a branch of another city
        Taps.tap(Taps.row(points.getWindow().getDecorView(), "Riverside Dispatch Office").findViewById(R.id.rl_select_ok));
        shadowOf(menu).receiveResult(request, shadowOf(points).getResultCode(), shadowOf(points).getResultIntent());
        Users.settle(1500);
        assertEquals("Zhengzhou Airport Plant", ((TextView) form.findViewById(R.id.spinner_expected_factory)).getText().toString()); // the branch's own plant

        ((EditText) form.findViewById(R.id.et_user_name)).setText("Min");
        Taps.tap(form.findViewById(R.id.tv_validstart));
        Users.settle(100);
        Taps.tap(ShadowDialog.getLatestDialog().findViewById(R.id.alertOk));
        Taps.tap(form.findViewById(R.id.tv_validend));
        Users.settle(100);
        Taps.tap(ShadowDialog.getLatestDialog().findViewById(R.id.alertOk));
        Taps.tap(form.findViewById(R.id.btn_enroll_submit));
        Users.settle(1500);
        assertEquals("报名成功", ShadowToast.getTextOfLatestToast());

        Activity again = HomeMenu.open("204");
        Taps.tap(((ViewGroup) again.findViewById(R.id.ly)).getChildAt(2));
        Users.settle(1500);
        List<String> texts = Screens.texts(RecommendTest.page(again, FrgDispatchTrace.class));
        assertTrue(texts.toString(), texts.contains("Min") && texts.contains("Riverside Dispatch Office"));

        List<String> trace = Screens.texts(HomeMenu.open("1261")); // headed by her latest enrolment
        assertTrue(trace.toString(), trace.contains("Min") && trace.contains("Zhengzhou Airport Plant") && trace.contains("Riverside Dispatch Office"));
        HomeMenu.storeLogIn(); // another user: none of hers
        List<String> his = Screens.texts(HomeMenu.open("1261"));
        assertFalse(his.toString(), his.contains("Min") || his.contains("Li Na"));
    }

    /** A user's drag on the wheel, upwards until its next row stands in the middle. */
    private static void dragUpOneRow(View wheel) {
        drag(wheel, 200, -5);
    }

    /** A user's drag on the wheel, downwards until its previous row stands in the middle. */
    private static void dragDownOneRow(View wheel) {
        drag(wheel, 0, 5);
    }

    private static void drag(View wheel, int from, int step) {
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, from, 0));
        int start = ((WheelView) wheel).getCurrentItem();
        int y = from + step;
        for (; ((WheelView) wheel).getCurrentItem() == start && y >= 0 && y <= 200; y += step) {
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + Math.abs(y - from), MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 50, y, 0));
    }
}
