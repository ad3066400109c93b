/*
 * Shows the web page given by the itemInfo extra in a WebView. The title bar takes the item's menu
 * name and, if one is set, its colour. The WebViewClient and WebChromeClient callbacks do not
 * touch the views; they post message codes to handler, which switches between the loading panel,
 * the page and the error panel and shows load progress in the title. canshow links the two sides:
 * an error clears it so that finishing keeps the page hidden, and the next page start sets it
 * again. Back walks the page history first and only then leaves the activity.
 */
package com.zentaria.irecruit.aty;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.error.JsBridge;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.bean.GridViewItemInfo;
import com.zentaria.irecruit.utils.LogUtils2;

@SuppressLint("HandlerLeak")
public class AtyWebView extends AtyBase implements View.OnClickListener{
	/**
	 * Requests tagged with this name are cancelled when the page is left through Back.
	 */
	private static final String TAG=AtyWebView.class.getSimpleName();
	private static  final int ONRECEIVEDERROR=-1;//接收错误
	private static  final int ONLOADINGSTART=0;//加载开始
	private static  final int ONLOADING=1;//加载中
	private static  final int ONLOADINGFINISH=2;//加载结束
	/**
	 * Set to false by a load error and back to true by the next page start.
	 */
	private boolean canshow=true;
	WebView webView1;
	Button btn_back;
	TextView title_tv;
	View aty_loading_error;
	RelativeLayout rl_bg_title;
	RelativeLayout loadingrl;
	GridViewItemInfo itemInfo;
	private WebSettings setting;
	/**
	 * Stays true until the first page finishes, so the localStorage entry is written once per
	 * activity, even when a retry reloads the page.
	 */
	private Boolean flag = true;
	/**
	 * The handler is created while the activity is constructed, so it is bound to the main looper
	 * and runs each message there.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ONRECEIVEDERROR:
				if (loadingrl != null) {
					loadingrl.setVisibility(View.GONE);
				}
				if (webView1!=null) {
					webView1.setVisibility(View.GONE);
				}
				if (aty_loading_error != null) {
					aty_loading_error.setVisibility(View.VISIBLE);
				}

				break;
			case ONLOADINGSTART:
				if (loadingrl != null) {
					loadingrl.setVisibility(View.VISIBLE);
				}
				if (aty_loading_error != null) {
					aty_loading_error.setVisibility(View.GONE);
				}
				if (webView1 != null) {
					webView1.setVisibility(View.GONE);
				}
				break;
			case ONLOADING:
				Integer i = (Integer) msg.obj;
				// Progress below 100 shows as a percentage, so 45 gives "加载中…45%". At 100 the menu
				// name comes back.
				if (i < 100) {
					title_tv.setText("加载中…" + i + "%");
				} else {
					try {
						if (title_tv != null) {
							title_tv.setText(itemInfo.getMenuName());
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			case ONLOADINGFINISH:
				if (loadingrl != null) {
					loadingrl.setVisibility(View.GONE);
				}

				if (aty_loading_error != null) {
					aty_loading_error.setVisibility(View.GONE);
				}
				if (webView1 != null) {
					// canshow is read when the message runs, not when it was sent. If an error
					// came in between, the page stays hidden and the loading panel is shown.
					if (canshow) {
						webView1.setVisibility(View.VISIBLE);
					}else {
						webView1.setVisibility(View.GONE);
						loadingrl.setVisibility(View.VISIBLE);
					}

				}
				// This only logs the state of the location providers; no code reads its result.
				testGeolocationOK();
				break;
			}
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_web_view);
		app = App.getInstance();
		// Registers this page with the app object; onBackPressed later removes it through
		// removeActivityAndCancel.
		app.registerAty(this);

		// itemInfo must be present, because initView and loadData use it without a null check.
		itemInfo = (GridViewItemInfo) getIntent().getSerializableExtra("itemInfo");
		initView();
		loadData();

	}

	@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
	private void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		rl_bg_title = (RelativeLayout) findViewById(R.id.rl_bg_title);
		// A colour id of 0 keeps the layout's own title background.
		if (itemInfo.getColorId() != 0) {
			rl_bg_title.setBackgroundResource(itemInfo.getColorId());
		}
		title_tv = (TextView) findViewById(R.id.title);
		webView1 = (WebView) findViewById(R.id.webView1);
		btn_back.setOnClickListener(this);
		TestViewClient viewClient=new TestViewClient();
		webView1.setWebViewClient(viewClient);
		TestChromeClient chromeClient=new TestChromeClient();
		webView1.setWebChromeClient(chromeClient);
		 setting = webView1.getSettings();
		 setting.setJavaScriptEnabled(true);
		 exSetting();
		 setting.setAllowFileAccessFromFileURLs(false);
		 setting.setUseWideViewPort(true);
		 setting.setLoadWithOverviewMode(true);
		 setting.setSupportMultipleWindows(true);
		 setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		 setting.setRenderPriority(WebSettings.RenderPriority.HIGH);
		 // Pages always load from the network instead of the HTTP cache.
		 setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
		
		// setMixedContentMode exists from API 21, so older versions skip the call.
		if (Build.VERSION.SDK_INT >= 21) {
			setting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		// 移除系统默认注入的接口
		webView1.removeJavascriptInterface("searchBoxJavaBridge_");
		webView1.removeJavascriptInterface("accessibility");
		webView1.removeJavascriptInterface("accessibilityTraversal");
		
		loadingrl = (RelativeLayout) findViewById(R.id.aty_loading);
		aty_loading_error = findViewById(R.id.aty_loading_error);
		aty_loading_error.findViewById(R.id.not_network_retry_tv)
		.setOnClickListener(this);
		title_tv.setText(itemInfo.getMenuName());
	}

	private void exSetting(){
				setting.setAppCacheMaxSize((1024*1024*10));// 设置缓冲大小，10M
				// The app cache and the databases go into app-private directories from getDir, and
				// the geolocation database uses the same database directory.
				setting.setAppCachePath(this.getDir("cache", 0).getPath());
				setting.setAppCacheEnabled(true);

				setting.setSaveFormData(true);// 保存表单数据
				setting.setSavePassword(true);

				setting.setJavaScriptCanOpenWindowsAutomatically(true);// 是否允许脚本窗口
				setting.setDatabaseEnabled(true);// 数据库存储
				setting.setDatabasePath(this.getDir("database", 0).getPath());

				setting.setGeolocationEnabled(true);
				setting.setGeolocationDatabasePath(this.getDir("database", 0)
						.getPath());

				setting.setDomStorageEnabled(true);
	}
	@SuppressLint("JavascriptInterface")
	private void loadData() {
		// A retry calls loadData again, which adds the bridge under "myObj" once more before
		// reloading.
		webView1.addJavascriptInterface(new JsBridge(), "myObj");
		LogUtils2.logDebug("======  url  ===  " + itemInfo.getWebURL());
		// With flag 0, the value of getSysUserID is appended to the URL; any other flag loads the
		// URL as it is.
		if (itemInfo.getFlag()!=0) {
			webView1.loadUrl(itemInfo.getWebURL());
		}else {
			webView1.loadUrl(itemInfo.getWebURL() + getSysUserID());
		}
		
	}

	public class TestViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true stops the WebView from handling the URL itself. tel: links open the
			// dialer, http and https links load in this view, and other schemes go to any app that
			// handles them. An exception, for example when no app handles the scheme, is caught
			// and nothing happens.
			boolean ret = true;
			if (url.startsWith("tel:")) {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_DIAL, uri);
				startActivity(intent);
			} else if (url.startsWith("http:") || url.startsWith("https:")) {
				ret = false;
				view.loadUrl(url);
			} else {
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(url));
					startActivity(intent);
				} catch (Exception e) {
				}
			}
			return ret;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Runs on the first finished page only. It loads a javascript: URL that stores a
			// JSON-like string under the key "Enc" in that page's localStorage.
			if (flag) {
				String strJS="javascript:localStorage.setItem(\"Enc\", '{Token:\"" //此处 单引号 包含的是 local JS 字符串
				        + "Token:"+"YOUR_TOKEN" + "\",UserNO:\"" + "H0000000" + "\",OS:\""+"Android" + "\"}')"; 
				webView1.loadUrl(strJS);

				flag = false;
			}

			// After an error, no finish message is sent, so the error panel stays in place.
			if (canshow) {
				handler.sendEmptyMessage(ONLOADINGFINISH);
			}			
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// A new page start clears any earlier error.
			canshow = true;
			handler.sendEmptyMessage(ONLOADINGSTART);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			canshow = false;
			handler.sendEmptyMessage(ONRECEIVEDERROR);
		}
	}

	public class TestChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			// newProgress, which runs from 0 to 100, is sent as msg.obj, and the ONLOADING case
			// unboxes it.
			handler.sendMessage(handler.obtainMessage(ONLOADING, newProgress));
		}

		@Override
		public void onGeolocationPermissionsShowPrompt(String origin,
				GeolocationPermissions.Callback callback) {
			// Location is granted only to an origin whose host equals the host of the item's URL;
			// any other host is refused. The final false means the choice is not remembered.
			callback.invoke(origin, TextUtils.equals(Uri.parse(origin).getHost(), Uri.parse(itemInfo.getWebURL()).getHost()), false);
			super.onGeolocationPermissionsShowPrompt(origin, callback);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			this.onBackPressed();
			break;
		case R.id.not_network_retry_tv:

			loadData();
			break;
		}
	}

	@Override
	public void onmygc() {
		if (webView1 != null) {
			webView1.clearHistory();
			webView1.clearCache(true);
			webView1.destroy();
			webView1 = null;
		}
		if (itemInfo != null) {
			itemInfo = null;
		}
	}

	// 监听退出键 当webview可以回退的时候回退，而不退出整个程序
	@Override
	public boolean onKeyDown(int keyCoder, KeyEvent event) {
		boolean ret = false;
		// Back steps through the page history while there is any; other keys, and Back on the
		// first page, go to the activity.
		if (webView1.canGoBack()&&keyCoder == KeyEvent.KEYCODE_BACK) {
			webView1.goBack();
			ret = true;
		} else {
			ret = super.onKeyDown(keyCoder, event);
		}
		return ret;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (webView1 != null) {
			// removeAllViews detaches any child views before the WebView is destroyed.
			webView1.removeAllViews();
			webView1.destroy();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after the default Back handling; the app object then drops this page and cancels
		// its requests tagged TAG.
		app.removeActivityAndCancel(this, TAG);
	}

	private void testGeolocationOK() {
		LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		boolean gpsProviderOK = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
		boolean networkProviderOK = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		boolean geoLocationOK = false;
		// geoLocationOK is true only when both the GPS and the network providers are on, and the
		// value is only logged.
		if (gpsProviderOK && networkProviderOK)
			geoLocationOK = true;
		LogUtils2.logDebug("LOGTAG", "gpsProviderOK = " + gpsProviderOK
				+ "; networkProviderOK = " + networkProviderOK
				+ "; geoLocationOK=" + geoLocationOK);
	}
}
