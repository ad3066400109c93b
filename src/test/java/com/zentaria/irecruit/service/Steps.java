package com.zentaria.irecruit.service;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.Users;
import com.zentaria.irecruit.app.AppConfig;
import com.zentaria.irecruit.app.AppPreferences;
import com.zentaria.irecruit.aty.AtyMain;
import com.zentaria.irecruit.bean.HomeItemResult;
import com.zentaria.irecruit.frg.FrgHome;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.Map;

/** What the service tests share: a logged-in user, a tap on a home menu item, a tap on a text, a stored row. */
final class Steps {
    private Steps() {
    }

    /** zhangwei as the login screen stores him, on the main screen. */
    static void logIn() {
        Context c = RuntimeEnvironment.getApplication();
        AppPreferences.setLogin(c, true);
        AppPreferences.setUserId(c, "10001");
        AppPreferences.setUserName(c, "Zhang Wei");
        AppPreferences.setAgreePolicy(c, true);
        Robolectric.buildActivity(AtyMain.class).setup();
        Users.settle(500);
    }

    /** What a tap on the stand-in's home menu item does (FrgHome.openItem with that item); the screen it opens. */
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

    /** A user's tap on a text: the list row or clickable view holding it. */
    static void tap(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("nothing shows \"" + text + "\"");
        }
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
            if (v.hasOnClickListeners()) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("\"" + text + "\" is not tappable");
    }

    static void tap(Activity screen, String text) {
        tap(screen.getWindow().getDecorView(), text);
    }

    /**
     * The storage a camera writes to, as on a device: there the external storage stays put, while Robolectric gives
     * each test its own; AppConfig's paths and FileProvider's roots keep the first they saw. Both are pointed at
     * AppConfig's storage again.
     */
    static void fixedStorage() {
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(AppConfig.StoragePaths.ROOT_DIR).getParent());
        freshFileProvider();
    }

    /** FileProvider's roots as this test's storage has them (it keeps the roots of the first test that used it). */
    static void freshFileProvider() {
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The last row of a stand-in collection whose field has the value. */
    static JSONObject row(String collection, String field, String value) {
        JSONObject found = null;
        JSONArray rows = JSON.parseArray(AppTestRunner.SERVER.collectionText(collection));
        for (int i = 0; i < rows.size(); i++) {
            if (value.equals(rows.getJSONObject(i).getString(field))) found = rows.getJSONObject(i);
        }
        return found;
    }

    static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
