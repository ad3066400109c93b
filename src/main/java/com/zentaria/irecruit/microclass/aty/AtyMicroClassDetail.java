/*
 * Shows a course detail page in a WebView, loaded from the URL passed in the intent, and lets the
 * user enroll in the course or collect it through two GET requests. WebPageClient and
 * WebProgressClient turn page start, progress, finish and error callbacks into messages for
 * handler. The handler switches between the loading view, the error view and the WebView, and
 * shows progress in the title. The canshow flag is shared by the client and handler so that a load
 * which reported an error never reveals the WebView. Every request is tagged with TAG so that
 * going back cancels the pending ones.
 */
package com.zentaria.irecruit.microclass.aty;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.aty.AtyBase;
import com.zentaria.irecruit.bean.CommonResult;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.JsonResultParser2;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.view.ExitDialog;
import com.zentaria.irecruit.view.NetworkErrorDialog;

import java.net.URLEncoder;

import org.json.JSONObject;

public class AtyMicroClassDetail extends AtyBase implements
		View.OnClickListener {
		/**
		 * Tag put on every request queued here, so onBackPressed can cancel them as a group.
		 */
		private final static String TAG = AtyMicroClassDetail.class.getSimpleName();
		private Context context;
		private WebView web_class_detail;
		private WebSettings setting;
		private Button btn_back, btn_class_apply;
		private TextView tv_collect;//收藏
		/**
		 * Message "what" codes sent to handler; each must differ from the others so the handler's
		 * switch can tell them apart.
		 */
		private static final int ONLOADING = 1;
		private static final int ONLOADINGSTART = 0;
		private static final int ONLOADINGFINISH = 2;
		private static final int ONRECEIVEDERROR = -1;
		private RelativeLayout loadingrl;
		private View aty_loading_error;
		private TextView title;
		private String strTitle;
		/**
		 * True while the current page load has reported no error: onPageStarted sets it,
		 * onReceivedError clears it, and the finish path in both the client and handler reads it.
		 */
		private boolean canshow = true;
		/**
		 * Read from the intent and only used when formatting the enroll and collect URLs on click.
		 */
		private String schId, courseId;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.aty_micro_class_detail);
			context = this;
			this.app.addActivity((Activity) this);
			strTitle = "课程详情";
			initView();
			// The page load starts before the ids are read, which does no harm because loading
			// uses only the URL extra.
			loadData(getIntent().getStringExtra("COURSE_DETAIL_URL"));
			schId = getIntent().getStringExtra("SCH_ID");
			courseId = getIntent().getStringExtra("COURSE_ID");

			strTitle = "课程详情";
		}

		@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
		private void initView() {
			title = (TextView) findViewById(R.id.title);
			tv_collect = (TextView) findViewById(R.id.tv_collect);
			tv_collect.setOnClickListener(this);
			btn_back = (Button) findViewById(R.id.btn_back);
			btn_class_apply = (Button) findViewById(R.id.btn_class_apply);
			btn_class_apply.setOnClickListener(this);
			web_class_detail = (WebView) findViewById(R.id.web_class_detail);
			btn_back.setOnClickListener(this);
			// Both clients are attached in initView, which runs before the first loadUrl, so the
			// first page's callbacks already reach handler.
			web_class_detail.setWebViewClient(new WebPageClient());
			web_class_detail.setWebChromeClient(new WebProgressClient());
			setting = web_class_detail.getSettings();
			setting.setJavaScriptEnabled(true);
			// 设置出现缩放工具
			setting.setBuiltInZoomControls(true);
			// Pinch zoom stays available without on-screen zoom buttons.
			setting.setDisplayZoomControls(false);
			// 不使用宽视口
			setting.setUseWideViewPort(false);
			setting.setRenderPriority(WebSettings.RenderPriority.HIGH);
			if (Build.VERSION.SDK_INT >= 21) {
				// From API 21 this lets a page served over https load http images and media, not
				// http scripts. Older versions do not have this setting.
				setting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			}

			// With JavaScript enabled, these names are removed so page scripts cannot reach the
			// objects some older platform versions register under them.
			web_class_detail.removeJavascriptInterface("searchBoxJavaBridge_");
			web_class_detail.removeJavascriptInterface("accessibility");
			web_class_detail.removeJavascriptInterface("accessibilityTraversal");

			loadingrl = (RelativeLayout) findViewById(R.id.aty_loading);
			aty_loading_error = findViewById(R.id.aty_loading_error);
			// The retry control sits inside the error layout, so it can only be tapped while a
			// load error is shown.
			aty_loading_error.findViewById(R.id.not_network_retry_tv)
					.setOnClickListener(this);
			title.setText(strTitle);
		}

		private void loadData(String strURL) {
			web_class_detail.loadUrl(strURL);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				this.onBackPressed();
				break;
			case R.id.btn_class_apply://报名
				// Without a network the request is not built at all and a dialog is shown instead.
				if(this.getNetworkstate()){
					try {
						// The URL is filled with the encrypted and URL-encoded user id, the
						// encrypted IMEI and schId. An exception from encrypting or encoding is
						// only printed, and then no request is sent.
						String strURL = String.format(ApiUrls.imcUrl, URLEncoder
								.encode(AppUtils.encrypt(this.app.getUserId())),
								URLEncoder.encode(AppUtils.getEncryptedImei(this))
								,schId);
						microClassApplyAsync(strURL);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				else{
					new NetworkErrorDialog(this.context).show();
				}
				break;
			case R.id.tv_collect:
				if(this.getNetworkstate()){
					try {
						// Same as enrolling, plus courseId as a fourth format argument.
						String strURL = String.format(ApiUrls.imccUrl, URLEncoder
								.encode(AppUtils.encrypt(this.app.getUserId())),
								URLEncoder.encode(AppUtils.getEncryptedImei(this))
								,schId,courseId);
						addCollectAsync(strURL);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				else{
					new NetworkErrorDialog(this.context).show();
				}
				break;
			case R.id.not_network_retry_tv:
				// Retry reloads the original intent URL, not whatever page the WebView navigated
				// to.
				loadData(getIntent().getStringExtra("COURSE_DETAIL_URL"));
				break;
			default:
				break;
			}
		}

		@Override
		public void onBackPressed() {
			super.onBackPressed();
			// Drops the requests still queued under TAG, so their listeners do not show toasts
			// after the screen is gone.
			this.app.cancelRequests(TAG);
			finish();
		}

		/**
		 * Enrolls in the course. The JSON result is read under its key: a null result shows the
		 * generic server error, "0" and "2" show the server's message, "1" shows a fixed success
		 * text, "5" asks through ExitDialog and logs out on confirm, and any other value shows
		 * nothing.
		 */
		private void microClassApplyAsync(String strURL) {
			JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
					Method.GET, strURL, null, new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject pJsonObject) {
							handleResponse(pJsonObject);
						}

						private void handleResponse(JSONObject pJsonObject) {
							JsonResultParser2 parser = new JsonResultParser2(
									pJsonObject);
							CommonResult lCommonResult = parser
									.parseCommonResultByKey("InsertMyCourseResult");
							if (null == lCommonResult) {
								ToastUtils.showToast(context, getResources()
										.getString(R.string.server_error));
							} else {
								if (lCommonResult.getIsOk().equals("0")) {//报名错误
									ToastUtils.showToast(context,
											lCommonResult.getMsg());
								} else if (lCommonResult.getIsOk().equals("1")) {//报名成功
									ToastUtils.showToast(context,
											"报名成功");
								}else if (lCommonResult.getIsOk().equals("2")) {
									ToastUtils.showToast(context,
											lCommonResult.getMsg());
								}else if(lCommonResult.getIsOk().equals("5")){
									// Status "5" leads to a logout prompt; cancelling leaves the
									// user on this page.
									ExitDialog lExitDialog = new ExitDialog(context,lCommonResult.getMsg());
									lExitDialog.setCallback(new ExitDialog.ExitCallback() {
										
										@Override
										public void onConfirm() {
											app.logout();
										}
										
										@Override
										public void onCancel() {
										}
									});
									lExitDialog.show();
								}
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError pVolleyError) {
							// Network and HTTP failures are handled by ErrorHandler rather than by
							// this screen.
							ErrorHandler.handleError(pVolleyError,context);
						}
					});
			this.app.addRequest(jsonObjectRequest, TAG);
		}
		
		/**
		 * Collects the course using the same flow as enrolling, but with a different result key
		 * and no "2" branch.
		 */
		private void addCollectAsync(String strURL) {
			JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
					Method.GET, strURL, null, new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject pJsonObject) {
							handleResponse(pJsonObject);
						}

						private void handleResponse(JSONObject pJsonObject) {
							JsonResultParser2 parser = new JsonResultParser2(
									pJsonObject);
							CommonResult lCommonResult = parser
									.parseCommonResultByKey("InsertMyCourseCollectResult");
							if (null == lCommonResult) {
								ToastUtils.showToast(context, getResources()
										.getString(R.string.server_error));
							} else {
								if (lCommonResult.getIsOk().equals("0")) {//收藏错误
									ToastUtils.showToast(AtyMicroClassDetail.this,
											lCommonResult.getMsg());
								} else if (lCommonResult.getIsOk().equals("1")) {//收藏成功
									ToastUtils.showToast(context,
											"收藏成功");
								}else if(lCommonResult.getIsOk().equals("5")){
									ExitDialog lExitDialog = new ExitDialog(context,lCommonResult.getMsg());
									lExitDialog.setCallback(new ExitDialog.ExitCallback() {
										
										@Override
										public void onConfirm() {
											app.logout();
										}
										
										@Override
										public void onCancel() {
										}
									});
									lExitDialog.show();
								}
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError pVolleyError) {
							ErrorHandler.handleError(pVolleyError,context);
						}
					});
			this.app.addRequest(jsonObjectRequest, TAG);
		}
		

		// 内部类
		public class WebPageClient extends WebViewClient {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			/**
			 * Accepts the JS result at once and reports the dialog as handled.
			 */
			public boolean confirmJsDialog(WebView view, String url,
					String message, JsResult result) {
				result.confirm();
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// After an error in this load, canshow is false, so no finish message is posted
				// and the error view stays up.
				if (canshow) {
					handler.sendEmptyMessage(ONLOADINGFINISH);
				}
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Reset before posting the start message so an error from an earlier load does not
				// hide this one.
				canshow = true;
				handler.sendEmptyMessage(ONLOADINGSTART);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// Cleared before posting so that a later onPageFinished for the same load skips
				// the finish message.
				canshow = false;
				handler.sendEmptyMessage(ONRECEIVEDERROR);
			}
		}

		@SuppressLint("HandlerLeak")
		private Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case ONLOADINGSTART:
					if (loadingrl != null)
						loadingrl.setVisibility(View.VISIBLE);
					if (aty_loading_error != null)
						aty_loading_error.setVisibility(View.GONE);
					if (web_class_detail != null)
						web_class_detail.setVisibility(View.GONE);
					break;
				case ONLOADING:
					// obj holds the progress boxed by WebProgressClient, from 0 to 100. For
					// example, 42 shows the loading text with 42%, and 100 puts strTitle back.
					Integer progress = (Integer) msg.obj;
					if (progress < 100) {
						title.setText("加载中…" + progress + "%");
					} else {
						try {
							if (title != null) {
								title.setText(strTitle);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					break;
				case ONLOADINGFINISH:
					if (loadingrl != null)
						loadingrl.setVisibility(View.GONE);
					if (aty_loading_error != null)
						aty_loading_error.setVisibility(View.GONE);
					if (web_class_detail != null) {
						// Reached with canshow false only if an error arrived after the finish
						// message was posted; the WebView is then hidden again.
						if (canshow) {
							web_class_detail.setVisibility(View.VISIBLE);
						} else {
							web_class_detail.setVisibility(View.GONE);
							loadingrl.setVisibility(View.VISIBLE);
						}
					}
					break;
				case ONRECEIVEDERROR:
					// On an error, only the error view with its retry control remains visible.
					if (loadingrl != null)
						loadingrl.setVisibility(View.GONE);
					if (web_class_detail != null)
						web_class_detail.setVisibility(View.GONE);
					if (aty_loading_error != null)
						aty_loading_error.setVisibility(View.VISIBLE);
					break;
				}
			}
		};

		// 内部类
		public class WebProgressClient extends WebChromeClient {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// newProgress is autoboxed into the message's obj and read back in the ONLOADING
				// case.
				handler.sendMessage(handler.obtainMessage(ONLOADING,
						newProgress));
			}
		}
	}
