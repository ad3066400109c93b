package com.zentaria.irecruit.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.Screens;
import com.zentaria.irecruit.Users;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.app.AppPreferences;
import com.zentaria.irecruit.aty.AtyAbout;
import com.zentaria.irecruit.aty.AtyDynamic;
import com.zentaria.irecruit.aty.AtySetting;
import com.zentaria.irecruit.aty.AtyMain;
import com.zentaria.irecruit.aty.AtySecondMenu;
import com.zentaria.irecruit.bean.HomeItemResult;
import com.zentaria.irecruit.frg.FrgHome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Home shell (issue 4): what the home menu items, the search box and the "Me" tab open. */
@RunWith(AppTestRunner.class)
public class HomeShellTest {

    /** Job 13: a second-level menu item opens AtySecondMenu with the tabs Frame-GetInternal sends for it. */
    @Test
    public void secondMenuShowsItsServerTabs() {
        logIn();
        Activity screen = openHomeMenu("205");
        assertTrue(String.valueOf(screen), screen instanceof AtySecondMenu);
        List<String> texts = Screens.texts(screen);
        assertTrue(texts.toString(), texts.contains("Trainee corner"));
        assertTrue(texts.toString(), texts.contains("TraineeNoticeList"));
        assertTrue(texts.toString(), texts.contains("TraineeAdvice"));
    }

    /** Job 12: the home search box opens the search; a keyword sent with Enter narrows the server's job list. */
    @Test
    public void searchNarrowsJobsByKeyword() {
        logIn();
        Activity main = Users.open(AtyMain.class, new Intent());
        Users.settle(2000);
        main.findViewById(R.id.tv_search_key).performClick();
        Activity search = Users.follow(main);
        assertTrue(String.valueOf(search), search instanceof AtyDynamic);
        Users.settle(2000);
        assertTrue(Screens.texts(search).toString(), Screens.texts(search).contains("Assembly operator"));

        EditText box = search.findViewById(R.id.et_search);
        box.setText("Quality");
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        Users.settle(2000);
        List<String> texts = Screens.texts(search);
        assertTrue(texts.toString(), texts.contains("Quality inspector"));
        assertFalse(texts.toString(), texts.contains("Assembly operator"));
    }

    /** Job 37: "Me" tab gear -> settings -> about -> update check; a newer server version offers the update. */
    @Test
    public void aboutFromSettingsOffersTheServersNewVersion() {
        logIn();
        Activity main = Users.open(AtyMain.class, new Intent());
        Users.settle(2000);
        tab(main, "Me").performClick();
        Users.settle(1000);
        main.findViewById(R.id.img_setting).performClick();
        Activity settings = Users.follow(main);
        assertTrue(String.valueOf(settings), settings instanceof AtySetting);
        settings.findViewById(R.id.ll_about).performClick();
        Activity about = Users.follow(settings);
        assertTrue(String.valueOf(about), about instanceof AtyAbout);
        about.findViewById(R.id.version_update_include).performClick();
        Users.settle(3000);
        List<String> texts = Screens.texts(ShadowDialog.getLatestDialog());
        assertTrue(texts.toString(), texts.contains("发现新版本9.9.0,是否升级？"));
        assertTrue(texts.toString(), texts.contains("Faster job search."));
    }

    static View tab(Activity main, String name) {
        ViewGroup bar = main.findViewById(R.id.ly_bottom);
        for (int i = 0; i < bar.getChildCount(); i++) {
            TextView label = bar.getChildAt(i).findViewById(R.id.tv_home_bar);
            if (name.equals(label.getText().toString())) return bar.getChildAt(i);
        }
        throw new AssertionError("no tab " + name);
    }

    static void logIn() {
        Context c = RuntimeEnvironment.getApplication();
        AppPreferences.setLogin(c, true);
        AppPreferences.setUserId(c, "10001");
        AppPreferences.setUserName(c, "Zhang Wei");
        AppPreferences.setUserTelNum(c, "13800000001");
        AppPreferences.setIdCard(c, "110101199001011234");
        AppPreferences.setAgreePolicy(c, true);
        App.getInstance().initSdks();
    }

    /** What a tap on the stand-in's home menu item does (FrgHome.openItem with that item): the screen it opens. */
    static Activity openHomeMenu(String menuId) {
        JSONObject item = null;
        for (Object row : JSON.parseArray(AppTestRunner.SERVER.collectionText("Frame-Homepage"))) {
            for (Object o : ((JSONObject) row).getJSONArray("List")) {
                if (menuId.equals(((JSONObject) o).getString("MenuId"))) item = (JSONObject) o;
            }
        }
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        new FrgHome().openItem(home, item.toJavaObject(HomeItemResult.class));
        Activity screen = Users.follow(home);
        Users.settle(2000);
        return screen;
    }
}
