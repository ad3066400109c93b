package com.zentaria.irecruit.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.Screens;
import com.zentaria.irecruit.Users;
import com.zentaria.irecruit.aty.AtyMain;
import com.zentaria.irecruit.aty.AtyWebView;

import org.junit.Test;
import org.junit.runner.RunWith;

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
}
