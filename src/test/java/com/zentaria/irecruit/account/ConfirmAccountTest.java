package com.zentaria.irecruit.account;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.Screens;
import com.zentaria.irecruit.Users;
import com.zentaria.irecruit.login.aty.AtyLoginNew;
import com.zentaria.irecruit.login.aty.AtyLoginSelect;
import com.zentaria.irecruit.utils.CaptchaGenerator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** Job 21: registering with a phone that an account already has asks "is this account yours?"; yes leads to log-in. */
@RunWith(AppTestRunner.class)
public class ConfirmAccountTest {

    @Test
    public void existingPhoneIsMine() {
        Activity select = Robolectric.buildActivity(AtyLoginSelect.class).setup().get();
        select.findViewById(R.id.btn_enroll).performClick();
        Activity register = Users.follow(select);
        Users.settle(500);
        Steps.type(register, R.id.et_account, "13800000011");
        Steps.type(register, R.id.et_security_code, CaptchaGenerator.getInstance().getCode());
        register.findViewById(R.id.tv_dynamic_code).performClick();
        Users.settle(800);
        Steps.type(register, R.id.et_dynamic_code, Steps.smsCode("13800000011"));
        register.findViewById(R.id.iv_service_terms_book).performClick();
        register.findViewById(R.id.btn_next_step).performClick();
        Users.settle(800);

        Activity confirm = Users.follow(register);
        Users.settle(800);
        assertTrue(Screens.texts(confirm).contains("Zhao Lei"));
        assertTrue(Screens.texts(confirm).contains("[是我的，立即登录]"));
        confirm.findViewById(R.id.btn_authentication).performClick();
        Users.settle(800);
        assertTrue(Users.follow(confirm) instanceof AtyLoginNew);
    }
}
