package com.zentaria.irecruit.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.HomeMenu;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.Screens;
import com.zentaria.irecruit.Taps;
import com.zentaria.irecruit.Users;
import com.zentaria.irecruit.agent.aty.AtyAgentImage;
import com.zentaria.irecruit.agent.aty.AtyAgentQrCode;
import com.zentaria.irecruit.social.SocialRecruitTest;
import com.zentaria.irecruit.view.SharePopup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

/**
 * From a job's detail the broker opens its QR card (company, job, salary and the QR code of the job's
 * link, composed into one picture) and its enrol poster (the job's requirements; a touch on its card turns the card into
 * one picture, whose QR code reads), and shares the job; another job has its own poster and share.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AgentJobQrTest {

    @Test
    public void jobDetailOpensQrCardPosterAndShare() throws Exception {
        HomeMenu.storeLogIn();
        Activity detail = detail(2);
        SocialRecruitTest.tap(detail.getWindow().getDecorView(), "二维码");
        Activity card = Users.follow(detail);
        Users.settle(1500);
        assertTrue(card instanceof AtyAgentQrCode);
        assertTrue(Screens.texts(card).toString(), Screens.texts(card).contains("Warehouse picker") && Screens.texts(card).contains("5000-6000"));
        card.onWindowFocusChanged(true); // its window gets the focus, as on a device: the card is drawn into one picture
        ImageView composed = card.findViewById(R.id.tiv_img);
        assertEquals(View.VISIBLE, composed.getVisibility());
        Users.settle(100);
        assertEquals(card.getResources().getDisplayMetrics().widthPixels, composed.getWidth()); // as wide as the screen
        assertTrue(card.findViewById(R.id.btn_download).isShown()); // its 下载 stays on screen with the picture
        assertEquals(AppTestRunner.SERVER.url() + "irecruitweb/agent/job.html?id=AJ3", Screens.qr(((BitmapDrawable) composed.getDrawable()).getBitmap()));

        Activity poster = posterAndShare(detail, "18-45岁，能适应站立工作", "Warehouse picker");
        View screen = poster.getWindow().getDecorView();
        int[] at = new int[2];
        poster.findViewById(R.id.iv_shelf_code).getLocationInWindow(at);
        long t = SystemClock.uptimeMillis(); // the broker touches the poster's card, on its QR code
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + 20, at[1] + 20, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, at[0] + 20, at[1] + 20, 0));
        Users.settle(100);
        ImageView shelf = poster.findViewById(R.id.tiv_img); // the card turned into the picture that 下载 saves and 分享 shares
        assertTrue(shelf.isShown());
        assertEquals(AppTestRunner.SERVER.url() + "irecruitweb/agent/job.html?id=AJ3", Screens.qr(((BitmapDrawable) shelf.getDrawable()).getBitmap()));
        posterAndShare(detail(1), "20-45岁，有质检经验优先", "Quality inspector");
    }

    /** The card's 分享 opens the share popup. */
    @Test
    public void qrCardShareOpensThePopup() {
        HomeMenu.storeLogIn();
        Activity detail = detail(2);
        SocialRecruitTest.tap(detail.getWindow().getDecorView(), "二维码");
        Activity card = Users.follow(detail);
        Users.settle(1500);
        Taps.tap(card.findViewById(R.id.btn_share_01));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(String.valueOf(popup), popup instanceof SharePopup && popup.isShowing());
    }

    /** A requirement with a lone "<" shows on the poster as written. */
    @Test
    @SuppressWarnings("unchecked")
    public void posterShowsARequirementWithALoneBracket() throws Exception {
        HomeMenu.storeLogIn();
        List<Map<String, Object>> jobs = (List<Map<String, Object>>) AppTestRunner.SERVER.getClass().getMethod("collection", String.class).invoke(AppTestRunner.SERVER, "Agent-Job");
        Map<String, Object> need = null;
        for (Map<String, Object> job : jobs) {
            if ("AJ3".equals(job.get("Id"))) need = ((List<Map<String, Object>>) job.get("List")).get(1);
        }
        try {
            need.put("InsDesc", "年龄<45岁，能适应站立工作");
            posterAndShare(detail(2), "年龄<45岁，能适应站立工作", "Warehouse picker");
        } finally {
            need.put("InsDesc", "18-45岁，能适应站立工作");
        }
    }

    /** The detail of the job list's row, scrolled to. */
    private static Activity detail(int row) {
        Activity jobs = HomeMenu.open("127");
        ListView list = jobs.findViewById(R.id.lv_get_job);
        list.setSelection(row);
        Users.settle(300);
        list.performItemClick(list.getChildAt(row - list.getFirstVisiblePosition()), row, row);
        Activity detail = Users.follow(jobs);
        Users.settle(1500);
        return detail;
    }

    /** The job's poster shows the requirement; sharing it to WeChat shares the job the stand-in names; the poster. */
    private static Activity posterAndShare(Activity detail, String requirement, String job) {
        SocialRecruitTest.tap(detail.getWindow().getDecorView(), "招聘海报");
        Activity poster = Users.follow(detail);
        Users.settle(1500);
        assertTrue(poster instanceof AtyAgentImage);
        assertTrue(Screens.texts(poster).toString(), Screens.texts(poster).contains(requirement));

        SocialRecruitTest.tap(detail.getWindow().getDecorView(), "分享");
        Users.settle(100); // the share board as laid out
        Taps.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getListView(), "WEIXIN");
        Users.settle(1500);
        JSONArray started = JSON.parseArray(AppTestRunner.SERVER.collectionText("Activity-ShareStatusStart"));
        assertEquals(job, started.getJSONObject(started.size() - 1).getString("ShareTitle"));
        return poster;
    }
}
