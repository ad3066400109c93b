package com.zentaria.irecruit.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.webkit.WebView;

import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.Screens;
import com.zentaria.irecruit.Users;
import com.zentaria.irecruit.app.AppConfig;
import com.zentaria.irecruit.app.AppPreferences;
import com.zentaria.irecruit.aty.AtyMain;
import com.zentaria.irecruit.aty.AtySetting;
import com.zentaria.irecruit.login.aty.AtyLoginSelect;
import com.zentaria.irecruit.aty.AtyWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.List;

/** The main screen's tabs (issue: tabs): messages, "Me", service. */
@RunWith(AppTestRunner.class)
public class TabsTest {

    /** Job 14: the messages tab lists Connect-PushdataList; a tap marks the message read and opens its page. */
    @Test
    public void messageTapMarksReadAndOpensTarget() {
        AtyMain main = Tabs.startLoggedIn();
        Tabs.tab(main, "Messages");
        List<String> texts = Screens.texts(main);
        assertTrue(texts.toString(), texts.contains("Welcome to iRecruit") && texts.contains("Induction training"));

        Tabs.tap(main.getWindow().getDecorView(), "Welcome to iRecruit");
        Users.settle(1500);
        String pushes = AppTestRunner.SERVER.collectionText("Connect-Push");
        assertTrue(pushes, pushes.contains("\"MsgId\":\"M1\"") && pushes.contains("\"ReadFlag\":\"Y\""));
        Activity page = Users.follow(main);
        assertTrue(String.valueOf(page), page instanceof AtyWebView);
        WebView web = page.findViewById(R.id.webView1);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith(AppTestRunner.SERVER.url()) && url.contains("irecruitweb/notice/M1.html"));
    }

    /** Job 15: the "Me" tab shows the user, his saved avatar and the Frame-Mine menus; gear and login buttons. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // a missing avatar file decodes to nothing, as on a phone
    public void meTabShowsProfileMenusAndButtons() {
        File avatar = new File(AppConfig.StoragePaths.headIconPath("10001"));
        avatar.delete(); // none saved yet
        AtyMain main = Tabs.startLoggedIn();
        Tabs.tab(main, "Me");
        List<String> texts = Screens.texts(main);
        assertTrue(texts.toString(), texts.contains("Zhang Wei") && texts.contains("My orders") && texts.contains("My resumes"));
        assertNotNull(avatar.getPath(), BitmapFactory.decodeFile(avatar.getPath())); // Account-GetUserPhoto's picture, kept

        main.findViewById(R.id.img_setting).performClick();
        assertEquals(AtySetting.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        AppPreferences.setLogin(main, false);
        Tabs.tab(main, "Me");
        assertFalse(main.findViewById(R.id.img_setting).isShown());
        main.findViewById(R.id.btn_my_login).performClick();
        assertEquals(AtyLoginSelect.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** Job 16: the service tab loads the robot page (fixed host reached through the override); tel: links dial. */
    @Test
    public void serviceTabLoadsRobotPageAndDialsPhoneLinks() {
        AtyMain main = Tabs.startLoggedIn();
        Tabs.tab(main, "Service");
        WebView web = main.findViewById(R.id.webView_service);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith(AppTestRunner.SERVER.url() + "robot_irecruit/#/index?userid=10001&"));

        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:4008001234"));
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4008001234", dial.getDataString());
    }
}
