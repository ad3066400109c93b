package com.zentaria.lib.ichat.view.web;

import android.graphics.Bitmap;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

/**
 * What a screen holding an {@link ExtendedWebView} hears of its page. A method returning true has handled the
 * event, so the view does nothing more with it.
 */
public interface WebEventListener {

    boolean shouldOverrideUrl(WebView view, String url);

    boolean shouldOverrideRequest(WebView view, WebResourceRequest request);

    /** The page's address changed (the back history may have changed with it). */
    boolean onUrlIntercepted(String url);

    boolean onReceivedError(WebView view, int errorCode, String description, String failingUrl);

    boolean onProgressChanged(int progress);

    boolean onTitleReceived(String title);

    boolean onIconReceived(String url, Bitmap icon);

    boolean onGeolocationPrompt(String origin, GeolocationPermissions.Callback callback);

    boolean onJsAlert(WebView view, String url, String message, JsResult result);

    boolean onPageFinished(WebView view);
}
