package com.iflytek.cloud;

import android.content.Context;

/** Stand-in for the unserved iFlytek MSC speech SDK: the SDK's setup with the app id; there is no engine behind it here. */
public final class SpeechUtility {

    private static SpeechUtility utility;
    private final String params;

    private SpeechUtility(String params) {
        this.params = params;
    }

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        utility = new SpeechUtility(params);
        return utility;
    }
}
