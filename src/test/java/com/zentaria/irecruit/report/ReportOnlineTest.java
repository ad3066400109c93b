package com.zentaria.irecruit.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.HomeMenu;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.Screens;
import com.zentaria.irecruit.Taps;
import com.zentaria.irecruit.Users;
import com.zentaria.irecruit.aty.AtyNDASign;
import com.zentaria.irecruit.aty.AtyReportOnline;
import com.zentaria.irecruit.aty.AtyReportOnlineInputInfoSinglePageMode;
import com.zentaria.irecruit.aty.AtyWebView;
import com.zentaria.irecruit.bean.GridViewItemInfo;
import com.zentaria.irecruit.view.SelectorView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The entry-report login by ID number, opened from its home menu item. */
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
        Taps.tap(login.findViewById(R.id.report_login_bt));
        assertEquals("输入的身份证号不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(Users.follow(login));

        id.setText("110101199001011234");
        Taps.tap(login.findViewById(R.id.report_login_bt));
        Users.settle(2000);
        Activity report = Users.follow(login);
        assertTrue(String.valueOf(report), report instanceof AtyReportOnlineInputInfoSinglePageMode);
        assertEquals("E10001", report.getIntent().getStringExtra("ACCOUNT"));
        assertEquals("Zhang Wei", report.getIntent().getStringExtra("NAME"));

        HomeMenu.storeLogIn("10041", "Lin Qiao", "13800000041", "110101199606061234"); // no entry report; a bank card to bind
        Activity hers = HomeMenu.open("103");
        Taps.tap(hers.findViewById(R.id.report_login_bt));
        Users.settle(2000);
        Activity bank = Users.follow(hers);
        assertTrue(String.valueOf(bank), bank instanceof AtyWebView);
        assertTrue(((GridViewItemInfo) bank.getIntent().getSerializableExtra("itemInfo")).getWebURL().endsWith("bankcard.html?user=10041"));
    }

    /**
     * On a phone screen, the one-page report names the kin in the group for their employee numbers, with their
     * relations from the server's codes; the spouse fields are gone with 未婚 and 已婚 opens them, 初中 closes the major;
     * living outside takes an address picked level by level; the graduation-year wheel opens at the year the field shows;
     * each relation wheel fills its own field; height, sizes and gate offer the server's lists.
     * Submitted, all of it is stored and the NDA follows.
     */
    @Test
    public void onePageReportIsStoredAndLeadsToTheNda() {
        Activity report = openReport();
        assertTrue(Screens.texts(report).contains("E10001"));
        TextView graduation = report.findViewById(R.id.report_graduation_time);
        tapInForm(graduation);
        SelectorView years = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.selectorView);
        assertEquals(graduation.getText().toString(), years.getAdapter().getItem(years.getCurrentItem()) + "/07/01");
        wheel(years.getCurrentItem()); // 确定 at once
        kin(report, R.id.group_relatives_account0, "E10002");
        assertEquals("Li Na", ((EditText) report.findViewById(R.id.group_relatives_name0)).getText().toString());
        kin(report, R.id.group_relatives_account1, "E10011"); // an employee with an account
        assertEquals("Zhao Lei", ((EditText) report.findViewById(R.id.group_relatives_name1)).getText().toString());
        tapInForm(report.findViewById(R.id.group_relatives0));
        wheel(1); // the second code
        assertEquals("兄弟姐妹", ((TextView) report.findViewById(R.id.group_relatives0)).getText().toString());
        tapInForm(report.findViewById(R.id.group_relatives1));
        Users.settle(100);
        Taps.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "子女");
        assertEquals("子女", ((TextView) report.findViewById(R.id.group_relatives1)).getText().toString());

        assertEquals("未婚", ((TextView) report.findViewById(R.id.report_marital_status)).getText().toString());
        assertFalse(report.findViewById(R.id.report_spouse_name).isShown());
        tapInForm(report.findViewById(R.id.report_marital_status));
        wheel(1);
        assertEquals("已婚", ((TextView) report.findViewById(R.id.report_marital_status)).getText().toString());
        assertTrue(report.findViewById(R.id.report_spouse_name).isShown());
        ((EditText) report.findViewById(R.id.report_spouse_name)).setText("Wang Li");
        ((EditText) report.findViewById(R.id.report_spouse_ID)).setText("110101199202021236");
        tapInForm(report.findViewById(R.id.report_education_background));
        SelectorView levels = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.selectorView);
        assertEquals("初中", levels.getAdapter().getItem(1)); // the row reads the name that the field takes
        wheel(1);
        assertEquals("初中", ((TextView) report.findViewById(R.id.report_education_background)).getText().toString());
        assertFalse(report.findViewById(R.id.report_professional).isShown());

        tapInForm(report.findViewById(R.id.btn_waizhu));
        Users.settle(100);
        Dialog pledge = ShadowDialog.getLatestDialog(); // the live-outside pledge
        Taps.tap(pledge.findViewById(R.id.iv_arrow));
        Taps.tap(pledge.findViewById(R.id.submit));
        Users.settle(1000);
        tapInForm(report.findViewById(R.id.ly_address));
        Users.settle(1000);
        for (String place : new String[]{"山西省", "太原市", "小店区", "坞城街道", "坞城社区"}) {
            Taps.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), place);
            Users.settle(1000);
        }
        assertEquals("山西省太原市小店区坞城街道坞城社区", ((TextView) report.findViewById(R.id.tv_address)).getText().toString());

        tapInForm(report.findViewById(R.id.report_relatives_one));
        wheel(1); // 母亲
        tapInForm(report.findViewById(R.id.report_emergency_ralation));
        wheel(11); // 同事
        assertEquals("母亲", ((TextView) report.findViewById(R.id.report_relatives_one)).getText().toString());
        assertEquals("同事", ((TextView) report.findViewById(R.id.report_emergency_ralation)).getText().toString());
        for (int field : new int[]{R.id.tv_body_height, R.id.tv_clothes_num, R.id.tv_shoe_num, R.id.tv_big_gate}) {
            tapInForm(report.findViewById(field));
            wheel(1); // the second row the server lists
        }
        assertEquals("160-170cm", ((TextView) report.findViewById(R.id.tv_body_height)).getText().toString());

        ((EditText) report.findViewById(R.id.report_phone_number)).setText("13800000001");
        tapInForm(report.findViewById(R.id.submit));
        Users.settle(2000);
        String stored = AppTestRunner.SERVER.collectionText("Register-AppBaseInfo3");
        assertTrue(stored, stored.contains("\"EmpNo\":\"E10001\"") && stored.contains("\"EmpPhone\":\"13800000001\"")
                && stored.contains("\"VitalRelatono\":\"E10002|E10011\"") && stored.contains("\"VitalRelatoship\":\"1502|1504\"")
                && stored.contains("\"IsMarried\":\"647\"") && stored.contains("\"SpouseName\":\"Wang Li\"") && stored.contains("\"SpouseIdCard\":\"110101199202021236\"")
                && stored.contains("\"EmpEduid\":\"425\"") && stored.contains("\"Indorm\":\"1\"")
                && stored.contains("\"Liveaddress6\":\"山西省\"") && stored.contains("\"Liveaddress2\":\"坞城社区\"")
                && stored.contains("\"RealtionShip1\":\"2\"") && stored.contains("\"EmpHeight\":\"2\"")
                && stored.contains("\"ClothingSize\":\"2\"") && stored.contains("\"ShoeSize\":\"40\"") && stored.contains("\"InGate\":\"2\""));
        Activity nda = Users.follow(report);
        assertTrue(String.valueOf(nda), nda instanceof AtyNDASign);
        Users.settle(1000);
        assertTrue(Screens.texts(nda).toString(), Screens.texts(nda).contains("Non-disclosure agreement"));
    }

    /** A quick second tap on the address sheet, before the cities come, takes no province for a city. */
    @Test
    public void quickSecondTapOnTheAddressSheetKeepsTheAddress() {
        Activity report = openReport();
        tapInForm(report.findViewById(R.id.btn_waizhu));
        Users.settle(100);
        Dialog pledge = ShadowDialog.getLatestDialog();
        Taps.tap(pledge.findViewById(R.id.iv_arrow));
        Taps.tap(pledge.findViewById(R.id.submit));
        Users.settle(1000);
        tapInForm(report.findViewById(R.id.ly_address));
        Users.settle(1000);
        ListView list = (ListView) Taps.row(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "山西省").getParent();
        Taps.tap(list, "山西省");
        if (list.getAdapter().getCount() > 0) {
            Taps.tap(list, "山西省"); // the row the list still offers
        }
        Users.settle(1000);
        for (String place : new String[]{"太原市", "小店区", "坞城街道", "坞城社区"}) {
            Taps.tap(list, place);
            Users.settle(1000);
        }
        assertEquals("山西省太原市小店区坞城街道坞城社区", ((TextView) report.findViewById(R.id.tv_address)).getText().toString());
    }

    /** Zhang Wei logs in to the one-page report with his ID number and gets its form. */
    static Activity openReport() {
        HomeMenu.storeLogIn();
        Activity login = HomeMenu.open("103");
        Taps.tap(login.findViewById(R.id.report_login_bt));
        Users.settle(2000);
        Activity report = Users.follow(login);
        Users.settle(2000);
        return report;
    }

    /** Types an employee number into a kin field and leaves it (which looks the name up). */
    private static void kin(Activity report, int field, String empNo) {
        EditText kin = report.findViewById(field);
        kin.setText(empNo);
        kin.getOnFocusChangeListener().onFocusChange(kin, false);
        Users.settle(1000);
    }

    /** A user's tap on a view of a form that scrolls: the form is scrolled to the view first. */
    static void tapInForm(View view) {
        Taps.tap(Taps.inSight(view));
    }

    /** In the picker wheel that the tap opened: turns it to the row, then taps 确定. */
    static void wheel(int row) {
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((SelectorView) picker.findViewById(R.id.selectorView)).setCurrentItem(row);
        shadowOf(Looper.getMainLooper()).idle();
        Taps.tap(picker.findViewById(R.id.tv_confirm_popupp));
    }
}
