package com.zentaria.irecruit.training;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.HomeMenu;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.Screens;
import com.zentaria.irecruit.Taps;
import com.zentaria.irecruit.Users;
import com.zentaria.irecruit.microclass.aty.AtyMicroClassDetail;
import com.zentaria.irecruit.app.AppPreferences;
import com.zentaria.irecruit.microclass.aty.AtyTestResult;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Micro-class courses, collecting one, and online exam, opened from its home menu item. */
@RunWith(AppTestRunner.class)
public class MicroClassTest {
    private Activity home;

    /** zhangwei as the login screen stores him; the micro-class home from its menu item. */
    private void openMicroClass() {
        HomeMenu.logIn();
        home = HomeMenu.open("137");
    }

    /** Enroll in a course from its detail page, then find it under my courses with its class's place and time. */
    @Test
    public void enrolledCourseShowsUnderMyCourses() {
        openMicroClass();
        AppPreferences.setUserId(RuntimeEnvironment.getApplication(), "10002"); // Li Na, who took no leave from it
        Taps.tap(home, "Soldering");
        Activity detail = Users.follow(home);
        Taps.tap(detail.findViewById(R.id.btn_class_apply));
        Users.settle(1500);
        assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
        assertTrue(AppTestRunner.SERVER.collectionText("MC-MyCourse").contains("\"S2\""));
        View soldering = Taps.row(myCourses(home).getWindow().getDecorView(), "Soldering");
        assertEquals("Room 202", ((TextView) soldering.findViewById(R.id.tv_course_address)).getText().toString());
        assertEquals("14:00", ((TextView) soldering.findViewById(R.id.tv_course_begin_time)).getText().toString());
    }

    /** A course she enrols in while her courses are open is listed when the pending-exam and completed tabs show again. */
    @Test
    public void myCourseTabsShownAgainListANewEnrolment() {
        openMicroClass();
        AppPreferences.setUserId(RuntimeEnvironment.getApplication(), "10002"); // Li Na
        enrol("Soldering");
        Activity courses = myCourses(home);
        for (int tab : new int[] {R.id.course_three, R.id.course_four}) {
            Taps.tap(courses.findViewById(tab));
            Users.settle(1500);
        }
        Taps.tap(home, "首页");
        Users.settle(1500);
        enrol("Fire drill");
        for (int tab : new int[] {R.id.course_three, R.id.course_four}) {
            Taps.tap(courses.findViewById(tab));
            Users.settle(1500);
            assertTrue(Screens.texts(courses).toString(), Screens.texts(courses).containsAll(Arrays.asList("Soldering", "Fire drill")));
        }
    }

    private void enrol(String course) {
        Taps.tap(home, course);
        Taps.tap(Users.follow(home).findViewById(R.id.btn_class_apply));
        Users.settle(1500);
    }

    /** A course collected from its home row shows in my collected courses by its name. */
    @Test
    public void courseCollectedFromHomeRowIsListed() {
        openMicroClass();
        Taps.tap(home, "Fire drill");
        Activity detail = Users.follow(home);
        Taps.tap(detail.findViewById(R.id.tv_collect));
        Users.settle(1500);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        Activity collected = HomeMenu.open("138");
        assertTrue(Screens.texts(collected).toString(), Screens.texts(collected).contains("Fire drill"));
    }

    /**
     * For a second trainee (Zhao Lei), who logs in through the app: the list of all new courses collects a
     * course with the row's star and un-collects it at once, collects it again and, opened again, un-collects it by the
     * id the server gave; the row's detail button opens the course, whose enrolment lists it under my courses by its
     * name.
     */
    @Test
    public void allNewCoursesCollectAndEnrolACourse() {
        OnlineCourseTest.logInThroughApp("zhaolei", "Zhao1111");
        home = HomeMenu.open("137");
        Activity list = allNewCourses();
        star(list, "收藏成功", R.drawable.micro_class_collected_icon);
        assertTrue(collects().contains("\"UserId\":\"10011\",\"SCH_ID\":\"S1\",\"COURSE_ID\":\"MC1\""));
        star(list, "取消成功", R.drawable.micro_class_collect_icon);
        assertFalse(collects().contains("\"UserId\":\"10011\""));
        star(list, "收藏成功", R.drawable.micro_class_collected_icon);
        list = allNewCourses();
        assertEquals(R.drawable.micro_class_collected_icon, shadowOf(((ImageView) row(list).findViewById(R.id.img_collect)).getDrawable()).getCreatedFromResId());
        star(list, "取消成功", R.drawable.micro_class_collect_icon);
        assertFalse(collects().contains("\"UserId\":\"10011\""));

        Taps.tap(row(list).findViewById(R.id.btn_detail));
        Activity detail = Users.follow(list);
        assertEquals(AtyMicroClassDetail.class, detail.getClass());
        Taps.tap(detail.findViewById(R.id.btn_class_apply));
        Users.settle(1500);
        assertTrue(AppTestRunner.SERVER.collectionText("MC-MyCourse").contains("\"UserId\":\"10011\",\"SCH_ID\":\"S1\""));
        List<String> mine = Screens.texts(myCourses(home));
        assertTrue(mine.toString(), mine.contains("Fire drill"));
    }

    /** The search from the title bar's icon lists the courses whose name holds the keyword, and none for another. */
    @Test
    public void searchListsTheMatchingCourse() {
        openMicroClass();
        ImageView icon = home.findViewById(R.id.img_search);
        assertNotNull("the icon shows a picture", icon.getDrawable());
        Taps.tap(icon);
        Activity search = Users.follow(home);
        search(search, "sold");
        List<String> texts = Screens.texts(search);
        assertTrue(texts.toString(), texts.contains("Soldering") && !texts.contains("Fire drill"));
        search(search, "forklift");
        texts = Screens.texts(search);
        assertTrue(texts.toString(), texts.contains("没有找到相关课程") && !texts.contains("Soldering"));
    }

    /** An online exam answered right passes, answered wrong fails; the stand-in scores the submitted answers. */
    @Test
    public void examAnswersAreScored() {
        openMicroClass();
        Taps.tap(home, "在线考试");
        Users.settle(1500);
        assertEquals(R.drawable.test_exam_ok, sit(home, "Assembly point", "CO2"));
        String results = AppTestRunner.SERVER.collectionText("MC-ExamResult");
        assertTrue(results, results.contains("\"Score\":\"100\""));
        assertEquals(R.drawable.test_exam_ng, sit(home, "Canteen", "Water"));
    }

    /** When the exam's time runs out, the answers given so far are submitted and the result opens. */
    @Test
    public void examTimeUpSubmitsAnswers() {
        openMicroClass();
        Taps.tap(home, "在线考试");
        Users.settle(1500);
        Activity paper = paper(home);
        InductionJobsTest.choose(paper, "Assembly point");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4)); // past the 3-minute limit
        Users.settle(1500);
        Activity result = Users.follow(paper);
        assertTrue(String.valueOf(result), result instanceof AtyTestResult);
    }

    /** Sits the exam of the online-exam tab with the two answers; the result picture the result screen shows. */
    static int sit(Activity home, String first, String second) {
        Activity paper = paper(home);
        InductionJobsTest.choose(paper, first);
        Taps.tap(paper.findViewById(R.id.btn_next_question));
        Users.settle(300);
        InductionJobsTest.choose(paper, second);
        Taps.tap(paper.findViewById(R.id.ll_testpaper_submit));
        Users.settle(300);
        Taps.tap(ShadowDialog.getLatestDialog().findViewById(R.id.bt_confirm));
        Users.settle(1500);
        Activity result = Users.follow(paper);
        assertTrue(String.valueOf(result), result instanceof AtyTestResult);
        return shadowOf(((ImageView) result.findViewById(R.id.img_result)).getDrawable()).getCreatedFromResId();
    }

    /** The exam paper, from the online-exam tab's 我要考试 and the start screen's button. */
    private static Activity paper(Activity home) {
        Taps.tap(home, "我要考试");
        Activity start = Users.follow(home);
        Users.settle(1000);
        Taps.tap(start.findViewById(R.id.btn_start_test));
        Activity paper = Users.follow(start);
        Users.settle(1500);
        return paper;
    }

    /** My courses, from the "My" tab. */
    static Activity myCourses(Activity home) {
        Taps.tap(home, "我的");
        Users.settle(1000);
        Taps.tap(Ticks.inSight(home.findViewById(R.id.micro_my_rlout_course)));
        Activity myCourses = Users.follow(home);
        Users.settle(1500);
        return myCourses;
    }

    private Activity allNewCourses() {
        Taps.tap(home, "全部最新课程");
        Activity list = Users.follow(home);
        Users.settle(1500);
        return list;
    }

    private static View row(Activity list) {
        return Taps.row(list.getWindow().getDecorView(), "Fire drill");
    }

    /** A tap on Fire drill's star: the toast it gives and the picture it then shows. */
    private static void star(Activity list, String toast, int picture) {
        ImageView star = row(list).findViewById(R.id.img_collect);
        Taps.tap(star);
        Users.settle(1500);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertEquals(picture, shadowOf(star.getDrawable()).getCreatedFromResId());
    }

    private static String collects() {
        return AppTestRunner.SERVER.collectionText("MC-Collect");
    }

    private static void search(Activity search, String keyword) {
        EditText field = search.findViewById(R.id.et_key);
        field.setText(keyword);
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        Users.settle(1500);
    }
}
