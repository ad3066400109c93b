package com.zentaria.irecruit.training;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;

import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.HomeMenu;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.Screens;
import com.zentaria.irecruit.Taps;
import com.zentaria.irecruit.Users;
import com.zentaria.irecruit.microclass.aty.AtyMicroClassDetail;
import com.zentaria.irecruit.app.AppPreferences;
import com.zentaria.irecruit.microclass.aty.AtyTestResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Micro-class courses, collecting one, and online exam (jobs 119, 122, 127), opened from its home menu item. */
@RunWith(AppTestRunner.class)
public class MicroClassTest {
    private Activity home;

    @Before
    public void openMicroClass() {
        HomeMenu.logIn();
        home = HomeMenu.open("137");
    }

    /** Job 119: enroll in a course from its detail page, then find it under my courses (a phone tall enough for both days). */
    @Test
    public void enrolledCourseShowsUnderMyCourses() {
        AppPreferences.setUserId(RuntimeEnvironment.getApplication(), "10002"); // Li Na, who took no leave from it
        Taps.tap(home, "Soldering");
        Activity detail = Users.follow(home);
        detail.findViewById(R.id.btn_class_apply).performClick();
        Users.settle(1500);
        assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
        assertTrue(AppTestRunner.SERVER.collectionText("MC-MyCourse").contains("\"S2\""));

        Taps.tap(home, "我的");
        Users.settle(1000);
        home.findViewById(R.id.micro_my_rlout_course).performClick();
        Activity myCourses = Users.follow(home);
        Users.settle(1500);
        assertTrue(Screens.texts(myCourses).toString(), Screens.texts(myCourses).contains("Soldering"));
    }

    /** Jobs 119, 127: a course collected from its home row shows in my collected courses by its name. */
    @Test
    public void courseCollectedFromHomeRowIsListed() {
        Taps.tap(home, "Fire drill");
        Activity detail = Users.follow(home);
        detail.findViewById(R.id.tv_collect).performClick();
        Users.settle(1500);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        Activity collected = HomeMenu.open("138");
        assertTrue(Screens.texts(collected).toString(), Screens.texts(collected).contains("Fire drill"));
    }

    /** Job 119: the list of all new courses shows the course; its row's detail button opens it. */
    @Test
    public void allNewCoursesOpenACourse() {
        Taps.tap(home, "全部最新课程");
        Activity list = Users.follow(home);
        Users.settle(1500);
        Taps.tap(Taps.row(list.getWindow().getDecorView(), "Fire drill").findViewById(R.id.btn_detail));
        assertEquals(AtyMicroClassDetail.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    /** Job 122: an online exam answered right passes, answered wrong fails; the stand-in scores the submitted answers. */
    @Test
    public void examAnswersAreScored() {
        Taps.tap(home, "在线考试");
        Users.settle(1500);
        assertEquals(R.drawable.test_exam_ok, sit("Assembly point", "CO2"));
        String results = AppTestRunner.SERVER.collectionText("MC-ExamResult");
        assertTrue(results, results.contains("\"Score\":\"100\""));
        assertEquals(R.drawable.test_exam_ng, sit("Canteen", "Water"));
    }

    /** Sits the exam with the two answers; the result picture the result screen shows. */
    private int sit(String first, String second) {
        Taps.tap(home, "我要考试");
        Activity start = Users.follow(home);
        Users.settle(1000);
        start.findViewById(R.id.btn_start_test).performClick();
        Activity paper = Users.follow(start);
        Users.settle(1500);
        InductionJobsTest.choose(paper, first);
        paper.findViewById(R.id.btn_next_question).performClick();
        Users.settle(300);
        InductionJobsTest.choose(paper, second);
        paper.findViewById(R.id.ll_testpaper_submit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_confirm).performClick();
        Users.settle(1500);
        Activity result = Users.follow(paper);
        assertTrue(String.valueOf(result), result instanceof AtyTestResult);
        return shadowOf(((ImageView) result.findViewById(R.id.img_result)).getDrawable()).getCreatedFromResId();
    }
}
