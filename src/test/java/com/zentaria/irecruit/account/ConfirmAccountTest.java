package com.zentaria.irecruit.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.R;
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

import java.util.Map;

/**
 * Registering with a phone that an account already has asks "is this account yours?". An account with an ID
 * number is confirmed with that number (a wrong one is refused), then log-in; "not mine" makes a new account for the
 * phone and leaves the old account's password as it was.
 */
@RunWith(AppTestRunner.class)
public class ConfirmAccountTest {

    @Test
    public void existingPhoneIsMineOrNot() {
        Activity confirm = Users.follow(registerWith("13800000011"));
        Users.settle(800);
        assertTrue(Screens.texts(confirm).contains("Zhao Lei"));
        Taps.tap(confirm.findViewById(R.id.btn_authentication)); // "是我的，立即身份认证": his ID number asked
        Users.settle(100); // its box laid out
        Steps.type(confirm, R.id.et_id_card, "110101199001011234");
        Taps.tap(confirm.findViewById(R.id.btn_confirm_idcard));
        Users.settle(800);
        assertEquals("信息不符", ShadowToast.getTextOfLatestToast());
        Steps.type(confirm, R.id.et_id_card, "110101199303031234");
        Taps.tap(confirm.findViewById(R.id.btn_confirm_idcard));
        Users.settle(800);
        assertTrue(Users.follow(confirm) instanceof AtyLoginNew);

        Activity register = registerWith("13800000020");
        Intent asked = shadowOf(register).peekNextStartedActivityForResult().intent;
        confirm = Users.follow(register);
        Users.settle(800);
        assertTrue(Screens.texts(confirm).contains("[是我的，立即登录]")); // no ID number on Ma Li's account
        Taps.tap(confirm.findViewById(R.id.btn_register)); // "不是我的，继续创建新账号"
        shadowOf(register).receiveResult(asked, shadowOf(confirm).getResultCode(), null);
        Users.settle(300); // the register screen asks for the new account's password
        Steps.type(register, R.id.et_pwd, "Mine9876");
        Steps.type(register, R.id.et_confirm_pwd, "Mine9876");
        Taps.tap(register.findViewById(R.id.btn_update_pwd));
        Users.settle(800);
        assertEquals("密码设置成功", ShadowToast.getTextOfLatestToast());
        Map<String, Object> mine = Steps.account("13800000020");
        assertNotEquals("10020", mine.get("AccountId"));
        assertEquals("Mine9876", mine.get("Password"));
        for (Map<String, Object> account : Steps.rows("Accounts")) {
            if ("10020".equals(account.get("AccountId"))) assertEquals("Mali2020", account.get("Password")); // not taken over
        }
    }

    /** The register screen with this phone and its SMS code, once it has asked the server about them. */
    private static Activity registerWith(String phone) {
        Activity select = Robolectric.buildActivity(AtyLoginSelect.class).setup().get();
        Taps.tap(select.findViewById(R.id.btn_enroll));
        Activity register = Users.follow(select);
        Users.settle(500);
        Steps.type(register, R.id.et_account, phone);
        Steps.type(register, R.id.et_security_code, CaptchaGenerator.getInstance().getCode());
        Taps.tap(register.findViewById(R.id.tv_dynamic_code));
        Users.settle(800);
        Steps.type(register, R.id.et_dynamic_code, Steps.smsCode(phone));
        Taps.tap(register.findViewById(R.id.iv_service_terms_book));
        Taps.tap(register.findViewById(R.id.btn_next_step));
        Users.settle(800);
        return register;
    }
}
