package com.zentaria.lib.ichat.util;

import android.content.Context;

/**
 * Start-up hook of the chat module, called once from MoApplication.onCreate. The module keeps no
 * state of its own beyond what NetConfigs and AppUtils hold, so there is nothing more to prepare.
 */
public class ChatModuleInitializer {

    public static void init(Context context) {
    }
}
