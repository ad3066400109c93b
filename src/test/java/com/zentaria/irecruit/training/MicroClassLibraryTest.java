package com.zentaria.irecruit.training;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.zentaria.android.widget.ViewFlow;
import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.HomeMenu;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.Screens;
import com.zentaria.irecruit.Taps;
import com.zentaria.irecruit.Users;
import com.zentaria.irecruit.microclass.aty.AtyMicroMyPlan;
import com.zentaria.irecruit.microclass.aty.AtyTestForOnlineCourse;
import com.zentaria.irecruit.microclass.aty.AtyTestResult;
import com.zentaria.irecruit.microclass.bean.MicroClassOnlineTestResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Micro-class home tabs, course library and the challenge after reading, opened from the home menu item. */
@RunWith(AppTestRunner.class)
public class MicroClassLibraryTest {
    private Activity home;

    @Before
    public void openMicroClass() {
        HomeMenu.logIn();
        home = HomeMenu.open("137");
    }

    /**
     * The home tab shows its banner's picture over the whole banner, and the courses and series; My, Online
     * exam and Manage switch the fragment below the tab bar; the home tab's 课程计划 opens my plan.
     */
    @Test
    public void tabsSwitchFragments() {
        List<String> shown = Screens.texts(home);
        assertTrue(shown.toString(), shown.contains("Fire drill") && shown.contains("Soldering") && shown.contains("Safety at work"));
        ViewFlow banner = home.findViewById(R.id.viewflow);
        ImageView picture = banner.findViewById(R.id.imgView);
        assertEquals(48, picture.getDrawable().getIntrinsicWidth()); // the banner's picture as served
        assertEquals(new Rect(0, 0, banner.getWidth(), banner.getHeight()), Screens.picture(picture)); // fills the banner

        Taps.tap(home, "我的");
        Users.settle(1000);
        shown = Screens.texts(home);
        assertTrue(shown.toString(), shown.contains("Zhang Wei") && !shown.contains("Safety at work"));

        Taps.tap(home, "在线考试");
        Users.settle(1000);
        shown = Screens.texts(home);
        assertTrue(shown.toString(), shown.contains("[我要考试]") && !shown.contains("Zhang Wei"));

        Taps.tap(home, "管理");
        Users.settle(500);
        assertTrue(home.findViewById(R.id.micro_manager_sign_in).isShown());
        assertFalse(Screens.texts(home).contains("[我要考试]"));

        Taps.tap(home, "首页");
        Users.settle(1000);
        assertTrue(Screens.texts(home).contains("Safety at work"));
        Taps.tap(home.findViewById(R.id.tv_class_plan)); // the home tab's plan link in the title bar
        assertEquals(AtyMicroMyPlan.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** Course library, a series, the course detail, reading it online, then a comment the stand-in stores. */
    @Test
    public void commentAfterReadingIsStored() {
        Activity detail = courseDetail();
        assertTrue(Screens.texts(detail).toString(), Screens.texts(detail).contains("Clear and short."));
        Activity reader = readOnline(detail);
        assertTrue(Screens.texts(reader).contains("1/12"));

        Taps.tap(reader.findViewById(R.id.ll_comment));
        Activity comment = Users.follow(reader);
        Users.settle(1000);
        ((EditText) comment.findViewById(R.id.et_comment_detail)).setText("Good rules for new staff");
        Taps.tap(comment, "提交");
        Users.settle(1000);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        String stored = AppTestRunner.SERVER.collectionText("MC-BookComment");
        assertTrue(stored, stored.contains("\"BookId\":\"B1\",\"CONTENT\":\"Good rules for new staff\""));
        assertTrue(stored, stored.contains("\"USER\":\"Zhang Wei\""));
    }

    /** The challenge from the reader shows the champion; both answers right send the full score and open the result, won. */
    @Test
    public void challengeAfterReadingSendsScore() {
        Activity reader = readOnline(courseDetail());
        Taps.tap(reader.findViewById(R.id.ll_challenge));
        Activity index = Users.follow(reader);
        Users.settle(1500);
        assertTrue(Screens.texts(index).toString(), Screens.texts(index).contains("Zhao Lei"));

        Taps.tap(index.findViewById(R.id.btn_start_challenge));
        Activity test = Users.follow(index);
        Users.settle(1500);
        Taps.tap(test, "Anyone who sees a danger");
        Taps.tap(test.findViewById(R.id.btn_next));
        Users.settle(300);
        Taps.tap(test, "At the line store");
        Taps.tap(test.findViewById(R.id.btn_next));
        Users.settle(4000);
        String sent = AppTestRunner.SERVER.collectionText("MC-Challenge");
        assertTrue(sent, sent.contains("\"Score\":\"100\",\"CourseId\":\"B1\",\"RightCount\":\"2\",\"AnsweredCount\":\"2\""));
        Intent result = shadowOf(test).getNextStartedActivity();
        assertEquals(AtyTestResult.class.getName(), result.getComponent().getClassName());
        assertEquals("true", ((MicroClassOnlineTestResult) result.getSerializableExtra(AtyTestForOnlineCourse.TEST_RESULT)).getResult()); // won: all right
    }

    /** Home → all series (course library) → the series header → its book → the course detail. */
    private Activity courseDetail() {
        Taps.tap(Ticks.inSight(home.findViewById(R.id.ll_all_serie)));
        Activity store = Users.follow(home);
        Users.settle(1500);
        touch((View) Taps.find(store.getWindow().getDecorView(), "Handbooks").getParent());
        Activity series = Users.follow(store);
        Users.settle(1500);
        Taps.tap(series, "Plant handbook");
        Activity detail = Users.follow(series);
        Users.settle(1500);
        return detail;
    }

    private static Activity readOnline(Activity detail) {
        Taps.tap(Ticks.inSight(detail.findViewById(R.id.btn_read_online)));
        Activity reader = Users.follow(detail);
        Users.settle(1000);
        return reader;
    }

    /** A finger's tap on a view that answers touches (the series header). */
    private static void touch(View v) {
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }
}
