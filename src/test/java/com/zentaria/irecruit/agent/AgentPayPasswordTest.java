package com.zentaria.irecruit.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.Users;
import com.zentaria.irecruit.agent.aty.AtyAgentSetPayPwd;
import com.zentaria.irecruit.app.AppPreferences;
import com.zentaria.irecruit.aty.AtySetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 38-39: from the settings a broker's wrong old withdrawal password is refused; he then sets a new one after a phone code. */
@RunWith(AppTestRunner.class)
public class AgentPayPasswordTest {

    @Test
    public void wrongOldPasswordThenSetNewAfterPhoneCode() {
        AgentOrderTest.logIn();
        AppPreferences.setUserId(RuntimeEnvironment.getApplication(), "10011"); // a broker with a withdrawal password
        Activity settings = Users.open(AtySetting.class, new Intent());
        settings.findViewById(R.id.ly_change_pay_pwd).performClick();
        Activity change = Users.follow(settings);
        ((EditText) change.findViewById(R.id.et_old_pwd)).setText("999999");
        ((EditText) change.findViewById(R.id.et_new_pwd)).setText("333333");
        ((EditText) change.findViewById(R.id.et_confirm_pwd)).setText("333333");
        change.findViewById(R.id.btn_confirm).performClick();
        Users.settle(1000);
        assertEquals("原提现密码错误", ShadowToast.getTextOfLatestToast());

        change.findViewById(R.id.tv_forget_pwd).performClick();
        Activity phone = Users.follow(change);
        phone.findViewById(R.id.tv_get_dynamic_code).performClick();
        Users.settle(1000);
        JSONArray sms = JSON.parseArray(AppTestRunner.SERVER.collectionText("Sms"));
        ((EditText) phone.findViewById(R.id.et_dynamic_code)).setText(sms.getJSONObject(sms.size() - 1).getString("Code"));
        phone.findViewById(R.id.btn_next_step).performClick();
        Users.settle(1000);
        Activity set = Users.follow(phone);
        assertTrue(set instanceof AtyAgentSetPayPwd);
        ((EditText) set.findViewById(R.id.et_idcard)).setText("110101199001011234");
        ((EditText) set.findViewById(R.id.et_login_pwd)).setText("Zhao1111");
        ((EditText) set.findViewById(R.id.et_pay_pwd)).setText("222222");
        ((EditText) set.findViewById(R.id.et_confirm_pay_pwd)).setText("222222");
        set.findViewById(R.id.btn_confirm).performClick();
        Users.settle(1000);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertTrue(AppTestRunner.SERVER.collectionText("Agent-PayPWD").contains("E3CEB5881A0A1FDAAD01296D7554868D"));
    }
}
