package cn.sharesdk.wechat.utils;

/** Stand-in for the unserved ShareSDK WeChat module: app-extension content of a message. */
public class WXAppExtendObject implements WXMediaMessage.IMediaObject {

    public String extInfo;
}
