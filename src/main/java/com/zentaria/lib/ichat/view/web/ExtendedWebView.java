package com.zentaria.lib.ichat.view.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zentaria.lib.ichat.frg.ChatWebView;

/**
 * The chat's web page view: JavaScript on, the page's calls reach the {@link JsBridge} as "android" (the name the
 * app's own web screens use), page events go to the {@link WebEventListener}, and a file the page asks for is picked
 * with the system chooser (started from the ChatWebView when set, else from the activity) and handed back by
 * {@link #onResult}.
 */
public class ExtendedWebView extends WebView {

    public static final int REQUEST_FILE = 1102;

    private WebEventListener observer;
    private ChatWebView chatWebView;
    private ValueCallback<Uri[]> fileCallback;
    private String appUrl; // the page the app opened (mLoadUrl): only its host gets the location

    public ExtendedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return observer != null && observer.shouldOverrideUrl(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return observer != null && observer.shouldOverrideRequest(view, request);
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                if (observer != null) observer.onUrlIntercepted(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (observer != null) observer.onPageFinished(view);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (observer != null) observer.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (observer != null) observer.onProgressChanged(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (observer != null) observer.onTitleReceived(title);
            }

            @Override
            public void onReceivedIcon(WebView view, Bitmap icon) {
                if (observer != null) observer.onIconReceived(view.getUrl(), icon);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                if (observer == null || !observer.onGeolocationPrompt(origin, callback)) {
                    callback.invoke(origin, appUrl != null && TextUtils.equals(Uri.parse(origin).getHost(), Uri.parse(appUrl).getHost()), false);
                }
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return observer != null && observer.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                fileCallback = callback;
                if (chatWebView != null) {
                    chatWebView.startActivityForResult(params.createIntent(), REQUEST_FILE);
                } else {
                    ((Activity) getContext()).startActivityForResult(params.createIntent(), REQUEST_FILE);
                }
                return true;
            }
        });
    }

    public void setObserver(WebEventListener observer) {
        this.observer = observer;
    }

    public void setJsBridge(JsBridge bridge) {
        addJavascriptInterface(bridge, "android");
    }

    public void setChatWebView(ChatWebView chatWebView) {
        this.chatWebView = chatWebView;
    }

    public void mLoadUrl(String url) {
        appUrl = url;
        loadUrl(url);
    }

    public void mGoBack() {
        goBack();
    }

    /** Hands the chooser's result to the page that asked for a file. */
    public void onResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_FILE && fileCallback != null) {
            fileCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            fileCallback = null;
        }
    }
}
