package com.zentaria.irecruit.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.Screens;
import com.zentaria.irecruit.Users;
import com.zentaria.irecruit.alipay.sdk.pay.AliAuthorizationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 30: the identity authorization screen (a server-menu target) shows the user's name and ID number; authorizing
 * asks the server, then Alipay, which is not on this host (its stand-in answers "not available"): the screen says so.
 */
@RunWith(AppTestRunner.class)
public class AliAuthorizationTest {

    @Test
    public void authorizeWithoutAlipay() {
        Steps.loggedIn("13800000001");
        Activity auth = Robolectric.buildActivity(AliAuthorizationActivity.class).setup().get();
        Users.settle(800);
        assertTrue(Screens.texts(auth).contains("Zhang Wei"));
        assertTrue(Screens.texts(auth).contains("110101199001011234"));

        auth.findViewById(R.id.btn_to_authorize).performClick();
        Users.settle(800);
        assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
    }
}
