package com.zentaria.irecruit.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.HomeMenu;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.Taps;
import com.zentaria.irecruit.Users;
import com.zentaria.irecruit.agent.aty.AtyAgentHelpHeEnrollBluetooth;
import com.zentaria.irecruit.bean.GridViewItemInfo;
import com.zentaria.irecruit.social.SocialRecruitTest;

import org.junit.After;
import com.zentaria.irecruit.app.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

/** The broker enrols a seeker whose ID card is read by the paired bluetooth reader. */
@RunWith(AppTestRunner.class)
public class AgentCardReaderTest {

    private Activity enroll;

    /** For a job that needs the reader, the card on the paired reader fills the form, and the enrolment reaches the server. */
    @Test
    public void enrollWithCardFromBluetoothReader() {
        HomeMenu.storeLogIn();
        AppPreferences.setUserId(RuntimeEnvironment.getApplication(), "10031"); // a broker of his own: his orders stay off the others' lists
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        pairReader("SYN-0001");
        System.setProperty("identity.card", "Sun Li|女|汉|1996年06月06日|6 Hill Road, Hill Town|110101199606061228|Hill Town Police|2016年06月06日|2036年06月06日");

        enroll = openEnrollForm(2); // Warehouse picker: IsNeedDevice=Y
        assertTrue(enroll instanceof AtyAgentHelpHeEnrollBluetooth);
        Users.settle(3500); // the reader connects and finds the card
        System.clearProperty("identity.card"); // the card is taken off the reader
        Users.settle(500);
        assertEquals("Sun Li", ((EditText) enroll.findViewById(R.id.et_name)).getText().toString());
        assertEquals("110101199606061228", ((EditText) enroll.findViewById(R.id.et_id_num)).getText().toString());
        assertEquals("Hill Town Police", ((EditText) enroll.findViewById(R.id.et_licence_issuing_authority)).getText().toString());

        ((EditText) enroll.findViewById(R.id.ed_phone)).setText("13900000041");
        AgentOrderTest.tap(enroll.getWindow().getDecorView(), R.id.pre_interview_date);
        Users.settle(300);
        Users.settle(100); // the dialog laid out
        Taps.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        Users.settle(1000); // the company rules for the new date
        ((CheckBox) enroll.findViewById(R.id.ck_book)).setChecked(true);
        AgentOrderTest.tap(enroll.getWindow().getDecorView(), R.id.btn_help_ta_apply);
        Intent page = null;
        for (int i = 0; i < 50 && (page = shadowOf(enroll).getNextStartedActivity()) == null; i++) Users.settle(200); // the server's reply
        assertTrue(page.getComponent().getClassName().endsWith("AtyWebView"));
        assertTrue(((GridViewItemInfo) page.getSerializableExtra("itemInfo")).getWebURL().contains("irecruitweb/agent/enrolled.html"));
        assertEquals("", ((EditText) enroll.findViewById(R.id.et_name)).getText().toString());
        String saved = AppTestRunner.SERVER.collectionText("RecAgent-Enroll");
        assertTrue(saved, saved.contains("\"ApplyName\":\"Sun Li\"") && saved.contains("\"ApplyCardId\":\"110101199606061228\""));
    }

    @After
    public void takeCardAway() {
        System.clearProperty("identity.card");
        if (enroll != null) enroll.finish(); // stops the reader's scan thread
    }

    /** A bluetooth ID-card reader paired with the phone, bluetooth on. */
    static void pairReader(String name) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice reader = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(reader).setName(name);
        shadowOf(adapter).setBondedDevices(Collections.singleton(reader));
    }

    /** From the broker job list: takes the order of the job in the given row, opens its detail and its enrol form. */
    static Activity openEnrollForm(int row) {
        Activity jobs = HomeMenu.open("127");
        ListView list = jobs.findViewById(R.id.lv_get_job);
        list.setSelection(row); // scrolled down to the job's row
        Users.settle(300);
        View item = list.getChildAt(row - list.getFirstVisiblePosition());
        Taps.tap(item.findViewById(R.id.ly_order_taking));
        Users.settle(1500);
        list.performItemClick(item, row, row);
        Activity detail = Users.follow(jobs);
        Users.settle(1500);
        SocialRecruitTest.tap(detail.getWindow().getDecorView(), "报名");
        Activity form = Users.follow(detail);
        Users.settle(1000);
        return form;
    }
}
