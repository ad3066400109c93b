/*
 * Shows one web page, described by a GridViewItemInfo passed in the launching Intent under
 * "itemInfo", inside a WebView with a title bar, a loading panel and an error panel. The
 * WebViewClient and WebChromeClient callbacks do not touch views directly; they send message codes
 * to the handler, which switches which panel is visible and writes load progress into the title.
 * The shared canshow flag is set when a page starts and cleared by a load error, and it decides
 * whether a finished load reveals the page. initView has to run before loadData because it
 * installs the clients, bridge and settings the first load relies on.
 */
package com.zentaria.irecruit.aty;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.bean.GridViewItemInfo;
import com.zentaria.irecruit.utils.LogUtils2;
import com.zentaria.irecruit.utils.ToastUtil;

@SuppressLint("HandlerLeak")
public class AtyWebViewTemporary extends AtyBase implements View.OnClickListener {
	/**
	 * Message codes sent to the handler by the web clients; each selects one branch in
	 * handleMessage.
	 */
	private static final int ONRECEIVEDERROR = -1;// 接收错误
	private static final int ONLOADINGSTART = 0;// 加载开始
	private static final int ONLOADING = 1;// 加载中
	private static final int ONLOADINGFINISH = 2;// 加载结束
	/**
	 * Set again when each new page starts and cleared by a load error; while false, a finished
	 * load keeps the page hidden.
	 */
	private boolean canshow = true;

	private static final int REQUEST_CODE = 11;
	public static final int RESULT_CODE = 1;

	private WebView webView1;
	private RelativeLayout rl_bg_title;
	View aty_loading_error;// 加载错误
	RelativeLayout loadingrl;
	private Button btn_back;
	private TextView title_tv, tv_guide;

	private WebSettings setting;
	private GridViewItemInfo itemInfo;
	/**
	 * Created during activity construction on the main thread, so client callbacks reach the views
	 * through it instead of changing them directly.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case ONRECEIVEDERROR://接收错误
					if (loadingrl != null) {
						loadingrl.setVisibility(View.GONE);
					}
					if (webView1 != null) {
						webView1.setVisibility(View.GONE);
					}
					if (aty_loading_error != null) {
						aty_loading_error.setVisibility(View.VISIBLE);
					}

					break;
				case ONLOADINGSTART://加载开始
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
				case ONLOADING://正在加载
					// msg.obj is the boxed progress from onProgressChanged, 0 to 100; for example
					// 45 shows the loading text with 45%, and 100 puts the menu name back.
					Integer progress = (Integer) msg.obj;
					if (progress < 100) {
						title_tv.setText("加载中…" + progress + "%");
					} else {
						try {
							if (title_tv != null) {
								title_tv.setText(itemInfo
										.getMenuName());
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					break;
				case ONLOADINGFINISH://完成加载
					if (loadingrl != null) {
						loadingrl.setVisibility(View.GONE);
					}

					if (aty_loading_error != null) {
						aty_loading_error.setVisibility(View.GONE);
					}
					if (webView1 != null) {
						// canshow can be cleared by an error after the finish message was queued;
						// then the page stays hidden and the loading panel is shown again.
						if (canshow) {
							webView1.setVisibility(View.VISIBLE);
						} else {
							webView1.setVisibility(View.GONE);
							loadingrl.setVisibility(View.VISIBLE);
						}

					}
					// Only logs the state of the location providers; nothing shown on screen
					// depends on it.
					testGeolocationOK();
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_web_view_temporary);
		app = App.getInstance();
		app.registerAty(this);

		// Later steps use itemInfo without a null check, so the launching Intent has to carry it.
		itemInfo = (GridViewItemInfo) getIntent().getSerializableExtra(
				"itemInfo");
		initView();
		loadData();
	}

	@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
	private void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		rl_bg_title = (RelativeLayout) findViewById(R.id.rl_bg_title);
		// A colour id of 0 leaves the title bar with the layout's own background.
		if (itemInfo.getColorId() != 0) {
			rl_bg_title.setBackgroundResource(itemInfo.getColorId());
		}
		title_tv = (TextView) findViewById(R.id.title);
		webView1 = (WebView) findViewById(R.id.webView1);
		btn_back.setOnClickListener(this);
		TemporaryViewClient viewClient = new TemporaryViewClient();
		webView1.setWebViewClient(viewClient);
		TemporaryChromeClient chromeClient = new TemporaryChromeClient();
		webView1.setWebChromeClient(chromeClient);
		setting = webView1.getSettings();
		// 支持缩放
		setting.setBuiltInZoomControls(true);
		setting.setDisplayZoomControls(false);
		setting.setSupportZoom(true);

		setting.setJavaScriptEnabled(true);// 支持js
		// Registered before loadData issues the first loadUrl, so the first page can already call
		// it.
		webView1.addJavascriptInterface(new TerminateContractBridge(), "android");
		exSetting();
		setting.setAllowFileAccessFromFileURLs(false);
		setting.setUseWideViewPort(true);// 可任意比例缩放
		setting.setLoadWithOverviewMode(true);
		setting.setSupportMultipleWindows(true);
		setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		setting.setRenderPriority(WebSettings.RenderPriority.HIGH);
		setting.setCacheMode(WebSettings.LOAD_NO_CACHE);

		if (Build.VERSION.SDK_INT >= 21) {
			// setMixedContentMode only exists from API 21, hence the version check.
			setting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		// 移除系统默认注入的接口
		webView1.removeJavascriptInterface("searchBoxJavaBridge_");
		webView1.removeJavascriptInterface("accessibility");
		webView1.removeJavascriptInterface("accessibilityTraversal");

		loadingrl = (RelativeLayout) findViewById(R.id.aty_loading);
		aty_loading_error = findViewById(R.id.aty_loading_error);
		// The retry control lives inside the error panel; onClick answers it by running loadData
		// again.
		aty_loading_error.findViewById(R.id.not_network_retry_tv)
				.setOnClickListener(this);
		title_tv.setText(itemInfo.getMenuName());

		tv_guide = (TextView) findViewById(R.id.tv_guide);
		tv_guide.setText("鞋柜路径指引");
		tv_guide.setOnClickListener(this);
	}

	private void exSetting() {
		// 1024 * 1024 * 10 gives 10,485,760 bytes.
		setting.setAppCacheMaxSize(1024 * 1024 * 10);// 设置缓冲大小，10M
		setting.setAppCachePath(this.getDir("cache", 0).getPath());
		setting.setAppCacheEnabled(true);

		setting.setSaveFormData(true);// 保存表单数据
		setting.setSavePassword(true);

		setting.setJavaScriptCanOpenWindowsAutomatically(true);// 是否允许脚本窗口
		setting.setDatabaseEnabled(true);// 数据库存储
		setting.setDatabasePath(this.getDir("database", 0).getPath());

		setting.setGeolocationEnabled(true);
		// Geolocation data shares the "database" directory with web databases; getDir with mode 0
		// (private) creates the directory if it is missing.
		setting.setGeolocationDatabasePath(this.getDir("database", 0).getPath());

		setting.setDomStorageEnabled(true);
	}

	private void loadData() {
		LogUtils2.logDebug("======  url  ===  " + itemInfo.getWebURL());
		// Flag 0 means the stored URL is a prefix that gets the system user id appended by plain
		// string concatenation; any other flag loads the URL unchanged.
		if (itemInfo.getFlag() != 0) {
			webView1.loadUrl(itemInfo.getWebURL());
		} else {
			webView1.loadUrl(itemInfo.getWebURL() + getSysUserID());
		}

	}

	public class TemporaryViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			boolean ret = true;
			// tel: links open the dialer with the number filled in rather than calling directly.
			if (url.startsWith("tel:")) {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_DIAL, uri);
				startActivity(intent);
			} else if (url.startsWith("http:") || url.startsWith("https:")) {
				ret = false;
				view.loadUrl(url);
			} else {
				// Schemes no installed app can handle make startActivity throw; the exception is
				// swallowed so the current page stays as it is.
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
			// Skipped after an error so the error panel set by onReceivedError stays visible.
			if (canshow) {
				handler.sendEmptyMessage(ONLOADINGFINISH);
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Each new load, the retry included, resets the error state before showing the loading
			// panel.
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

	public class TemporaryChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			handler.sendMessage(handler.obtainMessage(ONLOADING, newProgress));
		}

		@Override
		public void onGeolocationPermissionsShowPrompt(String origin,
			GeolocationPermissions.Callback callback) {
			// Grants location only when the requesting origin has the same host as the item's
			// start URL; passing false for retain means the answer is not remembered for later
			// requests.
			callback.invoke(origin, TextUtils.equals(Uri.parse(origin).getHost(), Uri.parse(itemInfo.getWebURL()).getHost()), false);
			super.onGeolocationPermissionsShowPrompt(origin, callback);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_guide:
				// Loads the item's guide path in the same WebView, so the back key can return to
				// the previous page.
				webView1.loadUrl(itemInfo.getNewPath());
				break;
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
		// Clears history and cache before destroying the WebView, then nulls the field so the
		// handler's null checks skip it.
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
		// Only the back key with history left is consumed; other keys, and back on the first page,
		// go to the default handling.
		if (webView1.canGoBack() && keyCoder == KeyEvent.KEYCODE_BACK) {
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
			webView1.removeAllViews();
			webView1.destroy();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Takes the activity out of the App registry it joined through registerAty in onCreate.
		app.removeActivity((Activity) this);
		this.finish();
	}

	private void testGeolocationOK() {
		LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		boolean gpsProviderOK = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
		boolean networkProviderOK = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		// Counts as available only when both the GPS and the network providers are enabled.
		boolean geoLocationOK = gpsProviderOK && networkProviderOK;
		LogUtils2.logDebug("LOGTAG", "gpsProviderOK = " + gpsProviderOK
				+ "; networkProviderOK = " + networkProviderOK
				+ "; geoLocationOK=" + geoLocationOK);
	}

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
		// History is cleared only when request code 11 comes back with result code 1.
		if (arg0 == REQUEST_CODE && arg1 == RESULT_CODE) {
			webView1.clearHistory();
		}
	}

	/**
	 * 注册给页面的 JS 接口，名为 "android"
	 */
	public class TerminateContractBridge {

		@JavascriptInterface
		public void TerminateTheContract() {

		}
	}

	public void startInputFunction() {
		ToastUtil.show(AtyWebViewTemporary.this, "show");
	}
}
