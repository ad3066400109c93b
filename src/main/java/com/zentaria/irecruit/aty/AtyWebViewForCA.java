/*
 * Hosts the web pages for contract signing or contract lookup in a WebView, with a native face
 * live check bridged into the page. Setup starts only after storage and camera permissions are
 * granted; then the views are bound, the WebView is configured and the intent's URL is loaded.
 * Page script reaches this activity through the JavaScript object named by namespace. A
 * "useLiveCheck" event starts the live check, whose image is posted with the page-supplied cookie,
 * and a "300" reply can redirect the WebView. Load progress reaches the title through the Handler,
 * and file-chooser requests go through a permission check to FileChooser, whose result comes back
 * in onActivityResult.
 */
package com.zentaria.irecruit.aty;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.org.bjca.livecheckplugin.LivePluginInstance;
import cn.org.bjca.livecheckplugin.LiveResultCallBack;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.bean.BJCABean;
import com.zentaria.irecruit.bean.CommonResult;
import com.zentaria.irecruit.filechooser.FileChooser;
import com.zentaria.irecruit.utils.HttpHelper;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.view.DownloadDialog;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * webview 简单实现加载网页 没有无网的页面哦
 */
public class AtyWebViewForCA extends AtyBase implements View.OnClickListener, ResultTransmitter{

    /**
     * Bound in initView and set to null by onmygc, which is why the handler, key handling and
     * onDestroy check it for null before use.
     */
    private WebView webView;
    private TextView title;
    private Button btn_back;
    private ImageView img_close;
    private RelativeLayout loadingrl;
    /**
     * Name of the global JavaScript object that exposes this activity to page script, so the page
     * calls signet.transmit(...).
     */
    private String namespace="signet";
    private View aty_loading_error;
    private String url;
    private String type;
    /**
     * Event names that page script passes to transmit. WEB_USELIVECHECK is also the name of the
     * page function that the WebViewClient in initData runs after each load.
     */
    private static final String WEB_USELIVECHECK = "useLiveCheck";
    private static final String WEB_BACKHOME = "backHome";
    /**
     * Replaced by a new FileChooser on every chooser request, so onActivityResult forwards each
     * result to the most recent chooser.
     */
    private FileChooser mUploadHandler;
    /**
     * When non-null, onActivityResult hands it the returned data Uri once and then clears it.
     */
    public ValueCallback<Uri[]> uploadMessage;
    /**
     * When false, the finish state keeps the WebView hidden and the loading layout shown.
     */
    private boolean canshow=true;
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_web_view_for_c);
        // All three permissions must be granted before any view is bound or the page is loaded. If
        // any is denied, only a toast appears and the layout stays unconfigured.
        new TedPermission(AtyWebViewForCA.this).setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .setPermissionListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        // initView must run first, because initData uses title and webView.
                        initView();
                        initData();
                    }
                    @Override
                    public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                        ToastUtils.showToast(AtyWebViewForCA.this, "请开启相应权限");
                    }
                }).check();

    }

    /**
     * Reads "url" and "type" from the launching intent. type "1" gives the signing title and "2"
     * the lookup title; any other value, or a missing one, keeps the layout's own title.
     */
    private void initData() {
        Intent intent=getIntent();
        url=intent.getStringExtra("url");
        type=intent.getStringExtra("type");
        if(TextUtils.equals(type,"1")){
            title.setText("合同签订");
        }else if(TextUtils.equals(type,"2")){
            title.setText("合同查询");
        }
        initWebView();
        // Setting a WebViewClient keeps navigation inside this WebView. After every finished load,
        // redirects included, it runs the page's useLiveCheck() function.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String s) {
                webView.loadUrl("javascript:"+WEB_USELIVECHECK+"()");
            }
        });
        webView.loadUrl(url);
    }

    /**
     * Message codes for handler. Each one selects which of the loading layout, the error layout
     * and the WebView is visible.
     */
    private static final int ONLOADINGSTART = 0;
    private static final int ONLOADINGFINISH = 2;
    private static final int ONRECEIVEDERROR = -1;
    private static final int ONLOADING = 1;
    /**
     * Built while the activity is constructed on the main thread, so handleMessage runs there and
     * may touch views even when messages come from WebView callbacks.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ONLOADING:
                    // obj is the boxed progress from onProgressChanged. For example, 45 shows
                    // "加载中…45%", and 100 puts back the title chosen by type.
                    Integer obj = (Integer) msg.obj;
                    if(obj.intValue() < 100){
                        title.setText("加载中…" + obj + "%");
                    } else {
                        try {
                            if (title != null) {
                                if(TextUtils.equals(type,"1")){
                                    title.setText("合同签订");
                                }else if(TextUtils.equals(type,"2")){
                                    title.setText("合同查询");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case ONLOADINGSTART:
                    if(loadingrl != null){
                        loadingrl.setVisibility(View.VISIBLE);
                    }
                    if(aty_loading_error!=null){
                        aty_loading_error.setVisibility(View.GONE);
                    }
                    if(webView != null){
                        webView.setVisibility(View.GONE);
                    }
                    break;
                case ONLOADINGFINISH:
                    if(loadingrl != null){
                        loadingrl.setVisibility(View.GONE);
                    }
                    if(aty_loading_error!=null){
                        aty_loading_error.setVisibility(View.GONE);
                    }
                    if(webView != null){
                        // With canshow false, a finished load leaves the loading layout on screen
                        // in place of the page.
                        if (canshow){
                            webView.setVisibility(View.VISIBLE);
                        }else {
                            webView.setVisibility(View.GONE);
                            loadingrl.setVisibility(View.VISIBLE);
                        }

                    }
                    break;
                case ONRECEIVEDERROR:
                    if(loadingrl != null){
                        loadingrl.setVisibility(View.GONE);
                    }
                    if(webView != null){
                        webView.setVisibility(View.GONE);
                    }
                    if(aty_loading_error!=null){
                        aty_loading_error.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    private void initView() {
        webView = (WebView) findViewById(R.id.webView);
        title = (TextView) findViewById(R.id.title);
        btn_back = (Button) findViewById(R.id.btn_back);
        img_close = (ImageView) findViewById(R.id.img_close);
        loadingrl = (RelativeLayout) findViewById(R.id.aty_loading);
        aty_loading_error = findViewById(R.id.aty_loading_error);
        // The retry text inside the error layout routes its clicks to onClick.
        aty_loading_error.findViewById(R.id.not_network_retry_tv).setOnClickListener(this);
        btn_back.setOnClickListener(this);
        img_close.setOnClickListener(this);
        // The close button starts hidden.
        img_close.setVisibility(View.GONE);

    }
    @SuppressLint({"JavascriptInterface", "NewApi", "WrongConstant"})
    private void initWebView() {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Keeps the screen on while this window is visible, and the alpha of 1 makes the window
        // fully opaque.
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;//设置常亮
        layoutParams.alpha=1;//设置透明度为1.0，完全不透明
        window.setAttributes(layoutParams);
        // The second setWebChromeClient call replaces this one, so ChromeClient is the client in
        // effect.
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebChromeClient(new ChromeClient());
        webView.setDownloadListener(new DownloadStarter());
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowContentAccess(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NORMAL);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Exposes this activity to page script under namespace. On API 17 and later, script can
        // call only public methods marked @JavascriptInterface.
        webView.addJavascriptInterface(this,namespace);
        // Removes bridge objects that some older WebView versions inject by default.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
    }
    /**
     * Each download link opens a DownloadDialog for its URL. The user agent, content disposition,
     * MIME type and length are ignored.
     */
    private class DownloadStarter implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            DownloadDialog downloadDialog=new DownloadDialog(AtyWebViewForCA.this,url);
            downloadDialog.show();
        }
    }
    /**
     * Routes page progress to handler, answers geolocation and alert requests without prompting
     * the user, and puts a permission check in front of file choosing.
     */
    public class  ChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Confirms every alert at once without showing it. Returning true tells the WebView
            // the alert was handled, so page script goes on.
            result.confirm();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            handler.sendMessage(handler.obtainMessage(ONLOADING,newProgress));
        }
        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // Grants geolocation only when the requesting origin has the same host as the URL
            // first loaded. The false retain flag means the decision is not remembered for later
            // requests.
            callback.invoke(origin, TextUtils.equals(Uri.parse(origin).getHost(), Uri.parse(url).getHost()), false);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        /**
         * These overloads fill in default arguments: no accept type becomes "", and no capture
         * value becomes "filesystem".
         */
        public void openFileChooser(ValueCallback<Uri> valueCallback) {
            openFileChooser(valueCallback, "");
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
            openFileChooser(valueCallback, acceptType, "filesystem");
        }

        /**
         * Opens the single-file chooser only after the storage and camera permissions are granted.
         */
        public void openFileChooser(final ValueCallback<Uri> callback, final String acceptType, final String capture) {
            mUploadHandler = new FileChooser(AtyWebViewForCA.this);
            new TedPermission(AtyWebViewForCA.this).setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .setPermissionListener(new PermissionListener() {
                        @Override
                        public void onPermissionGranted() {
                            mUploadHandler.openChooser(callback, acceptType, capture);
                        }

                        @Override
                        public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                            ToastUtils.showToast(AtyWebViewForCA.this, "请开启相应权限");
                        }
                    }).check();
        }

        /**
         * Ignores params and always asks for images with camera capture. Returning true claims the
         * request, so the WebView waits for filePathCallback, which FileChooser receives once
         * permissions are granted.
         */
        @SuppressLint("NewApi")
        @Override
        public boolean onShowFileChooser(
                final WebView webView,
                final ValueCallback<Uri[]> filePathCallback,
                final WebChromeClient.FileChooserParams params) {
            mUploadHandler = new FileChooser(AtyWebViewForCA.this);
            new TedPermission(AtyWebViewForCA.this).setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .setPermissionListener(new PermissionListener() {
                        @Override
                        public void onPermissionGranted() {
                            mUploadHandler.openChooserArray(filePathCallback, "image/*", "camera");
                        }

                        @Override
                        public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                            ToastUtils.showToast(AtyWebViewForCA.this, "请开启相应权限");
                        }
                    }).check();

            return true;
        }
    }
    /**
     * Chooser results are matched by request code and forwarded. Separately, uploadMessage is
     * given a one-element array. A cancelled result or a null intent yields [null], which is not
     * delivered, but the field is still cleared.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == FileChooser.HostHolder.REQUEST_CODE) {
            if (null != mUploadHandler)
                mUploadHandler.onActivityResult(resultCode, intent);
        }
        if (uploadMessage != null) {
            Uri[] results = new Uri[]{intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData()};
            if (results[0] != null) {
                uploadMessage.onReceiveValue(results);
            }
            uploadMessage = null;
        }
    }
    /**
     * Clears the history and the cache, disk files included because of the true flag, then
     * destroys the WebView. Setting it to null makes the later null checks skip it.
     */
    @Override
    public void onmygc() {
        if (webView != null) {
            webView.clearHistory();
            webView.clearCache(true);
            webView.destroy();
            webView = null;
        }
    }

    /**
     * Back first walks the WebView's history and leaves the screen only when there is none. The
     * method returns false for every key, and non-back keys are not passed to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            }else{
                onBackPressed();
            }
            return false;
        }
        return false;
    }

    /**
     * Page script calls this through the bridge, on a WebView thread rather than the main thread.
     * Only event is used to dispatch; for useLiveCheck, param carries the cookie later sent to the
     * face comparison request.
     */
    @Override
    @JavascriptInterface
    public void transmit(final String type, final String event, final String param) {
        switch (event) {
            case WEB_BACKHOME:
                onBackPressed();
                break;
            case WEB_USELIVECHECK:
                startLiveCheck(param);
                break;
            default:
                break;
        }
    }

    @JavascriptInterface
    @SuppressLint("JavascriptInterface")
    private void startLiveCheck(final String cookie) {

        // Starts the plugin's live check. An errCode of "0" means success; the liveCheckImg string
        // is then submitted along with the cookie. Any other code shows the plugin's errMsg as a
        // short toast.
        LivePluginInstance.getInstance().startLiveCheck(AtyWebViewForCA.this, 
                1, new LiveResultCallBack() {
            @Override
            public void onLiveResult(JSONObject jsonObject) {
                if ("0".equals(jsonObject.optString("errCode"))) {
                    String pic = jsonObject.optString("liveCheckImg");
                    submitPic(pic,cookie);
                } else {
                    String code = jsonObject.optString("errCode");
                    String msg = jsonObject.optString("errMsg");
                    Toast.makeText(AtyWebViewForCA.this,msg,0).show();
                }
            }
        });
    }
    @JavascriptInterface
    @SuppressLint("JavascriptInterface")
    private void setImage(final String imageSrc){
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String s) {
                webView.loadUrl("javascript:setImageSrc('"+imageSrc+"')");
            }
        });
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(url);
            }
        });
    }
    /**
     * Builds the body {"base64Img":"<pic>"} by string concatenation and posts it with the cookie.
     * An empty reply returns null. Otherwise resultCode, resultMsg and redirectUrl are read: "200"
     * shows the message, "300" shows it and loads redirectUrl, and other codes change nothing on
     * screen.
     */
    public CommonResult submitPic(final String pic, final String cookie){

        BJCABean bean=null;
        try {
            String param="{\"base64Img\":\""+pic+"\"}";
            HttpHelper httpHelper=new HttpHelper();
             String a = httpHelper.postJsonWithCookie(com.zentaria.irecruit.utils.ApiUrls.host("http://econtract.example:29900/ec-b2c-web/eContract/faceCompareServer"), param,cookie);
            // Prints the raw server reply to standard output.
            System.out.println("==="+a);
            if (!TextUtils.isEmpty(a)){
                bean=new BJCABean();
                // getString throws when a key is missing. The catch below then shows the failure
                // toast, and the partly filled bean is still returned.
                JSONObject jsonObject=new JSONObject(a);
                bean.setResultCode(jsonObject.getString("resultCode"));
                bean.setResultMsg(jsonObject.getString("resultMsg"));
                bean.setRedirectUrl(jsonObject.getString("redirectUrl"));
                if (TextUtils.equals(bean.getResultCode(),"200")){
                    Toast.makeText(this,bean.getResultMsg(),0).show();
                }else if (TextUtils.equals(bean.getResultCode(),"300")){
                    Toast.makeText(this,bean.getResultMsg(),0).show();
                    webView.loadUrl(bean.getRedirectUrl());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this,"提交失败，请重试",0).show();
        }
        return bean;
    }

    /**
     * Once onmygc has run, webView is null and this cleanup is skipped.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(webView != null){
            webView.removeAllViews();
            webView.destroy();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The back button behaves like the back key, while the close button leaves the screen
     * directly.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_back:
            if (webView.canGoBack()) {
                webView.goBack();
            }else{
                onBackPressed();
            }
            break;
        case R.id.img_close:
            onBackPressed();
            break;
        default:
            break;
        }
    }
    /**
     * tel: links open the dialer and are consumed. http and https links are loaded in the view,
     * and false is returned. For other schemes, URLs matching the platform-app patterns in the
     * condition are neither loaded nor handed off, and the rest are loaded in the view. The close
     * button is then shown only when there is history to go back to.
     */
    public class NavigationClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("tel:")) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                startActivity(intent);
                return true;
            } else {
                if (url.startsWith("http:") || url.startsWith("https:") ) {
                    view.loadUrl(url);
                    return false;
                }
                if (url.contains("alipays://platformapi") || (Build.VERSION.SDK_INT > 23 && url.contains("platformapi") && url.contains("startapp"))){
                }else{
                    view.loadUrl(url);
                }
                if (webView.canGoBack()) {
                    img_close.setVisibility(View.VISIBLE);
                } else {
                    img_close.setVisibility(View.GONE);

                }

                return true;
            }
        }

        /**
         * Puts back the title chosen by type once a page has finished, which replaces any progress
         * text.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            System.out.println("----" + url);
            if(TextUtils.equals(type,"1")){
                title.setText("合同签订");
            }else if(TextUtils.equals(type,"2")){
                title.setText("合同查询");
            }
        }

        /**
         * Shows the close button whenever a page starts and the WebView already has back history.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (webView.canGoBack()) {
                img_close.setVisibility(View.VISIBLE);
            } else {
                img_close.setVisibility(View.GONE);
            }
        }
    }
}
