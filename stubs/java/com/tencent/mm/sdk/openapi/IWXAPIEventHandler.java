package com.tencent.mm.sdk.openapi;

/** Stand-in for the unserved old WeChat SDK (libammsdk, com.tencent.mm.sdk.openapi): receives WeChat's requests and answers. */
public interface IWXAPIEventHandler {

    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
