package com.zentaria.irecruit.tabs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.Users;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.app.AppPreferences;
import com.zentaria.irecruit.aty.AtyMain;

import org.robolectric.RuntimeEnvironment;

/** What the tab tests share: the app's main screen for a logged-in user, a tap on a tab or a text. */
final class Tabs {
    private Tabs() {
    }

    /** zhangwei as the login screen stores him; then the main screen with the tabs Frame-GetTablebar sent. */
    static AtyMain startLoggedIn() {
        Context c = RuntimeEnvironment.getApplication();
        AppPreferences.setLogin(c, true);
        AppPreferences.setUserId(c, "10001");
        AppPreferences.setUserName(c, "Zhang Wei");
        AppPreferences.setUserTelNum(c, "13800000001");
        AppPreferences.setIdCard(c, "110101199001011234");
        AppPreferences.setAgreePolicy(c, true);
        App.getInstance().initSdks();
        AtyMain main = Users.open(AtyMain.class, new Intent());
        Users.settle(2000);
        return main;
    }

    /** A tap on the bottom tab with this name. */
    static void tab(Activity main, String name) {
        view(main, name).performClick();
        Users.settle(1500);
    }

    /** The bottom tab with this name. */
    static View view(Activity main, String name) {
        ViewGroup bar = main.findViewById(R.id.ly_bottom);
        for (int i = 0; i < bar.getChildCount(); i++) {
            TextView label = bar.getChildAt(i).findViewById(R.id.tv_home_bar);
            if (name.equals(label.getText().toString())) {
                return bar.getChildAt(i);
            }
        }
        throw new AssertionError("no tab " + name);
    }

    /** The unread count the tab shows, "" when it shows none. */
    static String badge(Activity main, String name) {
        View tab = view(main, name);
        return tab.findViewById(R.id.fl_count).isShown() ? ((TextView) tab.findViewById(R.id.tv_count)).getText().toString() : "";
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

    private static View find(View view, String text) {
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
