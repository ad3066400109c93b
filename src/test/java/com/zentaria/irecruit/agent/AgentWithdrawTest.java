package com.zentaria.irecruit.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.HomeMenu;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.Screens;
import com.zentaria.irecruit.Taps;
import com.zentaria.irecruit.Users;
import com.zentaria.irecruit.agent.aty.AtyAgentWithdrawCash;
import com.zentaria.irecruit.social.SocialRecruitTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 99, 101, 104: the broker withdraws his bonus from the broker centre's wallet tab (a wrong withdrawal password is
 * refused), his balance falls to nothing; the wallet shows the withdrawal under way, his cash-out history and his bonus
 * page show it drawn; another broker has his own balance.
 */
@RunWith(AppTestRunner.class)
public class AgentWithdrawTest {

    @Test
    public void wrongPayPasswordIsRefusedRightOnePaysThenHistory() {
        HomeMenu.storeLogIn();
        Activity centre = SocialRecruitTest.openHomeMenu("206");
        Activity cash = withdraw(centre);
        assertTrue(cash instanceof AtyAgentWithdrawCash);

        assertEquals("300", ((TextView) cash.findViewById(R.id.tv_all_money)).getText().toString());
        ((EditText) cash.findViewById(R.id.edt_phone)).setText("13800000001");
        AgentOrderTest.tap(cash.getWindow().getDecorView(), R.id.btn_code);
        Users.settle(1000);
        com.alibaba.fastjson.JSONArray sms = JSON.parseArray(AppTestRunner.SERVER.collectionText("Sms"));
        String code = sms.getJSONObject(sms.size() - 1).getString("Code");
        ((EditText) cash.findViewById(R.id.edt_code)).setText(code);
        ((CheckBox) cash.findViewById(R.id.checkbox)).setChecked(true);
        AgentOrderTest.tap(cash.getWindow().getDecorView(), R.id.btn_wish_draw);

        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) popup.findViewById(R.id.et_pwd)).setText("654321");
        Users.settle(100); // the dialog laid out
        Taps.tap(popup.findViewById(R.id.tv_withdraw));
        Users.settle(1000);
        assertEquals("提现密码错误", ShadowToast.getTextOfLatestToast());

        ((EditText) popup.findViewById(R.id.et_pwd)).setText("123456");
        Users.settle(100); // the dialog laid out
        Taps.tap(popup.findViewById(R.id.tv_withdraw));
        Users.settle(1000);
        assertEquals("提现成功", ShadowToast.getTextOfLatestToast());
        String log = AppTestRunner.SERVER.collectionText("Agent-CashLog");
        assertTrue(log, log.contains("\"MoneyNum\":\"300\"") && log.contains("\"BankCardNo\":\"6222001234\""));
        assertEquals("0", ((TextView) cash.findViewById(R.id.tv_all_money)).getText().toString()); // the job's reward is drawn

        Activity wallet = SocialRecruitTest.openHomeMenu("206"); // the wallet opened again: the withdrawal under way
        AgentOrderTest.tap(wallet.getWindow().getDecorView(), R.id.tv_centent);
        Users.settle(1000);
        assertTrue(Screens.texts(wallet).toString(), Screens.texts(wallet).contains("提现300元，处理中"));
        AgentOrderTest.tap(wallet.findViewById(R.id.fragment2), R.id.ly_cash_log);
        Activity history = Users.follow(wallet);
        Users.settle(1000);
        assertTrue(Screens.texts(history).toString(), Screens.texts(history).contains("300"));
        Activity bonus = SocialRecruitTest.openHomeMenu("207"); // my bonus: nothing left to draw, 300 drawn
        assertEquals("0", ((TextView) bonus.findViewById(R.id.tv_reward_cash)).getText().toString());
        assertEquals("300", ((TextView) bonus.findViewById(R.id.tv_reward_cash_ttl)).getText().toString());

        HomeMenu.storeLogIn("10011", "Zhao Lei", "13800000011", "110101199303031234"); // another broker: his own reward
        Activity hisCash = withdraw(SocialRecruitTest.openHomeMenu("206"));
        assertEquals("500", ((TextView) hisCash.findViewById(R.id.tv_all_money)).getText().toString());
    }

    /** The broker centre's money tab, then its 提现 button: the withdrawal screen. */
    static Activity withdraw(Activity centre) {
        AgentOrderTest.tap(centre.getWindow().getDecorView(), R.id.tv_centent);
        Users.settle(1000);
        AgentOrderTest.tap(centre.findViewById(R.id.fragment2), R.id.btn_withdraw_cash);
        Activity cash = Users.follow(centre);
        Users.settle(1500);
        return cash;
    }
}
