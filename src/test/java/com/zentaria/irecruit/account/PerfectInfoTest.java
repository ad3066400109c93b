package com.zentaria.irecruit.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.Screens;
import com.zentaria.irecruit.Taps;
import com.zentaria.irecruit.Users;
import com.zentaria.irecruit.app.AppPreferences;
import com.zentaria.irecruit.aty.AtyMain;
import com.zentaria.irecruit.login.aty.AtyLoginNew;
import com.zentaria.irecruit.login.aty.AtyPerfectInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/**
 * An account without a real-name profile logs in; the user types and scans the ID card and submits: the server
 * keeps the profile, and the app stays logged in with the ID number stored. As an employee she names her company, which
 * the profile shows when it opens again.
 */
@RunWith(AppTestRunner.class)
public class PerfectInfoTest {

    @After
    public void putCardAway() {
        System.clearProperty("msd.ocr.result");
    }

    @Test
    public void realNameAfterLogIn() {
        Activity login = Robolectric.buildActivity(AtyLoginNew.class).setup().get();
        Users.settle(500);
        Steps.type(login, R.id.et_account, "wangfang");
        Steps.type(login, R.id.et_pwd, "Wang5678");
        Taps.tap(login.findViewById(R.id.ll_service_terms_book));
        Taps.tap(login.findViewById(R.id.btn_login));
        Users.settle(800);
        Activity perfect = Users.follow(login);
        assertTrue(perfect instanceof AtyPerfectInfo);
        Users.settle(800);
        assertTrue(Screens.texts(perfect).contains("Wang Fang"));

        Steps.type(perfect, R.id.edit_card_no, "110101199505051234");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        System.setProperty("msd.ocr.result", "{\"num\":\"110101199505051234\"}");
        Steps.tap(perfect, R.id.img_card);
        Intent asked = shadowOf(perfect).peekNextStartedActivityForResult().intent;
        Activity scanner = Users.follow(perfect);
        shadowOf(perfect).receiveResult(asked, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        Users.settle(800);
        assertEquals("请选择", company(perfect)); // an employee names the company
        Activity companies = PerfectPickersTest.pick(perfect, R.id.rl_company);
        Taps.tap(companies.getWindow().getDecorView(), "Dongfang Logistics");
        PerfectPickersTest.back(perfect, companies);
        Steps.tap(perfect, R.id.btn_agree);
        Users.settle(1000);

        Map<String, Object> profile = Steps.account("13800000003");
        assertEquals("110101199505051234", profile.get("UserCardNo"));
        assertEquals("110101199505051234", profile.get("ScanCardNo"));
        assertEquals("1995/05/05", profile.get("UserBirth")); // read from the ID number
        assertEquals("男", profile.get("UserSex"));
        Context c = RuntimeEnvironment.getApplication(); // still logged in, with the ID number now stored (the log-in stored none)
        assertTrue(AppPreferences.isLogin(c));
        assertEquals("10003", AppPreferences.getUserId(c));
        assertEquals("13800000003", AppPreferences.getUserTelNum(c));
        assertEquals("110101199505051234", AppPreferences.getIdCard(c));
        assertTrue(Users.follow(perfect) instanceof AtyMain);
        Intent open = new Intent(c, AtyPerfectInfo.class).putExtra("BOOLEAN", "HOME"); // the profile again: the company picked
        Activity again = Robolectric.buildActivity(AtyPerfectInfo.class, open).setup().get();
        Users.settle(800);
        assertEquals("Dongfang Logistics", company(again));
    }

    private static String company(Activity perfect) {
        return ((TextView) perfect.findViewById(R.id.tv_select_name)).getText().toString();
    }
}
