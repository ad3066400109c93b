/*
 * Drives the whole sign-up path: from the login-select screen to registration, through the picture
 * code, SMS code and terms to the password step, then to the login screen that registration
 * starts. It logs in with the same phone and password. Each step waits with Users.settle for the
 * server reply, then reads the screen's texts or the latest toast. Users.follow moves from one
 * activity to the one it started.
 */
package com.zentaria.irecruit.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.aty.AtyMain;
import com.zentaria.irecruit.Screens;
import com.zentaria.irecruit.Taps;
import com.zentaria.irecruit.Users;
import com.zentaria.irecruit.login.aty.AtyLoginNew;
import com.zentaria.irecruit.login.aty.AtyLoginSelect;
import com.zentaria.irecruit.utils.CaptchaGenerator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * A new user registers with phone, picture code and SMS code and sets a password; then logs in with what
 * was registered and reaches the main screen.
 */
@RunWith(AppTestRunner.class)
public class RegisterTest {

    @Test
    public void registerThenLogIn() {
        Activity select = Robolectric.buildActivity(AtyLoginSelect.class).setup().get();
        Taps.tap(select.findViewById(R.id.btn_enroll));
        // Users.follow returns the activity that the tap on the enrol button started.
        Activity register = Users.follow(select);
        Users.settle(800);
        assertTrue(Screens.texts(register).contains("注册"));

        Steps.type(register, R.id.et_account, "13900000077");
        Steps.type(register, R.id.et_security_code, CaptchaGenerator.getInstance().getCode());
        Taps.tap(register.findViewById(R.id.tv_dynamic_code));
        Users.settle(1000);
        // The sent message names the phone, which shows the SMS request used the number typed
        // above.
        assertTrue(Screens.texts(register).contains("验证码已发送至13900000077"));
        // Reads the code that the server's Sms collection recorded for this phone.
        Steps.type(register, R.id.et_dynamic_code, Steps.smsCode("13900000077"));
        Taps.tap(register.findViewById(R.id.iv_service_terms_book));
        Taps.tap(register.findViewById(R.id.btn_next_step));
        Users.settle(1000);
        // The password step appears on the same activity; no new screen is followed.
        assertTrue(Screens.texts(register).contains("设置密码"));

        Steps.type(register, R.id.et_pwd, "New12345");
        Steps.type(register, R.id.et_confirm_pwd, "New12345");
        Taps.tap(register.findViewById(R.id.btn_update_pwd));
        Users.settle(1000);
        // The toast is the only sign that the password was saved before the login screen opens.
        assertEquals("密码设置成功", ShadowToast.getTextOfLatestToast());

        // The register activity itself starts the login screen once the password is set.
        Activity login = Users.follow(register);
        assertTrue(login instanceof AtyLoginNew);
        Users.settle(800);
        Steps.type(login, R.id.et_account, "13900000077");
        Steps.type(login, R.id.et_pwd, "New12345");
        // Login needs the terms accepted too, here through the row on the login screen.
        Taps.tap(login.findViewById(R.id.ll_service_terms_book));
        Taps.tap(login.findViewById(R.id.btn_login));
        Users.settle(1000);
        // Reaching the main screen shows that the new account and password were accepted.
        assertTrue(Users.follow(login) instanceof AtyMain);
    }
}
