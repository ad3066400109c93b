package cn.sharesdk.wechat.utils;

/** Stand-in for the unserved ShareSDK WeChat module: a message from or to WeChat. */
public class WXMediaMessage {

    public IMediaObject mediaObject;

    /** The message's content (text, web page, app extension, ...). */
    public interface IMediaObject {
    }
}
