package com.zentaria.irecruit.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.Users;
import com.zentaria.irecruit.aty.AtyContractArea;
import com.zentaria.irecruit.aty.AtyContractQuery;
import com.zentaria.irecruit.aty.AtyWebViewForCA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 49: the contract area from its menu item: the employee names himself and gets his contract page to sign. */
@RunWith(AppTestRunner.class)
public class ContractAreaTest {

    @Test
    public void employeeOpensHisContractToSign() {
        ReportOnlineTest.logIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity area = ReportOnlineTest.openHomeMenu("105");
        assertTrue(String.valueOf(area), area instanceof AtyContractArea);
        area.findViewById(R.id.ly_01).performClick();
        Activity query = Users.follow(area);
        assertTrue(String.valueOf(query), query instanceof AtyContractQuery);
        query.findViewById(R.id.btn_query).performClick();
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());

        EditText name = query.findViewById(R.id.et_name);
        name.setText("Li Na"); // not the name that goes with the prefilled ID number
        query.findViewById(R.id.btn_query).performClick();
        Users.settle(2000);
        assertEquals("未查询到您的合同信息", ShadowToast.getTextOfLatestToast());
        assertNull(Users.follow(query));

        name.setText("Zhang Wei");
        query.findViewById(R.id.btn_query).performClick();
        Users.settle(2000);
        Activity contract = Users.follow(query);
        assertTrue(String.valueOf(contract), contract instanceof AtyWebViewForCA);
        assertEquals("合同签订", ((TextView) contract.findViewById(R.id.title)).getText().toString());
        String page = shadowOf((WebView) contract.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(page, page.endsWith("econtract/sign.html?emp=E10001"));
        ((AtyWebViewForCA) contract).transmit("", "backHome", ""); // the page's "back home" call
        assertTrue(contract.isFinishing());
    }
}
