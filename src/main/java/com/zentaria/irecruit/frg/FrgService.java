/*
 * Shows a web page built from a fixed service address, with the user id, role and factory added as
 * query parameters. It counts in-page navigations to decide when its back button shows. WebClient
 * opens tel: links in the dialer and lets the WebView load http and https itself, raising
 * historyDepth. It hands any other scheme to an ACTION_VIEW intent. ChromeClient posts load
 * progress to uiHandler, which writes it into the title. A load error blanks the page and shows an
 * error layout, and tapping that layout reloads the page. onCreateView loads nothing;
 * loadServicePage must be called.
 */
package com.zentaria.irecruit.frg;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.app.AppPreferences;
import com.zentaria.irecruit.bean.GridViewItemInfo;
import com.zentaria.irecruit.utils.AppUtils;

public class FrgService extends Fragment implements View.OnClickListener {

    private static final String TAG = "FrgService";

    // 加载服务状态
    private static final int MSG_LOADING = 0;
    /**
     * Message codes for uiHandler; ChromeClient posts only MSG_PROGRESS, with the percentage as
     * the message object.
     */
    private static final int MSG_PROGRESS = 1;
    private static final int MSG_LOADED = 2;
    private static final int MSG_ERROR = -1;

    // 加载的服务的页面地址
    private static final String SERVICE_URL = com.zentaria.irecruit.utils.ApiUrls.host("http://203.0.113.10/robot_irecruit/#/index");


    private View rootView;
    private Button backButton;
    private TextView titleView;

    private RelativeLayout loadingLayout;
    private WebView webView;
    private WebSettings webSettings;

    private LinearLayout errorLayout;
    private LinearLayout errorClickLayout;
    private View hintView;

    private GridViewItemInfo itemInfo;
    /**
     * Read only in the MSG_LOADED case; when false the WebView stays hidden and the loading layout
     * is shown.
     */
    private boolean webVisible = true;

    /**
     * Sent in the page address. WebClient rebuilds the same address from these to recognise the
     * start page, so they hold the values from the last loadServicePage.
     */
    private String userId;
    private String roleId;
    private String factoryId;

    private RelativeLayout placeholderLayout;


    // 历史记录深度（首页为1，跳转时加1，返回时减1）
    private int historyDepth = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The keyboard starts hidden, and the window resizes when it opens, so page inputs stay
        // visible.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        rootView = inflater.inflate(R.layout.frg_service, container, false);

        initViews();
        return rootView;
    }

    @SuppressLint({"NewApi", "SetJavaScriptEnabled"})
    private void initViews() {
        backButton = (Button) rootView.findViewById(R.id.btn_back);
        titleView = (TextView) rootView.findViewById(R.id.title);

        errorLayout = (LinearLayout) rootView.findViewById(R.id.ly_error);
        errorClickLayout = (LinearLayout) rootView.findViewById(R.id.ly_error_click);

        // Hidden on the start page. WebClient shows it after navigating away, and goBack hides it
        // when historyDepth returns to 1.
        backButton.setVisibility(View.GONE);

        webView = (WebView) rootView.findViewById(R.id.webView_service);
        webView.setWebViewClient(new WebClient());
        webView.setWebChromeClient(new ChromeClient());

        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Every page is fetched from the network instead of the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);

        // Mixed content mode exists only from API 21; compatibility mode lets an HTTPS page load
        // some HTTP resources.
        if (Build.VERSION.SDK_INT >= 21)
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        // Removes objects that some older WebView versions expose to JavaScript on their own.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");

        backButton.setOnClickListener(this);
        errorClickLayout.setOnClickListener(this);
    }

    @SuppressLint("JavascriptInterface")
    public void loadServicePage() {
        errorLayout.setVisibility(View.GONE);
        userId = App.getInstance().getUserId();
        roleId = AppPreferences.getUserType(getActivity());
        factoryId = App.getInstance().getUserToken();

        // A user without an id is identified by the encrypted device id. An empty role becomes
        // "Visitor", and an empty factory gets a fixed default.
        if (TextUtils.isEmpty(userId)) {
            userId = AppUtils.getEncryptedImei(getActivity());
        }

        if (TextUtils.isEmpty(roleId)) {
            roleId = "Visitor";
        }

        if (TextUtils.isEmpty(factoryId)) {
            factoryId = "45";
        }
        // With userId u1, roleId Visitor and an empty factory, this loads
        // SERVICE_URL?userid=u1&roleId=Visitor&factory=45; the values are not URL-encoded.
        webView.loadUrl(SERVICE_URL + "?userid=" + userId + "&roleId=" + roleId + "&factory=" + factoryId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                goBack();
                break;

            // Retries the whole service page, which also hides the error layout.
            case R.id.ly_error_click:
                loadServicePage();
                break;

            default:
                break;
        }
    }

    /**
     * Steps the WebView and the depth count back together; at depth 1 the start page is showing,
     * so the button is hidden. It does nothing when the WebView has no history.
     */
    private void goBack() {
        if (webView.canGoBack()) {
            webView.goBack();

            historyDepth--;
            if (historyDepth == 1) {
                backButton.setVisibility(View.GONE);
            }
        }
    }

    public class WebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {


            // tel: links open the dialer with the number filled in, instead of loading in the
            // page.
            if (url.startsWith("tel:")) {

                //用intent启动拨打电话
                Uri uri = Uri.parse(url);
                Intent it = new Intent(Intent.ACTION_DIAL, uri);
                startActivity(it);
                return true;

            } else if (url.startsWith("http:") || url.startsWith("https:")) {
                Log.i(TAG, "shouldOverrideUrlLoading 方法被调用");

                // 不是首页地址时，历史深度加1并显示返回键
                if (!TextUtils.equals(url, SERVICE_URL + "?userid=" + userId + "&roleId=" + roleId + "&factory=" + factoryId)) {
                    historyDepth++;
                    backButton.setVisibility(View.VISIBLE);
                }


                return false;
            } else {
                // Other schemes go to whichever app handles them. If none does, the exception is
                // swallowed and the WebView still does not load the URL.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {

                }
                return true;
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Replaces the failed page with an empty document, so the error layout is shown over a
            // blank WebView.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);

            errorLayout.setVisibility(View.VISIBLE);
        }
    }

    public class ChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);

            // Forwards the percentage as a message, so the title is updated by uiHandler.
            uiHandler.sendMessage(uiHandler.obtainMessage(MSG_PROGRESS, newProgress));
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // Location is allowed, without remembering the choice, only for origins whose host
            // equals the service page's host; an origin on any other host is refused.
            callback.invoke(origin, TextUtils.equals(Uri.parse(origin).getHost(), Uri.parse(SERVICE_URL).getHost()), false);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }
    }

    /**
     * Gives page scripts a showToast method that shows a short toast with the context passed in.
     */
    public class JsBridge {
        Context context;

        JsBridge(Context c) {
            context = c;
        }

        @JavascriptInterface
        public void showToast(String text) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs on the thread that created it. The MSG_LOADING, MSG_LOADED and MSG_ERROR cases switch
     * the loading layout, hint view and WebView on or off, skipping any that are null.
     */
    Handler uiHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOADING:
                    if (loadingLayout != null) {
                        loadingLayout.setVisibility(View.VISIBLE);
                    }
                    if (hintView != null) {
                        hintView.setVisibility(View.GONE);
                    }
                    if (webView != null) {
                        webView.setVisibility(View.GONE);
                    }
                    break;

                case MSG_PROGRESS:
                    Integer progress = (Integer) msg.obj;

                    // 设置加载进度条
                    if (progress < 100) {
                        titleView.setText("加载中…" + progress + "%");
                    } else {
                        try {
                            if (titleView != null) {
                                titleView.setText("客服");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;

                case MSG_LOADED:
                    if (loadingLayout != null) {
                        loadingLayout.setVisibility(View.GONE);
                    }
                    if (hintView != null) {
                        hintView.setVisibility(View.GONE);
                    }
                    if (webView != null) {
                        if (webVisible) {
                            webView.setVisibility(View.VISIBLE);
                        } else {
                            webView.setVisibility(View.GONE);
                            loadingLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    break;

                case MSG_ERROR:
                    if (loadingLayout != null) {
                        loadingLayout.setVisibility(View.GONE);
                    }
                    if (webView != null) {
                        webView.setVisibility(View.GONE);
                    }
                    if (hintView != null) {
                        hintView.setVisibility(View.VISIBLE);
                    }
                    break;

                default:
                    break;
            }
        }
    };

}
