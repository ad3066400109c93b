/*
 * Hosts a web page inside a fragment: it loads the address given in the arguments and shows a
 * title bar with a back button. The ExtendedWebView reports navigation, title and error events
 * through the WebEventListener methods, and it hands page calls to the JsBridge methods. Both are
 * registered on it in initView before the first load. Links are routed by scheme: web addresses
 * stay in the view, and dial, payment and other schemes go to outside activities. Through getData
 * a page can open another DallasFragment screen, receive the login account, or receive the stored
 * location after a permission check. Replies go back by running callH5 in the page.
 */
package com.zentaria.lib.ichat.frg;

import android.Manifest;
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
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.utils.LogUtils2;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.utils.callback.CallbackRegistry;
import com.zentaria.irecruit.utils.callback.ResultCallback;
import com.zentaria.lib.ichat.callback.CallbackType;
import com.zentaria.lib.ichat.util.AppPrefs;
import permissions.dispatcher.PermissionUtils;
import com.zentaria.lib.ichat.view.web.ExtendedWebView;
import com.zentaria.lib.ichat.view.web.JsBridge;
import com.zentaria.lib.ichat.view.web.WebEventListener;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatWebView extends DallasFragment implements  View.OnClickListener, JsBridge, WebEventListener {

    public static final String KEY_NEED_BACK = "NEED_BACK";
    /**
     * When this flag is true, the title is forced to "Home", and the back button stays hidden
     * while the page has no history.
     */
    public static final String KEY_HOME = "HOME";
    // WEB View URL
    public static final String KEY_WEB_URL = "WEB_URL";
    // 标题(TITLE)
    public static final String KEY_TITLE = "TITLE";
    public static final String KEY_ITEM_INFO = "itemInfo";

    private int mode = 1;

    private ExtendedWebView webView;
    /**
     * Holds the address most recently read from the arguments by loadWebUrl.
     */
    private String url;
    private ImageView backButton;
    private TextView titleView;
    private RelativeLayout actionBar;

    /**
     * Cached in initView and used for toasts and the permission check, including calls that arrive
     * from the page.
     */
    private Context context;

    @Override
    public Object getLayoutId() {
        return R.layout.chat_web_view;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState, @NonNull View view) {
        initView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // The null check covers a view torn down before initView ran. The WebView is released
        // before the super call, while its view still exists.
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
        }
        super.onDestroyView();
    }

    @SuppressLint("NewApi")
    private void initView() {
        // Every lookup below uses getArguments(), so the fragment must be created with an
        // arguments bundle or these calls throw.
        context = getContext();
        webView = (ExtendedWebView) findViewById(R.id.fl_nwv);
        backButton = (ImageView) findViewById(R.id.img_back);
        backButton.setVisibility(View.GONE);
        actionBar = (RelativeLayout) findViewById(R.id.action_bar);
        // The listener and bridge are set before loadWebUrl, so events from the first page already
        // reach this fragment.
        webView.setObserver(this);
        webView.setJsBridge(this);
        titleView = (TextView) findViewById(R.id.title);
        // Falls back to "WebView" when no TITLE is passed. A later page title from onTitleReceived
        // replaces it.
        titleView.setText(getArguments().getString(KEY_TITLE) == null ? "WebView" : getArguments().getString(KEY_TITLE));
        // The HOME flag overrides any passed title.
        if (getArguments().getBoolean(KEY_HOME)) {
            titleView.setText("Home");
        }
        // The back image starts hidden; onUrlIntercepted shows it once navigation leaves a home
        // screen.
        findViewById(R.id.img_back).setOnClickListener(this);
        loadWebUrl();
    }

    /**
     * The address is re-read from the arguments on each call. A null or empty address leaves the
     * view visible but blank.
     */
    public void loadWebUrl(){
        webView.setChatWebView(this);
        webView.setVisibility(View.VISIBLE);
        url = getArguments().getString(KEY_WEB_URL);
        if (!TextUtils.isEmpty(url)) {
            webView.mLoadUrl(url);
        }
    }

    /**
     * Only the back image is wired to this listener. Each tap steps the page history back once,
     * and closes the fragment once there is no history left.
     */
    @SuppressLint("NewApi")
    @Override
    public void onClick(View view) {
        if (webView.canGoBack()) {
            webView.mGoBack();
        } else {
            popSelf();
        }
    }

    @Override
    public boolean shouldOverrideUrl(WebView view, String url){
        // Payment links are handed as-is to whatever activity accepts them.
        if (url.startsWith("weixin://wap/pay?")) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
            return true;
        }else if (url.startsWith("tel:")) {
            Uri uri = Uri.parse(url);
            Intent it = new Intent(Intent.ACTION_DIAL, uri); // 启动拨打电话
            startActivity(it);
            return true;
        }else if (url.startsWith("http:") || url.startsWith("https:")) {
            view.loadUrl(url);
            return true;
        }else {
            // For any other scheme, an outside activity is tried. If none can take it,
            // startActivity throws and false is returned, leaving the link to the WebView.
            try
            {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
            catch (Exception e)
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Runs on each intercepted navigation. The back button is hidden only on a HOME screen with no
     * history; otherwise it is shown. The result is always false.
     */
    @Override
    public boolean onUrlIntercepted(String url) {
        if (!webView.canGoBack() && getArguments().getBoolean(KEY_HOME)) {
            titleView.setText("Home");
            backButton.setVisibility(View.GONE);
        } else {
            backButton.setVisibility(View.VISIBLE);
        }
        return false;
    }

    /**
     * A failed load hides the whole web view rather than showing the error page. The failing
     * address is logged at debug level.
     */
    @Override
    public boolean onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        LogUtils2.logDebug("Robin", "failingUrl = " + failingUrl);
        webView.setVisibility(View.GONE);
        return false;
    }

    /**
     * Progress, icon, geolocation, alert and page-finished events take no action here and all
     * report false.
     */
    @Override
    public boolean onProgressChanged(int newProgress) {
        return false;
    }

    @Override
    public boolean onTitleReceived(String title) {
        // Page titles replace whatever title was set from the arguments.
        titleView.setText(title);
        return false;
    }

    @Override
    public boolean onIconReceived(String s, Bitmap icon) {
        return false;
    }

    @Override
    public boolean onGeolocationPrompt(String s, GeolocationPermissions.Callback callback) {
        return false;
    }

    @Override
    public boolean onJsAlert(WebView view, String title, String message, JsResult result) {
        return false;
    }

    @Override
    public boolean onPageFinished(WebView webView) {
        return false;
    }

    @Override
    public void openLocalWeb(String url) {

    }

    /**
     * Expects JSON with a "verify" field. For "face" or "onlyface", it reads dataSource and menuId
     * and shows a toast when either one is missing or empty. For example,
     * {"verify":"face","menuId":"7"} leaves dataSource as "", so the toast appears. Malformed JSON
     * is only logged.
     */
    @Override
    @JavascriptInterface
    public void getCall(String data) {
        String dataSource = "";
        String menuId = "";
        String verify = "";
        try {
            JSONObject object = new JSONObject(data);
            if (object.has("value")) {
                object.getString("value");
            }
            if (object.has("verify")) {
                verify = object.getString("verify");
                if (!verify.isEmpty()) {
                    if (verify.equals("face")) {
                        if (object.has("dataSource")) {
                            dataSource = object.getString("dataSource");
                        }
                        if (object.has("menuId")) {
                            menuId = object.getString("menuId");
                        }
                        if (dataSource == null || dataSource.equals("") || menuId == null || menuId.equals("")) {
                            ToastUtils.showLongToast(context, "Please contact the administrator");
                        }
                    } else if (!verify.equals("password") && verify.equals("onlyface")) {
                        if (object.has("dataSource")) {
                            dataSource = object.getString("dataSource");
                        }
                        if (object.has("menuId")) {
                            menuId = object.getString("menuId");
                        }
                        if (dataSource == null || dataSource.equals("") || menuId == null || menuId.equals("")) {
                            ToastUtils.showLongToast(context, "Please contact the administrator");
                        }
                    }
                    // Any non-empty verify value ends handling here.
                    return;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

     /**
      * Dispatches on the "share" field: "local", "key" or "position". A missing "share" field
      * throws JSONException, which is caught and logged below, along with an unknown class name.
      */
     @JavascriptInterface
     public void getData(String data) {
         LogUtils2.logError("getData", data);
         try {
             JSONObject infoJson = new JSONObject(data);
             String share = infoJson.getString("share");
             if (TextUtils.equals(share, "local")) {
                 String androidClassName = infoJson.getString("androidClassName");
                 // Loading with initialize=false checks the type without running the class's
                 // static initialisers. An unknown name throws ClassNotFoundException.
                 if (!DallasFragment.class.isAssignableFrom(Class.forName(androidClassName, false, getContext().getClassLoader()))) {
                     return; // only the app's own screens start
                 }
                 DallasFragment dallasFragment = (DallasFragment) Fragment.instantiate(getContext(), androidClassName);

                 // A nested fragment pushes the new screen through its parent's delegate so it
                 // lands on the outer stack; a top-level one uses its own.
                 if (getParentDallasFragment() == null) {
                     getSupportDelegate().start(dallasFragment);
                 } else {
                     getParentDallasFragment().getSupportDelegate().start(dallasFragment);
                 }

             } else if (TextUtils.equals(share, "key")) {
                 // Replies with {"empNo": <login account>}.
                 JSONObject jsonMap = new JSONObject();
                 jsonMap.put("empNo",  AppPrefs.getLoginAccount());
                 // JavascriptInterface calls arrive off the UI thread, and WebView calls must run
                 // on it, hence runOnUiThread.
                 getActivity().runOnUiThread(() -> callJs(jsonMap));
             }  else if (TextUtils.equals(share, "position")) {
                 String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION};
                 // Whether the permission was already held is captured now, before the request, so
                 // the callback can tell an existing grant from a new one.
                 final boolean granted = PermissionUtils.hasSelfPermissions(context, permissions);
                 //注册定位权限回调
                 CallbackRegistry.getInstance().register(CallbackType.ACCESS_FINE_LOCATION, new ResultCallback() {
                     @Override
                     public void executeCallback(@NonNull Object result) {
                         handleResult((CallbackType) result);
                     }

                     /*判断请求权限的结果*/
                     public void handleResult(@NonNull CallbackType type) {
                         if (type == CallbackType.STATE_ALLOW) {  //申请的权限已允许
                             // With an existing grant, the stored location JSON is sent to callH5
                             // at once.
                             if (granted) {
                                 getActivity().runOnUiThread(new Runnable() {
                                     @Override
                                     public void run() {
                                         webView.loadUrl("javascript:callH5('" + AppPrefs.getLocationJson() + "')");
                                     }
                                 });
                             } else {//延迟后再回传定位数据
                                 getActivity().runOnUiThread(() -> this.retryLocation());
                             }

                         } else if (type == CallbackType.STATE_REFUSE) {
                             ToastUtils.showToast(getActivity(), "请开启定位权限");
                         }
                     }

                     private void retryLocation() {
                         // The Handler binds to the UI thread's looper, since retryLocation runs
                         // inside runOnUiThread. The location is sent 500 ms later.
                         new Handler().postDelayed(() -> this.reloadLocation(), 500);
                     }
                     private void reloadLocation() {
                         webView.loadUrl("javascript:callH5('" + AppPrefs.getLocationJson() + "')");
                     }
                 });
                 requestLocation();
             }
         } catch (JSONException | ClassNotFoundException e) {
             e.printStackTrace();
         }
     }

     /**
      * Wraps the JSON text in a javascript: URL calling callH5. For example, {"empNo":"A1"}
      * becomes javascript:callH5('{"empNo":"A1"}'). It must be called on the UI thread.
      */
     private void callJs(JSONObject jsonMap) {
         String jsUrl = "javascript:callH5('" + jsonMap.toString() + "')";
         webView.loadUrl(jsUrl);
     }

     private void runJavascript(String jsUrl) {
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
             webView.evaluateJavascript(jsUrl, null);
         } else {
             webView.loadUrl(jsUrl);
         }
     }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //呈递数据回webView
        webView.onResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * These bridge entry points, like openLocalWeb, do nothing in this fragment.
     */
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
    public void feedback() {
    }

    @Override
    public boolean shouldOverrideRequest(WebView view, WebResourceRequest request) {
        // Never takes over a resource request; loading is left to the WebView.
        return false;
    }

    @Override
    @JavascriptInterface
    public void response() {
    }

    @Override
    @JavascriptInterface
    public void response(Object... args) {
    }
}
