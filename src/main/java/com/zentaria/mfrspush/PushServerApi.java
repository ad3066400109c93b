package com.zentaria.mfrspush;

import android.content.Context;
import android.content.Intent;

import com.zentaria.mfrspush.ddpush.OnlineService;

/**
 * Calls of the push module made when the user logs out.
 */
public class PushServerApi {

    /**
     * Ends this device's push session for the logged-out user: the stored user and account ids are
     * dropped and the DDPush service is stopped. mfrs names the maker channel in use.
     */
    public static void logoutUser(Context context, String mfrs) {
        PushPrefs.clearUser(context);
        context.stopService(new Intent(context, OnlineService.class));
    }
}
