package com.zentaria.irecruit.training;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.EditText;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.PopupWindow;

import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.HomeMenu;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.Screens;
import com.zentaria.irecruit.Taps;
import com.zentaria.irecruit.Users;
import com.zentaria.irecruit.videoplayer.aty.PDFVideoActivity;
import com.zentaria.irecruit.videoplayer.aty.TestPaperActivity;
import com.zentaria.irecruit.videoplayer.aty.ClarityActivity;
import com.zentaria.irecruit.welcompager.WelcomeFirstPager;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Online training, from the online-training home's menu item. */
@RunWith(AppTestRunner.class)
public class OnlineCourseTest {
    private Activity home;

    /** The user logs in through the app, then opens the online-training home from its menu item. */
    private void openAs(String account, String password) {
        logInThroughApp(account, password);
        home = HomeMenu.open("139");
    }

    /**
     * The app started as a user starts it (the terms agreed), then the "Me" tab's log-in with the account's name and
     * password; the screen it leads to (the main screen, or the real-name profile of an account without one).
     */
    public static Activity logInThroughApp(String account, String password) {
        Activity welcome = Users.open(WelcomeFirstPager.class, null);
        Users.settle(1500);
        Taps.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_agree));
        Users.settle(3000);
        Activity main = Users.follow(welcome);
        Users.settle(3000);
        Taps.tap(HomeMenu.tab(main, "Me"));
        Users.settle(1000);
        Taps.tap(main.findViewById(R.id.btn_my_login));
        Activity select = Users.follow(main);
        Users.settle(500);
        Taps.tap(select.findViewById(R.id.btn_login));
        Activity login = Users.follow(select);
        Users.settle(1500);
        ((EditText) login.findViewById(R.id.et_account)).setText(account);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(password);
        Taps.tap(login.findViewById(R.id.ll_service_terms_book));
        Taps.tap(login.findViewById(R.id.btn_login));
        Users.settle(2000);
        Activity next = Users.follow(login);
        Users.settle(1000);
        return next;
    }

    /**
     * After a search that finds nothing (暂无课程), a search by name (in any case) lists only the matching
     * course, the keyword marked, without the notice, and a tap on its row opens that course in the player.
     */
    @Test
    public void searchFindsCourseAndOpensIt() {
        openAs("zhangwei", "Pass1234");
        Taps.tap(home.findViewById(R.id.ly_et_bg));
        Activity search = Users.follow(home);
        Ticks.settle(1000);
        EditText field = search.findViewById(R.id.et_search);
        field.setText("welding");
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        Ticks.settle(1500);
        assertTrue(Screens.texts(search).toString(), Screens.texts(search).contains("暂无课程"));
        field.setText("gauge"); // any case
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        Ticks.settle(1500);
        List<String> texts = Screens.texts(search);
        assertTrue(texts.toString(), texts.contains("Gauge reading"));
        assertFalse(texts.toString(), texts.contains("Safety basics") || texts.contains("暂无课程"));
        Spanned title = (Spanned) ((TextView) Taps.find(search.getWindow().getDecorView(), "Gauge reading")).getText();
        ClickableSpan marked = title.getSpans(0, title.length(), ClickableSpan.class)[0];
        assertEquals("Gauge", title.subSequence(title.getSpanStart(marked), title.getSpanEnd(marked)).toString());
        Taps.tap(search, "Gauge reading");
        Intent player = shadowOf(search).getNextStartedActivity();
        assertEquals(ClarityActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("Gauge reading", player.getStringExtra("CourseName"));
    }

    /** "more" on a type row opens the type tabs on that type, listing only its courses. */
    @Test
    public void moreListsTheTypesCourses() {
        openAs("zhangwei", "Pass1234");
        Taps.tap(home.findViewById(R.id.rel_more));
        FragmentActivity more = (FragmentActivity) Users.follow(home);
        Ticks.settle(1500);
        assertTrue(Screens.texts(more).toString(), Screens.texts(more).contains("Safety"));
        for (Fragment f : more.getSupportFragmentManager().getFragments()) {
            if ("1".equals(f.getArguments().getString("CourseType"))) {
                List<String> texts = Screens.texts(f.getView());
                assertTrue(texts.toString(), texts.contains("5S on the line"));
                assertFalse(texts.toString(), texts.contains("Gauge reading"));
                return;
            }
        }
        throw new AssertionError("no Safety tab");
    }

    /** My study lists the course under way (stored under the employee number) on its "to learn" tab, not on the "learned" one. */
    @Test
    public void myStudyListsCourseUnderWay() {
        openAs("zhangwei", "Pass1234");
        Taps.tap(home.findViewById(R.id.tv_mystuday));
        Activity study = Users.follow(home);
        Ticks.settle(1500);
        assertTrue(Screens.texts(study).toString(), Screens.texts(study).contains("我的学习"));
        assertTrue(tab(study, "N").toString(), tab(study, "N").contains("Gauge reading"));
        assertFalse(tab(study, "Y").toString(), tab(study, "Y").contains("Gauge reading"));
    }

    /** For another user (Li Na): her study and exams are her own, not the course zhangwei is on. */
    @Test
    public void anotherUsersStudyAndExamsAreHerOwn() {
        openAs("lina", "Lina2024");
        Taps.tap(home.findViewById(R.id.tv_mystuday));
        Activity study = Users.follow(home);
        Ticks.settle(1500);
        assertFalse(tab(study, "N").toString(), tab(study, "N").contains("Gauge reading"));
        Taps.tap(home.findViewById(R.id.tv_myexaminaion));
        Activity exams = Users.follow(home);
        Ticks.settle(1500);
        assertTrue(tab(exams, "N").toString(), tab(exams, "N").contains("Safety basics"));
    }

    /** What the tab of my study or my exams for the status shows. */
    private static List<String> tab(Activity screen, String status) {
        for (Fragment f : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            if (status.equals(f.getArguments().getString("Status"))) return Screens.texts(f.getView());
        }
        throw new AssertionError("no tab " + status);
    }

    /**
     * My exams list the pending exam (none for a course without one); it is started, answered right
     * through the answer card, scored, and then listed as taken with its score.
     */
    @Test
    public void pendingExamAnsweredAndScored() {
        openAs("zhangwei", "Pass1234");
        Taps.tap(home.findViewById(R.id.tv_myexaminaion));
        Activity exams = Users.follow(home);
        Ticks.settle(1500);
        assertTrue(tab(exams, "N").toString(), tab(exams, "N").contains("Safety basics") && !tab(exams, "N").contains("Gauge reading"));
        assertFalse(tab(exams, "Y").toString(), tab(exams, "Y").contains("Safety basics"));
        Taps.tap(exams, "开始考试");
        Activity paper = Users.follow(exams);
        assertEquals(TestPaperActivity.class, paper.getClass());
        Ticks.settle(1500);
        assertTrue(Screens.texts(paper).toString(), Screens.texts(paper).contains("1/2"));
        Taps.tap(paper, "The nearest exit");
        Taps.tap(paper.findViewById(R.id.tv_next_page));
        Ticks.settle(500);
        Taps.tap(paper, "Gloves");
        Taps.tap(paper, "Goggles");
        Taps.tap(paper.findViewById(R.id.tv_suspend));
        Ticks.settle(300);
        PopupWindow card = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(card.isShowing());
        assertTrue(Screens.texts(card.getContentView()).toString(), Screens.texts(card.getContentView()).contains("2"));
        card.dismiss();
        Taps.tap(paper.findViewById(R.id.tv_next_page));
        Ticks.settle(300);
        Taps.tap(ShadowDialog.getLatestDialog().findViewById(R.id.bt_confirm));
        Ticks.settle(1500);
        String results = AppTestRunner.SERVER.collectionText("OnlineTraining-ExamResult");
        assertTrue(results, results.contains("\"Score\":\"100\""));
        assertTrue(paper.isFinishing());
        Taps.tap(home.findViewById(R.id.tv_myexaminaion));
        Activity again = Users.follow(home);
        Ticks.settle(1500);
        assertTrue(tab(again, "Y").toString(), tab(again, "Y").contains("已通过 100") && !tab(again, "N").contains("Safety basics"));
    }

    /** The exam paper made again (the phone turned) still shows its question, and an answer on it counts. */
    @Test
    public void examPaperMadeAgainKeepsWorking() {
        openAs("zhangwei", "Pass1234");
        Taps.tap(home.findViewById(R.id.tv_myexaminaion));
        Activity exams = Users.follow(home);
        Ticks.settle(1500);
        Taps.tap(exams, "开始考试");
        ActivityController<TestPaperActivity> paper = Robolectric.buildActivity(TestPaperActivity.class,
                shadowOf(exams).getNextStartedActivity()).setup();
        Ticks.settle(1500);
        paper.recreate();
        Ticks.settle(1500);
        assertTrue(Screens.texts(paper.get()).toString(), Screens.texts(paper.get()).contains("1/2"));
        Taps.tap(paper.get(), "The nearest exit");
        assertTrue(TestPaperActivity.questionlist.get(0).isSelect());
    }

    /**
     * A video course shows its catalogue; a comment on its details reaches the stand-in; leaving the player
     * saves the video's progress.
     */
    @Test
    public void courseCatalogueCommentAndProgress() {
        openAs("zhangwei", "Pass1234");
        Taps.tap(home, "Safety basics");
        ActivityController<ClarityActivity> opened = Robolectric.buildActivity(ClarityActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        Activity player = opened.get();
        Ticks.settle(2000);
        assertTrue(Screens.texts(player).toString(), Screens.texts(player).contains("Fire exits"));
        Taps.tap(player.findViewById(R.id.tv_feedback));
        Ticks.settle(500);
        Dialog comment = ShadowDialog.getLatestDialog();
        ((EditText) comment.findViewById(R.id.et_feedback)).setText("Clear and short");
        Taps.tap(comment.findViewById(R.id.tv_commit));
        Ticks.settle(1000);
        String saved = AppTestRunner.SERVER.collectionText("OnlineTraining-CourseComment");
        assertTrue(saved, saved.contains("Clear and short") && saved.contains("101"));
        opened.pause();
        Ticks.settle(1000);
        String progress = AppTestRunner.SERVER.collectionText("OnlineTraining-Progress");
        assertTrue(progress, progress.contains("\"CoursewareId\":\"1011\"") && progress.contains("\"Status\":\"N\""));
    }

    /**
     * The home lists the courses under their type; a PDF course opens its courseware; leaving the
     * read one-page PDF saves the progress, and the online-training home, opened again, shows the course as learned.
     */
    @Test
    public void pdfCoursewareReadSavesProgress() {
        openAs("zhangwei", "Pass1234");
        assertTrue(Screens.texts(home).toString(), Screens.texts(home).contains("Safety"));
        assertEquals("0", learned(home, "5S on the line"));
        Taps.tap(home, "5S on the line");
        Activity player = Users.follow(home);
        Ticks.settle(2000);
        Taps.tap(player.findViewById(R.id.rel_pdf));
        Activity pdf = Users.follow(player);
        assertEquals(PDFVideoActivity.class, pdf.getClass());
        Ticks.settle(1500);
        pdf.onBackPressed();
        Ticks.settle(1500);
        String progress = AppTestRunner.SERVER.collectionText("OnlineTraining-Progress");
        assertTrue(progress, progress.contains("1021"));
        player.onBackPressed();
        home.onBackPressed();
        Ticks.settle(1000);
        assertEquals("Y", learned(HomeMenu.open("139"), "5S on the line"));
    }

    /** Every pull on the online-training home reloads it, the second too: a course renamed meanwhile shows its new name. */
    @Test
    public void everyPullReloadsTheHome() throws ReflectiveOperationException {
        openAs("zhangwei", "Pass1234");
        Ticks.settle(1500);
        pull(home);
        Map<String, Object> course = course("5S on the line");
        course.put("CourseName", "5S at the bench");
        try {
            pull(home);
        } finally {
            course.put("CourseName", "5S on the line");
        }
        List<String> texts = Screens.texts(home);
        assertTrue(texts.toString(), texts.contains("5S at the bench") && !texts.contains("5S on the line"));
    }

    /** A user's pull down on the screen's pull-to-refresh frame, and its reload. */
    private static void pull(Activity screen) {
        PtrFrameLayout frame = screen.findViewById(R.id.rotate_header_web_view_frame_hn);
        long t = SystemClock.uptimeMillis();
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        for (int y = 60; y <= 900; y += 40) frame.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 100, 900, 0));
        Ticks.settle(1500);
    }

    /** The stand-in's course so named, as it holds it (plain Map access: the server has its own fastjson). */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> course(String name) throws ReflectiveOperationException {
        Object rows = AppTestRunner.SERVER.getClass().getMethod("collection", String.class).invoke(AppTestRunner.SERVER, "OnlineTraining-Course");
        for (Object row : (List<Object>) rows) {
            if (name.equals(((Map<String, Object>) row).get("CourseName"))) return (Map<String, Object>) row;
        }
        throw new AssertionError("no course " + name);
    }

    /** What the home list's course card titled so shows as learned (its HadLearn). */
    private static String learned(Activity home, String course) {
        ArrayList<View> titles = new ArrayList<>();
        home.getWindow().getDecorView().findViewsWithText(titles, course, View.FIND_VIEWS_WITH_TEXT);
        for (View title : titles) {
            if (title.getId() == R.id.tv_title && course.equals(((TextView) title).getText().toString())) {
                return ((TextView) ((View) title.getParent()).findViewById(R.id.tv_condition)).getText().toString();
            }
        }
        throw new AssertionError("no card for " + course);
    }
}
