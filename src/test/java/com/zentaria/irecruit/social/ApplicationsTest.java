package com.zentaria.irecruit.social;

import static com.zentaria.irecruit.social.SocialRecruitTest.has;
import static com.zentaria.irecruit.social.SocialRecruitTest.openHomeMenu;
import static com.zentaria.irecruit.social.SocialRecruitTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.HomeMenu;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.Screens;
import com.zentaria.irecruit.Taps;
import com.zentaria.irecruit.Users;
import com.zentaria.irecruit.agent.aty.AtyPreRegisterJobDescription;
import com.zentaria.irecruit.aty.AtyWebView;
import com.zentaria.irecruit.bean.GridViewItemInfo;
import com.zentaria.irecruit.view.NeedIdDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Appointment registration and my application records, opened from their home menu items. */
@RunWith(AppTestRunner.class)
public class ApplicationsTest {

    @Before
    public void logIn() {
        SocialRecruitTest.logInLiuYang();
    }

    /**
     * The appointment list opens a job's detail with its terms; "预约报名" opens the job's enrolment page. A user
     * without an ID number is asked for it instead.
     */
    @Test
    public void appointmentJobToEnrolmentPage() {
        HomeMenu.storeLogIn("10032", "He Yun", "13800000032", "");
        Activity his = openJob();
        tap(his.getWindow().getDecorView(), "预报名");
        assertTrue(ShadowDialog.getLatestDialog() instanceof NeedIdDialog);
        assertNull(Users.follow(his));

        SocialRecruitTest.logInLiuYang();
        Activity detail = openJob();
        assertTrue(Screens.texts(detail).toString(), has(detail, "East Gate Plant") && has(detail, "Base 4000 plus piece rate"));
        tap(detail.getWindow().getDecorView(), "预报名");
        Activity enrol = Users.follow(detail);
        assertTrue(enrol instanceof AtyWebView);
        GridViewItemInfo page = (GridViewItemInfo) enrol.getIntent().getSerializableExtra("itemInfo");
        assertTrue(page.getWebURL(), page.getWebURL().endsWith("h5/enroll/A1"));
    }

    /** The first job of the appointment list, opened. */
    private static Activity openJob() {
        Activity list = openHomeMenu("114");
        assertTrue(Screens.texts(list).toString(), has(list, "Packing operator"));
        tap(list.getWindow().getDecorView(), "Packing operator");
        Activity detail = Users.follow(list);
        Users.settle(2000);
        assertTrue(detail instanceof AtyPreRegisterJobDescription);
        return detail;
    }

    /** Inviting others to the job fetches the job's share page and starts a WeChat share with its title. */
    @Test
    public void appointmentJobShared() {
        Activity list = openHomeMenu("114");
        ((ListView) list.findViewById(R.id.listView)).setSelection(1); // scrolled down to the second job
        Users.settle(300);
        tap(list.getWindow().getDecorView(), "Forklift helper");
        Activity detail = Users.follow(list);
        Users.settle(2000);
        assertTrue(Screens.texts(detail).toString(), has(detail, "West Hill Plant"));
        tap(detail.getWindow().getDecorView(), "邀请他人");
        ListView board = ShadowAlertDialog.getLatestAlertDialog().getListView();
        board.performItemClick(board.getChildAt(0), 0, 0); // WEIXIN
        Users.settle(1500);
        String started = AppTestRunner.SERVER.collectionText("Activity-ShareStatusStart");
        assertTrue(started, started.contains("Forklift helper at West Hill Plant") && started.contains("WeChat-Friend"));
    }

    /** My application records list each application; a row's schedule and report panels open. */
    @Test
    public void applicationRecordsExpand() {
        Activity records = openHomeMenu("115");
        assertTrue(Screens.texts(records).toString(), has(records, "East Gate Plant") && has(records, "Interview passed")
                && has(records, "Wang Lei"));
        View row = ((ListView) records.findViewById(R.id.lv_tracking)).getChildAt(0);
        // the row's own views, looked up before its step list fills (the placeholder step rows repeat these ids)
        View schedule = row.findViewById(R.id.btn_check_schedule);
        View report = row.findViewById(R.id.btn_reported_information);
        View steps = row.findViewById(R.id.lv_subitem);
        WebView web = row.findViewById(R.id.webview);
        Taps.tap(schedule);
        Users.settle(300);
        assertEquals(View.VISIBLE, steps.getVisibility());
        assertTrue(Screens.texts(steps).toString(), Screens.texts(steps).contains("Onboard"));

        Taps.tap(report);
        Users.settle(300);
        assertEquals(View.GONE, steps.getVisibility());
        assertEquals(View.VISIBLE, web.getVisibility());
        assertTrue(String.valueOf(shadowOf(web).getLastLoadedUrl()), String.valueOf(shadowOf(web).getLastLoadedUrl()).endsWith("h5/track/T1"));
    }
}
