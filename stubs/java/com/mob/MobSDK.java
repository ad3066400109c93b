package com.mob;

import android.content.Context;

/**
 * Stand-in for the unserved MobSDK (ShareSDK's base): init registers the app key with Mob's
 * service, which does not exist here, so it does nothing.
 */
public class MobSDK {

    public static void init(Context context, String appKey, String appSecret) {
    }
}
