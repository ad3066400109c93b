package com.zentaria.irecruit.training;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.HomeMenu;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.Screens;
import com.zentaria.irecruit.Taps;
import com.zentaria.irecruit.Users;
import com.zentaria.irecruit.app.AppPreferences;
import com.zentaria.irecruit.microclass.aty.AtyMicroClassReadPDFOnline;
import com.zentaria.irecruit.view.adapterview.ExtendedListViewListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Micro-class "My" tab, opened from its home menu item. */
@RunWith(AppTestRunner.class)
public class MicroClassMineTest {
    private Activity home;

    @Before
    public void openMyTab() {
        HomeMenu.logIn();
        home = HomeMenu.open("137");
        Taps.tap(home, "我的");
        Users.settle(1000);
    }

    /** The "My" tab's row with this id, tapped; the screen it opens, settled. */
    private Activity row(int id) {
        Taps.tap(Ticks.inSight(home.findViewById(id)));
        Activity screen = Users.follow(home);
        Users.settle(1500);
        return screen;
    }

    /** The days circled on my attendance calendar once its back arrow has paged to the month (e.g. 2024年4月). */
    private static List<String> circledDays(Activity attendance, String month) {
        for (int i = 0; i < 100 && !month.equals(((TextView) attendance.findViewById(R.id.tv_now_time)).getText().toString()); i++) {
            Taps.tap(attendance.findViewById(R.id.img_pre_mon));
            Users.settle(100);
        }
        Users.settle(1000);
        ViewGroup days = attendance.findViewById(R.id.gridView_time);
        List<String> circled = new ArrayList<>();
        for (int i = 0; i < days.getChildCount(); i++) {
            if (days.getChildAt(i).findViewById(R.id.img_bg).getVisibility() == View.VISIBLE) {
                circled.add(((TextView) days.getChildAt(i).findViewById(R.id.tv_time)).getText().toString());
            }
        }
        return circled;
    }

    /**
     * For a trainee with a plan of her own (Zhou Min): my plan lists her month's course (once the month is
     * opened); my credits show this year's total 0 and her Safety target not begun until she passes a course's online
     * exam, then the course credited and the target half reached.
     */
    @Test
    public void planAndCreditsFollowWhatSheStudied() {
        AppPreferences.setUserId(RuntimeEnvironment.getApplication(), "10013");
        Activity plan = row(R.id.micro_my_rlout_plan);
        Taps.tap(plan, "2024-05");
        Users.settle(300);
        assertTrue(Screens.texts(plan).toString(), Screens.texts(plan).contains("Soldering") && !Screens.texts(plan).contains("Fire drill"));
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        List<String> credit = Screens.texts(row(R.id.micro_my_rlout_credit));
        assertTrue(credit.toString(), credit.containsAll(Arrays.asList(year, "0", "Safety", "0%")) && !credit.contains("Fire drill"));

        Taps.tap(home, "在线考试");
        Users.settle(1500);
        assertEquals(R.drawable.test_exam_ok, MicroClassTest.sit(home, "Assembly point", "CO2"));
        Taps.tap(home, "我的");
        Users.settle(1000);
        credit = Screens.texts(row(R.id.micro_my_rlout_credit));
        assertTrue(credit.toString(), credit.containsAll(Arrays.asList(year, "2", "Safety", "Fire drill", "50%")));
    }

    /**
     * My courses list the enrolled course on each tab (to start, pending exam with its exam button, completed
     * with its credit); a leave request for it from the to-start tab reaches the stand-in with its reason, and the course
     * is no longer listed.
     */
    @Test
    public void leaveRequestForACourseToStart() {
        Activity courses = row(R.id.micro_my_rlout_course);
        assertTrue(Screens.texts(courses).toString(), Screens.texts(courses).contains("Fire drill"));
        Taps.tap(courses.findViewById(R.id.course_three));
        Users.settle(1500);
        assertTrue(Screens.texts(courses).toString(), Screens.texts(courses).containsAll(Arrays.asList("Fire drill", "[考试]")));
        Taps.tap(courses.findViewById(R.id.course_four));
        Users.settle(1500);
        assertTrue(Screens.texts(courses).toString(), Screens.texts(courses).containsAll(Arrays.asList("Fire drill", "2")));

        Taps.tap(courses.findViewById(R.id.course_one));
        Users.settle(1500);
        Taps.tap(Taps.row(courses.getWindow().getDecorView(), "Fire drill").findViewById(R.id.img_vacate));
        Users.settle(300);
        Dialog leave = ShadowDialog.getLatestDialog();
        assertTrue(Screens.texts(leave).toString(), Screens.texts(leave).contains("Fire drill请假原因"));
        ((EditText) leave.findViewById(R.id.et_reason)).setText("Night shift that week");
        Taps.tap(leave.findViewById(R.id.btn_confirm));
        Users.settle(1500);
        String leaves = AppTestRunner.SERVER.collectionText("MC-Leave");
        assertTrue(leaves, leaves.contains("\"LeaveUser\":\"S1\",\"Reason\":\"Night shift that week\""));
        assertFalse(leave.isShowing());
        List<String> again = Screens.texts(row(R.id.micro_my_rlout_course)); // opened again: the course is off for the leave
        assertFalse(again.toString(), again.contains("Fire drill"));
    }

    /**
     * A cancellation the server refuses (the leave already gone from it) keeps the dialog open, and a tap on the
     * reason lets the user write it again.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void refusedCancellationLeavesTheReasonEditable() throws ReflectiveOperationException {
        List<Object> rows = (List<Object>) AppTestRunner.SERVER.getClass().getMethod("collection", String.class).invoke(AppTestRunner.SERVER, "MC-Leave");
        List<Object> seeded = new ArrayList<>(rows);
        rows.clear(); // his seeded leave alone, whichever test ran before
        rows.add(rows.getClass().getMethod("parseObject", String.class).invoke(null, "{UserId:'10001',LeaveUser:'S2',Key:'10001/S2',IsLeave:'Y'}"));
        try {
            Activity leaves = row(R.id.micro_my_rlout_vacate);
            Taps.tap(leaves, "销假");
            Users.settle(300);
            Dialog cancel = ShadowDialog.getLatestDialog();
            EditText reason = cancel.findViewById(R.id.et_reason);
            reason.setText("Swap called off");
            rows.clear();
            Taps.tap(cancel.findViewById(R.id.btn_confirm));
            Users.settle(1500);
            assertEquals("删除失败", ShadowToast.getTextOfLatestToast());
            Taps.tap(reason);
            assertTrue(cancel.isShowing() && reason.requestFocus());
        } finally {
            rows.clear();
            rows.addAll(seeded);
        }
    }

    /**
     * My leave records list the stored leave and its cancellation reaches the stand-in; my attendance shows
     * the day's course with sign-in and sign-out times, and a past month's calendar circles his days there (a second
     * trainee, Li Na, her own sign-in and no day then); my challenges list the book, which opens for reading online
     * (another trainee, Zhou Min, her own score).
     */
    @Test
    public void leaveRecordsAttendanceAndChallenges() {
        Activity leaves = row(R.id.micro_my_rlout_vacate);
        assertTrue(Screens.texts(leaves).toString(), Screens.texts(leaves).containsAll(Arrays.asList("Soldering", "2024-04-02 14:00")));
        Taps.tap(leaves, "销假");
        Users.settle(300);
        Dialog cancel = ShadowDialog.getLatestDialog();
        assertTrue(Screens.texts(cancel).toString(), Screens.texts(cancel).contains("Soldering销假原因"));
        ((EditText) cancel.findViewById(R.id.et_reason)).setText("Swap called off");
        Taps.tap(cancel.findViewById(R.id.btn_confirm));
        Users.settle(1500);
        assertFalse(AppTestRunner.SERVER.collectionText("MC-Leave"), AppTestRunner.SERVER.collectionText("MC-Leave").contains("\"S2\""));
        assertFalse(Screens.texts(leaves).toString(), Screens.texts(leaves).contains("Soldering"));

        Activity his = row(R.id.rl_my_attendance);
        List<String> attendance = Screens.texts(his);
        assertTrue(attendance.toString(), attendance.containsAll(Arrays.asList("Fire drill", "08:56", "10:03")));
        assertEquals("[1, 2]", circledDays(his, "2024年4月").toString()); // in class on the 1st, on leave the 2nd
        AppPreferences.setUserId(RuntimeEnvironment.getApplication(), "10002");
        Activity linas = row(R.id.rl_my_attendance);
        attendance = Screens.texts(linas);
        assertTrue(attendance.toString(), attendance.containsAll(Arrays.asList("Fire drill", "08:58")) && !attendance.contains("08:56"));
        assertEquals("[]", circledDays(linas, "2024年4月").toString());
        AppPreferences.setUserId(RuntimeEnvironment.getApplication(), "10001");

        Activity challenges = row(R.id.micro_my_rlout_challenge);
        assertTrue(Screens.texts(challenges).toString(), Screens.texts(challenges).containsAll(Arrays.asList("Plant handbook", "80")));
        EditText keyword = challenges.findViewById(R.id.et_keyword);
        keyword.setText("Plants");
        keyword.setSelection(6);
        keyword.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        assertEquals("Plant", keyword.getText().toString()); // the delete key edits the keyword
        Taps.tap(challenges, "Plant handbook");
        Intent read = shadowOf(challenges).getNextStartedActivity();
        assertEquals(AtyMicroClassReadPDFOnline.class.getName(), read.getComponent().getClassName());
        assertEquals(12, read.getStringArrayListExtra("URLS").size());
        AppPreferences.setUserId(RuntimeEnvironment.getApplication(), "10013");
        List<String> hers = Screens.texts(row(R.id.micro_my_rlout_challenge));
        assertTrue(hers.toString(), hers.containsAll(Arrays.asList("Plant handbook", "60")) && !hers.contains("80"));
    }

    /**
     * My challenges over two pages (eleven added to hers): with both pages shown, a book opened and closed again, the list
     * holds the first page afresh and not the second page twice; the second page follows again.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void challengesBackFromABookListEachOnce() throws ReflectiveOperationException {
        List<Object> rows = (List<Object>) AppTestRunner.SERVER.getClass().getMethod("collection", String.class).invoke(AppTestRunner.SERVER, "MC-Challenge");
        List<Object> seeded = new ArrayList<>(rows);
        for (int i = 0; i < 11; i++) {
            rows.add(rows.getClass().getMethod("parseObject", String.class).invoke(null, "{UserId:'10001',Seconds:'90',Score:'" + (10 + i) + "',CourseId:'B1',RightCount:'4',AnsweredCount:'5',Game_Time:'2024-04-04'}"));
        }
        int mine = 0; // other tests may have saved challenges of hers too
        for (Object r : rows) {
            if ("10001".equals(String.valueOf(((Map<?, ?>) r).get("UserId")))) mine++;
        }
        try {
            Activity challenges = row(R.id.micro_my_rlout_challenge);
            ListView list = challenges.findViewById(R.id.lv_challenge_list);
            ((ExtendedListViewListener) challenges).onLoadMore(); // pulled up past the first page
            Users.settle(1500);
            assertEquals(mine, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
            Taps.tap(challenges, "Plant handbook");
            Instrumentation host = InstrumentationRegistry.getInstrumentation();
            host.callActivityOnPause(challenges);
            host.callActivityOnStop(challenges);
            host.callActivityOnRestart(challenges); // the book closed: back on my challenges
            host.callActivityOnStart(challenges);
            host.callActivityOnResume(challenges);
            Users.settle(1500);
            assertEquals(10, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
            ((ExtendedListViewListener) challenges).onLoadMore();
            Users.settle(1500);
            assertEquals(mine, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
        } finally {
            rows.clear();
            rows.addAll(seeded);
        }
    }
}
