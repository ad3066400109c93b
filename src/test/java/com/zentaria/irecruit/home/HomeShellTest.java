package com.zentaria.irecruit.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.HomeMenu;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.Screens;
import com.zentaria.irecruit.Taps;
import com.zentaria.irecruit.Users;
import com.zentaria.irecruit.app.AppPreferences;
import com.zentaria.irecruit.app.PreferenceStore;
import com.zentaria.irecruit.aty.AtyAbout;
import com.zentaria.irecruit.aty.AtyDynamic;
import com.zentaria.irecruit.aty.AtyLogin;
import com.zentaria.irecruit.aty.AtyPrizeRecords;
import com.zentaria.irecruit.aty.AtyQrDownload;
import com.zentaria.irecruit.aty.AtySetting;
import com.zentaria.irecruit.aty.AtyWebView;
import com.zentaria.irecruit.aty.AtyMain;
import com.zentaria.irecruit.aty.AtySecondMenu;
import com.zentaria.irecruit.login.aty.AtyLoginNew;
import com.zentaria.irecruit.login.aty.AtyPerfectInfo;
import com.zentaria.irecruit.login.aty.AtyVerifyPhone;
import com.zentaria.irecruit.view.ExitDialog;
import com.zentaria.irecruit.view.NiceSpinnerToMactch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Home shell: what the home menu items, the search box and the "Me" tab (down to the about page) open. */
@RunWith(AppTestRunner.class)
public class HomeShellTest {

    /**
     * A second-level menu item opens AtySecondMenu with the tabs Frame-GetInternal sends for it; its manage link's
     * list opens an item. A second menu without manage entries shows no manage link.
     */
    @Test
    public void secondMenuShowsItsServerTabs() {
        HomeMenu.storeLogIn();
        Activity screen = HomeMenu.open("205");
        assertTrue(String.valueOf(screen), screen instanceof AtySecondMenu);
        List<String> texts = Screens.texts(screen);
        assertTrue(texts.toString(), texts.contains("Trainee corner"));
        assertTrue(texts.toString(), texts.contains("TraineeNoticeList"));
        assertTrue(texts.toString(), texts.contains("TraineeAdvice"));

        Taps.tap(screen.findViewById(R.id.tv_manange));
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Users.settle(300);
        Taps.tap(popup, "Trainee rules");
        assertEquals(AtyWebView.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        Activity plain = HomeMenu.open("201");
        assertTrue(Screens.texts(plain).toString(), Screens.texts(plain).contains("InteriorRecommendIRecommend"));
        assertFalse(plain.findViewById(R.id.tv_manange).isShown());
    }

    /**
     * The home search box opens the search, its four filters reading their labels; a keyword sent with Enter, or a
     * picked site, narrows the server's job list.
     */
    @Test
    public void searchNarrowsJobsByKeyword() {
        HomeMenu.storeLogIn();
        Activity main = Users.open(AtyMain.class, new Intent());
        Users.settle(2000);
        Taps.tap(main.findViewById(R.id.tv_search_key));
        Activity search = Users.follow(main);
        assertTrue(String.valueOf(search), search instanceof AtyDynamic);
        Users.settle(2000);
        assertTrue(Screens.texts(search).toString(), Screens.texts(search).contains("Assembly operator"));
        String[] labels = {"职位类别", "地区", "学历要求", "薪资"};
        int[] filters = {R.id.tv_job, R.id.tv_area, R.id.tv_edu, R.id.tv_salary};
        for (int i = 0; i < filters.length; i++) {
            assertEquals(labels[i], ((TextView) search.findViewById(filters[i])).getText().toString());
        }

        EditText box = search.findViewById(R.id.et_search);
        box.setText("Quality");
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        Users.settle(2000);
        List<String> texts = Screens.texts(search);
        assertTrue(texts.toString(), texts.contains("Quality inspector"));
        assertFalse(texts.toString(), texts.contains("Assembly operator"));

        box.setText("");
        NiceSpinnerToMactch area = search.findViewById(R.id.tv_area);
        area.showDropDown();
        Users.settle(300);
        Taps.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "North Park Plant");
        Users.settle(2000);
        texts = Screens.texts(search);
        assertTrue(texts.toString(), texts.contains("Assembly operator") && !texts.contains("Quality inspector"));
    }

    /**
     * A login that the server no longer has an account for is told "登录已过期" on the search; confirming logs
     * out (the older log-out service) and opens the old log-in screen, which tells a mistyped password (AccountII-Login).
     */
    @Test
    public void expiredLoginGoesToTheOldLogIn() {
        HomeMenu.storeLogIn("10099", "Gone User", null, null);
        Activity main = Users.open(AtyMain.class, new Intent());
        Users.settle(2000);
        Taps.tap(main.findViewById(R.id.tv_search_key));
        Activity search = Users.follow(main);
        Users.settle(2000);
        Dialog expired = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(expired), expired instanceof ExitDialog && Screens.texts(expired).contains("登录已过期"));
        Taps.tap(expired.findViewById(R.id.btn_confirm));
        Users.settle(1500);
        Activity login = Users.follow(search);
        assertTrue(String.valueOf(login), login instanceof AtyLogin);
        assertFalse(AppPreferences.isLogin(search));

        ((EditText) login.findViewById(R.id.et_account)).setText("13800000011"); // Zhao Lei's phone, his password mistyped
        ((EditText) login.findViewById(R.id.et_pwd)).setText("Zhao1112");
        Taps.tap(login.findViewById(R.id.btn_login));
        Users.settle(1500);
        assertEquals("密码错误", ((TextView) login.findViewById(R.id.show_message)).getText().toString());
        assertFalse(AppPreferences.isLogin(login));
    }

    /** "Me" tab gear -> settings -> about -> update check; a newer server version offers the update. */
    @Test
    public void aboutFromSettingsOffersTheServersNewVersion() {
        Activity about = openAbout();
        Taps.tap(about.findViewById(R.id.version_update_include));
        Users.settle(3000);
        List<String> texts = Screens.texts(ShadowDialog.getLatestDialog());
        assertTrue(texts.toString(), texts.contains("发现新版本9.9.0,是否升级？"));
        assertTrue(texts.toString(), texts.contains("Faster job search."));
    }

    /** About -> privacy policy and user agreement open their H5 pages; "scan to download" shows the app's QR. */
    @Test
    public void aboutOpensPrivacyAgreementAndDownloadQr() {
        Activity about = openAbout();
        assertTrue(pageOf(about, R.id.personal_privacy_include).endsWith("stactichtml/personalPrivacy.html"));
        assertTrue(pageOf(about, R.id.user_agreement_include).endsWith("stactichtml/userAgreemens.html"));

        Taps.tap(about.findViewById(R.id.qr_download_include));
        Activity qr = Users.follow(about);
        assertTrue(String.valueOf(qr), qr instanceof AtyQrDownload);
        assertTrue(Screens.texts(qr).toString(), Screens.texts(qr).contains("扫码下载"));
        ImageView code = qr.findViewById(R.id.img_share_content);
        assertEquals(View.VISIBLE, code.getVisibility());
        assertEquals(R.drawable.qrcode, shadowOf(code.getDrawable()).getCreatedFromResId());
    }

    /** The page a tap on the about page's entry opens in AtyWebView (on the stand-in, which plays the H5 host). */
    private static String pageOf(Activity about, int entry) {
        Taps.tap(about.findViewById(entry));
        Activity page = Users.follow(about);
        assertTrue(String.valueOf(page), page instanceof AtyWebView);
        Users.settle(500);
        String url = shadowOf((WebView) page.findViewById(R.id.webView1)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(AppTestRunner.SERVER.url()));
        return url;
    }

    /** zhangwei's "Me" tab gear -> settings -> about: the about page. */
    private static Activity openAbout() {
        HomeMenu.storeLogIn();
        Activity main = Users.open(AtyMain.class, new Intent());
        Users.settle(2000);
        Taps.tap(HomeMenu.tab(main, "Me"));
        Users.settle(1000);
        Taps.tap(main.findViewById(R.id.img_setting));
        Activity settings = Users.follow(main);
        assertTrue(String.valueOf(settings), settings instanceof AtySetting);
        Taps.tap(settings.findViewById(R.id.ll_about));
        Activity about = Users.follow(settings);
        assertTrue(String.valueOf(about), about instanceof AtyAbout);
        return about;
    }

    /** M2, link type W: a web menu item opens AtyWebView on its page, titled with the item's name. */
    @Test
    public void webMenuItemOpensItsPage() {
        HomeMenu.storeLogIn();
        Activity screen = HomeMenu.open("190");
        assertTrue(String.valueOf(screen), screen instanceof AtyWebView);
        assertTrue(Screens.texts(screen).toString(), Screens.texts(screen).contains("Recruitment news"));
        WebView web = screen.findViewById(R.id.webView1);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith(AppTestRunner.SERVER.url()) && url.contains("irecruitweb/home/news.html"));
    }

    /** The account check on start routes LOCK to phone verification, WAIT to the profile, INVALID to login. */
    @Test
    public void accountStatusOnStartRoutesTheUser() {
        HomeMenu.storeLogIn();
        assertEquals(AtyVerifyPhone.class.getName(), screenOnStartFor("10014"));
        assertEquals(AtyPerfectInfo.class.getName(), screenOnStartFor("10015"));
        assertEquals(AtyLoginNew.class.getName(), screenOnStartFor("10016"));
        assertEquals("", PreferenceStore.getAccountId(RuntimeEnvironment.getApplication()));
    }

    /** The screen AtyMain opens on start for a stored account id (after the account check's reply). */
    private static String screenOnStartFor(String accountId) {
        PreferenceStore.setAccountId(RuntimeEnvironment.getApplication(), accountId);
        Activity main = Users.open(AtyMain.class, new Intent());
        Users.settle(2500);
        String screen = null;
        for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null) screen = next.getComponent().getClassName();
        }
        return screen;
    }

    /**
     * "my prizes" (the wheel's records button, as it starts them) lists the prizes the stand-in holds; for a
     * user with none (Li Na) it shows the app's empty picture.
     */
    @Test
    public void prizeRecordsListMyPrizes() {
        HomeMenu.storeLogIn();
        Users.open(AtyMain.class, new Intent()); // the app's start, which measures the screen the rows are sized by
        Users.settle(1000);
        Activity records = Users.open(AtyPrizeRecords.class, new Intent());
        Users.settle(2000);
        List<String> texts = Screens.texts(records);
        assertTrue(texts.toString(), texts.contains("Claimed"));
        assertTrue(texts.toString(), texts.contains("To collect"));

        HomeMenu.storeLogIn("10002", "Li Na", null, null);
        Activity none = Users.open(AtyPrizeRecords.class, new Intent());
        ImageView empty = none.findViewById(R.id.img_default);
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end && !empty.isShown(); ) Users.settle(200);
        assertTrue(empty.isShown());
        assertTrue(String.valueOf(empty.getDrawable()), empty.getDrawable() != null && !Screens.picture(empty).isEmpty());
    }
}
