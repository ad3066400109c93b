package com.zentaria.irecruit.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.HomeMenu;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.Screens;
import com.zentaria.irecruit.Taps;
import com.zentaria.irecruit.Users;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.app.AppPreferences;
import com.zentaria.irecruit.app.PreferenceStore;
import com.zentaria.irecruit.aty.AtyMain;
import com.zentaria.irecruit.aty.AtyUnlockAccount;
import com.zentaria.irecruit.aty.AtyWebView;
import com.zentaria.irecruit.view.FloatingView.FloatingMagnetView;
import com.zentaria.irecruit.view.FloatingView.FloatingViewManager;
import com.zentaria.irecruit.view.HomeScreenDialog;
import com.zentaria.irecruit.view.NeedIdDialog;
import com.zentaria.irecruit.welcompager.WelcomeFirstPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** Home frame: sign-on from iPortal, the site, popups, the badge and what the home rows offer. */
@RunWith(AppTestRunner.class)
public class HomeFrameTest {

    /** iPortal starts the app with its user: LoginThirdParty signs him in, stores the session, loads his menus. */
    @Test
    public void iPortalSignOnStoresTheSessionAndLoadsTheMenus() {
        Intent fromIPortal = new Intent().putExtra("Key", "Iportal").putExtra("IsLogin", true).putExtra("Uid", "IP10031");
        Users.open(WelcomeFirstPager.class, fromIPortal);
        Users.settle(3000);
        Context c = RuntimeEnvironment.getApplication();
        assertTrue(AppPreferences.isLogin(c));
        assertEquals("IP10031", AppPreferences.getUserId(c));
        assertEquals("Xu Jing", AppPreferences.getUserName(c));
        assertEquals("iportal-token-10031", AppPreferences.getToken(c));
        assertTrue(AppPreferences.getHomePageHn(c), AppPreferences.getHomePageHn(c).contains("Recruitment news"));
        assertFalse(AppPreferences.getHomePageHn(c).contains("\"I\"")); // he has an ID number: no item asks him for one
    }

    /** A locked account from iPortal is sent to unlock it and is not signed in. */
    @Test
    public void lockedIPortalAccountGoesToUnlock() {
        Intent fromIPortal = new Intent().putExtra("Key", "Iportal").putExtra("IsLogin", true).putExtra("Uid", "10013");
        Activity welcome = Users.open(WelcomeFirstPager.class, fromIPortal);
        Users.settle(3000);
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(AtyUnlockAccount.class.getName(), next.getComponent().getClassName());
        assertEquals("10013", next.getStringExtra("Uid"));
        assertFalse(AppPreferences.isLogin(welcome));
    }

    /** The site nearest the fix is picked and stored; picking another site in the spinner switches to it; the menus are asked for the picked site. */
    @Test
    public void nearestSiteIsPickedAndTheSpinnerChangesIt() {
        System.setProperty("amap.latitude", "22.60");
        System.setProperty("amap.longitude", "114.00");
        try {
            HomeMenu.storeLogIn();
            ActivityController<AtyMain> screen = Robolectric.buildActivity(AtyMain.class).setup();
            Activity main = screen.get();
            Users.settle(2500);
            TextView site = main.findViewById(R.id.nsih_site);
            assertEquals("South Bay Plant", site.getText().toString());
            assertEquals("12", App.getInstance().getUserToken());
            assertEquals("22.6", PreferenceStore.getLatitude(main));
            assertTrue("site 12's menus come from Frame-HomepageGD", AppPreferences.getHomePageHn(main).isEmpty());
            assertTrue(AppPreferences.getHomePageGd(main).contains("Recruitment news"));

            Taps.tap(site);
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            ListView sites = (ListView) popup.getContentView();
            Users.settle(100); // the drop-down as laid out
            Taps.tap(sites, "River Plant");
            Users.settle(1500);
            assertEquals("River Plant", site.getText().toString());
            assertEquals("47", App.getInstance().getUserToken());
            assertTrue("site 47's menus come from Frame-HomepageHN", AppPreferences.getHomePageGd(main).isEmpty());
            assertTrue(AppPreferences.getHomePageHn(main).contains("Recruitment news"));

            screen.pause().stop(); // the user leaves the app: the site is stored for the next start
            assertEquals("River Plant", PreferenceStore.getHomeFactory(main));
            assertEquals("47", PreferenceStore.getHomeFactoryId(main));
        } finally {
            System.clearProperty("amap.latitude");
            System.clearProperty("amap.longitude");
        }
    }

    /**
     * The home page's popup shows the screen the server has for this account, its picture uncropped; a tap on it
     * opens its page.
     */
    @Test
    public void homePopupOpensItsPage() {
        Activity main = homeOf("10031");
        Dialog popup = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof HomeScreenDialog) popup = d;
        assertTrue(String.valueOf(popup), popup != null && popup.isShowing());
        ImageView picture = popup.findViewById(R.id.img_content);
        assertEquals(main.getResources().getDisplayMetrics().widthPixels, picture.getWidth()); // as wide as the screen
        Rect shown = Screens.picture(picture);
        assertEquals(shown.width(), picture.getDrawable().getIntrinsicWidth()); // the served picture, not the 80x64 placeholder
        assertEquals("the fair's 500x400 picture keeps its proportions", 500 / 400f, shown.width() / (float) shown.height(), 0.01f);
        Taps.tap(picture);
        Activity page = Users.follow(main);
        assertTrue(String.valueOf(page), page instanceof AtyWebView);
        String url = shadowOf((WebView) page.findViewById(R.id.webView1)).getLastLoadedUrl();
        assertTrue(url, url.endsWith("irecruitweb/home/fair.html"));
    }

    /** A broker takes the order on a home job row; the order reaches the server; the reloaded row shows it taken, for him only. */
    @Test
    public void takeOrderOnAHomeJobRow() {
        Activity main = homeOf("10031");
        Taps.tap(main, "接单招人");
        Users.settle(2000);
        assertEquals("接单成功", ShadowToast.getTextOfLatestToast());
        boolean taken = false;
        for (Object order : JSON.parseArray(AppTestRunner.SERVER.collectionText("Agent-Order"))) {
            taken |= "10031".equals(((JSONObject) order).getString("UserId")) && "AJ1".equals(((JSONObject) order).getString("JobId"));
        }
        assertTrue(AppTestRunner.SERVER.collectionText("Agent-Order"), taken);
        assertTrue(Screens.texts(main).toString(), Screens.texts(main).contains("已接单"));
        assertTrue(Screens.texts(homeOf("10011")).contains("接单招人")); // another broker's row is still open
    }

    /** Without an ID number on the account the server answers NeedID, and the ID dialog asks for it. */
    @Test
    public void takeOrderWithoutAnIdNumberAsksForIt() {
        Activity main = homeOf("10032");
        Taps.tap(main, "接单招人");
        Users.settle(2000);
        assertTrue(String.valueOf(ShadowDialog.getLatestDialog()), ShadowDialog.getLatestDialog() instanceof NeedIdDialog);
        assertTrue(Screens.texts(ShadowDialog.getLatestDialog()).contains("接单前请先绑定您的身份证号")); // the take-order hint
        assertFalse(AppTestRunner.SERVER.collectionText("Agent-Order").contains("\"UserId\":\"10032\""));
    }

    /** A mini-program home item asks the server for its applet and hands it to the WeChat SDK (no WeChat here). */
    @Test
    public void miniProgramItemGoesToWeChat() {
        ShadowLog.clear();
        Activity main = homeOf("10001");
        Taps.tap(main, "Job fair mini program");
        Users.settle(2000);
        assertNull(shadowOf(main).getNextStartedActivity());
        boolean sent = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10")) {
            sent |= item.msg.contains("sendReq failed for wechat app signature check failed");
        }
        assertTrue(String.valueOf(ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10")), sent);
    }

    /**
     * From the app's start, logged out, no little helper floats; a user who logs in through the app's screens
     * finds the helper of his ID number on the main screen shown, after a log-out and a log-in as another user too;
     * a tap on it opens that user's page.
     */
    @Test
    public void littleHelperOpensItsPage() throws ReflectiveOperationException {
        Field helpers = FloatingViewManager.class.getDeclaredField("instance");
        helpers.setAccessible(true);
        helpers.set(null, null); // a fresh app process: no helper left from the screens of earlier tests
        Activity welcome = Users.open(WelcomeFirstPager.class, null);
        Users.settle(1500);
        Taps.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_agree));
        Users.settle(3000);
        Activity out = Users.follow(welcome);
        Users.settle(3000);
        assertNull(find(out.getWindow().getDecorView(), FloatingMagnetView.class)); // no helper for no ID number
        Activity main = logIn(out, "zhangwei", "Pass1234");
        assertNotNull(find(main.getWindow().getDecorView(), FloatingMagnetView.class));

        Taps.tap(HomeMenu.tab(main, "Me"));
        Users.settle(1000);
        Taps.tap(main.findViewById(R.id.img_setting));
        Activity settings = Users.follow(main);
        Taps.tap(settings.findViewById(R.id.setting_exit));
        Users.settle(500);
        out = Users.follow(settings);
        Users.settle(3000);
        assertNull(find(out.getWindow().getDecorView(), FloatingMagnetView.class));
        main = logIn(out, "lina", "Lina2024");
        View helper = find(main.getWindow().getDecorView(), FloatingMagnetView.class);
        assertNotNull(helper);
        helper.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 20, 0));
        helper.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 20, 20, 0));
        Activity page = Users.follow(main);
        assertTrue(String.valueOf(page), page instanceof AtyWebView);
        String url = shadowOf((WebView) page.findViewById(R.id.webView1)).getLastLoadedUrl();
        assertTrue(url, url.endsWith("irecruitweb/helper/lina.html"));
    }

    /** From the main screen: "Me" tab -> its login button -> the login screen, where the user logs in; the main screen he gets. */
    private static Activity logIn(Activity main, String account, String password) {
        Taps.tap(HomeMenu.tab(main, "Me"));
        Users.settle(1000);
        Taps.tap(main.findViewById(R.id.btn_my_login));
        Activity select = Users.follow(main);
        Taps.tap(select.findViewById(R.id.btn_login));
        Activity login = Users.follow(select);
        Users.settle(1500);
        ((EditText) login.findViewById(R.id.et_account)).setText(account);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(password);
        Taps.tap(login.findViewById(R.id.ll_service_terms_book)); // agrees to the terms shown
        Taps.tap(login.findViewById(R.id.btn_login));
        Users.settle(2000);
        Activity home = Users.follow(login);
        Users.settle(3000);
        return home;
    }

    /** The main screen of a user the login stored (no name, phone or ID card kept), once the home menus have arrived. */
    private static Activity homeOf(String userId) {
        HomeMenu.storeLogIn(userId, null, null, null);
        Activity main = Users.open(AtyMain.class, new Intent());
        Users.settle(3000);
        return main;
    }

    private static View find(View view, Class<?> type) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (type.isInstance(view)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
