/*
 * Each test logs a user in, reaches the password change screen, fills its old, new and confirm
 * boxes, taps submit and checks the latest toast. The first test also reads the account's password
 * through Steps.account before and after, so the change is checked where it is stored.
 */
package com.zentaria.irecruit.account;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.Taps;
import com.zentaria.irecruit.Users;
import com.zentaria.irecruit.aty.AtySetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** A logged-in user changes the login password from the settings screen (the new one typed twice alike). */
@RunWith(AppTestRunner.class)
public class ChangePasswordTest {

    @Test
    public void changeWithOldPassword() {
        Steps.loggedIn("13800000011");
        // Reading the old password from the account keeps the test tied to whatever the account
        // holds, not to a typed literal.
        String old = (String) Steps.account("13800000011").get("Password");
        Activity settings = Robolectric.buildActivity(AtySetting.class).setup().get();
        Taps.tap(settings.findViewById(R.id.ly_change_login_pwd));
        // follow takes the settings screen's last started intent and opens it, so the tap above
        // must have asked for the change screen; settle lets its start-up requests answer.
        Activity change = Users.follow(settings);
        Users.settle(500);

        Steps.type(change, R.id.modifypwd_oldpwd_et, old);
        Steps.type(change, R.id.modifypwd_newpwd_et, "Zhao3333");
        // The confirm box differs by one character, so the screen refuses on its own and the toast
        // is checked with no settle in between.
        Steps.type(change, R.id.modifypwd_confirmnewpwd_et, "Zhao3334");
        Taps.tap(change.findViewById(R.id.modifypwd_submit_bt));
        assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());
        // Only the confirm box is retyped; the old and new boxes keep their text.
        Steps.type(change, R.id.modifypwd_confirmnewpwd_et, "Zhao3333");
        Taps.tap(change.findViewById(R.id.modifypwd_submit_bt));
        Users.settle(800);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("Zhao3333", Steps.account("13800000011").get("Password"));
    }

    @Test
    public void wrongOldPasswordIsRefused() {
        Steps.loggedIn("13800000011");
        // Built directly, without the settings screen, since only the refusal of a wrong old
        // password is under test.
        Activity change = Robolectric.buildActivity(com.zentaria.irecruit.aty.AtyModifyPassword.class).setup().get();
        Users.settle(500);
        Steps.type(change, R.id.modifypwd_oldpwd_et, "not-my-password");
        Steps.type(change, R.id.modifypwd_newpwd_et, "Zhao4444");
        Steps.type(change, R.id.modifypwd_confirmnewpwd_et, "Zhao4444");
        Taps.tap(change.findViewById(R.id.modifypwd_submit_bt));
        Users.settle(800);
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
    }
}
