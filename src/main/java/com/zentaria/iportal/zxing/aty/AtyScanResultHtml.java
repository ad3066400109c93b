/*
 * Opens a scanned string as a web address in an embedded WebView and tracks how the page loads.
 * Page and progress callbacks post message codes to a Handler, which switches between the loading
 * panel, the error panel and the page, and shows the progress in the title. The canshow flag is
 * set when a page starts and cleared on a load error, so a page that finishes after an error stays
 * hidden. Links open inside the same view, downloads go to an external app, and the back key steps
 * through page history before leaving.
 */
package com.zentaria.iportal.zxing.aty;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.aty.AtyBase;
import com.zentaria.irecruit.view.NetworkErrorDialog;

/**
 * 扫码结果（网页）界面
 */
public class AtyScanResultHtml extends AtyBase implements View.OnClickListener {
	private WebView wv_working_hours;
	private WebSettings setting;
	private Button btn_back;
	private TextView title;

	/**
	 * Message codes for the handler: page start, progress, finish and error.
	 */
	private static final int ONLOADINGSTART = 0;
	private static final int ONLOADINGFINISH = 2;
	private static final int ONLOADING = 1;
	private static final int ONRECEIVEDERROR = -1;

	private RelativeLayout loadingrl;
	private View aty_loading_error;

	/**
	 * Cleared by onReceivedError and reset by onPageStarted; decides whether a finished page is
	 * shown.
	 */
	private boolean canshow = true;

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ONLOADINGSTART:
				if (loadingrl != null) {
					loadingrl.setVisibility(View.VISIBLE);
				}
				
				if (aty_loading_error != null) {
					aty_loading_error.setVisibility(View.GONE);
				}
				
				if (wv_working_hours != null) {
					wv_working_hours.setVisibility(View.GONE);
				}
				
				break;

			case ONLOADING:
				// Progress arrives boxed in msg.obj; for example, 42 sets the title to 加载中…42%,
				// and 100 restores 扫码结果.
				Integer progress = (Integer) msg.obj;
				if (progress < 100) {
					// 加载中进度条
					title.setText("加载中…" + progress + "%");
				} else {
					// 加载完成
					try {
						if (title != null) {
							title.setText("扫码结果");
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

				if (wv_working_hours != null) {
					// If an error cleared canshow, the page stays hidden and the loading panel is
					// shown in its place.
					if (canshow) {
						wv_working_hours.setVisibility(View.VISIBLE);
					} else {
						wv_working_hours.setVisibility(View.GONE);
						loadingrl.setVisibility(View.VISIBLE);
					}

				}

				break;

			case ONRECEIVEDERROR:
				if (loadingrl != null) {
					loadingrl.setVisibility(View.GONE);
				}

				if (wv_working_hours != null) {
					wv_working_hours.setVisibility(View.GONE);
				}

				if (aty_loading_error != null) {
					aty_loading_error.setVisibility(View.VISIBLE);
				}

				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_today_working_hours);
		app = App.getInstance();
		app.addActivity(this);
		initView();
		initData();
	}

	@SuppressLint("NewApi")
	private void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		title = (TextView) findViewById(com.mylhyl.acp.R.id.title);
		title.setText("扫码结果");
		loadingrl = (RelativeLayout) findViewById(R.id.aty_loading);

		aty_loading_error = findViewById(R.id.aty_loading_error);
		aty_loading_error.findViewById(R.id.not_network_retry_tv).setOnClickListener(AtyScanResultHtml.this);

		wv_working_hours = (WebView) findViewById(R.id.wv_working_hours);
		wv_working_hours.setWebViewClient(new PageWebViewClient());
		wv_working_hours.setWebChromeClient(new ProgressWebChromeClient());
		wv_working_hours.setDownloadListener(new FileDownloadListener());

		setting = wv_working_hours.getSettings();
		// Mixed-content mode exists only from API 21, which is why the version is checked first.
		if (Build.VERSION.SDK_INT >= 21) {
			setting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		// JavaScript and DOM storage are turned on for the scanned page, while pages loaded from
		// file URLs may not read other files or origins.
		setting.setJavaScriptEnabled(true);
		setting.setAllowFileAccessFromFileURLs(false);
		setting.setAllowUniversalAccessFromFileURLs(false);
		setting.setRenderPriority(WebSettings.RenderPriority.HIGH);
		setting.setDomStorageEnabled(true);
		
		// Removes these three JavaScript interface names from the WebView so the loaded page
		// cannot call them.
		wv_working_hours.removeJavascriptInterface("searchBoxJavaBridge_");
		wv_working_hours.removeJavascriptInterface("accessibility");
		wv_working_hours.removeJavascriptInterface("accessibilityTraversal");
	}

	private void initData() {
		// The raw scan text from the intent is loaded as a URL; without network nothing is loaded
		// and a dialog is shown instead.
		String scanResult = (String) getIntent().getExtras().get("SCAN_RESULT");
		if (getNetworkstate()){
			wv_working_hours.loadUrl(scanResult);
		} else {
			new NetworkErrorDialog(AtyScanResultHtml.this).show();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops, detaches and destroys the WebView so that its loading and resources end with the
		// activity.
		if (wv_working_hours != null) {
            wv_working_hours.stopLoading();
            wv_working_hours.removeAllViews();
            wv_working_hours.destroy();
        }
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;

		case R.id.not_network_retry_tv:
			// Retry reloads the current page, which sends the start, progress and finish messages
			// again.
			wv_working_hours.reload();
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through page history first and closes the screen only when there is no
		// earlier page.
		if (wv_working_hours.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
			wv_working_hours.goBack();
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

	public class ProgressWebChromeClient extends WebChromeClient {

		/**
		 * Forwards each progress value to the handler, which updates the title on the main thread.
		 */
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			// 更新进度
			handler.sendMessage(handler.obtainMessage(ONLOADING, newProgress));
		}
	}

	public class PageWebViewClient extends WebViewClient {

		/**
		 * Every link loads in this same WebView; returning true tells the WebView that the app has
		 * handled the navigation.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);

			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);

			// A finish after an error is not reported, so the error panel stays visible.
			if (canshow) {
				handler.sendEmptyMessage(ONLOADINGFINISH);
			}
		}

		@Override
		public void onPageStarted(WebView view, String url,
				Bitmap favicon) {
			super.onPageStarted(view, url, favicon);

			// Each new page load resets canshow, so an earlier error no longer hides the page.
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

	private class FileDownloadListener implements DownloadListener {

		@Override
		public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
			// Downloads are handed to any app that can view the URL; if none can, the exception is
			// logged and nothing else happens.
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
		}

	}
}
