package com.tencent.mm.sdk.openapi;

/** Stand-in for the unserved old WeChat SDK (libammsdk, com.tencent.mm.sdk.openapi): the share request. */
public final class SendMessageToWX {

    private SendMessageToWX() {
    }

    public static class Req extends BaseReq {
        public WXMediaMessage message;
        public int scene;
    }
}
