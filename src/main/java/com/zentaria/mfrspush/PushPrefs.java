package com.zentaria.mfrspush;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Push settings kept in the module's own SharedPreferences file.
 */
public class PushPrefs {

    private static final String FILE = "mfrspush";
    private static final String KEY_MFRS = "mfrs";
    private static final String KEY_USER_ID = "userId";
    private static final String KEY_ACCOUNT_ID = "accountId";
    private static final String KEY_DDPUSH_ID = "ddpushId";
    private static final String KEY_ICON = "icon";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /** The phone maker's push channel the device registered with; empty when none. */
    public static String getMfrs(Context context) {
        return prefs(context).getString(KEY_MFRS, "");
    }

    public static String getUserId(Context context) {
        return prefs(context).getString(KEY_USER_ID, "");
    }

    public static String getAccountId(Context context) {
        return prefs(context).getString(KEY_ACCOUNT_ID, "");
    }

    /** The id DDPush uses as the connection key; the device id until another one is stored. */
    public static String getDdpushId(Context context) {
        return prefs(context).getString(KEY_DDPUSH_ID,
                com.zentaria.mfrspush.util.DeviceInfo.getDeviceId(context));
    }

    /** Small icon of the push notifications. */
    public static void saveIcon(Context context, int icon) {
        prefs(context).edit().putInt(KEY_ICON, icon).apply();
    }

    public static int getIcon(Context context) {
        return prefs(context).getInt(KEY_ICON, context.getApplicationInfo().icon);
    }

    static void clearUser(Context context) {
        prefs(context).edit().remove(KEY_USER_ID).remove(KEY_ACCOUNT_ID).apply();
    }
}
