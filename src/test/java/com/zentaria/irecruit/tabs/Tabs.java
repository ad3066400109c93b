package com.zentaria.irecruit.tabs;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zentaria.irecruit.HomeMenu;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.Taps;
import com.zentaria.irecruit.Users;
import com.zentaria.irecruit.aty.AtyMain;

/** What the tab tests share: the app's main screen for a logged-in user, a tap on a tab. */
final class Tabs {
    private Tabs() {
    }

    /** zhangwei as the login screen stores him; then the main screen with the tabs Frame-GetTablebar sent. */
    static AtyMain startLoggedIn() {
        HomeMenu.storeLogIn();
        AtyMain main = Users.open(AtyMain.class, new Intent());
        Users.settle(2000);
        return main;
    }

    /** A tap on the bottom tab with this name. */
    static void tab(Activity main, String name) {
        Taps.tap(HomeMenu.tab(main, name));
        Users.settle(1500);
    }

    /** The unread count the tab shows, "" when it shows none. */
    static String badge(Activity main, String name) {
        View tab = HomeMenu.tab(main, name);
        return tab.findViewById(R.id.fl_count).isShown() ? ((TextView) tab.findViewById(R.id.tv_count)).getText().toString() : "";
    }
}
