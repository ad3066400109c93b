package com.tencent.mm.sdk.openapi;

/** Stand-in for the unserved old WeChat SDK (libammsdk, com.tencent.mm.sdk.openapi): a request to WeChat. */
public abstract class BaseReq {

    public String transaction;
}
