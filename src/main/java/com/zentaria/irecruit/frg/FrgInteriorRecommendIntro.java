/*
 * Shows a recruiting "shelf" page: it posts the shelf id to the recruiting API, loads the returned
 * web URL into a WebView, and reveals an action bar once a page finishes loading. onCreateView
 * reads the arguments, then initWebView configures the WebView, starts requestShelf and wires the
 * bar through initViews. The bar opens an image screen in "shelf" or "qr" mode, or a share popup.
 * On the first share the popup fetches share content, then the icon bitmap, and caches both for
 * later shares. Both requests use one ProgressDialog, and its message is set only by whichever
 * method creates it first.
 */
package com.zentaria.irecruit.frg;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.aty.AtyIntenalRecommendImage;
import com.zentaria.irecruit.bean.IRShelf;
import com.zentaria.irecruit.bean.ShareWebpages;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.utils.WxShareHelper;
import com.zentaria.irecruit.view.DownloadDialog;
import com.zentaria.irecruit.view.SharePopup;

import org.json.JSONException;
import org.json.JSONObject;

public class FrgInteriorRecommendIntro extends FrgBase {
	private static final String TAG = "FrgInteriorRecommendIntro";

	private String shelfId;
	private String menuName;
	private View rootView;

	private WebView webView;
	private App app;
	private View shareBar;

	private LinearLayout shelfLayout;
	private LinearLayout codeLayout;
	private LinearLayout shareLayout;
	private IRShelf.Shelf shelf;

	private SharePopup shareDialog;
	private ProgressDialog progressDialog;

	private ShareWebpages.Webpage selectedWebpage = null;
	private Bitmap shareBitmap;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.frg_interior_recommend_intro,
				container, false);
		// With no arguments both values become empty strings; if the Bundle exists but lacks a
		// key, getString returns null instead.
		shelfId = getArguments() == null ? "" : getArguments().getString(
				"PARAMETER");
		menuName = getArguments() == null ? "" : getArguments().getString(
				"MENUNAME");
		app = App.getInstance();
		initWebView();
		return rootView;
	}

	@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
	private void initWebView() {
		webView = (WebView) rootView.findViewById(R.id.webView);
		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new PageWebViewClient());
		webView.setDownloadListener(new DownloadStartListener());

		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// Pages loaded from file URLs may not read other file URLs.
		webSettings.setAllowFileAccessFromFileURLs(false);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setSupportMultipleWindows(true);

		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		// Each load goes to the network, so a revisited page is never served from the WebView
		// cache.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// 5.0及以上允许混合内容
		if (Build.VERSION.SDK_INT >= 21) {
			webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		// Removes any JavaScript interfaces registered under these three names before the first
		// page loads.
		webView.removeJavascriptInterface("searchBoxJavaBridge_");
		webView.removeJavascriptInterface("accessibility");
		webView.removeJavascriptInterface("accessibilityTraversal");

		// The shelf request is asynchronous, so initViews runs first and shareBar is assigned
		// before onPageFinished can touch it.
		requestShelf();
		initViews(rootView);
	}

	private void requestShelf() {
		JSONObject requestObj = new JSONObject();
		try {
			requestObj.put("Func", "Activity-DisplayShelf");
			requestObj.put("UserId", app.getUserId());
			requestObj.put("Site", app.getUserToken());
			requestObj.put("Id", shelfId);
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(getActivity());
				progressDialog.setMessage("努力加载中，请稍后");
			}
			progressDialog.show();
			Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject response) {
					ResponseParser responseParser = ResponseParser
							.parseResponse(response);
					IRShelf ir = responseParser.toIRShelf();
					// Dismissed before the null check so the dialog closes on every outcome,
					// including a parse failure.
					progressDialog.dismiss();
					if (ir == null) {
						ToastUtils.showToastRes(getActivity(),
								R.string.server_error);
						return;
					}
					// Only the first shelf is used; isOk "2" or an empty list shows the server's
					// message instead of loading anything.
					if ("1".equals(ir.getIsOk()) && ir.getShelfList().size() > 0) {
						// shelf is assigned only here and supplies the link that the share popup's
						// copy action reads.
						shelf = ir.getShelfList().get(0);
						webView.loadUrl(shelf.getWebUrl());
					} else {
						ToastUtils.showToast(getActivity(), ir.getMsg());
					}
				}
			};
			Response.ErrorListener errorListener = new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					ErrorHandler.handleError(error, getActivity());
					progressDialog.dismiss();
				}
			};
			JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
					ApiUrls.iRecruitApiUrl,
					AppUtils.encryptJson(requestObj), listener, errorListener);
			// Tagged with TAG so the App can group this request with the share and image requests
			// below.
			app.addRequest(request, TAG);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void initViews(View view) {
		shareBar = view.findViewById(R.id.bar_shelf_code_share);
		shelfLayout = (LinearLayout) view.findViewById(R.id.ll_shelf);
		codeLayout = (LinearLayout) view.findViewById(R.id.ll_code);
		shareLayout = (LinearLayout) view.findViewById(R.id.ll_share);
		ShareBarClickListener l = new ShareBarClickListener();
		shelfLayout.setOnClickListener(l);
		codeLayout.setOnClickListener(l);
		shareLayout.setOnClickListener(l);
	}

	/**
	 * The shelf and code cases build the same Intent and differ only in the TYPE extra, "shelf" or
	 * "qr".
	 */
	class ShareBarClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_shelf:
				Intent i = new Intent(getActivity(),
						AtyIntenalRecommendImage.class);
				i.putExtra("TYPE", "shelf");
				i.putExtra("PARAMETER", shelfId);
				i.putExtra("TITLENAME", menuName);
				startActivity(i);
				break;
			case R.id.ll_code:
				Intent j = new Intent(getActivity(),
						AtyIntenalRecommendImage.class);
				j.putExtra("TYPE", "qr");
				j.putExtra("PARAMETER", shelfId);
				j.putExtra("TITLENAME", menuName);
				startActivity(j);
				break;
			case R.id.ll_share:
				showShareDialog();
				break;
			}
		}
	}

	private void showShareDialog() {
		// The popup is built once and reused; its callback reads fields at click time, so it sees
		// later changes to selectedWebpage and shelf.
		if (shareDialog == null) {
			shareDialog = new SharePopup(getActivity(), menuName);
			shareDialog.setCallback(new SharePopup.ShareCallback() {
				@Override
				public void shareToWX(int flag) {
					// The first share fetches content from the server; once selectedWebpage is
					// cached, later shares skip that request.
					if (selectedWebpage == null) {
						requestShareContent(flag);
					} else {
						shareWebpage(flag, selectedWebpage);
					}
				}

				@Override
				public void copy() {
					shareDialog.copyToClipboard(shelf.getLinkTo());
				}
			});
		}
		shareDialog.showAtLocation(shareBar, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * flag is passed through unchanged to WxShareHelper and is not interpreted here.
	 */
	private void requestShareContent(final int flag) {
		JSONObject requestObj = new JSONObject();
		try {
			requestObj.put("Func", "Activity-ShareContent");
			requestObj.put("UserId", App.getInstance().getUserId());
			requestObj.put("Site", App.getInstance().getUserToken());
			requestObj.put("Id", shelfId);
			showShareProgress();
			Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject response) {
					progressDialog.dismiss();
					ResponseParser responseParser = ResponseParser
							.parseResponse(response);
					ShareWebpages wp = responseParser.toShareWebpages();
					// A null parse result returns silently, with no toast, after the dialog has
					// already been dismissed.
					if (wp == null) {
						return;
					}
					if ("1".equals(wp.getIsOk())
							&& wp.getWebpageList().size() > 0) {
						// Caching the first webpage is what lets shareToWX skip this request next
						// time.
						selectedWebpage = wp.getWebpageList().get(0);
						shareWebpage(flag, selectedWebpage);
					} else {
						ToastUtils.showToast(getActivity(), wp.getMsg());
					}
				}
			};
			Response.ErrorListener errorListener = new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					ErrorHandler.handleError(error, getActivity());
					progressDialog.dismiss();
				}
			};
			JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
					ApiUrls.iRecruitApiUrl,
					AppUtils.encryptJson(requestObj), listener, errorListener);
			App.getInstance().addRequest(request, TAG);
		} catch (JSONException e) {
			e.printStackTrace();
			// Shown only when building the request JSON fails; the request is then never queued.
			ToastUtils.showToast(getActivity(), "参数错误");
		}
	}

	private void shareWebpage(final int flag, final ShareWebpages.Webpage wp) {
		// The helper is initialised with the current activity before each share.
		WxShareHelper.getInstance().init(getActivity());
		// With a cached bitmap the share is sent at once; otherwise the icon is downloaded first
		// and cached in shareBitmap.
		if (shareBitmap != null) {
			sendWebpage(flag, wp);
			progressDialog.dismiss();
		} else {
			// Volley treats max width and height of 0 as no limit, so the icon is decoded at full
			// size as ARGB_8888.
			ImageRequest request = new ImageRequest(wp.getIconUrl(),
					new Response.Listener<Bitmap>() {
						@Override
						public void onResponse(Bitmap response) {
							progressDialog.dismiss();
							// A null bitmap ends the share without a message and leaves
							// shareBitmap unset, so the next share downloads the icon again.
							if (response != null) {
								shareBitmap = response;
								sendWebpage(flag, wp);
							}
						}
					}, 0, 0, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							progressDialog.dismiss();
							ErrorHandler.handleError(error, getActivity());
						}
					});
			App.getInstance().addRequest(request, TAG);
		}

	}

	private void sendWebpage(int flag, ShareWebpages.Webpage wp) {
		// Sends the link, cached bitmap, title and description with the caller's flag; the last
		// argument is always null here.
		WxShareHelper.getInstance().shareWebpage(wp.getLinkUrl(), shareBitmap,
				wp.getTitle(), wp.getDes(), flag, null);
	}

	/**
	 * If requestShelf created the dialog earlier, it keeps that loading message and this one is
	 * never shown.
	 */
	private void showShareProgress() {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage("正在请求需要分享的信息");
		}
		progressDialog.show();
	}

	/**
	 * Every URL is intercepted: tel: opens the dialer, http and https load in this same WebView,
	 * and any other scheme is dropped.
	 */
	public class PageWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url.startsWith("tel:")) {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_DIAL, uri);
				startActivity(intent);
			} else if (url.startsWith("http:") || url.startsWith("https:")) {
				view.loadUrl(url);
			}
			// Returning true means the WebView never handles a navigation itself, even for the
			// schemes ignored above.
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Runs after each finished page, including later navigations, so the bar stays visible
			// once shown.
			shareBar.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Confirms every JavaScript alert at once and returns true, so the page continues without a
	 * dialog being shown.
	 */
	public class AlertChromeClient extends WebChromeClient {
		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				final JsResult result) {
			result.confirm();
			return true;
		}
	}

	private class DownloadStartListener implements DownloadListener {
		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			// Each download start opens a DownloadDialog for the URL; the agent, disposition, MIME
			// type and length are ignored.
			DownloadDialog dialog = new DownloadDialog(getActivity(), url);
			dialog.show();
		}
	}

}
