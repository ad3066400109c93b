/*
 * Starts at the login screen and taps its forgot-password text into the trouble menu, then the
 * same text there into the reset screen. It then runs the reset in two steps on that one screen:
 * first phone, image code and SMS code, then the new password twice. The mismatch message is
 * checked before the matching pair is sent.
 */
package com.zentaria.irecruit.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.Screens;
import com.zentaria.irecruit.Taps;
import com.zentaria.irecruit.Users;
import com.zentaria.irecruit.login.aty.AtyLoginNew;
import com.zentaria.irecruit.utils.CaptchaGenerator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** From the login screen's "forgot password" the trouble menu, then a new password set by SMS code (typed twice alike). */
@RunWith(AppTestRunner.class)
public class ForgotPasswordTest {

    @Test
    public void newPasswordBySmsCode() {
        Activity login = Robolectric.buildActivity(AtyLoginNew.class).setup().get();
        // Taps by visible text; the same text is tapped again on the trouble menu, each time on
        // the screen that shows it.
        Taps.tap(login, "忘记密码");
        Activity trouble = Users.follow(login);
        assertTrue(Screens.texts(trouble).contains("登录遇到问题"));
        Taps.tap(trouble, "忘记密码");
        Activity forgot = Users.follow(trouble);
        Users.settle(500);
        assertTrue(Screens.texts(forgot).contains("忘记密码"));

        Steps.type(forgot, R.id.et_account, "13800000011");
        // The image code is read from CaptchaGenerator's shared instance instead of from the
        // screen.
        Steps.type(forgot, R.id.et_security_code, CaptchaGenerator.getInstance().getCode());
        Taps.tap(forgot.findViewById(R.id.tv_dynamic_code));
        Users.settle(800);
        // The SMS code is read for this phone only after the request above has settled.
        Steps.type(forgot, R.id.et_dynamic_code, Steps.smsCode("13800000011"));
        Taps.tap(forgot.findViewById(R.id.btn_next_step));
        Users.settle(1000);
        assertTrue(Screens.texts(forgot).contains("设置密码"));
        Steps.type(forgot, R.id.et_pwd, "Zhao2222");
        Steps.type(forgot, R.id.et_confirm_pwd, "Zhao2223");
        Taps.tap(forgot.findViewById(R.id.btn_update_pwd));
        // The mismatch shows as text on the screen, not as a toast, and needs no settle.
        assertTrue(Screens.texts(forgot).contains("两次输入的密码不一致"));
        Steps.type(forgot, R.id.et_confirm_pwd, "Zhao2222");
        Taps.tap(forgot.findViewById(R.id.btn_update_pwd));
        Users.settle(800);
        assertEquals("密码设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals("Zhao2222", Steps.account("13800000011").get("Password"));
    }
}
