/*
 * Tests of the micro-class manager screens and the collections screen, run with Robolectric, that
 * tap through real activities and then check the on-screen texts, toasts and what the test server
 * stores in its collections. Each test starts logged in, and AppPreferences.setUserId changes
 * which user the following screens act for. The helper statistics() always switches back to user
 * 10001 and picks 2024-04-02 on the date wheels through turn(). So a test acting as another user
 * must set that user again after calling it. row(), reason() and search() wrap the repeated list,
 * dialog and keyword steps.
 */
package com.zentaria.irecruit.training;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.HomeMenu;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.Screens;
import com.zentaria.irecruit.Taps;
import com.zentaria.irecruit.Users;
import com.zentaria.irecruit.app.AppPreferences;
import com.zentaria.irecruit.microclass.aty.AtyMicroClassDetail;
import com.zentaria.lib.widget.whellview.WheelView;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Micro-class manager and collections. */
@RunWith(AppTestRunner.class)
public class MicroClassManageTest {
    @Before
    public void logIn() {
        HomeMenu.logIn();
    }

    /**
     * The Manage tab's sign-in list holds the day's classes, a keyword keeps those whose name holds it; the
     * attendance statistics of a class count its roll, and its absentee list names who was absent.
     */
    @Test
    public void managerSeesAttendanceAndAbsentees() {
        // The Manage tab must be in front before its sign-in and statistics entries are tapped,
        // and the wait lets its fragment appear.
        Activity home = HomeMenu.open("137");
        Taps.tap(home, "管理");
        Users.settle(500);

        Taps.tap(home.findViewById(R.id.micro_manager_sign_in));
        Activity sign = Users.follow(home);
        Users.settle(1500);
        assertTrue(Screens.texts(sign).toString(), Screens.texts(sign).containsAll(Arrays.asList("签到/签退", "Fire drill", "Soldering", "Room 101")));
        // The lowercase keyword still keeps Fire drill, so the filter is expected to ignore case;
        // forklift matches nothing and the empty message quotes the keyword back.
        search(sign, "fire");
        assertTrue(Screens.texts(sign).toString(), Screens.texts(sign).contains("Fire drill") && !Screens.texts(sign).contains("Soldering"));
        search(sign, "forklift");
        assertTrue(Screens.texts(sign).toString(), Screens.texts(sign).contains("暂时无“forklift”相关信息"));

        Taps.tap(home.findViewById(R.id.micro_manager_statistic));
        Activity courses = Users.follow(home);
        Users.settle(1500);
        Taps.tap(courses, "Fire drill");
        Activity statistic = Users.follow(courses);
        Users.settle(1500);
        List<String> counts = Screens.texts(statistic);
        // The counts agree: 4 enrolled minus 1 on leave gives 3 expected, of whom 2 signed in.
        assertTrue(counts.toString(), counts.containsAll(Arrays.asList("出勤统计", "Fire drill", "报名人数： 4人", "请假人数： 1人", "应到人数： 3人", "签到人数： 2人")));

        ListView list = statistic.findViewById(R.id.micro_attendance_statistic_listview);
        // ListView lays out only the rows in view, so the sign-out and absence counts are found
        // only after scrolling to the end.
        list.setSelection(list.getCount() - 1); // scrolled down to the last count
        Users.settle(300);
        assertTrue(Screens.texts(statistic).toString(), Screens.texts(statistic).contains("签退人数： 1人"));
        // The absence count is 3 expected minus 2 signed in, which gives 1; row() climbs from that
        // text to the list item, which is what takes the tap.
        Taps.tap(row(Taps.find(statistic.getWindow().getDecorView(), "缺勤人数： 1人")));
        Activity absentees = Users.follow(statistic);
        Users.settle(1500);
        List<String> names = Screens.texts(absentees);
        assertTrue(names.toString(), names.containsAll(Arrays.asList("缺勤名单", "Fire drill", "Zhou Min", "E10013")) && !names.contains("Li Na"));
    }

    /**
     * A class's statistics count, beside its roll (Zhang Wei on leave), a trainee's enrolment and leave (Li Na
     * in Soldering of 2024-04-02, the day picked on the statistics' wheels); her leave cancelled, it counts no more, and
     * she, not signed in to that past class, is counted absent and named on its absentee list.
     */
    @Test
    public void statisticsCountEnrolmentsAndLeaves() {
        Activity home = HomeMenu.open("137");
        // From here the enrolment and the leave are made as user 10002, Li Na.
        AppPreferences.setUserId(RuntimeEnvironment.getApplication(), "10002");
        Taps.tap(home, "Soldering");
        Taps.tap(Users.follow(home).findViewById(R.id.btn_class_apply));
        Users.settle(1500);
        Activity courses = MicroClassTest.myCourses(home);
        // Taps.row finds the Soldering row in her course list, and its vacate image opens the
        // leave dialog that reason() fills in.
        Taps.tap(Taps.row(courses.getWindow().getDecorView(), "Soldering").findViewById(R.id.img_vacate));
        reason("Night shift");
        List<String> counts = Screens.texts(statistics(home));
        // Zhang Wei's leave and hers give 2 enrolled and 2 on leave, so 2 minus 2 leaves 0
        // expected.
        assertTrue(counts.toString(), counts.containsAll(Arrays.asList("报名人数： 2人", "请假人数： 2人", "应到人数： 0人")));

        // statistics() left the user as 10001, so Li Na is set again before she cancels her leave.
        AppPreferences.setUserId(RuntimeEnvironment.getApplication(), "10002");
        Taps.tap(home, "我的");
        Users.settle(1000);
        Taps.tap(Ticks.inSight(home.findViewById(R.id.micro_my_rlout_vacate)));
        Activity leaves = Users.follow(home);
        Users.settle(1500);
        Taps.tap(leaves, "销假");
        reason("Shift moved");
        Activity statistic = statistics(home);
        counts = Screens.texts(statistic);
        assertTrue(counts.toString(), counts.containsAll(Arrays.asList("报名人数： 2人", "请假人数： 1人", "应到人数： 1人")));
        ListView list = statistic.findViewById(R.id.micro_attendance_statistic_listview);
        list.setSelection(list.getCount() - 1);
        Users.settle(300);
        // With her leave cancelled she is expected, and because she never signed in to the past
        // class she is counted absent.
        assertTrue(Screens.texts(statistic).toString(), Screens.texts(statistic).contains("缺勤人数： 1人"));
        Taps.tap(row(Taps.find(statistic.getWindow().getDecorView(), "缺勤人数： 1人")));
        Activity absentees = Users.follow(statistic);
        Users.settle(1500);
        assertTrue(Screens.texts(absentees).toString(), Screens.texts(absentees).containsAll(Arrays.asList("Soldering", "Li Na", "E10002")));
    }

    /** The reason typed in the leave dialog shown, then 确定. */
    private static void reason(String text) {
        // The wait lets the dialog opened by the previous tap exist before getLatestDialog picks
        // it up.
        Users.settle(300);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_reason)).setText(text);
        Taps.tap(dialog.findViewById(R.id.btn_confirm));
        Users.settle(1500);
    }

    /** The class manager's (zhangwei's) Manage tab's statistics of Soldering, its day picked on the wheels. */
    private static Activity statistics(Activity home) {
        AppPreferences.setUserId(RuntimeEnvironment.getApplication(), "10001");
        Taps.tap(home, "管理");
        Users.settle(500);
        Taps.tap(home.findViewById(R.id.micro_manager_statistic));
        Activity courses = Users.follow(home);
        Users.settle(1500);
        Taps.tap(courses.findViewById(R.id.tv_date));
        Users.settle(100);
        Dialog picker = ShadowDialog.getLatestDialog();
        // The wheels are set by row index: row 124 (2024 - 1900) gives the year, row 3 gives April
        // because months count from 0, and row 1 gives day 2. The assertion below checks the
        // result as 2024.04.02.
        turn(picker.findViewById(R.id.year), 2024 - 1900);
        turn(picker.findViewById(R.id.month), 3);
        turn(picker.findViewById(R.id.day), 1);
        Taps.tap(picker.findViewById(R.id.alertOk));
        Users.settle(1500);
        assertEquals("2024.04.02", ((TextView) courses.findViewById(R.id.tv_date)).getText().toString());
        Taps.tap(courses, "Soldering");
        Activity statistic = Users.follow(courses);
        Users.settle(1500);
        return statistic;
    }

    /** A user's drag on the wheel until its row {@code to} stands in the middle. */
    public static void turn(View wheel, int to) {
        long t = SystemClock.uptimeMillis();
        // When the wheel's current row is past the target, the finger moves down (+5 px) to bring
        // earlier rows to the middle; otherwise it moves up. For example, from row 125 to 124 the
        // step is +5.
        int y = 0, step = ((WheelView) wheel).getCurrentItem() > to ? 5 : -5;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
        // Moves stop as soon as the wheel reports the target row, or after 4999 moves if it never
        // gets there. Each event's time is one millisecond later than the last.
        for (int i = 1; i < 5000 && ((WheelView) wheel).getCurrentItem() != to; i++) {
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, 50, y += step, 0));
        }
        // The closing ACTION_UP ends the drag where it stopped.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 5000, MotionEvent.ACTION_UP, 50, y, 0));
    }

    /**
     * For a trainee with two collected courses (Wang Fang): a row opens the course detail; both rows ticked are
     * removed at the stand-in and from the list.
     */
    @Test
    public void collectedCoursesOpenAndAreRemoved() {
        // User 10003 has two collected courses, and menu item 138 opens her collections.
        AppPreferences.setUserId(RuntimeEnvironment.getApplication(), "10003");
        Activity collect = HomeMenu.open("138");
        assertTrue(Screens.texts(collect).toString(), Screens.texts(collect).containsAll(Arrays.asList("Soldering", "Fire drill")));

        Taps.tap(collect, "Soldering");
        Activity detail = Users.follow(collect);
        assertEquals(AtyMicroClassDetail.class, detail.getClass());
        // The detail shows the course as a web page, so the check is on the URL the WebView last
        // loaded.
        String page = shadowOf((WebView) detail.findViewById(R.id.web_class_detail)).getLastLoadedUrl();
        assertTrue(page, page.endsWith("/irecruitweb/mc/MC2.html"));

        Taps.tap(collect, "编辑");
        Users.settle(300);
        // In edit mode each row carries a checkbox; both are ticked before the delete.
        for (String course : Arrays.asList("Soldering", "Fire drill")) {
            Taps.tap(row(Taps.find(collect.getWindow().getDecorView(), course)).findViewById(R.id.item_cb));
        }
        Taps.tap(collect, "删除");
        Users.settle(1500);
        String stored = AppTestRunner.SERVER.collectionText("MC-Collect");
        // After the delete, neither CL-8 nor CL-9 may be left in the server's MC-Collect
        // collection.
        assertFalse(stored, stored.contains("CL-8") || stored.contains("CL-9"));
        assertFalse(Screens.texts(collect).toString(), Screens.texts(collect).contains("Soldering") || Screens.texts(collect).contains("Fire drill"));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    /** The list row holding this view. */
    private static View row(View view) {
        // Climbs until the parent is the list itself, so the view returned is the item view. A
        // view outside any AdapterView leads to an exception, not null.
        while (!(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The keyword typed, then 搜索. */
    private static void search(Activity sign, String keyword) {
        ((EditText) sign.findViewById(R.id.et_keyword)).setText(keyword);
        // The search result is read only after the wait.
        Taps.tap(sign.findViewById(R.id.btn_search));
        Users.settle(1500);
    }
}
