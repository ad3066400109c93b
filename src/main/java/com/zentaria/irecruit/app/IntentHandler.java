package com.zentaria.irecruit.app;

import android.content.Intent;

/**
 * 跳转Activity的公共处理
 */

public interface IntentHandler {
    /**
     * 跳转Activity
     */
    void startIntent(Intent intent);

    /**
     * 跳转Activity
     */
    void startIntentFlagged(Intent intent, boolean needFinish);

}
