/*
 * Wraps the WeChat Open SDK in a lazily created singleton. init creates and registers the IWXAPI
 * and keeps the Context, and it must run before any share or handleIntent call, since those use
 * api directly. Each share method stores the caller's callback and wraps the content in a
 * WXMediaMessage. It then tags the message with a time-based transaction string and the caller's
 * scene, and sends it. The outcome is reported later through notifyCallback, which passes it to
 * the stored callback once.
 */
package com.zentaria.irecruit.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信分享工具类
 */
public final class WxShareHelper
{
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String TEXT_TYPE = "text";
    private static final String IMG_TYPE = "img";
    private static final String EMPTY_TYPE = "";
    private static final int THUMB_SIZE = 150;

    private static WxShareHelper instance;

    /**
     * Holds at most one pending callback. Starting a second share before notifyCallback runs
     * replaces the first callback, which then never receives a result.
     */
    private ShareCallback callback;
    private Context context;
    private IWXAPI api;

    private WxShareHelper()
    {
    }

    public static WxShareHelper getInstance()
    {
        if (null == instance)
        {
            instance = new WxShareHelper();
        }
        return instance;
    }

    public void init(Context context)
    {
        this.context = context;
        api = WXAPIFactory.createWXAPI(context, APP_ID, true);
        api.registerApp(APP_ID);
    }

    public void handleIntent(Intent intent, IWXAPIEventHandler handler)
    {
        api.handleIntent(intent, handler);
    }

    public boolean shareText(String content, String title, String description, int scene, ShareCallback callback)
    {
        // Null or empty content shows a toast and returns false before the stored callback is
        // replaced, so an earlier pending callback stays in place.
        if (TextUtils.isEmpty(content))
        {
            ToastUtils.showToast(context, "分享能容不能为空");
            return false;
        }
        this.callback = callback;
        WXTextObject textObj = new WXTextObject(content);
        String transaction = buildTransaction(TEXT_TYPE);
        WXMediaMessage msg = buildMediaMessage(textObj, title, description);
        BaseReq req = buildRequest(msg, transaction, scene);
        return api.sendReq(req);
    }

    public boolean shareImage(Bitmap image, String title, String description, int scene, ShareCallback callback)
    {
        // A null image returns false with no toast and leaves the pending callback unchanged.
        if (null == image)
        {
            return false;
        }
        this.callback = callback;
        WXImageObject imageObj = new WXImageObject(image);
        String transaction = buildTransaction(IMG_TYPE);
        WXMediaMessage msg = buildMediaMessage(imageObj, title, description);
        // The thumbnail is scaled to 150x150 whatever the source aspect ratio, and it is recycled
        // right after setThumbImage unless it is the source bitmap itself.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(image, THUMB_SIZE, THUMB_SIZE, true);
        msg.setThumbImage(thumbBmp);
        if (thumbBmp != image)
        {
            thumbBmp.recycle();
        }
        BaseReq req = buildRequest(msg, transaction, scene);
        return api.sendReq(req);
    }

    public boolean shareWebpage(String url, Bitmap cover, String title, String description, int scene, ShareCallback callback)
    {
        // Unlike the other two share methods, no input check runs here; the callback is stored
        // before the SDK sees url or cover.
        this.callback = callback;
        WXWebpageObject webPage = new WXWebpageObject(url);
        String transaction = buildTransaction(EMPTY_TYPE);
        WXMediaMessage msg = buildMediaMessage(webPage, title, description);
        msg.setThumbImage(cover);
        BaseReq req = buildRequest(msg, transaction, scene);
        return api.sendReq(req);
    }

    private WXMediaMessage buildMediaMessage(WXMediaMessage.IMediaObject mediaObj, String title, String description)
    {
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = mediaObj;
        msg.title = title;
        msg.description = description;
        return msg;
    }

    private BaseReq buildRequest(WXMediaMessage msg, String transaction, int scene)
    {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        req.transaction = transaction;
        req.scene = scene;
        return req;
    }

    private String buildTransaction(String type)
    {
        // Joins the type prefix with the current milliseconds, for example "img" followed by the
        // digits. The empty type used for web pages gives the digits alone, and two shares of the
        // same type in the same millisecond get equal strings.
        return TextUtils.isEmpty(type) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    public boolean notifyCallback(boolean isSuccess)
    {
        // Returns false when nothing is pending. This includes a second notify for the same share,
        // because a delivered callback is cleared.
        if (null == callback)
        {
            return false;
        }
        callback.onResult(isSuccess);
        callback = null;
        return true;
    }

    public interface ShareCallback
    {
        void onResult(boolean isSuccess);
    }
}
