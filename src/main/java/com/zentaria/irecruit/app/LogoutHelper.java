package com.zentaria.irecruit.app;

import android.content.Context;

/**
 * Logs the user out on this device: the account data in SYS_SHAREDPREF is cleared (callers that
 * must keep a value there, such as the chat's last message time, read it before and write it
 * back after) and the Application forgets the user.
 */
public class LogoutHelper {

    private final Context context;

    private final App app;

    public LogoutHelper(Context context, App app) {
        this.context = context;
        this.app = app;
    }

    public void logout() {
        AppPreferences.clearAll(context);
        app.logout();
    }
}
