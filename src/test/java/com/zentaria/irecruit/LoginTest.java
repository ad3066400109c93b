package com.zentaria.irecruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zentaria.irecruit.aty.AtyMain;
import com.zentaria.irecruit.login.aty.AtyLoginNew;
import com.zentaria.irecruit.login.aty.AtyLoginSelect;
import com.zentaria.irecruit.welcompager.WelcomeFirstPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** From the start, the user opens the login screen from the "Me" tab and logs in as a seeded account. */
@RunWith(AppTestRunner.class)
public class LoginTest {

    /**
     * zhangwei's account and password log him in (AccountLogin); the main screen shows the server's tabs and
     * home menu (the "Me" tab after a log-in: TabsTest).
     */
    @Test
    public void seededUserLogsInAndSeesTheMainScreen() {
        Activity login = openLoginScreen();
        logIn(login, "zhangwei", "Pass1234");

        Activity main = Users.follow(login);
        assertTrue(String.valueOf(main), main instanceof AtyMain);
        Users.settle(4000);
        List<String> texts = Screens.texts(main);
        for (Object tab : JSON.parseArray(AppTestRunner.SERVER.collectionText("Frame-Tablebar"))) {
            assertTrue(texts.toString(), texts.contains(((JSONObject) tab).getString("ItemName")));
        }
        JSONArray rows = JSON.parseArray(AppTestRunner.SERVER.collectionText("Frame-Homepage"));
        JSONArray menu = rows.getJSONObject(1).getJSONArray("List");
        assertTrue(texts.toString(), texts.contains(menu.getJSONObject(0).getString("ItemName")));

        JSONArray sessions = JSON.parseArray(AppTestRunner.SERVER.collectionText("Sessions"));
        JSONObject session = sessions.getJSONObject(sessions.size() - 1);
        assertEquals("AccountIII-AccountLogin", session.getString("Func"));
        assertEquals("10001", session.getString("AccountId"));
    }

    /** A wrong password keeps the user on the login screen, which shows the server's message. */
    @Test
    public void wrongPasswordShowsTheServersMessage() {
        Activity login = openLoginScreen();
        logIn(login, "zhangwei", "wrong-password");

        assertNull(Users.follow(login));
        TextView error = login.findViewById(R.id.tv_error);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("密码错误", error.getText().toString());
    }

    /** The start as in StartTest, then "Me" tab -> its login button -> AtyLoginSelect's login button. */
    private static Activity openLoginScreen() {
        Activity welcome = Users.open(WelcomeFirstPager.class, null);
        Users.settle(1500);
        Taps.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_agree));
        Users.settle(3000);
        Activity main = Users.follow(welcome);
        Users.settle(3000);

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
        return login;
    }

    private static void logIn(Activity login, String account, String password) {
        ((EditText) login.findViewById(R.id.et_account)).setText(account);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(password);
        Taps.tap(login.findViewById(R.id.ll_service_terms_book)); // agrees to the terms shown
        Taps.tap(login.findViewById(R.id.btn_login));
        Users.settle(2000);
    }
}
