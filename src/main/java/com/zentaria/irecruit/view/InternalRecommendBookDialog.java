/*
 * Shows a commitment document in a WebView inside a dialog that the back key cannot close, and
 * closes it from the confirm button. The two-argument constructor stores bookType. onCreate
 * inflates the layout and then calls initWebView, which sets up the WebView, picks the title text
 * and the argument formatted into ApiUrls.commitmentBookUrl from bookType, and makes the confirm
 * button dismiss the dialog. With the one-argument constructor bookType stays 0, so no branch
 * matches, no page is loaded and the title text is never set.
 */
package com.zentaria.irecruit.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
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
import com.zentaria.irecruit.utils.ApiUrls;

/**
 * 承诺书弹窗
 */

public class InternalRecommendBookDialog extends Dialog implements View.OnClickListener {
    private Button confirmButton;
    private WebView webView;
    private TextView titleView;
    /**
     * Chooses the title and the URL argument in initWebView; it must equal one of the TYPE_ values
     * for anything to load.
     */
    private int bookType;
    /**
     * Each type maps to one argument for commitmentBookUrl: 100 gives an empty string, 101 gives
     * "1", 102 gives "2" and 103 gives "3".
     */
    public static int TYPE_RECOMMEND_ALL = 100;
    public static int TYPE_SELF_RECOMMEND = 101; //自荐
    public static int TYPE_RECOMMEND_2 = 102;
    public static int TYPE_RECOMMEND_3 = 103;

    public InternalRecommendBookDialog(Context context) {
        super(context, R.style.Theme_CustomDialog);
        // The window animation is set in the constructor, so it is already in place when the
        // dialog is first shown.
        getWindow().setWindowAnimations(R.style.Ani_dialog_scale);
    }

    public InternalRecommendBookDialog(Context context, int bookType) {
        super(context, R.style.Theme_CustomDialog);
        this.bookType = bookType;
        getWindow().setWindowAnimations(R.style.Ani_dialog_scale);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.internal_recommend_book_dialog);
        initWebView();
    }

    @SuppressLint("NewApi")
    private void initWebView() {
        // Back and outside touches do not close the dialog, so the confirm button is the only way
        // to dismiss it.
        setCancelable(false);
        webView = (WebView) findViewById(R.id.wv_internal_recommend_book);
        WebSettings setting = webView.getSettings();
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient());
        setting.setJavaScriptEnabled(true);
        setting.setAllowFileAccessFromFileURLs(false);
        // setMixedContentMode exists only from API 21, which is why the call is guarded and the
        // method carries @SuppressLint("NewApi").
        if (Build.VERSION.SDK_INT >= 21) {
            setting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // JavaScript is enabled above, so these named interfaces are removed from the WebView
        // before any page loads.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        titleView = (TextView) findViewById(R.id.tv_title);
        setting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // LOAD_NO_CACHE makes the document load from the network each time the dialog is created.
        setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // String.format puts the type's argument into commitmentBookUrl, so TYPE_SELF_RECOMMEND
        // loads the URL formatted with "1" and TYPE_RECOMMEND_ALL formats it with an empty string.
        if (bookType == TYPE_RECOMMEND_ALL) {
            titleView.setText("推荐承诺书");
            webView.loadUrl(String.format(ApiUrls.commitmentBookUrl, ""));
        } else if (bookType == TYPE_SELF_RECOMMEND) {
            titleView.setText("自荐承诺书");
            //自荐
            webView.loadUrl(String.format(ApiUrls.commitmentBookUrl, "1"));
        } else if (bookType == TYPE_RECOMMEND_2) {
            titleView.setText("推荐承诺书");
            //推荐
            webView.loadUrl(String.format(ApiUrls.commitmentBookUrl, "2"));
        } else if (bookType == TYPE_RECOMMEND_3) {
            titleView.setText("推荐承诺书");
            webView.loadUrl(String.format(ApiUrls.commitmentBookUrl, "3"));
        }
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        dismiss();
    }
}
