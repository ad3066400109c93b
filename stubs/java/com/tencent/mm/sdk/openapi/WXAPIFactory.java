package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

/** Stand-in for the unserved old WeChat SDK (libammsdk, com.tencent.mm.sdk.openapi): makes the app's handle.
 * The WeChat app is not on this machine: registering keeps the app id, a request is not sent
 * (sendReq answers false, as the SDK does without WeChat) and no intent carries an answer.
 */
public final class WXAPIFactory {

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new Api(appId);
    }

    private static final class Api implements IWXAPI {
        private String appId;

        Api(String appId) {
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            this.appId = appId;
            return appId != null;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            return false;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            return false;
        }
    }
}
