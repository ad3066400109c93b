package com.zentaria.irecruit.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.HomeMenu;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.Taps;
import com.zentaria.irecruit.Users;
import com.zentaria.irecruit.aty.AtyIWantToRecommentNew;
import com.zentaria.irecruit.login.aty.AtyLoginNew;
import com.zentaria.irecruit.login.aty.AtyLoginSelect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Choosing how to log in. */
@RunWith(AppTestRunner.class)
public class LoginSelectTest {

    /** Logging in through the iPortal app, which this phone does not have: the screen says so and stays. */
    @Test
    public void iPortalNotInstalled() {
        Activity select = Robolectric.buildActivity(AtyLoginSelect.class).setup().get();
        Taps.tap(select.findViewById(R.id.icon_iportal));
        assertEquals("您还未安装爱口袋，无法通过爱口袋登录", ShadowToast.getTextOfLatestToast());
        assertFalse(select.isFinishing());
    }

    /** A logged-out user taps a home item that needs log-in, logs in with his password and lands on that item. */
    @Test
    public void loginOpensTheTappedItem() {
        Activity select = HomeMenu.open("122");
        assertTrue(String.valueOf(select), select instanceof AtyLoginSelect);
        Taps.tap(select.findViewById(R.id.btn_login));
        Intent asked = shadowOf(select).peekNextStartedActivityForResult().intent;
        Activity login = Users.follow(select);
        assertTrue(String.valueOf(login), login instanceof AtyLoginNew);
        Users.settle(1500);
        ((EditText) login.findViewById(R.id.et_account)).setText("zhangwei");
        ((EditText) login.findViewById(R.id.et_pwd)).setText("Pass1234");
        Taps.tap(login.findViewById(R.id.ll_service_terms_book)); // agrees to the terms shown
        Taps.tap(login.findViewById(R.id.btn_login));
        Users.settle(2000);
        assertTrue(login.isFinishing());

        shadowOf(select).receiveResult(asked, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        assertEquals(AtyIWantToRecommentNew.class.getName(), shadowOf(select).getNextStartedActivity().getComponent().getClassName());
        assertTrue(select.isFinishing());
    }
}
