/*
 * Hosts a WebView for a url that must be set before the view is created, with a title bar shown
 * only when a title is also set. Page script can call the JsBridge registered as "android" with
 * JSON. A "share" value of "page" opens a native activity; any other value stores share data in
 * page and uses handler to show a SharePopup. The popup calls back shareToWX or copy; sharing
 * downloads the icon with Volley and passes the bitmap to WxShareHelper. PageViewClient keeps http
 * and https navigation inside the WebView and updates the back controls after each page.
 */
package com.zentaria.irecruit.frg;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.bean.GridViewItemInfo;
import com.zentaria.irecruit.bean.WebPage;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.utils.WxShareHelper;
import com.zentaria.irecruit.view.DownloadDialog;
import com.zentaria.irecruit.view.SharePopup;

import org.json.JSONObject;

public class FrgWebView extends FrgBase implements View.OnClickListener,
		SharePopup.ShareCallback {

	private static final String TAG = FrgWebView.class.getSimpleName();
	private WebView webView;
	private String url;
	private View rootView;
	/**
	 * Holds the host activity, captured in onCreateView; showSharePopup casts it to Activity.
	 */
	private Context context;
	private TextView titleText, backText;
	private RelativeLayout titleBar;
	private Button backButton;
	private WebSettings settings;
	/**
	 * An empty title means no title bar; see the branch at the end of initWebView.
	 */
	private String title = "";
	// 当前页面数据
	private WebPage page = new WebPage();

	public static FrgWebView newInstance() {
		return new FrgWebView();
	}

	/**
	 * Both setters must run before onCreateView, because initWebView reads url and title there.
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	public void setUrlAndTitle(String url, String title) {
		this.url = url;
		this.title = title;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.frg_web_view, container, false);
		context = getActivity();
		initWebView();
		return rootView;
	}

	@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
	@SuppressWarnings("deprecation")
	private void initWebView() {
		webView = (WebView) rootView.findViewById(R.id.webView);
		titleText = (TextView) rootView.findViewById(R.id.title);
		backButton = (Button) rootView.findViewById(R.id.btn_back);
		backText = (TextView) rootView.findViewById(R.id.tv_back);
		titleBar = (RelativeLayout) rootView.findViewById(R.id.rl_title_bar);// 标题栏

		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new PageViewClient());
		// 开启下载支持
		webView.setDownloadListener(new DownloadStartListener());
		// 解决JS 调android
		webView.addJavascriptInterface(new JsBridge(), "android");

		settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);

		// Runs before the settings below, so the later setCacheMode(LOAD_NO_CACHE) is the cache
		// mode that takes effect.
		configureWebSettings();

		// file 协议支持
		settings.setAllowFileAccessFromFileURLs(true);
		// 设置比例，防止显示过大
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		// 支持多窗口
		settings.setSupportMultipleWindows(true);
		// 支持内容重新布局
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		// 设置渲染优先级
		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		// 不使用缓存
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		// 5.0以上开启混合模式加载
		if (Build.VERSION.SDK_INT >= 21) {
			// setMixedContentMode exists only from API 21, which is why the version check guards
			// it.
			webView.getSettings().setMixedContentMode(
					WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}

		// 优化JS漏洞
		webView.removeJavascriptInterface("searchBoxJavaBridge_");
		webView.removeJavascriptInterface("accessibility");
		webView.removeJavascriptInterface("accessibilityTraversal");

		webView.requestFocus();

		// Only the empty-title branch calls loadUrl. With a title, the bar is shown, both back
		// controls start hidden, and each gets this fragment as its click listener.
		if (TextUtils.isEmpty(title)) {
			webView.loadUrl(url);
			titleBar.setVisibility(View.GONE);
		} else {
			titleBar.setVisibility(View.VISIBLE);
			titleText.setText(title);
			backButton.setVisibility(View.GONE);
			backText.setVisibility(View.GONE);
			backButton.setOnClickListener(this);
			backText.setOnClickListener(this);
		}
	}

	/**
	 * The app cache limit is 1024 * 1024 * 10 = 10,485,760 bytes, and the database and geolocation
	 * stores share the same "database" directory.
	 */
	private void configureWebSettings() {
		// 设置应用缓存的最大容量
		settings.setAppCacheMaxSize(1024 * 1024 * 10);// 10M
		// 设置应用缓存的路径
		settings.setAppCachePath(getActivity().getDir("cache", 0).getPath());
		// 设置应用缓存是否可用
		settings.setAppCacheEnabled(true);

		// 支持保存表单数据
		settings.setSaveFormData(true);
		// 保存密码
		settings.setSavePassword(true);
		// 允许JS自动打开窗口
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		// 启用数据库
		settings.setDatabaseEnabled(true);
		// 设置数据库路径
		settings.setDatabasePath(getActivity().getDir("database", 0).getPath());
		// 设置支持地理定位
		settings.setGeolocationEnabled(true);
		// 设置定位存储路径
		settings.setGeolocationDatabasePath(getActivity()
				.getDir("database", 0).getPath());
		// 启用DOMStorage API
		settings.setDomStorageEnabled(true);
	}

	/**
	 * Does nothing when the WebView has no history, so a tap on the back controls never leaves the
	 * fragment.
	 */
	private void goBack() {
		if (webView.canGoBack()) {
			webView.goBack();
		}
	}

	/**
	 * Confirms each JavaScript alert at once and returns true, so no alert dialog appears.
	 */
	public class AlertChromeClient extends WebChromeClient {
		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {
			result.confirm();
			return true;
		}
	}

	/**
	 * Every download, whatever its type or size, opens a DownloadDialog that receives only the
	 * url.
	 */
	private class DownloadStartListener implements DownloadListener {

		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			new DownloadDialog(getActivity(), url).show();
		}

	}

	public class PageViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// tel: links open the dialer, then fall through to return true so the WebView does not
			// load them itself.
			if (url.startsWith("tel:")) {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_DIAL, uri);
				startActivity(intent);
			} else {
				// Returning false lets the WebView load http and https pages itself; any other
				// scheme falls through to return true and is dropped.
				if (url.startsWith("http:") || url.startsWith("https:")) {
					// http/https 链接在本应用内打开
					return false;
				}
			}
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Runs after every page, so the back controls follow the history: hidden on the first
			// page and shown once a link has been followed.
			if (view.canGoBack()) {
				backButton.setVisibility(View.VISIBLE);
				backText.setVisibility(View.VISIBLE);
			} else {
				backButton.setVisibility(View.GONE);
				backText.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Both back controls trigger the same goBack action.
		switch (v.getId()) {
		case R.id.btn_back:
			goBack();
			break;
		case R.id.tv_back:
			goBack();
			break;

		}
	}

	public class JsBridge {// js bridge
		/**
		 * Page script calls this on a WebView background thread, not the main thread, so the popup
		 * UI is reached through handler.
		 */
		@JavascriptInterface
		public void getCall(String data) {
			try {
				// A malformed string or a missing key makes JSONObject or getString throw; the
				// catch below prints the error and nothing else happens.
				JSONObject json = new JSONObject(data);
				String type = json.getString("share");
				if (type != null && type.equals("page")) {
					// className arrives encrypted, and it is decrypted and resolved to a Class
					// before becoming the intent target.
					String className = AppUtils.decrypt(json
							.getString("className"));
					String menuId = json.getString("MenuId");
					String itemId = json.getString("ItemId");
					String itemName = json.getString("ItemName");

					Intent intent = new Intent();
					GridViewItemInfo itemInfo = new GridViewItemInfo();
					itemInfo.setMenuName(itemName);
					itemInfo.setMenuID(menuId);
					itemInfo.setItemId(itemId);

					Class<?> pageClass = AppUtils.classForName(className);
					intent.setClass(context, pageClass);
					// The item info built from MenuId, ItemId and ItemName is passed as the
					// "itemInfo" extra.
					intent.putExtra("itemInfo", itemInfo);

					startActivity(intent);
				} else {
					String title = json.getString("title");
					String des = json.getString("description");
					String iconUrl = json.getString("urlIcon");
					String linkUrl = json.getString("urlWeb");
					System.out.println("--------------" + title);
					// Storing these values in page lets shareToWX and copy read the same data
					// after the popup opens.
					page.setTitle(title);
					page.setDes(des);
					page.setIconUrl(iconUrl);
					page.setLinkUrl(linkUrl);
					// obtainMessage(3) carries the same what value as MSG_RELOAD, whose case shows
					// the share popup.
					handler.sendMessage(handler.obtainMessage(3));
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * This is the what value JsBridge sends; handleMessage maps it to showSharePopup.
	 */
	private static final int MSG_RELOAD = 3;
	/**
	 * Assigned in showSharePopup; copy uses it, so the popup must have been shown before copy is
	 * called.
	 */
	private SharePopup sharePopup;
	/**
	 * Built with the no-argument constructor, so it handles messages on the looper of the thread
	 * that constructs the fragment.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_RELOAD:
				showSharePopup();
				break;
			}
		};
	};

	private void showSharePopup() {
		sharePopup = new SharePopup((Activity) context,
				page.getTitle());
		sharePopup.setCallback(this);
		// Shown at the bottom of the rl_parent view with zero offsets.
		sharePopup.showAtLocation((View) rootView.findViewById(R.id.rl_parent),
				Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void shareToWX(final int scene) {
		shareWebPage(scene, page);
	}

	@Override
	public void copy() {
		sharePopup.copyToClipboard(page.getLinkUrl());
	}

	private void shareWebPage(final int scene, final WebPage page) {
		// An empty icon url shows a toast and shares nothing, because the share needs a bitmap.
		if (TextUtils.isEmpty(page.getIconUrl())) {
			ToastUtils.showToast(context, "参数错误");
		} else {
			// Passing 0 and 0 as the maximum width and height makes Volley decode the image at
			// full size, as ARGB_8888.
			ImageRequest request = new ImageRequest(page.getIconUrl(),
					new Response.Listener<Bitmap>() {

						@Override
						public void onResponse(Bitmap bitmap) {
							if (bitmap == null) {
								ToastUtils.showToastRes(context,
										R.string.server_error);
							} else {
								// scene comes unchanged from the popup callback, and the last
								// argument is null.
								WxShareHelper.getInstance().shareWebpage(
										page.getLinkUrl(), bitmap,
										page.getTitle(), page.getDes(), scene,
										null);
							}
						}
					}, 0, 0, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							ErrorHandler.handleError(error, context);
						}
					});
			// The request is tagged with TAG, the class's simple name.
			App.getInstance().addRequest(request, TAG);
		}
	}

	/**
	 * 清除 Cookie 和缓存后重新加载
	 */
	public void clearCacheAndReload() {
		// CookieManager is shared across the whole process, so this removes cookies for every
		// WebView in the app, not just this one.
		CookieManager.getInstance().removeAllCookie();
		// Passing true also deletes the disk cache files, not only the in-memory cache.
		webView.clearCache(true);
		webView.loadUrl(url);
	}
}
