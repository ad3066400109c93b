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
import com.zentaria.irecruit.HomeMenu;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.Taps;
import com.zentaria.irecruit.Users;
import com.zentaria.irecruit.aty.AtyContractArea;
import com.zentaria.irecruit.aty.AtyContractQuery;
import com.zentaria.irecruit.aty.AtyWebViewForCA;
import com.zentaria.irecruit.aty.CheckPwdActivity;
import com.zentaria.irecruit.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.Base64;

/**
 * The contract area from its menu item: the employee names himself and gets his contract page to sign, whose
 * face check compares his live picture; the query entry first asks for his password.
 */
@RunWith(AppTestRunner.class)
public class ContractAreaTest {

    @Test
    public void employeeOpensHisContractToSign() throws Exception {
        HomeMenu.storeLogIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity area = HomeMenu.open("105");
        assertTrue(String.valueOf(area), area instanceof AtyContractArea);
        Taps.tap(area.findViewById(R.id.ly_01));
        Activity query = Users.follow(area);
        assertTrue(String.valueOf(query), query instanceof AtyContractQuery);
        Taps.tap(query.findViewById(R.id.btn_query));
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());

        EditText name = query.findViewById(R.id.et_name);
        name.setText("Li Na"); // not the name that goes with the prefilled ID number
        Taps.tap(query.findViewById(R.id.btn_query));
        Users.settle(2000);
        assertEquals("未查询到您的合同信息", ShadowToast.getTextOfLatestToast());
        assertNull(Users.follow(query));

        name.setText("Zhang Wei");
        Taps.tap(query.findViewById(R.id.btn_query));
        Users.settle(2000);
        Activity contract = Users.follow(query);
        assertTrue(String.valueOf(contract), contract instanceof AtyWebViewForCA);
        assertEquals("合同签订", ((TextView) contract.findViewById(R.id.title)).getText().toString());
        String page = shadowOf((WebView) contract.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(page, page.endsWith("econtract/sign.html?emp=E10001"));

        // the page's live check, with its session cookie: another face is refused and the page's face step comes again
        try {
            System.setProperty("bjca.live.image", photo("E10002"));
            ((AtyWebViewForCA) contract).transmit("", "useLiveCheck", "emp=E10001");
            assertEquals("人脸比对未通过，请重试", ShadowToast.getTextOfLatestToast());
            page = shadowOf((WebView) contract.findViewById(R.id.webView)).getLastLoadedUrl();
            assertTrue(page, page.endsWith("econtract/face.html?emp=E10001"));
            System.setProperty("bjca.live.image", photo("E10001"));
            ((AtyWebViewForCA) contract).transmit("", "useLiveCheck", "emp=E10001");
            assertEquals("人脸比对通过", ShadowToast.getTextOfLatestToast());
        } finally {
            System.clearProperty("bjca.live.image");
        }
        ((AtyWebViewForCA) contract).transmit("", "backHome", ""); // the page's "back home" call
        assertTrue(contract.isFinishing());

        // the query entry asks the logged-in user for his password first
        AppUtils.getScreenSize(area); // measured by the main screen, which the user passed on the way here
        Taps.tap(area.findViewById(R.id.ly_02));
        ShadowActivity.IntentForResult asked = shadowOf(area).peekNextStartedActivityForResult();
        Activity check = Users.follow(area);
        assertTrue(String.valueOf(check), check instanceof CheckPwdActivity);
        ((EditText) check.findViewById(R.id.check_pwd_content)).setText("Pass1234");
        Taps.tap(check.findViewById(R.id.bt_check_pwd_confirm));
        Users.settle(1000);
        shadowOf(area).receiveResult(asked.intent, shadowOf(check).getResultCode(), shadowOf(check).getResultIntent());
        Activity ask = Users.follow(area);
        assertEquals("合同查询", ((TextView) ask.findViewById(R.id.title)).getText().toString());
        ((EditText) ask.findViewById(R.id.et_name)).setText("Zhang Wei");
        Taps.tap(ask.findViewById(R.id.btn_query));
        Users.settle(2000);
        Activity shown = Users.follow(ask);
        assertEquals("合同查询", ((TextView) shown.findViewById(R.id.title)).getText().toString());
        page = shadowOf((WebView) shown.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(page, page.endsWith("econtract/query.html?emp=E10001"));
    }

    /** The employee's photo as the stand-in serves it, in base64: what the live check's camera sees. */
    private static String photo(String empNo) throws Exception {
        try (InputStream in = new URL(AppTestRunner.SERVER.url() + "files/photo/" + empNo + ".png").openStream()) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return Base64.getEncoder().encodeToString(out.toByteArray());
        }
    }
}
