/*
 * Covers an account that the main screen finds locked. Steps.loggedIn writes a phone's account
 * into AppPreferences, and the main screen then starts AtyVerifyPhone. lockedAccountCheck picks
 * that intent out of every activity the main screen started and opens it with the same extras. One
 * test unlocks the account with this phone's SMS code after a wrong one is refused. The other
 * moves the account to a new phone through AtyRegister. Both end by reading the account's Status
 * back from the server's Accounts collection, where 1 marks an unlocked account.
 */
package com.zentaria.irecruit.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.Taps;
import com.zentaria.irecruit.Users;
import com.zentaria.irecruit.aty.AtyMain;
import com.zentaria.irecruit.login.aty.AtyRegister;
import com.zentaria.irecruit.login.aty.AtyVerifyPhone;
import com.zentaria.irecruit.utils.CaptchaGenerator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The main screen finds the account locked and asks for the phone's SMS code, or a new phone. */
@RunWith(AppTestRunner.class)
public class VerifyPhoneTest {

    /** A wrong code is refused; the right one unlocks. */
    @Test
    public void lockedAccountVerifiedByPhone() {
        // Phone 13800000018 belongs to an account the server holds as locked.
        Activity verify = lockedAccountCheck("13800000018");
        Steps.type(verify, R.id.et_security_code, CaptchaGenerator.getInstance().getCode());
        Taps.tap(verify.findViewById(R.id.tv_dynamic_code));
        Users.settle(800);
        // Types a code sure to be wrong: 111111 if the server sent 000000, otherwise 000000.
        Steps.type(verify, R.id.et_dynamic_code, "000000".equals(Steps.smsCode("13800000018")) ? "111111" : "000000");
        Taps.tap(verify.findViewById(R.id.btn_confirm));
        Users.settle(800);
        // The error text is read without a visibility check, so only its content is asserted.
        assertEquals("验证码错误或已过期", ((TextView) verify.findViewById(R.id.tv_dynamic_code_error)).getText().toString());

        // The latest code sent to this phone, since smsCode reads the Sms rows from the end.
        Steps.type(verify, R.id.et_dynamic_code, Steps.smsCode("13800000018"));
        Taps.tap(verify.findViewById(R.id.btn_confirm));
        Users.settle(800);
        // On success the verify screen finishes itself and control goes back to main.
        assertTrue(verify.isFinishing());
        // The server marks the account unlocked once the right code is confirmed.
        assertEquals("1", Steps.account("13800000018").get("Status")); // unlocked
    }

    /** "更改手机号码": the new phone's SMS code unlocks the locked account (its AccountId goes with the request). */
    @Test
    public void lockedAccountChangesItsPhone() {
        // A different locked account is used, so the two tests don't share an account's state.
        Activity verify = lockedAccountCheck("13800000021");
        Taps.tap(verify.findViewById(R.id.tv_change_phone));
        Activity change = Users.follow(verify);
        // On failure the message names the screen that opened instead.
        assertTrue(String.valueOf(change), change instanceof AtyRegister);
        // The new phone has no account yet, so the lookup below can only find the moved account.
        Steps.type(change, R.id.et_account, "13900000067");
        Steps.type(change, R.id.et_security_code, CaptchaGenerator.getInstance().getCode());
        Taps.tap(change.findViewById(R.id.tv_dynamic_code));
        Users.settle(800);
        Steps.type(change, R.id.et_dynamic_code, Steps.smsCode("13900000067"));
        Taps.tap(change.findViewById(R.id.btn_next_step));
        Users.settle(800);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(change.isFinishing());
        // AccountId 10021 is the locked account's own id, now found under the new phone, which
        // shows the change was applied to that account and did not create a new one.
        assertEquals("10021", Steps.account("13900000067").get("AccountId")); // the account, unlocked on its new phone
        assertEquals("1", Steps.account("13900000067").get("Status"));
    }

    /** A locked account logged in; the main screen's account check opens AtyVerifyPhone. */
    private static Activity lockedAccountCheck(String phone) {
        // Only the preferences change; no login request is made.
        Steps.loggedIn(phone);
        Activity main = Robolectric.buildActivity(AtyMain.class).setup().get();
        // Gives the main screen's account check time to answer and start the verify screen.
        Users.settle(1500);
        Intent asked = null;
        // Drains every intent the main screen started and keeps the last one aimed at
        // AtyVerifyPhone, because other screens may be started too.
        for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
            // Implicit intents have no component, so they are skipped before the class name is
            // compared.
            if (next.getComponent() != null && AtyVerifyPhone.class.getName().equals(next.getComponent().getClassName())) {
                asked = next;
            }
        }
        assertNotNull(asked);
        // The screen is opened with the captured intent, so any extras the main screen added reach
        // it.
        return Users.open(AtyVerifyPhone.class, asked);
    }
}
