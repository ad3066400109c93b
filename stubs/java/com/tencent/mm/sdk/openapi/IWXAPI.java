package com.tencent.mm.sdk.openapi;

import android.content.Intent;

/** Stand-in for the unserved old WeChat SDK (libammsdk, com.tencent.mm.sdk.openapi): the app's handle on WeChat. */
public interface IWXAPI {

    boolean registerApp(String appId);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);

    boolean sendReq(BaseReq req);
}
