package com.zentaria.irecruit.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.HomeMenu;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.Screens;
import com.zentaria.irecruit.Users;
import com.zentaria.irecruit.aty.AtySelectionOfBasicManpower;
import com.zentaria.irecruit.aty.AtySelectionOfBasicManpowerContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** Job 55: basic-manpower selection from its menu item: a manager (zhangwei, E10001) opens a form and puts an employee on it under his employee number. */
@RunWith(AppTestRunner.class)
public class ManpowerTest {

    @Test
    public void managerSelectsAnEmployeeForAForm() {
        HomeMenu.storeLogIn();
        Activity forms = HomeMenu.open("110");
        assertTrue(String.valueOf(forms), forms instanceof AtySelectionOfBasicManpower);
        assertTrue(Screens.texts(forms).toString(), Screens.texts(forms).contains("单号： MP2026120001"));
        ((android.view.ViewGroup) forms.findViewById(R.id.rl_list)).getChildAt(0).findViewById(R.id.ll_item).performClick();
        Activity form = Users.follow(forms);
        assertTrue(String.valueOf(form), form instanceof AtySelectionOfBasicManpowerContent);
        Users.settle(1000);
        assertEquals("3", ((TextView) form.findViewById(R.id.tv_wait_num)).getText().toString());

        form.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入工号", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_emp)).setText("E10002");
        form.findViewById(R.id.tv_submit).performClick();
        Users.settle(2000);
        String stored = AppTestRunner.SERVER.collectionText("Distribute-ManpowerChooseFormEmp");
        assertTrue(stored, stored.contains("\"FormCode\":\"MP2026120001\"") && stored.contains("\"EmpNo\":\"E10002\"")
                && stored.contains("\"UserNo\":\"E10001\"")); // the manager's employee number, as his log-in stored it
        assertEquals("2", ((TextView) form.findViewById(R.id.tv_wait_num)).getText().toString());
        assertTrue(Screens.texts(form).toString(), Screens.texts(form).contains("Li Na"));
    }
}
