package com.zentaria.irecruit.view.FloatingView;

import android.content.Context;

import com.zentaria.irecruit.app.App;

/**
 * The application context, for floating views that outlive the activity that shows them.
 */
public class AppContextHolder {

    public static Context getContext() {
        return App.getAppContext2();
    }
}
