package com.alipay.sdk.auth;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

/**
 * Stand-in for Alipay's OpenAuthTask under the package the app names (the served SDK has it in
 * com.alipay.sdk.app). Authorisation needs the Alipay app and service, which are not here: the stand-in answers as
 * the service would for the Alipay user that the setting alipay.account names (the account signed in to Alipay on
 * the device, who agrees): OK with result_code SUCCESS, the request's app_id, scope and state, and an auth_code
 * worked out from that account and the request. Without the setting Alipay is not on the device: NOT_INSTALLED.
 * The callback runs on the main thread, as the SDK's does.
 */
public class OpenAuthTask {

    public static final int OK = 9000;
    public static final int NOT_INSTALLED = 4001;

    public enum BizType { AccountAuth }

    public interface Callback {
        void onResult(int resultCode, String memo, Bundle result);
    }

    public OpenAuthTask(Activity activity) {
    }

    public void execute(String scheme, BizType bizType, Map<String, String> params, final Callback callback,
                        boolean showLoading) {
        String account = System.getProperty("alipay.account", "");
        final Bundle result = new Bundle();
        final int code = account.isEmpty() ? NOT_INSTALLED : OK;
        if (code == OK) {
            Uri url = Uri.parse(params.get("url"));
            result.putString("result_code", "SUCCESS");
            for (String name : new String[]{"app_id", "scope", "state"}) result.putString(name, url.getQueryParameter(name));
            String grant = account + "|" + url.getQueryParameter("app_id") + "|" + url.getQueryParameter("scope") + "|" + url.getQueryParameter("state");
            result.putString("auth_code", String.format("%08x%08x", grant.hashCode(), (grant + scheme).hashCode()));
        }
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(
                    () -> callback.onResult(code, code == OK ? "Success" : "Alipay is not installed", result));
        }
    }
}
