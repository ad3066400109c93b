/*
 * Drives new-hire distribution from home menu item 108. The login screen refuses an empty employee
 * number, then an unknown one, and stays where it is; a known number opens the distribution screen
 * with the hire's department and shoe locker. Both the login screen and the distribution screen
 * are checked through guideOf, which taps the guide button and reads the address from the web
 * screen it starts. Tapping the shoe entry then opens a temporary web view on the locker guide
 * page.
 */
package com.zentaria.irecruit.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.EditText;

import com.zentaria.irecruit.HomeMenu;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.Screens;
import com.zentaria.irecruit.Taps;
import com.zentaria.irecruit.Users;
import com.zentaria.irecruit.aty.AtyDistribute;
import com.zentaria.irecruit.aty.AtyDistributeLogin;
import com.zentaria.irecruit.aty.AtyWebView;
import com.zentaria.irecruit.aty.AtyWebViewTemporary;
import com.zentaria.irecruit.bean.GridViewItemInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.zentaria.irecruit.AppTestRunner;
import org.robolectric.shadows.ShadowToast;

/** New-hire distribution from its menu item: the hire's department and shoe locker, then the locker guide. */
@RunWith(AppTestRunner.class)
public class DistributeTest {

    @Test
    public void newHireSeesHisDistributionAndLockerGuide() {
        HomeMenu.storeLogIn();
        Activity login = HomeMenu.open("108");
        assertTrue(String.valueOf(login), login instanceof AtyDistributeLogin);
        // The guide is checked before any employee number is entered, so it comes from the login
        // screen alone.
        assertTrue(guideOf(login).endsWith("Guiding.html?guide=distribute-login")); // the login screen's own guide
        Taps.tap(login.findViewById(R.id.distribute_login_bt));
        // The toast is read straight after the tap with no settle, so an empty field is refused
        // before any lookup is sent.
        assertEquals("请输入工号", ShadowToast.getTextOfLatestToast());

        EditText empNo = login.findViewById(R.id.distribute_login_et);
        empNo.setText("E99999");
        Taps.tap(login.findViewById(R.id.distribute_login_bt));
        Users.settle(2000);
        // An unknown number gets an answer from the lookup, so the settle is needed before the
        // toast can be read.
        assertEquals("没有查到您的分发信息", ShadowToast.getTextOfLatestToast());
        // A null follow shows that no screen was started, so the user stays on the login screen
        // after a failed lookup.
        assertNull(Users.follow(login));

        // The same field is reused; only E10001 has distribution data, so only this lookup opens
        // the next screen.
        empNo.setText("E10001");
        Taps.tap(login.findViewById(R.id.distribute_login_bt));
        Users.settle(2000);
        Activity distribute = Users.follow(login);
        assertTrue(String.valueOf(distribute), distribute instanceof AtyDistribute);
        assertTrue(Screens.texts(distribute).toString(),
                Screens.texts(distribute).containsAll(java.util.Arrays.asList("Final Assembly", "2026-12-18", "B-12-07")));

        assertTrue(guideOf(distribute).endsWith("Guiding.html?guide=distribute")); // the distribution's guide
        Taps.tap(distribute.findViewById(R.id.shoe));
        Activity guide = Users.follow(distribute);
        assertTrue(String.valueOf(guide), guide instanceof AtyWebViewTemporary);
        String page = shadowOf((WebView) guide.findViewById(R.id.webView1)).getLastLoadedUrl();
        // Only the tail of the address is compared, so the server's base address does not matter;
        // the query names the locker's gate and hall.
        assertTrue(page, page.endsWith("iRecruitWeb/home/Guiding.html?a=gate2-hallB"));
    }

    /** The address that the screen's guide button opens (Frame-Guiding with the screen's guide Id). */
    static String guideOf(Activity screen) {
        Taps.tap(Taps.inSight(screen.findViewById(R.id.tv_guide)));
        Users.settle(1500);
        Activity page = Users.follow(screen);
        assertTrue(String.valueOf(page), page instanceof AtyWebView);
        // The address is taken from the itemInfo extra of the started screen's intent, not from
        // its web view, so it shows what was asked for even if no page loads.
        return ((GridViewItemInfo) page.getIntent().getSerializableExtra("itemInfo")).getWebURL();
    }
}
