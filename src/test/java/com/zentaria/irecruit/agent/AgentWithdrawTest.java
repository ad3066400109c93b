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

import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

/**
 * The broker withdraws his bonus from the broker centre's wallet tab, one job's reward, then the
 * other's (a wrong withdrawal password is refused), his balance falls to nothing; the wallet shows the withdrawals under
 * way, his cash-out history and his bonus page show them drawn, in all; another broker has his own balance, no
 * withdrawal under way and none drawn.
 */
@RunWith(AppTestRunner.class)
public class AgentWithdrawTest {

    @Test
    public void wrongPayPasswordIsRefusedRightOnePaysThenHistory() {
        HomeMenu.storeLogIn();
        Activity centre = SocialRecruitTest.openHomeMenu("206");
        Activity cash = withdraw(centre);
        assertTrue(cash instanceof AtyAgentWithdrawCash);

        assertEquals("500", ((TextView) cash.findViewById(R.id.tv_all_money)).getText().toString()); // two jobs' rewards
        ((EditText) cash.findViewById(R.id.edt_phone)).setText("13800000001");
        AgentOrderTest.tap(cash.getWindow().getDecorView(), R.id.btn_code);
        Users.settle(1000);
        com.alibaba.fastjson.JSONArray sms = JSON.parseArray(AppTestRunner.SERVER.collectionText("Sms"));
        String code = sms.getJSONObject(sms.size() - 1).getString("Code");
        ((EditText) cash.findViewById(R.id.edt_code)).setText(code);
        ((CheckBox) cash.findViewById(R.id.checkbox)).setChecked(true);
        Taps.tap(Taps.row(cash.findViewById(R.id.my_listview_item), "Quality inspector").findViewById(R.id.ck_form)); // this job's reward later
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
        assertEquals("200", ((TextView) cash.findViewById(R.id.tv_all_money)).getText().toString()); // the other job's reward is left
        AgentOrderTest.tap(cash.getWindow().getDecorView(), R.id.btn_wish_draw); // and drawn in a second withdrawal
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) popup.findViewById(R.id.et_pwd)).setText("123456");
        Users.settle(100); // the dialog laid out
        Taps.tap(popup.findViewById(R.id.tv_withdraw));
        Users.settle(1000);
        assertEquals("提现成功", ShadowToast.getTextOfLatestToast());
        String log = AppTestRunner.SERVER.collectionText("Agent-CashLog");
        assertTrue(log, log.contains("\"MoneyNum\":\"300\"") && log.contains("\"MoneyNum\":\"200\"") && log.contains("\"BankCardNo\":\"6222001234\""));
        assertEquals("0", ((TextView) cash.findViewById(R.id.tv_all_money)).getText().toString()); // both jobs' rewards are drawn

        Activity wallet = SocialRecruitTest.openHomeMenu("206"); // the wallet opened again: the withdrawal under way
        AgentOrderTest.tap(wallet.getWindow().getDecorView(), R.id.tv_centent);
        Users.settle(1000);
        assertTrue(Screens.texts(wallet).toString(), Screens.texts(wallet).contains("提现300元，处理中")); // the first of the two, on top
        AgentOrderTest.tap(wallet.findViewById(R.id.fragment2), R.id.ly_cash_log);
        Activity history = Users.follow(wallet);
        Users.settle(1000);
        assertTrue(Screens.texts(history).toString(), Screens.texts(history).containsAll(Arrays.asList("300", "200")));
        assertEquals("500", ((TextView) history.findViewById(R.id.tv_cash_ttl)).getText().toString()); // 共提现: both withdrawals
        Activity bonus = SocialRecruitTest.openHomeMenu("207"); // my bonus: nothing left to draw, 500 drawn
        assertEquals("0", ((TextView) bonus.findViewById(R.id.tv_reward_cash)).getText().toString());
        assertEquals("500", ((TextView) bonus.findViewById(R.id.tv_reward_cash_ttl)).getText().toString());

        HomeMenu.storeLogIn("10011", "Zhao Lei", "13800000011", "110101199303031234"); // another broker: his own reward, nothing drawn
        Activity hisWallet = SocialRecruitTest.openHomeMenu("206");
        Activity hisCash = withdraw(hisWallet);
        assertEquals("500", ((TextView) hisCash.findViewById(R.id.tv_all_money)).getText().toString());
        AgentOrderTest.tap(hisCash.getWindow().getDecorView(), R.id.tv_service_terms_book); // the server has no terms to show
        assertTrue(shadowOf(hisCash).getNextStartedActivity() == null);
        assertEquals("[暂无数据]", Screens.texts(hisWallet.findViewById(R.id.tv_no_cash_tracking)).toString()); // 提现进度: none
        AgentOrderTest.tap(hisWallet.findViewById(R.id.fragment2), R.id.ly_cash_log);
        Activity hisHistory = Users.follow(hisWallet);
        Users.settle(1000);
        assertEquals("0", ((TextView) hisHistory.findViewById(R.id.tv_cash_ttl)).getText().toString());
    }

    @Test
    public void pastingAnotherDecimalAfterTheAmountKeepsTheAmount() {
        HomeMenu.storeLogIn();
        Activity cash = withdraw(SocialRecruitTest.openHomeMenu("206"));
        EditText amount = (EditText) cash.findViewById(R.id.line_et_money_num);
        amount.setText("");
        amount.setText("12.5");
        amount.append("0.5"); // pasted after the typed amount
        assertEquals("12.5", amount.getText().toString());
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
