/*
 * Shows an advice web page in an embedded WebView, with two buttons below it: one opens a chat
 * room in AtyWebView for the current user, the other opens AtyTraineeQuestion. onCreateView runs
 * initViews before setupWebView, because setupWebView needs the WebView that initViews finds. The
 * WebView client decides which links stay in the page, dial out, or are dropped. The Chrome client
 * answers geolocation prompts through isAdviceOrigin, which compares origins against the advice
 * page's address.
 */
package com.zentaria.irecruit.frg;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.aty.AtyTraineeQuestion;
import com.zentaria.irecruit.aty.AtyWebView;
import com.zentaria.irecruit.bean.GridViewItemInfo;
import com.zentaria.irecruit.utils.AppUtils;

public class FrgTraineeAdvice extends Fragment implements View.OnClickListener {

	private static final String TAG = FrgTraineeAdvice.class.getSimpleName();
	private Context context;
	private View rootView;

	private Button leftButton;
	private Button rightButton;
	private WebView webView;
	private WebSettings webSettings;
	private App app;

	/**
	 * Both addresses pass through ApiUrls.host before use; adviceUrl also serves as the reference
	 * origin in isAdviceOrigin.
	 */
	private static final String adviceUrl = com.zentaria.irecruit.utils.ApiUrls.host("http://api.recruit.example/web/example/eg.html?type=8");
	private static final String chatUrl = com.zentaria.irecruit.utils.ApiUrls.host("http://203.0.113.10/chat/chat_room.html");

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.frg_trainee_advice, container, false);
		app = App.getInstance();
		context = getActivity();
		initViews();
		setupWebView();
		return rootView;
	}

	private void initViews() {
		leftButton = (Button) rootView.findViewById(R.id.btn_left_advice);
		rightButton = (Button) rootView.findViewById(R.id.btn_right_advice);
		webView = (WebView) rootView.findViewById(R.id.webView_advice);

		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
	}

	private void setupWebView() {
		webView.setWebViewClient(new AdviceWebViewClient());
		webView.setWebChromeClient(new AdviceChromeClient());
		webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setSupportMultipleWindows(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		// LOAD_NO_CACHE makes every load go to the network instead of the WebView cache.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// setMixedContentMode exists only from API 21, hence the version check.
		if (android.os.Build.VERSION.SDK_INT >= 21) {
			webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		// Removes these named JavaScript interfaces from the WebView, so page scripts cannot call
		// them.
		webView.removeJavascriptInterface("searchBoxJavaBridge_");
		webView.removeJavascriptInterface("accessibility");
		webView.removeJavascriptInterface("accessibilityTraversal");
		// Loaded last, so the clients and settings above already apply to the first page.
		webView.loadUrl(adviceUrl);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left_advice:
			String userId = App.getInstance().getUserId();
			// Falls back to the encrypted IMEI when no user id is stored, so the chat URL always
			// carries some user value.
			if (TextUtils.isEmpty(userId)) {
				userId = AppUtils.getEncryptedImei(getActivity());
			}
			Intent intent = new Intent();
			GridViewItemInfo itemInfo = new GridViewItemInfo();
			itemInfo.setFlag(1);
			itemInfo.setMenuName("聊天室");
			// The user id is concatenated into the query string as-is, followed by a fixed room
			// parameter.
			itemInfo.setWebURL(chatUrl + "?user=" + userId + "&room=room1");
			intent.setClass(getActivity(), AtyWebView.class);
			intent.putExtra("itemInfo", itemInfo);
			startActivity(intent);
			break;
		case R.id.btn_right_advice:
			startActivity(new Intent(context, AtyTraineeQuestion.class));
			break;
		default:
			break;
		}
	}

	public class AdviceWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// tel: links open the dialer with the number prefilled, and returning true stops the
			// WebView from loading them.
			if (url.startsWith("tel:")) {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_DIAL, uri);
				startActivity(intent);
				return true;
			}
			// Returning false lets the WebView load http and https pages itself; any other scheme
			// returns true and is dropped with no action.
			if (url.startsWith("http:") || url.startsWith("https:")) {
				return false;
			}
			return true;
		}
	}

	public class AdviceChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
		}

		@Override
		public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
			// Geolocation is granted only to the advice page's own origin; retain is false, so the
			// decision is not remembered and each prompt is decided again.
			callback.invoke(origin, isAdviceOrigin(origin), false);
			super.onGeolocationPermissionsShowPrompt(origin, callback);
		}
	}

	private static boolean isAdviceOrigin(String origin) {
		if (origin == null) {
			return false;
		}
		Uri page = Uri.parse(adviceUrl);
		Uri requested = Uri.parse(origin);
		return page.getScheme().equalsIgnoreCase(requested.getScheme())
				&& page.getHost().equalsIgnoreCase(requested.getHost())
				&& page.getPort() == requested.getPort();
	}

}
