/*
 * Holds one WeChat API handle and the callback of the share in progress. register must run before
 * any share or handleIntent call, since api stays null until then. Each share builds a
 * WXMediaMessage, wraps it in a SendMessageToWX request with a timestamp-based transaction id and
 * the given scene, stores the callback, and returns what sendReq reports. notifyResult later
 * delivers one outcome to that callback and clears it.
 */
package com.zentaria.irecruit.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

public final class WeChatShareHelper {

    private static WeChatShareHelper instance;

    private Context context;
    private IWXAPI api;
    /**
     * Only the latest share's callback is kept, so a new share replaces one still waiting.
     */
    private ShareCallback callback;


    public interface ShareCallback {
        public void onResult(boolean success);
    }


    private WeChatShareHelper() {

    }

    public static WeChatShareHelper getInstance() {
        if (instance == null) {
            instance = new WeChatShareHelper();
        }
        return instance;
    }

    public void register(Context context) {
        this.context = context;
        // The same app id string is given to both the factory and registerApp.
        api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    public void handleIntent(Intent i, IWXAPIEventHandler handler) {
        api.handleIntent(i, handler);
    }

    public boolean shareImage(Bitmap bmp, String title, String desc, int scene, ShareCallback cb) {
        // A null bitmap returns false before the stored callback is replaced.
        if (bmp == null)
            return false;
        this.callback = cb;
        WXMediaMessage wxMediaMessage = buildMessage(new WXImageObject(bmp), title, desc);
        // Scaled to 150x150 whatever the source aspect ratio. The scaled copy is recycled right
        // after setThumbImage, so nothing later may draw from it; a 150x150 bmp comes back as
        // itself and stays the caller's.
        Bitmap thumb = Bitmap.createScaledBitmap(bmp, 150, 150, true);
        wxMediaMessage.setThumbImage(thumb);
        if (thumb != bmp)
            thumb.recycle();
        BaseReq req = buildRequest(wxMediaMessage, createTransaction("img"), scene);
        return api.sendReq(req);
    }

    public boolean shareWebpage(String url, Bitmap thumb, String title, String desc, int scene, ShareCallback cb) {
        this.callback = cb;
        WXMediaMessage wxMediaMessage = buildMessage(new WXWebpageObject(url), title, desc);
        // Unlike shareImage, the thumbnail is used as given, with no scaling.
        wxMediaMessage.setThumbImage(thumb);
        // An empty type gives a transaction id with no prefix.
        BaseReq req = buildRequest(wxMediaMessage, createTransaction(""), scene);
        return api.sendReq(req);
    }

    private WXMediaMessage buildMessage(WXMediaMessage.IMediaObject content, String title, String desc) {
        WXMediaMessage wxMediaMessage = new WXMediaMessage();
        wxMediaMessage.mediaObject = content;
        wxMediaMessage.title = title;
        wxMediaMessage.description = desc;
        return wxMediaMessage;
    }

    private BaseReq buildRequest(WXMediaMessage msg, String transaction, int scene) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        req.transaction = transaction;
        // scene is passed through unchecked; its meaning comes from the WeChat SDK.
        req.scene = scene;
        return req;
    }

    private String createTransaction(String type) {
        // Example: type "img" at millis 12345 gives "img12345"; an empty or null type gives
        // "12345".
        String transaction = String.valueOf(System.currentTimeMillis());
        if (!TextUtils.isEmpty(type)) {
            transaction = type + transaction;
        }
        return transaction;
    }

    public boolean notifyResult(boolean success) {
        // With nothing pending this returns false, so a second result for the same share reaches
        // no one.
        if (callback == null)
            return false;
        callback.onResult(success);
        // Cleared after the call, so each callback is invoked at most once.
        callback = null;
        return true;
    }
}
