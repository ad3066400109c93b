/*
 * Drives the payout-account flow. It opens the withdraw screen from home menu item "206" through
 * AgentWithdrawTest.withdraw, taps the account row to reach AtyAgentMoneyAccount, and then twice
 * opens the add screen, fills it in and confirms it. The first pass adds a bank card and the
 * second an Alipay account. Each time, the add screen's recorded result is handed back to the
 * accounts screen by hand with receiveResult against the request captured when the add screen
 * started. The list assertions that follow each hand-off depend on that step.
 */
package com.zentaria.irecruit.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.HomeMenu;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.Screens;
import com.zentaria.irecruit.Taps;
import com.zentaria.irecruit.Users;
import com.zentaria.irecruit.agent.aty.AtyAgentMoneyAccount;
import com.zentaria.irecruit.social.SocialRecruitTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * From the withdraw screen a broker without a payout account opens his payout accounts and adds a bank card
 * picked from the bank list (held in his own name), then an Alipay account.
 */
@RunWith(AppTestRunner.class)
public class AgentMoneyAccountTest {

    @Test
    public void addBankCardThenSeeItListed() {
        HomeMenu.storeLogIn("10011", "Zhao Lei", "13800000011", "110101199303031234"); // a broker with no payout account yet
        Activity cash = AgentWithdrawTest.withdraw(SocialRecruitTest.openHomeMenu("206"));
        // The withdraw screen offers 添加提现账户 only while the broker has no payout account, which is
        // why this broker is logged in.
        assertTrue(Screens.texts(cash).toString(), Screens.texts(cash).contains("添加提现账户"));
        AgentOrderTest.tap(cash.getWindow().getDecorView(), R.id.rl_select_account);
        Activity accounts = Users.follow(cash);
        Users.settle(1000);
        assertTrue(accounts instanceof AtyAgentMoneyAccount);

        AgentOrderTest.tap(accounts.getWindow().getDecorView(), R.id.ly_add_account);
        // Peeking reads the started request without removing it from the queue. The intent is kept
        // so the add screen's result can be delivered against this same request later.
        Intent request = shadowOf(accounts).peekNextStartedActivityForResult().intent;
        Activity add = Users.follow(accounts);
        Users.settle(1000);
        assertEquals("Zhao Lei", ((EditText) add.findViewById(R.id.et_name)).getText().toString()); // the holder is the broker himself
        AgentOrderTest.tap(add.getWindow().getDecorView(), R.id.ly_select_bank);
        // The bank list is a dialog. The first row is clicked, and the later check for "Harbour
        // Bank" shows that this is the bank it holds.
        ListView banks = ShadowDialog.getLatestDialog().findViewById(R.id.lv_dialog_list);
        banks.performItemClick(banks.getChildAt(0), 0, 0);
        ((EditText) add.findViewById(R.id.et_account_no)).setText("6228009876");
        AgentOrderTest.tap(add.getWindow().getDecorView(), R.id.btn_confirm);
        Users.settle(1000);
        // The toast confirms that the server accepted the card before any result is passed back.
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());

        // Robolectric does not route a finished activity's result to its caller, so the add
        // screen's result code and intent are delivered to the accounts screen here. Without this
        // step the new card would not be checked in the list.
        shadowOf(accounts).receiveResult(request, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        Users.settle(1000);
        assertTrue(Screens.texts(accounts).toString(), Screens.texts(accounts).contains("Harbour Bank"));

        AgentOrderTest.tap(accounts.getWindow().getDecorView(), R.id.ly_add_account); // an Alipay account lists as Alipay, by its holder's name
        // The request is replaced by the second add screen's intent, so the Alipay result goes to
        // the right request.
        request = shadowOf(accounts).peekNextStartedActivityForResult().intent;
        add = Users.follow(accounts);
        Users.settle(1000);
        ((RadioButton) add.findViewById(R.id.rb_alipay)).setChecked(true);
        ((EditText) add.findViewById(R.id.et_true_name)).setText("Zhao Lei");
        ((EditText) add.findViewById(R.id.et_net_account_no)).setText("zhaolei@example.com");
        ((EditText) add.findViewById(R.id.et_net_id_card)).setText("110101199303031234");
        AgentOrderTest.tap(add.getWindow().getDecorView(), R.id.btn_confirm);
        Users.settle(1000);
        shadowOf(accounts).receiveResult(request, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        Users.settle(1000);
        // An Alipay row shows 支付宝 and its holder under the 账户名: prefix, not a bank name.
        assertTrue(Screens.texts(accounts).toString(), Screens.texts(accounts).containsAll(Arrays.asList("支付宝", "账户名:Zhao Lei")));
        // Taps.row finds the list row whose texts include 支付宝. A visible img_select inside that
        // row marks it as the selected account.
        assertTrue(Taps.row(accounts.findViewById(R.id.lv_money_account), "支付宝").findViewById(R.id.img_select).isShown()); // and is the one chosen
    }
}
