package com.zentaria.irecruit.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.content.FileProvider;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.HomeMenu;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.Screens;
import com.zentaria.irecruit.Taps;
import com.zentaria.irecruit.Users;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.app.AppConfig;
import com.zentaria.irecruit.app.AppPreferences;
import com.zentaria.irecruit.aty.AtyContactUs;
import com.zentaria.irecruit.aty.AtyInductionTraining;
import com.zentaria.irecruit.aty.AtyMain;
import com.zentaria.irecruit.aty.AtySetting;
import com.zentaria.irecruit.bean.GridViewItemInfo;
import com.zentaria.irecruit.frg.FrgWebView;
import com.zentaria.irecruit.login.aty.AtyLoginSelect;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.view.DownloadDialog;
import com.zentaria.irecruit.view.SharePopup;
import com.zentaria.irecruit.view.SuspendMenuPopup;
import com.zentaria.iportal.zxing.aty.AtyMyQRCode;
import com.zentaria.irecruit.aty.AtyWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The main screen's tabs (messages, "Me", service, web) and what they lead to: the "more" marker menu, a web download. */
@RunWith(AppTestRunner.class)
public class TabsTest {

    /**
     * Logged out, the messages tab's badge and list hold only the messages for everyone; the badge counts
     * the user's unread; the tab lists his messages (Connect-PushdataList); a tap marks the message read for him (badge
     * down) and opens its page; another user still has it unread.
     */
    @Test
    public void messageTapMarksReadAndOpensTarget() {
        AppPreferences.setAgreePolicy(RuntimeEnvironment.getApplication(), true); // the terms agreed on an earlier start
        App.getInstance().initSdks();
        AtyMain out = Users.open(AtyMain.class, new Intent());
        assertEquals(String.valueOf(unread("")), answeredBadge(out, unread("")));
        Tabs.tab(out, "Messages");
        assertTrue(Screens.texts(out).toString(), Screens.texts(out).contains("Welcome to iRecruit"));
        assertFalse(Screens.texts(out).toString(), Screens.texts(out).contains("Your badge is ready")); // Li Na's own

        AtyMain main = Tabs.startLoggedIn();
        long unread = unread("10001");
        assertEquals(String.valueOf(unread), answeredBadge(main, unread));
        Tabs.tab(main, "Messages");
        List<String> texts = Screens.texts(main);
        assertTrue(texts.toString(), texts.contains("Welcome to iRecruit") && texts.contains("Induction training"));
        assertFalse(texts.toString(), texts.contains("Your badge is ready")); // another user's message

        Taps.tap(main, "Welcome to iRecruit");
        assertEquals(String.valueOf(unread - 1), answeredBadge(main, unread - 1)); // the count asked again after the mark
        assertEquals(unread - 1, unread("10001"));
        Activity page = Users.follow(main);
        assertTrue(String.valueOf(page), page instanceof AtyWebView);
        WebView web = page.findViewById(R.id.webView1);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith(AppTestRunner.SERVER.url()) && url.contains("irecruitweb/notice/M1.html"));

        Taps.tap(main, "Induction training"); // a native message opens its screen
        Intent target = shadowOf(main).getNextStartedActivity();
        assertEquals(AtyInductionTraining.class.getName(), target.getComponent().getClassName());
        assertEquals("公告", ((GridViewItemInfo) target.getSerializableExtra("itemInfo")).getMenuName()); // no ItemName: a notice

        HomeMenu.storeLogIn("10002", "Li Na", null, null);
        AtyMain other = Users.open(AtyMain.class, new Intent());
        assertEquals(String.valueOf(unread("10002")), answeredBadge(other, unread("10002"))); // "Welcome" still unread for her
        Tabs.tab(other, "Messages");
        assertTrue(Screens.texts(other).toString(), Screens.texts(other).contains("Your badge is ready"));
    }

    /** With no messages on the server: the messages tab shows the app's empty picture, not a blank screen. */
    @Test
    @SuppressWarnings("unchecked")
    public void noMessagesShowEmptyPicture() throws Exception {
        List<Object> push = (List<Object>) AppTestRunner.SERVER.getClass().getMethod("collection", String.class).invoke(AppTestRunner.SERVER, "Connect-Push");
        List<Object> kept = new ArrayList<>(push);
        push.clear();
        try {
            AtyMain main = Tabs.startLoggedIn();
            for (int i = 0; i < 300 && Taps.find(main.findViewById(R.id.ly_bottom), "Messages") == null; i++) Users.settle(200);
            Tabs.tab(main, "Messages");
            ImageView empty = main.findViewById(R.id.img_default);
            for (int i = 0; i < 50 && !empty.isShown(); i++) Users.settle(200);
            assertTrue(empty.isShown());
            assertTrue(String.valueOf(empty.getDrawable()), empty.getDrawable() != null && !Screens.picture(empty).isEmpty());
        } finally {
            push.addAll(kept);
        }
    }

    /** Tabs the server sends without an unpressed colour still show, and a tap still switches to them. */
    @Test
    @SuppressWarnings("unchecked")
    public void tabsWithoutColourStillShow() throws Exception {
        List<Map<String, Object>> bars = (List<Map<String, Object>>) AppTestRunner.SERVER.getClass().getMethod("collection", String.class).invoke(AppTestRunner.SERVER, "Frame-Tablebar");
        List<Object> kept = new ArrayList<>();
        for (Map<String, Object> bar : bars) kept.add(bar.put("UnPressedColor", ""));
        try {
            AtyMain main = Tabs.startLoggedIn();
            for (int i = 0; i < 300 && Taps.find(main.findViewById(R.id.ly_bottom), "Messages") == null; i++) Users.settle(200);
            Tabs.tab(main, "Messages");
            assertTrue(Screens.texts(main).toString(), Screens.texts(main).contains("Welcome to iRecruit"));
        } finally {
            for (int i = 0; i < bars.size(); i++) bars.get(i).put("UnPressedColor", kept.get(i));
        }
    }

    /**
     * The messages tab's badge once the tabs' and the count's answers read the count due, or after a minute waiting for
     * them (a busy machine).
     */
    private static String answeredBadge(Activity main, long due) {
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end && (Taps.find(main.findViewById(R.id.ly_bottom), "Messages") == null
                || !Tabs.badge(main, "Messages").equals(String.valueOf(due))); ) {
            Users.settle(200);
        }
        return Tabs.badge(main, "Messages");
    }

    /** How many of the stand-in's messages for this user (his own and everyone's) he has not marked read. */
    private static long unread(String user) {
        List<Object> reads = JSON.parseArray(AppTestRunner.SERVER.collectionText("Connect-Read"));
        return JSON.parseArray(AppTestRunner.SERVER.collectionText("Connect-Push")).stream().map(JSONObject.class::cast)
                .filter(m -> m.getString("UserNo") == null || user.equals(m.getString("UserNo")))
                .filter(m -> reads.stream().map(JSONObject.class::cast).noneMatch(r -> user.equals(r.getString("User")) && m.getString("MsgId").equals(r.getString("MsgId"))))
                .count();
    }

    /**
     * Logged out, the "Me" tab offers its login button and no gear; logged in through the login screen, the
     * main screen's "Me" tab shows the user, his saved avatar and the Frame-Mine menus without the login button; the gear
     * opens the settings.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // a missing avatar file decodes to nothing, as on a phone
    public void meTabShowsProfileMenusAndButtons() {
        File avatar = new File(AppConfig.StoragePaths.headIconPath("10001"));
        avatar.delete(); // none saved yet
        AppPreferences.setAgreePolicy(RuntimeEnvironment.getApplication(), true); // the terms agreed on an earlier start
        App.getInstance().initSdks();
        AtyMain out = Users.open(AtyMain.class, new Intent());
        Users.settle(2000);
        Tabs.tab(out, "Me");
        assertFalse(out.findViewById(R.id.img_setting).isShown());
        Taps.tap(out.findViewById(R.id.btn_my_login));
        Activity select = Users.follow(out);
        assertTrue(String.valueOf(select), select instanceof AtyLoginSelect);
        Taps.tap(select.findViewById(R.id.btn_login));
        Activity login = Users.follow(select);
        Users.settle(1500);
        ((EditText) login.findViewById(R.id.et_account)).setText("zhangwei");
        ((EditText) login.findViewById(R.id.et_pwd)).setText("Pass1234");
        Taps.tap(login.findViewById(R.id.ll_service_terms_book)); // agrees to the terms shown
        Taps.tap(login.findViewById(R.id.btn_login));
        Users.settle(2000);

        Activity main = Users.follow(login); // the main screen again, in place of the logged-out one
        assertTrue(String.valueOf(main), main instanceof AtyMain && out.isFinishing());
        Users.settle(2000);
        Tabs.tab(main, "Me");
        List<String> texts = Screens.texts(main);
        assertTrue(texts.toString(), texts.contains("Zhang Wei") && texts.contains("My orders") && texts.contains("My resumes"));
        assertFalse(main.findViewById(R.id.btn_my_login).isShown());
        assertNotNull(avatar.getPath(), BitmapFactory.decodeFile(avatar.getPath())); // Account-GetUserPhoto's picture, kept
        Taps.tap(main.findViewById(R.id.img_setting));
        assertEquals(AtySetting.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** The service tab loads the robot page (fixed host reached through the override), retries a failed load; tel: links dial. */
    @Test
    public void serviceTabLoadsRobotPageAndDialsPhoneLinks() {
        AtyMain main = Tabs.startLoggedIn();
        Tabs.tab(main, "Service");
        WebView web = main.findViewById(R.id.webView_service);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith(AppTestRunner.SERVER.url() + "robot_irecruit/#/index?userid=10001&"));
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "no network", url); // a failed load offers a retry
        assertTrue(main.findViewById(R.id.ly_error).isShown());
        Users.settle(100); // the retry laid out
        Taps.tap(main.findViewById(R.id.ly_error_click));
        assertFalse(main.findViewById(R.id.ly_error).isShown());
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:4008001234"));
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4008001234", dial.getDataString());
    }

    /** A web tab loads its page; the page's "android" bridge opens a native page, or a share popup whose "copy" copies the shared page's address. */
    @Test
    public void webTabBridgeOpensPagesAndShares() throws Exception {
        AtyMain main = Tabs.startLoggedIn();
        Tabs.tab(main, "News");
        WebView web = main.findViewById(R.id.webView);
        assertEquals(AppTestRunner.SERVER.url() + "irecruitweb/home/news.html", shadowOf(web).getLastLoadedUrl());
        FrgWebView.JsBridge bridge = (FrgWebView.JsBridge) shadowOf(web).getJavascriptInterface("android");

        bridge.getCall("{share:'page',className:'" + AppUtils.encrypt(AtyContactUs.class.getName())
                + "',MenuId:'142',ItemId:'',ItemName:'Contact us'}");
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(AtyContactUs.class.getName(), page.getComponent().getClassName());
        assertEquals("Contact us", ((GridViewItemInfo) page.getSerializableExtra("itemInfo")).getMenuName());

        String shareCall = "{share:'web',title:'Spring hiring week',description:'Join us',urlIcon:'"
                + AppTestRunner.SERVER.url() + "img/banner1.png',urlWeb:'" + AppTestRunner.SERVER.url() + "irecruitweb/home/spring.html'}";
        bridge.getCall(shareCall);
        Users.settle(500);
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(share instanceof SharePopup && share.isShowing());
        Taps.tap(share.getContentView().findViewById(R.id.tv_wechat));
        Users.settle(1500);
        String started = AppTestRunner.SERVER.collectionText("Activity-ShareStatusStart");
        assertTrue(started, started.contains("\"ShareTitle\":\"Spring hiring week\"") && started.contains("WeChat-Friend"));

        bridge.getCall(shareCall); // the page's share again; this time "copy"
        Users.settle(500);
        Taps.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_copy));
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(AppTestRunner.SERVER.url() + "irecruitweb/home/spring.html", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** A screen's floating "more" marker (Frame-GetMoreList) opens its menu; an entry opens its screen. */
    @Test
    public void moreMarkerMenuOpensItsEntries() {
        AtyMain main = Tabs.startLoggedIn();
        Tabs.tab(main, "Me");
        Taps.tap(main, "My QR card");
        Activity card = Users.follow(main);
        assertTrue(String.valueOf(card), card instanceof AtyMyQRCode);
        Users.settle(1500);
        Taps.tap(card, "More");
        Users.settle(300);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu instanceof SuspendMenuPopup && menu.isShowing());
        List<String> entries = Screens.texts(menu.getContentView());
        assertTrue(entries.toString(), entries.contains("[Contact us]") && entries.contains("[Scan]"));

        Taps.tap(menu.getContentView(), "Contact us");
        assertFalse(menu.isShowing());
        Intent next = shadowOf(card).getNextStartedActivity();
        assertEquals(AtyContactUs.class.getName(), next.getComponent().getClassName());
        assertEquals("401", ((GridViewItemInfo) next.getSerializableExtra("itemInfo")).getMenuID());
    }

    /** A Word file that a web page offers is downloaded from the file host, kept, and opened with a viewer. */
    @Test
    public void webPageDownloadIsKeptAndOpened() throws ReflectiveOperationException {
        File kept = new File(AppConfig.StoragePaths.getStorageRootPath() + AppConfig.StoragePaths.DOWNLOAD_DIR_RELATIVE + "handbook.doc");
        kept.getParentFile().mkdirs(); // made by AppConfig's first load, which ran in an earlier test's storage
        AtyMain main = Tabs.startLoggedIn();
        Tabs.tab(main, "News");
        WebView web = main.findViewById(R.id.webView);
        shadowOf(web).getDownloadListener().onDownloadStart(AppTestRunner.SERVER.url() + "files/handbook.doc",
                "Mozilla/5.0", "attachment", "application/msword", 1000);
        Users.settle(1500);
        Dialog download = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(download), download instanceof DownloadDialog);
        List<String> texts = Screens.texts(download);
        assertTrue(texts.toString(), texts.contains("下载完成") && texts.contains("存储路径:\n/IRecruit/download/handbook.doc"));
        assertTrue(kept.getPath(), kept.length() > 0);

        Field roots = FileProvider.class.getDeclaredField("sCache"); // the file roots of an earlier test's app dirs
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        Taps.tap(download.findViewById(R.id.btn_open));
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/msword", view.getType());
        assertFalse(download.isShowing());
    }

    /** A downloaded PDF whose name holds more dots than the extension's is opened as a PDF. */
    @Test
    public void downloadedPdfWithDottedNameOpensAsPdf() throws ReflectiveOperationException {
        new File(AppConfig.StoragePaths.getStorageRootPath() + AppConfig.StoragePaths.DOWNLOAD_DIR_RELATIVE).mkdirs();
        AtyMain main = Tabs.startLoggedIn();
        Tabs.tab(main, "News");
        WebView web = main.findViewById(R.id.webView);
        shadowOf(web).getDownloadListener().onDownloadStart(AppTestRunner.SERVER.url() + "files/pay.slip.2024.pdf",
                "Mozilla/5.0", "attachment", "application/pdf", 1000);
        Users.settle(1500);
        Dialog download = ShadowDialog.getLatestDialog();
        assertTrue(Screens.texts(download).toString(), Screens.texts(download).contains("下载完成"));

        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        Taps.tap(download.findViewById(R.id.btn_open));
        Intent view = shadowOf(main).getNextStartedActivity();
        assertNotNull(view);
        assertEquals("application/pdf", view.getType());
    }
}
