/*
 * Logs in through the app's own screens with logIn, from the welcome dialog to the main screen,
 * and then opens basic-manpower selection from menu item 110. The list holds only the manager's
 * own form, with two waiting. Tapping its row opens the form screen. An empty employee number is
 * refused there; a real one stores a Distribute-ManpowerChooseFormEmp record and lowers the
 * waiting count. The back button's result is then handed to the list by hand, and the list reloads
 * to show one selected and one waiting.
 */
package com.zentaria.irecruit.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.HomeMenu;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.Screens;
import com.zentaria.irecruit.Taps;
import com.zentaria.irecruit.Users;
import com.zentaria.irecruit.aty.AtyMain;
import com.zentaria.irecruit.aty.AtySelectionOfBasicManpower;
import com.zentaria.irecruit.aty.AtySelectionOfBasicManpowerContent;
import com.zentaria.irecruit.login.aty.AtyLoginNew;
import com.zentaria.irecruit.login.aty.AtyLoginSelect;
import com.zentaria.irecruit.welcompager.WelcomeFirstPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Basic-manpower selection from its menu item, after a log-in through the app's screens (the main screen
 * picks the site): a manager (zhaolei, E10011) sees his own form, puts an employee on it under his employee number,
 * and back on the list the form counts her.
 */
@RunWith(AppTestRunner.class)
public class ManpowerTest {

    @Test
    public void managerSelectsAnEmployeeForAForm() {
        // The log-in goes through the real screens instead of storeLogIn, so the employee number
        // sent with the selection is the one this log-in stored.
        logIn("zhaolei", "Zhao1111");
        Activity forms = HomeMenu.open("110");
        assertTrue(String.valueOf(forms), forms instanceof AtySelectionOfBasicManpower);
        List<String> texts = Screens.texts(forms);
        // Form MP2026120001 must not appear, so the list holds only this manager's forms, and the
        // empty-list text must be absent as well.
        assertTrue(texts.toString(), texts.contains("单号： MP2026120002") && texts.contains("待选拔： 2")
                && !texts.contains("单号： MP2026120001") && !texts.contains("暂无数据"));
        ViewGroup list = forms.findViewById(R.id.rl_list);
        View item = list.getChildAt(0).findViewById(R.id.ll_item);
        // The row's outer view and its item view are the same height. A row stretched to the
        // height of the list would fail this check.
        assertEquals(item.getHeight(), list.getChildAt(0).getHeight()); // a row is as tall as its content, not the list
        Taps.tap(item);
        Activity form = Users.follow(forms);
        assertTrue(String.valueOf(form), form instanceof AtySelectionOfBasicManpowerContent);
        Users.settle(1000);
        // The form screen loads its counts after opening, and its waiting count of 2 matches the
        // list row.
        assertEquals("2", ((TextView) form.findViewById(R.id.tv_wait_num)).getText().toString());

        Taps.tap(form.findViewById(R.id.tv_submit));
        // The empty number is refused at once, before anything is sent.
        assertEquals("请输入工号", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_emp)).setText("E10002");
        Taps.tap(form.findViewById(R.id.tv_submit));
        Users.settle(2000);
        String stored = AppTestRunner.SERVER.collectionText("Distribute-ManpowerChooseFormEmp");
        assertTrue(stored, stored.contains("\"FormCode\":\"MP2026120002\"") && stored.contains("\"EmpNo\":\"E10002\"")
                && stored.contains("\"UserNo\":\"E10011\"")); // the manager's employee number, as his log-in stored it
        // The count falls from 2 to 1 only after the stored selection, and the chosen employee's
        // name joins the form's list.
        assertEquals("1", ((TextView) form.findViewById(R.id.tv_wait_num)).getText().toString());
        assertTrue(Screens.texts(form).toString(), Screens.texts(form).contains("Li Na"));

        Taps.tap(form.findViewById(R.id.btn_back));
        // The back button leaves a result code; it is handed to the list by hand under the form's
        // own intent, since results are not routed here by themselves.
        shadowOf(forms).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), null);
        Users.settle(1500);
        texts = Screens.texts(forms);
        // After the result, the list reloads and the same form counts one selected and one
        // waiting.
        assertTrue(texts.toString(), texts.contains("已选拔： 1") && texts.contains("待选拔： 1"));
    }

    /** The app's start (terms agreed), the "Me" tab's log-in with this account and password; the main screen after it. */
    private static void logIn(String account, String password) {
        Activity welcome = Users.open(WelcomeFirstPager.class, null);
        Users.settle(1500);
        // The welcome screen's terms dialog must be agreed before the main screen starts.
        Taps.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_agree));
        Users.settle(3000);
        Activity main = Users.follow(welcome);
        Users.settle(3000);
        // The log-in entry is on the Me tab, so that tab is opened first.
        Taps.tap(HomeMenu.tab(main, "Me"));
        Users.settle(1000);
        Taps.tap(main.findViewById(R.id.btn_my_login));
        Activity select = Users.follow(main);
        assertTrue(String.valueOf(select), select instanceof AtyLoginSelect);
        Users.settle(500);
        Taps.tap(select.findViewById(R.id.btn_login));
        Activity login = Users.follow(select);
        assertTrue(String.valueOf(login), login instanceof AtyLoginNew);
        Users.settle(1500);
        ((EditText) login.findViewById(R.id.et_account)).setText(account);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(password);
        // Tapping the terms line agrees to them; the log-in button comes after it.
        Taps.tap(login.findViewById(R.id.ll_service_terms_book)); // agrees to the terms shown
        Taps.tap(login.findViewById(R.id.btn_login));
        Users.settle(2000);
        // A good log-in leads back to the main screen, and the settle lets it finish loading
        // before the menu is opened.
        Activity home = Users.follow(login);
        assertTrue(String.valueOf(home), home instanceof AtyMain);
        Users.settle(3000);
    }
}
