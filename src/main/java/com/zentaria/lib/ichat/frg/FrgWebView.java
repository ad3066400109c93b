/*
 * Shows a web page inside a fragment. initWebView configures the ExtendedWebView from the fragment
 * arguments, loads the URL argument and then, when an item-info object was passed, loads that
 * item's URL with its parameter appended. The fragment registers as both the view's event observer
 * and its JS bridge, so page events such as title changes and load errors arrive in the listener
 * methods, and page scripts reach h5Call and getData. getData can start another DallasFragment by
 * class name, return the login account to the page through callH5, or register a location callback
 * and then request permission before pushing stored location JSON back to the page. EventBus
 * delivery is tied to the view's lifetime and forwards TeamBackData results into the web view.
 */
package com.zentaria.lib.ichat.frg;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.utils.LogUtils2;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.utils.callback.CallbackRegistry;
import com.zentaria.irecruit.utils.callback.ResultCallback;
import com.zentaria.lib.ichat.bean.GridViewItemInfo;
import com.zentaria.lib.ichat.bean.TeamBackData;
import com.zentaria.lib.ichat.callback.CallbackType;
import com.zentaria.lib.ichat.util.AppPrefs;
import permissions.dispatcher.PermissionUtils;
import com.zentaria.lib.ichat.view.web.ExtendedWebView;
import com.zentaria.lib.ichat.view.web.JsBridge;
import com.zentaria.lib.ichat.view.web.WebEventListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class FrgWebView extends DallasFragment implements View.OnClickListener, JsBridge, WebEventListener {
    /**
     * Bundle keys for caller-supplied arguments; initWebView and loadWebUrl read the URL, title,
     * home flag and serialized GridViewItemInfo under these names.
     */
    public static final String WEB_URL_KEY = "WEB_URL";
    public static final String TITLE_KEY = "TITLE";
    public static final String NEED_BACK_KEY = "NEED_BACK";
    public static final String HOME_KEY = "HOME";
    public static final String ITEM_INFO_KEY = "itemInfo";
    private String webUrl;
    private TextView titleView;
    private ExtendedWebView webView;
    private int state = 1;
    private GridViewItemInfo itemInfo;
    /**
     * Captured in initWebView and later used by getData for the location permission check, which
     * runs outside the normal view setup path.
     */
    private Context context7;

    @Override
    public Object getLayoutId() {
        return R.layout.frg_web_view;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState, @NonNull View rootView) {
        initWebView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration here is paired with unregister in onDestroyView, so TeamBackData events are
        // only delivered while webView belongs to a live view.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @SuppressLint("NewApi")
    private void initWebView() {
        this.context7 = getContext();
        // Observer and bridge are attached before any URL is loaded, so callbacks and script calls
        // from the first page already reach this fragment.
        webView = (ExtendedWebView) findViewById(R.id.fl_nwv);
        webView.setObserver(this);
        webView.setJsBridge(this);
        titleView = (TextView) findViewById(com.mylhyl.acp.R.id.title);
        // getArguments() must be non-null here. The title falls back to "WebView" when no TITLE
        // argument exists, and the HOME flag then overrides it with "Home".
        titleView.setText(getArguments().getString(TITLE_KEY) == null ? "WebView" : getArguments().getString(TITLE_KEY));
        if (getArguments().getBoolean(HOME_KEY)) {
            titleView.setText("Home");
        }
        findViewById(R.id.img_back).setOnClickListener(this);
        // The URL argument is loaded before the item-info check, so when both are present the item
        // URL is the second load issued.
        loadWebUrl();
        itemInfo = getArguments().getSerializable(ITEM_INFO_KEY) != null ? (GridViewItemInfo) getArguments().getSerializable(ITEM_INFO_KEY) : null;
        if (itemInfo != null) {
            webView.setVisibility(View.VISIBLE);
            webView.mLoadUrl(itemInfo.getWebUrl() + (TextUtils.isEmpty(itemInfo.getParam()) ? "" : itemInfo.getParam()));
            LogUtils2.logError("itemInfo url ", itemInfo.getWebUrl() + itemInfo.getParam());
        }

    }

    /**
     * Restores visibility, which onReceivedError may have set to GONE, and reloads the URL
     * argument. Nothing is loaded when that argument is missing or empty.
     */
    public void loadWebUrl() {
        webView.setVisibility(View.VISIBLE);
        webUrl = getArguments().getString(WEB_URL_KEY);
        if (!TextUtils.isEmpty(webUrl)) {
            webView.mLoadUrl(webUrl);
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        // The back button walks the page history first and closes the fragment only at the history
        // root.
        if (webView.canGoBack()) {
            webView.mGoBack();
        } else {
            popSelf();
        }
    }

    /**
     * Routes navigation by scheme. Returning true means the URL was handled here: the
     * payment-scheme prefix and other non-web schemes go to ACTION_VIEW activities, tel: opens the
     * dialer prefilled without placing a call, and http/https stay in this view.
     */
    @Override
    public boolean shouldOverrideUrl(WebView view, String url) {
        if (url.startsWith("weixin://wap/pay?")) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            startActivity(intent);
            return true;
        } else if (url.startsWith("tel:")) {
            Uri uriString = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_DIAL, uriString);
            startActivity(intent);
            return true;
        } else if (url.startsWith("http:") || url.startsWith("https:")) {
            view.loadUrl(url);
            return true;
        } else {
            // startActivity throws when no activity can handle the URI. Returning false then
            // leaves the URL to the web view itself.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                return true;
            } catch (Exception e) {
                return false;
            }
        }
    }

    @Override
    public boolean onUrlIntercepted(String url) {
        // At the history root of a fragment opened as home, this restores "Home", because
        // onTitleReceived may have replaced the title with a page title.
        if (!webView.canGoBack() && getArguments().getBoolean(HOME_KEY)) {
            titleView.setText("Home");
        }
        return false;
    }

    @Override
    public boolean onProgressChanged(int progress) {
        return false;
    }

    @Override
    public boolean onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        LogUtils2.logDebug("Sam", "failingUrl = " + failingUrl);
        // Any load error hides the whole web view until loadWebUrl is called again.
        webView.setVisibility(View.GONE);
        return false;
    }

    @Override
    public boolean onTitleReceived(String title) {
        // The title follows each page's own title and replaces the title taken from the arguments.
        titleView.setText(title);
        return false;
    }

    @Override
    public boolean onIconReceived(String title, Bitmap icon) {
        return false;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return false;
    }

    @Override
    public boolean shouldOverrideRequest(WebView view, WebResourceRequest request) {
        return false;
    }

    @Override
    public boolean onGeolocationPrompt(String origin, GeolocationPermissions.Callback callback) {
        return false;
    }

    @Override
    public boolean onPageFinished(WebView view) {
        return false;
    }

    @Override
    @JavascriptInterface
    public void getCall(String jsonStr) {
        JSONObject json;
        try {
            json = new JSONObject(jsonStr);
            if (json.has("value")) {
                json.getString("value");
            }

            if (json.has("verify")) {
                String verify = json.getString("verify");
                if (!verify.isEmpty()) {
                    verify.equals("password");
                    return;
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Script entry point that expects JSON with non-empty "type" and "funcName" strings and an
     * optional "parm". Empty input, missing keys and malformed JSON all return silently. For
     * example, {"type":"jumpIportal","funcName":"jumpPageByXXT"} calls runFunction with param "".
     */
    @JavascriptInterface
    public void h5Call(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return;
        }
        final JSONObject json;
        try {
            json = new JSONObject(jsonStr);
            if (json.has("type") && !TextUtils.isEmpty(json.getString("type"))) {

            } else return;
            if (json.has("funcName") && !TextUtils.isEmpty(json.getString("funcName"))) {

            } else return;
            String param = "";
            if (json.has("parm")) {
                param = json.getString("parm");
            }
            String type = json.getString("type");
            // Only the "jumpIportal" type dispatches; any other type is ignored.
            switch (type) {
                case "jumpIportal":
                    runFunction(json.getString("funcName"), param);
                    break;

            }
        } catch (JSONException e) {
        }
    }


    /**
     * Acts only for "jumpPageByXXT", and only when itemInfo carries a non-empty JSON string. It
     * opens a fixed external package with a deep link that carries that JSON.
     */
    private void runFunction(String funcName, String param) {
        switch (funcName) {
            case "jumpPageByXXT":
                if (itemInfo == null || TextUtils.isEmpty(itemInfo.getJsonStr())) {
                    return;
                }
                try {
                    // getLaunchIntentForPackage returns null when the package is not installed or
                    // has no launcher activity, which leads to the toast branch.
                    Intent intent = getContext().getPackageManager().getLaunchIntentForPackage("com.zentaria.iportalandroid");
                    if (intent != null) {
                        // Uri.encode escapes the JSON so its quotes, braces and ampersands stay a
                        // single messagejson query value.
                        intent.setData(Uri.parse("idpbg://maplink.example/locationMap?TYPE=true&messagejson=" + Uri.encode(itemInfo.getJsonStr())));
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    } else ToastUtils.showToast(getContext(), "您还未安装爱口袋");
                } catch (Exception e) {
                    e.printStackTrace();
                }


                break;
        }
    }

    @JavascriptInterface
    public void getData(String jsonString) {
        LogUtils2.logError("getData", jsonString);
        final JSONObject json;
        try {
            json = new JSONObject(jsonString);
            String type = json.getString("share");
            if (TextUtils.equals(type, "local")) {
                String className = json.getString("androidClassName");
                // Class.forName with initialize false loads the class without running its static
                // initializers. The assignability check rejects any name that is not a
                // DallasFragment subclass before it is instantiated, and an unknown name throws
                // ClassNotFoundException, which is caught below.
                if (!DallasFragment.class.isAssignableFrom(Class.forName(className, false, getContext().getClassLoader()))) {
                    return; // only the app's own screens start
                }
                DallasFragment fragment = (DallasFragment) Fragment.instantiate(getContext(), className);
                // A nested fragment starts the new screen through its parent's delegate, so it is
                // pushed at the parent's level.
                if (getParentDallasFragment() == null) {
                    getSupportDelegate().start(fragment);
                } else {
                    getParentDallasFragment().getSupportDelegate().start(fragment);
                }
            } else if (TextUtils.equals(type, "key")) {
                // The account is wrapped as {"empNo":...} and passed as a single-quoted string
                // literal. For example, account A12 yields javascript:callH5('{"empNo":"A12"}').
                final JSONObject params = new JSONObject();
                params.put("empNo", AppPrefs.getLoginAccount());
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl("javascript:callH5('" + params.toString() + "')");
                    }
                });
            } else if (TextUtils.equals(type, "position")) {
                String[] NEEDED_PERMISSIONS = new String[]{
                        "android.permission.ACCESS_FINE_LOCATION"};
                // A snapshot taken before the request. It later decides whether the location is
                // pushed immediately or after a delay.
                final boolean hasPermission = PermissionUtils.hasSelfPermissions(context7, NEEDED_PERMISSIONS);
                // The callback is registered under ACCESS_FINE_LOCATION before requestLocation,
                // because the permission handlers look it up by that type when the result arrives.
                CallbackRegistry.getInstance().register(CallbackType.ACCESS_FINE_LOCATION, new ResultCallback() {
                    @Override
                    public void executeCallback(@NonNull Object o) {
                        handleLocationResult((CallbackType) o);
                    }

                    public void handleLocationResult(@NonNull CallbackType stateType) {
                        if (stateType == CallbackType.STATE_ALLOW) {
                            // When permission was already held before the request, the stored
                            // location is sent to the page without waiting.
                            if (hasPermission) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        webView.loadUrl("javascript:callH5('" + AppPrefs.getLocationJson() + "')");
                                    }
                                });
                            } else {
                                // Permission was only just granted, so give the location a moment before reading it
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The Handler is created inside the UI-thread runnable, so
                                        // it binds to the main looper, and the push runs 500 ms
                                        // later.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                webView.loadUrl("javascript:callH5('" + AppPrefs.getLocationJson() + "')");
                                            }
                                        }, 500);
                                    }
                                });
                            }
                        } else if (stateType == CallbackType.STATE_REFUSE) {
                            // On refusal the page receives nothing and only a toast is shown.
                            ToastUtils.showToast(getActivity(), "请开启定位权限");
                        }
                    }
                });
                // Starts the inherited permission flow, whose outcome reaches the callback
                // registered above.
                requestLocation();
            }

        } catch (JSONException | ClassNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Executes JavaScript in the context of the currently displayed page.
     */
    private void evaluateScript(String script) {
        // evaluateJavascript exists from API 19 (KITKAT). Older devices fall back to loadUrl,
        // which only runs a script written with the "javascript:" prefix.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript(script, null);
        } else {
            webView.loadUrl(script);
        }
    }

    /**
     * Runs on the main thread and forwards the request code, result code and data to the web
     * view's onResult.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveChatMessageEvent(TeamBackData event) {
        webView.onResult(event.getRequestCode(), event.getResultCode(), event.getData());
    }

    @Override
    @JavascriptInterface
    public void request() {

    }

    @Override
    @JavascriptInterface
    public void request(Object... args) {

    }

    @Override
    @JavascriptInterface
    public void response() {

    }

    @Override
    @JavascriptInterface
    public void response(Object... args) {

    }

    @Override
    public void openLocalWeb(String url) {

    }

    @Override
    @JavascriptInterface
    public void feedback() {

    }
}
