/*
 * Walks one registration screen, opened directly in register mode, through each check that should
 * block the user, fixing one field at a time so that exactly one new error shows per step. Typing
 * goes through Steps.type, which focuses, sets and then clears focus on a field so the screen's
 * check for that field runs. The SMS code comes from the test server's Sms collection. The captcha
 * code comes from the CaptchaGenerator singleton, so the steps must run in order: phone, picture
 * code, SMS send, SMS code, password.
 */
package com.zentaria.irecruit.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.Screens;
import com.zentaria.irecruit.Taps;
import com.zentaria.irecruit.Users;
import com.zentaria.irecruit.login.aty.AtyRegister;
import com.zentaria.irecruit.utils.CaptchaGenerator;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The registration screen's rules: what it says for a missing phone, a wrong picture code, a wrong SMS code, unequal passwords. */
@RunWith(AppTestRunner.class)
public class RegisterRulesTest {

    @Test
    public void refusesWhatIsMissingOrWrong() {
        // The intent names the register mode itself, so the screen starts without going through
        // the login-select screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AtyRegister.class).putExtra(AtyRegister.TYPE, AtyRegister.REGISTER);
        Activity register = Robolectric.buildActivity(AtyRegister.class, intent).setup().get();
        Users.settle(500);

        // The SMS-code button is tapped while the phone field is still empty, so the phone check
        // fires before any code is requested.
        Taps.tap(register.findViewById(R.id.tv_dynamic_code));
        assertEquals("请输入手机号", text(register, R.id.tv_phone_error));

        Steps.type(register, R.id.et_account, "13900000055");
        // The field loses focus inside Steps.type, and that runs the picture-code check against
        // this value.
        Steps.type(register, R.id.et_security_code, "####");
        assertEquals("图片验证码输入有误", text(register, R.id.tv_security_code_error));

        // The singleton's current code is the one the screen drew, so the picture check passes and
        // the SMS request can go out.
        Steps.type(register, R.id.et_security_code, CaptchaGenerator.getInstance().getCode());
        Taps.tap(register.findViewById(R.id.tv_dynamic_code));
        Users.settle(800);
        // Picks a code sure to differ from the one sent: if the server sent 000000 the test types
        // 111111, otherwise it types 000000.
        Steps.type(register, R.id.et_dynamic_code, "000000".equals(Steps.smsCode("13900000055")) ? "111111" : "000000");
        // The terms are accepted here so that, on the next tap, the SMS code is the only check
        // left to fail.
        Taps.tap(register.findViewById(R.id.iv_service_terms_book));
        Taps.tap(register.findViewById(R.id.btn_next_step));
        Users.settle(800);
        assertEquals("验证码错误或已过期", text(register, R.id.tv_dynamic_code_error));

        // smsCode scans the Sms rows from the end, so it returns the code from the latest send to
        // this phone.
        Steps.type(register, R.id.et_dynamic_code, Steps.smsCode("13900000055"));
        Taps.tap(register.findViewById(R.id.btn_next_step));
        Users.settle(800);
        Steps.type(register, R.id.et_pwd, "Abc12345");
        Steps.type(register, R.id.et_confirm_pwd, "Abc99999");
        Taps.tap(register.findViewById(R.id.btn_update_pwd));
        // The two passwords differ only in their last digits, and that alone must show the
        // password error.
        assertEquals(View.VISIBLE, register.findViewById(R.id.tv_pwd_error).getVisibility());
        // The set-password step is still shown, so the mismatch kept the user from going on.
        assertTrue(Screens.texts(register).contains("设置密码"));
    }

    /**
     * Asserts that the view is visible before reading it, so a message that is hidden but still
     * holds text fails the test.
     */
    private static String text(Activity screen, int id) {
        TextView view = screen.findViewById(id);
        assertEquals(View.VISIBLE, view.getVisibility());
        return view.getText().toString();
    }
}
