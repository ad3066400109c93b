/*
 * Walks the withdrawal-password flows from one settings activity that stays open, so the second
 * half taps the same row again to reach a fresh change screen. Each step that reaches the server
 * is followed by Users.settle, so the latest toast holds the server's answer. The first pass
 * creates the password 246810 through the SMS route. The second pass needs that value as the old
 * password, so the two passes must run in this order.
 */
package com.zentaria.irecruit.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.Taps;
import com.zentaria.irecruit.Users;
import com.zentaria.irecruit.agent.aty.AtyAgentChangePwd;
import com.zentaria.irecruit.agent.aty.AtyAgentSetPayPwd;
import com.zentaria.irecruit.aty.AtySetting;
import com.zentaria.irecruit.security.Md5Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * Settings -> withdrawal password. Without one, "forgot" confirms the phone by SMS code and sets it;
 * then changing it takes the old one (a wrong old one is refused).
 */
@RunWith(AppTestRunner.class)
public class PayPasswordTest {

    @Test
    public void setThenChangeWithdrawalPassword() {
        Steps.loggedIn("13800000001");
        Activity settings = Robolectric.buildActivity(AtySetting.class).setup().get();
        Taps.tap(settings.findViewById(R.id.ly_change_pay_pwd));
        Activity change = Users.follow(settings);
        assertTrue(String.valueOf(change), change instanceof AtyAgentChangePwd);
        Taps.tap(change.findViewById(R.id.tv_forget_pwd));
        Activity phone = Users.follow(change);
        Taps.tap(phone.findViewById(R.id.tv_get_dynamic_code));
        Users.settle(800);
        // The typed code is whatever Steps.smsCode returns for user 10001, so it matches the code
        // requested by the tap just before.
        Steps.type(phone, R.id.et_dynamic_code, Steps.smsCode("10001"));
        Taps.tap(phone.findViewById(R.id.btn_next_step));
        Users.settle(800);
        Activity set = Users.follow(phone);
        assertTrue(String.valueOf(set), set instanceof AtyAgentSetPayPwd);
        // The set screen also asks for the ID number and login password; the two pay-password
        // fields match, so only the server's check decides.
        Steps.type(set, R.id.et_idcard, "110101199001011234");
        Steps.type(set, R.id.et_login_pwd, "Pass1234");
        Steps.type(set, R.id.et_pay_pwd, "246810");
        Steps.type(set, R.id.et_confirm_pay_pwd, "246810");
        Taps.tap(set.findViewById(R.id.btn_confirm));
        Users.settle(800);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());

        // By now a withdrawal password exists, so this tap leads to the change form itself.
        Taps.tap(settings.findViewById(R.id.ly_change_pay_pwd));
        change = Users.follow(settings);
        // 999999 differs from the 246810 set above, so the server refuses it.
        Steps.type(change, R.id.et_old_pwd, "999999");
        Steps.type(change, R.id.et_new_pwd, "135790");
        Steps.type(change, R.id.et_confirm_pwd, "135790");
        Taps.tap(change.findViewById(R.id.btn_confirm));
        Users.settle(800);
        assertEquals("原提现密码错误", ShadowToast.getTextOfLatestToast());
        // Only the old-password field is retyped; the new and confirm fields still hold 135790.
        Steps.type(change, R.id.et_old_pwd, "246810");
        Taps.tap(change.findViewById(R.id.btn_confirm));
        Users.settle(800);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The stored value is compared with the MD5 hex of 135790, so the first Agent-PayPWD row
        // must hold the hash rather than the plain digits.
        assertEquals(Md5Util.md5Hex("135790"), Steps.rows("Agent-PayPWD").get(0).get("PayPassword"));
    }
}
