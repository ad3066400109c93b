package com.zentaria.irecruit.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.Screens;
import com.zentaria.irecruit.Users;
import com.zentaria.irecruit.bean.HomeItemResult;
import com.zentaria.irecruit.frg.FrgHome;
import com.zentaria.irecruit.login.aty.AtyPerfectInfo;
import com.zentaria.irecruit.view.NeedIdDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Job 29: a home item that needs an ID number ("I") asks the signed-in user to bind one, then opens the profile. */
@RunWith(AppTestRunner.class)
public class NeedIdTest {

    @Test
    public void bindIdBeforeFeature() {
        Steps.loggedIn("13800000003");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        HomeItemResult item = new HomeItemResult();
        item.setLinkType("N");
        item.setAndroidClass("com.zentaria.irecruit.aty.AtySocialRecruitList");
        item.setNeedLogin("I");
        item.setMenuId("111");
        new FrgHome().openItem(home, item);
        Users.settle(800);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof NeedIdDialog);
        assertTrue(Screens.texts(dialog).contains("使用此功能前请先完成实名认证")); // the server's hint for this item
        dialog.findViewById(R.id.btn_confirm).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(AtyPerfectInfo.class.getName(), next.getComponent().getClassName());
        assertEquals("DIALOG", next.getStringExtra("BOOLEAN"));
    }
}
