package com.zentaria.irecruit.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.HomeMenu;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.Screens;
import com.zentaria.irecruit.Taps;
import com.zentaria.irecruit.Users;
import com.zentaria.irecruit.app.AppConfig;
import com.zentaria.irecruit.aty.AtyCustomServiceOnline;
import com.zentaria.irecruit.aty.AtyCustomerListPage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

/** Customer service: the hub opened from its home menu item, and what it leads to. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomServiceTest {
    private Activity hub;

    @Before
    public void openHub() {
        HomeMenu.logIn();
        hub = HomeMenu.open("141");
    }

    /** The hub shows the server's questions and menu; a question of its own (link type N) opens the robot's answer to it. */
    @Test
    public void hubShowsTheAnswerToAQuestion() {
        String texts = Screens.texts(hub).toString();
        for (String shown : new String[]{"常见问题", "How do I get my badge?", "Dorm repair request", "在线客服", "在线留言", "留言记录"}) {
            assertTrue(texts, texts.contains(shown));
        }
        Taps.tap(hub, "When is pay day?");
        Activity answer = Users.follow(hub);
        Users.settle(1500);
        List<String> shown = Screens.texts(answer);
        assertTrue(shown.toString(), shown.contains("When is pay day?") && shown.contains("Pay is paid on the 15th of each month, into the bank card given at entry."));
    }

    /**
     * A user of another factory gets its own service staff: the hub's "online service" (its first tap: once
     * the server names the staff online) opens the chat with the one it lists for her factory.
     */
    @Test
    public void onlineServiceIsTheStaffOfTheUsersFactory() {
        HomeMenu.storeLogIn("10002", "Li Na", null, null); // of factory 12
        Activity hers = HomeMenu.open("141");
        View online = (View) Taps.find(hers.getWindow().getDecorView(), "在线客服").getParent();
        Taps.tap(online);
        Users.settle(1500);
        Intent chat = shadowOf(hers).getNextStartedActivity();
        assertEquals(AtyCustomServiceOnline.class.getName(), chat.getComponent().getClassName());
        assertEquals(Steps.row("CS-Online", "Factory", "12").getString("service_name"), chat.getStringExtra("who"));
        assertEquals("kf_zhou", chat.getStringExtra("who"));
    }

    /** The staff list masks each name online, a short one too: of "kf_z" only its ends show. */
    @Test
    @SuppressWarnings("unchecked")
    public void staffListMasksAShortName() throws Exception {
        Map<String, Object> staff = null;
        for (Object row : (List<Object>) AppTestRunner.SERVER.getClass().getMethod("collection", String.class).invoke(AppTestRunner.SERVER, "CS-Online")) {
            if ("12".equals(((Map<String, Object>) row).get("Factory"))) staff = (Map<String, Object>) row;
        }
        try {
            staff.put("service_name", "kf_z");
            Activity list = Users.open(AtyCustomerListPage.class, new Intent().putExtra("site", "12"));
            Users.settle(1500);
            assertTrue(Screens.texts(list).toString(), Screens.texts(list).contains("[k****z0 1]")); // its count and type after it
        } finally {
            staff.put("service_name", "kf_zhou");
        }
    }

    /** A message with a camera photo and the category picked goes to the server for the user's site. */
    @Test
    public void leaveAMessageWithAPhoto() throws IOException {
        Taps.tap(hub, "在线留言");
        Activity advice = Users.follow(hub);
        Taps.tap(advice.findViewById(R.id.btn_confirm));
        assertEquals("nothing is sent without a text", "请输入内容", ShadowToast.getTextOfLatestToast());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Steps.fixedStorage();
        Taps.tap(Taps.inSight(advice.findViewById(R.id.img_add_one))); // below the form's top: the user scrolls to it
        Users.settle(100);
        Taps.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_take_picture));
        Intent camera = shadowOf(advice).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Steps.takePhoto(new File(AppConfig.StoragePaths.CACHE_DIR, ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment()));
        shadowOf(advice).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals("the next photo slot opens", View.VISIBLE, advice.findViewById(R.id.rl_02).getVisibility());
        Taps.inSight(advice.findViewById(R.id.img_add_two)); // at the form's end: the user scrolls to it
        Users.settle(500);

        ((EditText) advice.findViewById(R.id.et_problem_detail)).setText("The canteen closes too early.");
        Taps.tap(Taps.inSight(advice.findViewById(R.id.feed_radio_three)));
        Taps.tap(Taps.inSight(advice.findViewById(R.id.btn_confirm)));
        Users.settle(1500);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        JSONObject message = Steps.row("Message-Messagelist", "Content", "The canteen closes too early.");
        assertEquals("10001", message.getString("AccountId"));
        assertEquals("45", message.getString("Site"));
        assertEquals("the category picked", "3", message.getString("ContentType"));
        assertTrue("the photo is sent beside the message", message.getString("Pics").endsWith("_1.jpg"));
    }

    /** My records show the reply; rating it unsolved with a reason reaches the server and ends the rating. */
    @Test
    public void rateAReplyAsUnsolved() {
        Taps.tap(hub, "留言记录");
        Activity records = Users.follow(hub);
        Users.settle(1500);
        String texts = Screens.texts(records).toString();
        assertTrue(texts, texts.contains("A repair is booked for tomorrow morning."));
        assertTrue(texts, texts.contains("Can the Friday bus leave later?"));
        Taps.tap(records.findViewById(R.id.btn_evaluate));
        Users.settle(100); // the rating dialog laid out
        Dialog rating = ShadowDialog.getLatestDialog();
        Taps.tap(rating.getWindow().getDecorView(), "未解决");
        Users.settle(100);
        Taps.tap(Taps.find(rating.getWindow().getDecorView(), "Reply came too late"));
        Users.settle(1500);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        JSONObject rated = Steps.row("Message-Messagelist", "Id", "FB1");
        assertEquals("0", rated.getString("RespStatus"));
        assertEquals("2", rated.getString("Detl"));
        assertFalse(Screens.texts(records).toString(), Screens.texts(records).contains("[评价]"));
    }
}
