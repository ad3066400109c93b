/*
 * Walks a logged-in user from settings to the password check screen and back. The check screen is
 * opened from the request settings made. It refuses an empty and then a wrong password, and
 * finishes with RESULT_OK on the right one. Its result is handed back to settings by hand, after
 * which no account row carries the phone.
 */
package com.zentaria.irecruit.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.Taps;
import com.zentaria.irecruit.Users;
import com.zentaria.irecruit.aty.AtySetting;
import com.zentaria.irecruit.aty.CheckPwdActivity;
import com.zentaria.irecruit.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Deleting the account from the settings asks for the password first (none or a wrong one is refused); then the account is gone. */
@RunWith(AppTestRunner.class)
public class DeleteAccountTest {

    @Test
    public void confirmWithPasswordThenDelete() {
        Steps.loggedIn("13800000012");
        Activity settings = Robolectric.buildActivity(AtySetting.class).setup().get();
        AppUtils.getScreenSize(settings); // measured by the main screen, which the user passed on the way here
        Taps.tap(settings.findViewById(R.id.ll_delete_account));
        // peek leaves the request in place, so follow below still finds it; the intent kept here
        // is the one receiveResult has to match later.
        Intent asked = shadowOf(settings).peekNextStartedActivityForResult().intent;
        Activity check = Users.follow(settings);
        assertTrue(check instanceof CheckPwdActivity);

        // Tapped with an empty box: the refusal is a toast checked at once, with no settle.
        Taps.tap(check.findViewById(R.id.bt_check_pwd_confirm));
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        Steps.type(check, R.id.check_pwd_content, "Sun00000");
        Taps.tap(check.findViewById(R.id.bt_check_pwd_confirm));
        Users.settle(800);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        // After the wrong password the screen has to stay open, or the retry below would type into
        // a finished screen.
        assertFalse(check.isFinishing());

        Steps.type(check, R.id.check_pwd_content, "Sun12121");
        Taps.tap(check.findViewById(R.id.bt_check_pwd_confirm));
        Users.settle(800);
        assertTrue(check.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(check).getResultCode());

        // The check screen's code and result intent are passed to settings by hand; settle then
        // lets the deletion it starts finish.
        shadowOf(settings).receiveResult(asked, Activity.RESULT_OK, shadowOf(check).getResultIntent());
        Users.settle(800);
        // Every account row is scanned, so any row left with this phone fails the test.
        for (Map<String, Object> account : Steps.rows("Accounts")) {
            assertFalse("13800000012".equals(account.get("Telephone")));
        }
    }
}
