/*
 * Declares the methods page script may call on an object registered as a WebView JavaScript
 * interface; request and response each have a no-argument form and a varargs form.
 */
package com.zentaria.lib.ichat.view.web;

import android.webkit.JavascriptInterface;

public interface JsBridge {
    @JavascriptInterface
    void feedback();

    @JavascriptInterface
    void request();

    @JavascriptInterface
    void request(Object... params);

    @JavascriptInterface
    void response();

    @JavascriptInterface
    void response(Object... params);

    @JavascriptInterface
    void getCall(String callback);

    @JavascriptInterface
    void openLocalWeb(String url);

}
