/*
 * Wraps the WeChat SDK as a process-wide singleton that sends text, image and web page shares and
 * reports their outcome. init must run first, because it creates and registers the IWXAPI that
 * every share method and handleIntent use. Each share method stores the caller's listener, builds
 * a WXMediaMessage through buildMediaMesage, wraps it with buildReq under a tag from
 * buildTransaction, and returns whether sendReq accepted the request. The result arrives later
 * through handleIntent and is passed on by performShareResult, which calls the stored listener
 * once and then clears it.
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
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

public final class WXShareManager {

	public static interface ShareResultListener {
		public void onResp(boolean isSuccess);
	}

	/**
	 * Created lazily by getInstance and kept for the life of the process, so every caller shares
	 * the context, api and listener fields.
	 */
	private static WXShareManager instance;
	private Context context;
	private static final String APP_ID = "YOUR_WECHAT_APP_ID";
	private IWXAPI api;
	/**
	 * Holds only the latest caller's listener, so a new share replaces one that is still waiting
	 * and only the last share is reported.
	 */
	private ShareResultListener listener;

	private static final String TRANSACTION_TEXT = "text";
	private static final String TRANSACTION_IMAGE = "img";
	private static final String TRANSACTION_WEBPAGE = "";
	private static final int THUMB_SIZE = 150;

	private WXShareManager() {
		super();
	}

	public static WXShareManager getInstance() {
		if (instance == null)
			instance = new WXShareManager();
		return instance;
	}

	/**
	 * Keeps the context for toast messages and creates the API object; a share method called
	 * before this finds api null and throws a NullPointerException.
	 */
	public void init(Context context) {
		this.context = context;
		api = WXAPIFactory.createWXAPI(context, APP_ID, true);
		api.registerApp(APP_ID);
	}

	/**
	 * 将微信回调的 Intent 交给 IWXAPIEventHandler 处理
	 */
	public void handleIntent(Intent data, IWXAPIEventHandler handler) {
		api.handleIntent(data, handler);
	}

	/**
	 * 分享文字
	 * 
	 * @param content
	 *            文字内容
	 * @param title
	 *            标题
	 * @param description
	 *            描述，显示在title后面
	 * @param whichSide
	 *            分享场景
	 */
	public boolean shareText(String content, String title, String description,
			int whichSide, ShareResultListener shareResultListener) {

		if (TextUtils.isEmpty(content)) {
			ToastUtils.showToast(context, "分享能容不能为空");
			return false;
		}

		// Set only after the content check, so an empty text leaves any earlier listener in place.
		listener = shareResultListener;

		WXTextObject textObj = new WXTextObject(content);
		// WXTextObject 这个发送的是个对象，把你的想要传输的文字或者说别的，赋值给它所对应的变量
		WXMediaMessage msg = buildMediaMesage(textObj, title, description);
		BaseReq req = buildReq(msg, buildTransaction(TRANSACTION_TEXT),
				whichSide);
		// The boolean only says the request was handed to WeChat, not that the user finished the
		// share; the outcome comes through performShareResult.
		boolean isSuccess = api.sendReq(req);
		return isSuccess;
	}

	/**
	 * 分享图片
	 * 
	 * @param bitmap
	 *            图片bitmap
	 * @param title
	 *            标题
	 * @param description
	 *            描述，显示在title后面
	 * @param whichSide
	 *            分享场景
	 */
	public boolean shareImage(Bitmap bitmap, String title, String description,
			int whichSide, ShareResultListener shareResultListener) {

		// Returns with no toast and without touching the listener.
		if (bitmap == null)
			return false;

		listener = shareResultListener;

		// 设置bitmap作为WXImageObject的数据源
		WXImageObject imageObject = new WXImageObject(bitmap);

		WXMediaMessage msg = buildMediaMesage(imageObject, title, description);

		// Scales to a 150 by 150 square whatever the source aspect ratio, so a 300 by 600 image is
		// squashed, with filtering on.
		Bitmap thumb = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
		msg.setThumbImage(thumb);

		// The thumbnail is recycled only after setThumbImage has taken it. Moving this line above
		// would hand a recycled bitmap to the message. A bitmap already 150x150 comes back as
		// itself and stays the caller's.
		if (thumb != bitmap)
			thumb.recycle();

		BaseReq req = buildReq(msg, buildTransaction(TRANSACTION_IMAGE),
				whichSide);

		boolean isSuccess = api.sendReq(req);

		return isSuccess;
	}

	/**
	 * 分享链接地址
	 * 
	 * @param url
	 *            需要跳转的链接地址
	 * @param thub
	 *            缩略图
	 * @param title
	 *            标题
	 * @param description
	 *            描述，显示在title后面
	 * @param whichSide
	 *            分享场景
	 */
	public boolean shareWebPage(String url, Bitmap thub, String title,
			String description, final int whichSide,
			ShareResultListener shareResultListener) {
		listener = shareResultListener;
		WXWebpageObject webpage = new WXWebpageObject(url);

		WXMediaMessage msg = buildMediaMesage(webpage, title, description);
		msg.setThumbImage(thub);

		// The webpage tag is empty, so buildTransaction yields only the timestamp.
		BaseReq req = buildReq(msg, buildTransaction(TRANSACTION_WEBPAGE),
				whichSide);
		boolean isSuccess = api.sendReq(req);
		return isSuccess;
	}

	private WXMediaMessage buildMediaMesage(WXMediaMessage.IMediaObject iMediaObject,
			String title, String description) {
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = iMediaObject;
		msg.title = title;
		msg.description = description;
		return msg;
	}

	private BaseReq buildReq(WXMediaMessage msg, String transaction,
			int whichSide) {
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.message = msg;
		req.transaction = transaction;
		// whichSide is passed through unchecked as the SDK scene value.
		req.scene = whichSide;
		return req;
	}

	private String buildTransaction(String type) {
		// An empty or null type gives the bare millisecond count, and any other type is used as a
		// prefix, so "img" at 12345 ms becomes "img12345"; two shares of one type in the same
		// millisecond get the same tag.
		return TextUtils.isEmpty(type) ? String.valueOf(System
				.currentTimeMillis()) : type + System.currentTimeMillis();
	}

	/**
	 * 将分享结果通知给监听器，并清除监听器
	 * 
	 * @param isSuccess
	 *            分享是否成功
	 */
	public boolean performShareResult(boolean isSuccess) {
		// Returns false when no share is pending or the result was already delivered, so a
		// repeated callback reaches the listener only once.
		if (listener != null) {
			listener.onResp(isSuccess);
			listener = null;
			return true;
		}
		return false;
	}

}
