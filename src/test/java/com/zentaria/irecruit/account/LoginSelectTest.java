package com.zentaria.irecruit.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.login.aty.AtyLoginSelect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Job 18: logging in through the iPortal app, which this phone does not have: the screen says so and stays. */
@RunWith(AppTestRunner.class)
public class LoginSelectTest {

    @Test
    public void iPortalNotInstalled() {
        Activity select = Robolectric.buildActivity(AtyLoginSelect.class).setup().get();
        select.findViewById(R.id.icon_iportal).performClick();
        assertEquals("您还未安装爱口袋，无法通过爱口袋登录", ShadowToast.getTextOfLatestToast());
        assertFalse(select.isFinishing());
    }
}
