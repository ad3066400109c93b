package com.zentaria.irecruit.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.HomeMenu;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.Screens;
import com.zentaria.irecruit.Taps;
import com.zentaria.irecruit.Users;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/**
 * The identity authorization screen (a home menu item) shows the user's name and ID number; authorizing asks
 * the server, then Alipay (its stand-in answers for the Alipay account the setting names), and the app saves the
 * grant; the same user is then told he is authorized; a user on a phone without Alipay is told it failed.
 */
@RunWith(AppTestRunner.class)
public class AliAuthorizationTest {

    @After
    public void signOutOfAlipay() {
        System.clearProperty("alipay.account");
    }

    @Test
    public void authorizeOnceWithAlipay() {
        System.setProperty("alipay.account", "zhangwei@alipay.test");
        Activity auth = authorize("13800000001");
        assertTrue(Screens.texts(auth).contains("Zhang Wei"));
        assertTrue(Screens.texts(auth).contains("110101199001011234"));
        assertEquals("授权成功", ShadowToast.getTextOfLatestToast());
        String saved = AppTestRunner.SERVER.collectionText("AliPay-AuthInfo");
        assertTrue(saved, saved.contains("\"UserCardId\":\"110101199001011234\"") && saved.contains("\"AuthCode\":\""));
        assertTrue(auth.isFinishing());

        authorize("13800000001");
        assertEquals("您已完成移动支付授权", ShadowToast.getTextOfLatestToast());

        System.clearProperty("alipay.account");
        authorize("13800000002"); // Li Na, not authorized yet; no Alipay on her phone
        assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
    }

    /** The user of this phone opens the screen from its home menu item and taps "authorize". */
    private static Activity authorize(String phone) {
        Steps.loggedIn(phone);
        Activity auth = HomeMenu.open("101");
        Taps.tap(auth.findViewById(R.id.btn_to_authorize));
        Users.settle(1500);
        return auth;
    }
}
