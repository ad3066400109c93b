package com.zentaria.irecruit;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.app.AppPreferences;
import com.zentaria.irecruit.aty.AtyMain;
import com.zentaria.irecruit.bean.HomeItemResult;
import com.zentaria.irecruit.frg.FrgHome;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** How a user reaches a job: logged in as zhangwei (10001), a tap on the home menu item (by the stand-in's MenuId). */
public final class HomeMenu {
    private HomeMenu() {
    }

    /** zhangwei as the login screen stores him; the main screen started (it measured the display). */
    public static void logIn() {
        Context c = RuntimeEnvironment.getApplication();
        AppPreferences.setLogin(c, true);
        AppPreferences.setUserId(c, "10001");
        AppPreferences.setUserName(c, "Zhang Wei");
        AppPreferences.setAgreePolicy(c, true);
        Robolectric.buildActivity(AtyMain.class).setup();
        Users.settle(500);
    }

    /**
     * zhangwei as the login screen stores him, with his phone and ID card, on a phone where the terms were agreed
     * before (the SDKs started); no screen started yet.
     */
    public static void storeLogIn() {
        storeLogIn("10001", "Zhang Wei", "13800000001", "110101199001011234");
    }

    /**
     * That user as the login screen stores him (with his account's employee number and role), on a phone where the
     * terms were agreed before (the SDKs started).
     */
    public static void storeLogIn(String userId, String name, String phone, String idCard) {
        Context c = RuntimeEnvironment.getApplication();
        AppPreferences.setLogin(c, true);
        AppPreferences.setUserId(c, userId);
        for (Object row : JSON.parseArray(AppTestRunner.SERVER.collectionText("Accounts"))) {
            if (userId.equals(((JSONObject) row).getString("AccountId"))) {
                AppPreferences.setEuid(c, ((JSONObject) row).getString("EmpNo"));
                AppPreferences.setUserType(c, ((JSONObject) row).getString("RoleID"));
            }
        }
        AppPreferences.setUserName(c, name);
        AppPreferences.setUserTelNum(c, phone);
        AppPreferences.setIdCard(c, idCard);
        AppPreferences.setAgreePolicy(c, true);
        App.getInstance().initSdks();
    }

    /** The stand-in's Frame-Homepage item with this MenuId, links as served. */
    public static HomeItemResult item(String menuId) {
        JSONObject item = null;
        String base = AppTestRunner.SERVER.url().endsWith("/") ? AppTestRunner.SERVER.url() : AppTestRunner.SERVER.url() + "/";
        for (Object row : JSON.parseArray(AppTestRunner.SERVER.collectionText("Frame-Homepage").replace("{base}", base))) {
            for (Object o : ((JSONObject) row).getJSONArray("List")) {
                if (menuId.equals(((JSONObject) o).getString("MenuId"))) item = (JSONObject) o;
            }
        }
        return item.toJavaObject(HomeItemResult.class);
    }

    /** What a tap on the stand-in's home menu item does (FrgHome.openItem with that item); the screen it opens. */
    public static Activity open(String menuId) {
        HomeItemResult item = item(menuId);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        new FrgHome().openItem(home, item);
        Activity screen = Users.follow(home);
        Users.settle(2000);
        return screen;
    }

    /** The main screen's bottom tab with this name. */
    public static View tab(Activity main, String name) {
        ViewGroup bar = main.findViewById(R.id.ly_bottom);
        for (int i = 0; i < bar.getChildCount(); i++) {
            TextView label = bar.getChildAt(i).findViewById(R.id.tv_home_bar);
            if (name.equals(label.getText().toString())) {
                return bar.getChildAt(i);
            }
        }
        throw new AssertionError("no tab " + name);
    }
}
