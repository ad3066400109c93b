/*
 * Shows a web page in a WebView, loading the URL from the "URL" extra and using the "TYPE" extra
 * as the title. initView configures the WebView with JavaScript on, a wide viewport and no cache,
 * then loads the page. UrlLoadingWebClient routes each navigation: tel: links open the dialer,
 * platformapi links are handed to another app by startAlipayActivity, which then closes this
 * screen, and everything else stays in the WebView. onDestroy tears the WebView down.
 */
package com.zentaria.irecruit.aty;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;

public class AtyCardWebView extends AtyBase implements View.OnClickListener {

	private TextView title;
	private Button btn_back;
	private WebSettings setting;
	private WebView webview_card;
	private String url;
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_card_webview);
		app = App.getInstance();
		app.registerAty(this);
		url = getIntent().getStringExtra("URL");
		type = getIntent().getStringExtra("TYPE");
		initView();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initView() {
		title = (TextView) findViewById(R.id.title);
		btn_back = (Button) findViewById(R.id.btn_back);
		webview_card = (WebView) findViewById(R.id.webview_card);
		title.setText(type);
		btn_back.setOnClickListener(this);
		webview_card.setWebViewClient(new UrlLoadingWebClient());
		setting = webview_card.getSettings();
		webview_card.setWebChromeClient(new ProgressChromeClient());
		setting.setJavaScriptEnabled(true);
		setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		// Together with overview mode, the page is laid out at its own viewport width and zoomed
		// out to fit the screen.
		setting.setUseWideViewPort(true);
		setting.setLoadWithOverviewMode(true);
		setting.setSupportMultipleWindows(true);
		setting.setRenderPriority(WebSettings.RenderPriority.HIGH);
		setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// setMixedContentMode exists only from API 21; compatibility mode lets an https page load
		// some http resources.
		if (Build.VERSION.SDK_INT >= 21)
			setting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		// Drops these platform-added JavaScript interface names so page scripts cannot call them.
		webview_card.removeJavascriptInterface("searchBoxJavaBridge_");
		webview_card.removeJavascriptInterface("accessibility");
		webview_card.removeJavascriptInterface("accessibilityTraversal");
		webview_card.loadUrl(url);
	}

	public class UrlLoadingWebClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true tells the WebView not to load the URL itself.
			if (url.startsWith("tel:")) {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_DIAL, uri);
				startActivity(intent);
				return true;
			} else if (url.startsWith("http:") || url.startsWith("https:")) {
				view.loadUrl(url);
				return false;
			} else if (url.contains("alipays://platformapi")) {
				startAlipayActivity(url);
				return true;
			} else if (Build.VERSION.SDK_INT > 23 && url.contains("platformapi") && url.contains("startapp")) {
				startAlipayActivity(url);
				return true;
			} else {
				// Any other scheme is loaded in this WebView, with true so it is not loaded a
				// second time.
				view.loadUrl(url);
				return true;
			}
		}
	}

	private void startAlipayActivity(String url) {
		try {
			Intent intent;
			// URI_INTENT_SCHEME reads the URL as a full intent, including any action, package or
			// extras it encodes.
			intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
			intent.addCategory(Intent.CATEGORY_BROWSABLE);
			// Clearing the component and the selector (the selector setter exists from API 15)
			// stops the URL from naming an exact class, so only activities with matching browsable
			// filters can receive it.
			intent.setComponent(null);
			if (Build.VERSION.SDK_INT >= 15)
				intent.setSelector(null);
			startActivity(intent);
			// The page closes only after a successful hand-off; if parsing or startActivity
			// throws, the trace is printed and the page stays open.
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public class ProgressChromeClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (webview_card != null) {
			// Child views are removed before destroy so the WebView holds none of them when it is
			// released.
			webview_card.removeAllViews();
			webview_card.destroy();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		app.unregisterAty(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		}
	}
}
