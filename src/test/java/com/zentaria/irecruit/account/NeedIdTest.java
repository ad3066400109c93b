package com.zentaria.irecruit.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.HomeMenu;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.Screens;
import com.zentaria.irecruit.Taps;
import com.zentaria.irecruit.Users;
import com.zentaria.irecruit.aty.AtyMain;
import com.zentaria.irecruit.login.aty.AtyPerfectInfo;
import com.zentaria.irecruit.view.NeedIdDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

/**
 * For a user whose account has no ID number, the home item that needs one (the server's "I" gate) asks him to
 * bind one, then opens the profile.
 */
@RunWith(AppTestRunner.class)
public class NeedIdTest {

    @Test
    public void bindIdBeforeFeature() {
        HomeMenu.storeLogIn("10032", "He Yun", "13800000032", "");
        Activity main = Users.open(AtyMain.class, new Intent());
        Users.settle(3000);
        Taps.tap(main, HomeMenu.item("104").getItemName());
        Users.settle(800);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(dialog), dialog instanceof NeedIdDialog);
        assertTrue(Screens.texts(dialog).contains("使用此功能前请先完成实名认证")); // the server's hint for this item
        Taps.tap(dialog.findViewById(R.id.btn_confirm));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AtyPerfectInfo.class.getName(), next.getComponent().getClassName());
        assertEquals("DIALOG", next.getStringExtra("BOOLEAN"));
    }
}
