package com.alipay.sdk.auth;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

/**
 * Stand-in for Alipay's OpenAuthTask under the package the app names (the served SDK has it in
 * com.alipay.sdk.app). Authorisation needs the Alipay app and service, which are not here: the
 * callback is told NOT_AVAILABLE (the stand-in's own code) with an empty result, on the main thread.
 */
public class OpenAuthTask {

    public static final int NOT_AVAILABLE = -1;

    public enum BizType { AccountAuth }

    public interface Callback {
        void onResult(int resultCode, String memo, Bundle result);
    }

    public OpenAuthTask(Activity activity) {
    }

    public void execute(String scheme, BizType bizType, Map<String, String> params, final Callback callback,
                        boolean showLoading) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(
                    () -> callback.onResult(NOT_AVAILABLE, "Alipay is not available", new Bundle()));
        }
    }
}
