package com.zentaria.irecruit.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.HomeMenu;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.Screens;
import com.zentaria.irecruit.Users;
import com.zentaria.irecruit.aty.AtyNDASign;
import com.zentaria.irecruit.aty.AtyReportOnline;
import com.zentaria.irecruit.aty.AtyReportOnlineInputInfoSinglePageMode;
import com.zentaria.irecruit.aty.AtyWebView;
import com.zentaria.irecruit.bean.GridViewItemInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** Job 40: the entry-report login by ID number, opened from its home menu item. */
@RunWith(AppTestRunner.class)
public class ReportOnlineTest {

    @Test
    public void idNumberLogsInToTheOnePageReport() {
        HomeMenu.storeLogIn();
        Activity login = HomeMenu.open("103");
        assertTrue(String.valueOf(login), login instanceof AtyReportOnline);
        EditText id = login.findViewById(R.id.report_password_et);
        assertEquals("110101199001011234", id.getText().toString()); // prefilled from the account
        assertTrue(DistributeTest.guideOf(login).endsWith("Guiding.html?guide=report"));

        id.setText("");
        login.findViewById(R.id.report_login_bt).performClick();
        assertEquals("输入的身份证号不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(Users.follow(login));

        id.setText("110101199001011234");
        login.findViewById(R.id.report_login_bt).performClick();
        Users.settle(2000);
        Activity report = Users.follow(login);
        assertTrue(String.valueOf(report), report instanceof AtyReportOnlineInputInfoSinglePageMode);
        assertEquals("E10001", report.getIntent().getStringExtra("ACCOUNT"));
        assertEquals("Zhang Wei", report.getIntent().getStringExtra("NAME"));

        HomeMenu.storeLogIn("10041", "Lin Qiao", "13800000041", "110101199606061234"); // no entry report; a bank card to bind
        Activity hers = HomeMenu.open("103");
        hers.findViewById(R.id.report_login_bt).performClick();
        Users.settle(2000);
        Activity bank = Users.follow(hers);
        assertTrue(String.valueOf(bank), bank instanceof AtyWebView);
        assertTrue(((GridViewItemInfo) bank.getIntent().getSerializableExtra("itemInfo")).getWebURL().endsWith("bankcard.html?user=10041"));
    }

    /** Job 41: the one-page report shows the second kin's name for his employee number; submitted, it goes on to the NDA. */
    @Test
    public void onePageReportIsStoredAndLeadsToTheNda() {
        HomeMenu.storeLogIn();
        Activity login = HomeMenu.open("103");
        login.findViewById(R.id.report_login_bt).performClick();
        Users.settle(2000);
        Activity report = Users.follow(login);
        Users.settle(2000);
        assertTrue(Screens.texts(report).contains("E10001"));
        EditText kin = report.findViewById(R.id.group_relatives_account1); // the second kin in the group
        kin.setText("E10001");
        kin.getOnFocusChangeListener().onFocusChange(kin, false); // leaving the field looks the name up
        Users.settle(1000);
        assertEquals("Zhang Wei", ((EditText) report.findViewById(R.id.group_relatives_name1)).getText().toString());

        ((EditText) report.findViewById(R.id.report_phone_number)).setText("13800000001");
        report.findViewById(R.id.submit).performClick();
        Users.settle(2000);
        String stored = AppTestRunner.SERVER.collectionText("Register-AppBaseInfo3");
        assertTrue(stored, stored.contains("\"EmpNo\":\"E10001\"") && stored.contains("\"EmpPhone\":\"13800000001\""));
        Activity nda = Users.follow(report);
        assertTrue(String.valueOf(nda), nda instanceof AtyNDASign);
        Users.settle(1000);
        assertTrue(Screens.texts(nda).toString(), Screens.texts(nda).contains("Non-disclosure agreement"));
    }
}
