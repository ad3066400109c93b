package com.zentaria.irecruit.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.HomeMenu;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.Screens;
import com.zentaria.irecruit.Taps;
import com.zentaria.irecruit.Users;
import com.zentaria.irecruit.aty.AtyMyReward;
import com.zentaria.irecruit.aty.AtySocialRecruitChooseResumes;
import com.zentaria.irecruit.aty.AtySocialRecruitDetails;
import com.zentaria.irecruit.aty.AtySocialRecruitList;
import com.zentaria.irecruit.aty.AtyWebView;
import com.zentaria.irecruit.bean.GridViewItemInfo;
import com.zentaria.irecruit.bean.HomeItemResult;
import com.zentaria.irecruit.bean.SocialJob;
import com.zentaria.irecruit.frg.FrgHome;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.view.NiceSpinnerToMactch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Social recruitment, each started from the home menu item that opens it. */
@RunWith(AppTestRunner.class)
public class SocialRecruitTest {

    @Before
    public void logIn() {
        HomeMenu.storeLogIn();
    }

    /** The list filtered by site shows that site's job only; a row opens the job. */
    @Test
    public void filterJobsThenOpenOne() {
        Activity list = openHomeMenu("111");
        assertTrue(list instanceof AtySocialRecruitList);
        assertTrue(has(list, "Assembly operator"));
        NiceSpinnerToMactch area = list.findViewById(R.id.tv_area);
        area.showDropDown();
        Users.settle(300);
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "River");
        Users.settle(1500);
        assertTrue(has(list, "Quality inspector"));
        assertFalse(has(list, "Assembly operator"));

        tap(list.getWindow().getDecorView(), "Quality inspector");
        Activity detail = Users.follow(list);
        Users.settle(1500);
        assertTrue(detail instanceof AtySocialRecruitDetails);
        assertTrue(Screens.texts(detail).toString(), has(detail, "River Plant"));

        tapId(detail.getWindow().getDecorView(), R.id.ll_share_new); // share to WeChat: the server's page for this job
        ListView board = ShadowAlertDialog.getLatestAlertDialog().getListView();
        board.performItemClick(board.getChildAt(0), 0, 0);
        Users.settle(1500);
        String started = AppTestRunner.SERVER.collectionText("Activity-ShareStatusStart");
        assertTrue(started, started.contains("\"ShareTitle\":\"Quality inspector\""));
    }

    /**
     * A new resume's name and base info are required with the code's messages; the base info is saved; its
     * job intention opens empty, and my resumes show it 14% complete (one section of seven).
     */
    @Test
    public void createResumeWithBaseInfo() {
        Activity resumes = openHomeMenu("112");
        tapId(resumes.getWindow().getDecorView(), R.id.btn_create_your_resume);
        Activity create = Users.follow(resumes);
        Users.settle(1000);
        tapId(create.getWindow().getDecorView(), R.id.rl_info);
        assertEquals("请先填写简历名称", ShadowToast.getTextOfLatestToast());
        ((EditText) create.findViewById(R.id.et_resumename)).setText("Welder resume");
        Users.settle(300); // ButterKnife takes one tap per frame
        tapId(create.getWindow().getDecorView(), R.id.rl_info);
        Activity base = Users.follow(create);
        tapId(base.getWindow().getDecorView(), R.id.tv_suspend);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) base.findViewById(R.id.et_tel_write)).setText("13800000009");
        Users.settle(300);
        tapId(base.getWindow().getDecorView(), R.id.tv_suspend);
        Users.settle(2000);
        assertTrue(base.isFinishing());
        String stored = AppTestRunner.SERVER.collectionText("SocialRecruit-Resume");
        assertTrue(stored, stored.contains("\"ResumeName\":\"Welder resume\"") && stored.contains("13800000009"));
        assertEquals("Welder resume", ((EditText) create.findViewById(R.id.et_resumename)).getText().toString());

        tapId(create.getWindow().getDecorView(), R.id.rl_intent);
        Activity intent = Users.follow(create);
        Users.settle(1000);
        assertEquals("", ((EditText) intent.findViewById(R.id.et_intent_salary_write)).getText().toString());
        ListView mine = openHomeMenu("112").findViewById(R.id.lv_resume);
        mine.setSelection(mine.getCount() - 1); // scrolled down to the new resume
        Users.settle(300);
        View row = Taps.find(mine, "Welder resume");
        while (row.getParent() != mine) row = (View) row.getParent();
        assertTrue(Screens.texts(row).toString(), Screens.texts(row).contains("14%完整"));
    }

    /** A new resume gets two education entries through the pickers; its preview shows both. */
    @Test
    public void newResumeWithTwoEducationEntriesInPreview() {
        Activity resumes = openHomeMenu("112");
        tapId(resumes.getWindow().getDecorView(), R.id.btn_create_your_resume);
        Activity create = Users.follow(resumes);
        Users.settle(1000);
        ((EditText) create.findViewById(R.id.et_resumename)).setText("Fitter resume");
        tapId(create.getWindow().getDecorView(), R.id.rl_info);
        Activity base = Users.follow(create);
        ((EditText) base.findViewById(R.id.et_tel_write)).setText("13800000009");
        tapId(base.getWindow().getDecorView(), R.id.tv_suspend);
        Users.settle(1500);
        tapId(create.getWindow().getDecorView(), R.id.rl_edu);
        Activity edus = Users.follow(create);
        Users.settle(1500);
        addEducation(edus, "City Tech College");
        addEducation(edus, "Night School");
        assertTrue(Screens.texts(edus).toString(), has(edus, "Night School"));

        Activity again = openHomeMenu("112");
        ListView mine = again.findViewById(R.id.lv_resume);
        mine.setSelection(mine.getCount() - 1); // scrolled down to the new resume
        Users.settle(300);
        View row = Taps.find(mine, "Fitter resume");
        while (row.findViewById(R.id.ll_iv_read) == null) row = (View) row.getParent();
        Taps.tap(row.findViewById(R.id.ll_iv_read));
        Activity read = Users.follow(again);
        Users.settle(1500);
        assertTrue(Screens.texts(read).toString(), has(read, "City Tech College") && has(read, "Night School"));
    }

    private static void addEducation(Activity edus, String school) {
        Users.settle(300);
        tapId(edus.getWindow().getDecorView(), R.id.ll_no_choose);
        Activity add = Users.follow(edus);
        Users.settle(300);
        View root = add.getWindow().getDecorView();
        EditText name = add.findViewById(R.id.et_school_name);
        name.setText(school);
        tapId(root, R.id.rl_start_time);
        Users.settle(100); // the dialog laid out
        Taps.tap(ShadowDialog.getLatestDialog().findViewById(R.id.alertOk));
        Users.settle(300);
        tapId(root, R.id.rl_end_time);
        Users.settle(100); // the dialog laid out
        Taps.tap(ShadowDialog.getLatestDialog().findViewById(R.id.alertOk));
        Users.settle(300);
        name.requestFocus();
        shadowOf(add).setCurrentFocus(name); // Robolectric's activity reports focus only when told
        tapId(root, R.id.rl_major);
        Users.settle(1500);
        tapId(add.getWindow().getDecorView(), R.id.btn_confirm);
        Users.settle(300);
        tapId(root, R.id.rl_education);
        firstChoice();
        Users.settle(300);
        tapId(root, R.id.rl_edu_form);
        firstChoice();
        Users.settle(300);
        tapId(add.getWindow().getDecorView(), R.id.tv_suspend);
        Users.settle(1500);
        assertTrue(Screens.texts(add).toString(), add.isFinishing());
    }

    /** From a job's detail the user picks a resume and sends it; the job shows as applied. */
    @Test
    public void sendResumeToJob() {
        Activity list = openHomeMenu("111");
        tap(list.getWindow().getDecorView(), "Assembly operator");
        Activity detail = Users.follow(list);
        Users.settle(1500);
        tapId(detail.getWindow().getDecorView(), R.id.tv_apply);
        Activity choose = Users.follow(detail);
        Users.settle(1500);
        assertTrue(choose instanceof AtySocialRecruitChooseResumes);
        tapId(choose.getWindow().getDecorView(), R.id.btn_choose);
        assertEquals("请选择您的简历", ShadowToast.getTextOfLatestToast());
        tap(choose.getWindow().getDecorView(), "Technician resume");
        Users.settle(300);
        tapId(choose.getWindow().getDecorView(), R.id.btn_choose);
        Users.settle(1500);
        assertTrue(choose.isFinishing());
        String sent = AppTestRunner.SERVER.collectionText("SocialRecruit-SendRecord");
        assertTrue(sent, sent.contains("\"JobId\":\"J1\"") && sent.contains("\"ResumeId\":\"201\""));
    }

    /** A job applied for on its own page (Maintenance technician): 申请职位 opens that page in the web view. */
    @Test
    public void applyOpensTheJobsApplyPage() {
        Activity list = openHomeMenu("111");
        ((NiceSpinnerToMactch) list.findViewById(R.id.tv_area)).showDropDown();
        Users.settle(300);
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "South Bay");
        Users.settle(1500);
        tap(list.getWindow().getDecorView(), "Maintenance technician");
        Activity detail = Users.follow(list);
        Users.settle(1500);
        tapId(detail.getWindow().getDecorView(), R.id.tv_apply);
        Intent page = shadowOf(detail).getNextStartedActivity();
        assertEquals(AtyWebView.class.getName(), page.getComponent().getClassName());
        assertEquals(AppTestRunner.SERVER.url() + "irecruitweb/apply/J3.html", ((GridViewItemInfo) page.getSerializableExtra("itemInfo")).getWebURL());
    }

    /**
     * A job collected on its detail is listed among the collected jobs; one cancelled there leaves the
     * list and the server; a row opens its job, shown as collected.
     */
    @Test
    public void collectedJobsListSavedJob() {
        Activity list = openHomeMenu("111");
        tap(list.getWindow().getDecorView(), "Assembly operator");
        Activity detail = Users.follow(list);
        Users.settle(1500);
        Taps.tap(detail.findViewById(R.id.ll_collect));
        Users.settle(1500);
        assertTrue(Screens.texts(detail).toString(), has(detail, "已收藏"));

        Activity collected = openHomeMenu("113");
        View root = collected.getWindow().getDecorView();
        assertTrue(Screens.texts(collected).toString(), has(collected, "Assembly operator") && has(collected, "Maintenance technician"));
        Taps.row(root, "Maintenance technician").performLongClick(); // the row's menu
        Users.settle(300);
        Taps.tap(ShadowAlertDialog.getLatestAlertDialog().getListView(), "取消收藏");
        Users.settle(1500);
        assertFalse(Screens.texts(collected).toString(), has(collected, "Maintenance technician"));
        assertFalse(AppTestRunner.SERVER.collectionText("SocialRecruit-Collect").contains("\"J3\""));
        Taps.tap(Taps.row(root, "Assembly operator").findViewById(R.id.rl_click));
        Activity job = Users.follow(collected);
        Users.settle(1500);
        assertTrue(Screens.texts(job).toString(), job instanceof AtySocialRecruitDetails && has(job, "Assembly operator") && has(job, "已收藏"));
    }

    /** A collected job whose JobIn is a single word shows it, the other two parts empty. */
    @Test
    public void collectedJobWithOneWordJobInShown() {
        ListView rows = openHomeMenu("113").findViewById(R.id.smv);
        ((SocialJob) rows.getAdapter().getItem(0)).setJobIn("Shenzhen");
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("Shenzhen", ((TextView) row.findViewById(R.id.tv_job_jobin)).getText().toString());
        assertEquals("", ((TextView) row.findViewById(R.id.tv_job_jobin_2)).getText().toString());
    }

    /** My bonus lists my bonuses and totals them, paid and waiting; another user's shows only hers. */
    @Test
    public void myBonusShowsRewards() {
        Activity bonus = openHomeMenu("116");
        assertTrue(Screens.texts(bonus).toString(), has(bonus, "(Li Na)") && has(bonus, "(Wang Fang)"));
        assertEquals("800 500 300", totals(bonus));
        HomeMenu.storeLogIn("10002", "Li Na", null, null);
        Activity hers = openHomeMenu("116");
        assertTrue(Screens.texts(hers).toString(), has(hers, "(Zhou Jie)") && !has(hers, "(Wang Fang)"));
        assertEquals("200 200 0", totals(hers));
    }

    /** The bonus screen's totals: all, paid, waiting. */
    private static String totals(Activity bonus) {
        int[] ids = {R.id.tv_reward_all, R.id.tv_reward_give, R.id.tv_reward_wait};
        StringBuilder b = new StringBuilder();
        for (int id : ids) b.append(b.length() > 0 ? " " : "").append(((TextView) bonus.findViewById(id)).getText());
        return b.toString();
    }

    /**
     * The online activities list holds those for everyone and the user's own, not another site's; each row opens
     * its activity (a page or a screen); another user's list also holds hers.
     */
    @Test
    public void onlineActivitiesListed() {
        List<Intent> mine = opened(openHomeMenu("117"));
        assertEquals("[Spring hiring week, Refer a friend]", titles(mine).toString());
        assertEquals(AtyWebView.class.getName(), mine.get(0).getComponent().getClassName());
        assertTrue(((GridViewItemInfo) mine.get(0).getSerializableExtra("itemInfo")).getWebURL().endsWith("/spring.html"));
        assertEquals(AtyMyReward.class.getName(), mine.get(1).getComponent().getClassName());
        HomeMenu.storeLogIn("10002", "Li Na", null, null);
        assertEquals("[Spring hiring week, Refer a friend, Line leader rehire talk]", titles(opened(openHomeMenu("117"))).toString());
    }

    /** A tap on each row of the activities list in turn: what each opens. */
    private static List<Intent> opened(Activity activities) {
        ListView rows = activities.findViewById(R.id.listview_online);
        List<Intent> out = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            rows.performItemClick(rows.getChildAt(i), i, rows.getItemIdAtPosition(i));
            out.add(shadowOf(activities).getNextStartedActivity());
        }
        return out;
    }

    private static List<String> titles(List<Intent> opened) {
        List<String> out = new ArrayList<>();
        for (Intent i : opened) out.add(((GridViewItemInfo) i.getSerializableExtra("itemInfo")).getMenuName());
        return out;
    }

    /** Taps the first row of the open choice dialog. */
    private static void firstChoice() {
        ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.leave_application_simaple_lv);
        Users.settle(100);
        choices.performItemClick(choices.getChildAt(0), 0, 0);
    }

    /** Liu Yang (10009, the user with resumes of his own) as the login screen stores him, on a phone where the terms were agreed. */
    static void logInLiuYang() {
        HomeMenu.storeLogIn("10009", "Liu Yang", "13800000019", "110101199201011234");
    }

    static boolean has(Activity screen, String text) {
        return Screens.texts(screen).contains(text) || Screens.texts(screen).contains("[" + text + "]");
    }

    /** What a tap on the stand-in's home menu item does (FrgHome.openItem with that item), the display measured first; the screen it opens. */
    public static Activity openHomeMenu(String menuId) {
        HomeItemResult item = HomeMenu.item(menuId);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        AppUtils.getScreenSize(home); // as the main screen does when it starts
        new FrgHome().openItem(home, item);
        Activity screen = Users.follow(home);
        Users.settle(2000);
        return screen;
    }

    /** A user's tap on what shows the text: the clickable view or list row holding it (a clickable row is clicked, not item-clicked). */
    public static void tap(View root, String text) {
        View view = Taps.find(root, text);
        if (view == null) throw new AssertionError("nothing shows \"" + text + "\"");
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.hasOnClickListeners()) {
                tapView(v);
                return;
            }
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        throw new AssertionError("\"" + text + "\" is not tappable");
    }

    static void tapId(View root, int id) {
        View found = tappable(root, id);
        if (found == null) throw new AssertionError("nothing to tap with id " + id);
        tapView(found);
    }

    /** A user's tap on the view, scrolled into sight first. */
    static void tapView(View view) {
        scrollTo(view);
        Taps.tap(view);
    }

    /** Scrolls the screen's scroll view as a user does, until the view is in sight. */
    public static void scrollTo(View view) {
        for (View v = view; v.getParent() instanceof View; v = (View) v.getParent()) {
            if (!(v.getParent() instanceof ScrollView)) continue;
            int top = 0;
            for (View c = view; c != v; c = (View) c.getParent()) top += c.getTop();
            ((ScrollView) v.getParent()).scrollTo(0, top);
            Users.settle(100);
        }
    }

    private static View tappable(View view, int id) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view.getId() == id && view.hasOnClickListeners()) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = tappable(((ViewGroup) view).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }
}
