package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the unserved Umeng U-Share SDK: the per-app entry that receives the result of a
 * platform's share activity. No platform activity is ever started here, so there is none to take.
 */
public final class UMShareAPI {

    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }
}
