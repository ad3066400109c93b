/*
 * Shows a promotional web page for the menu item passed in the launching intent, with a bottom bar
 * for opening the shelf image, opening the QR image, and sharing. onCreate reads the item, sets up
 * the share helper, and then builds the WebView; that posts an encrypted shelf request whose first
 * result's URL is loaded. The bar is revealed when a page finishes loading. Sharing fetches share
 * content once, caches it in webpage, and records share start and end through ShareStatusUpdater.
 * When the item has a row type and menu ID, a second request decides whether a floating icon or
 * label appears and what tapping it opens.
 */
package com.zentaria.irecruit.aty;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.app.AppPreferences;
import com.zentaria.irecruit.bean.GridViewItemInfo;
import com.zentaria.irecruit.bean.IRShelf;
import com.zentaria.irecruit.bean.ShareWebpages;
import com.zentaria.irecruit.bean.SuspendBean;
import com.zentaria.irecruit.bean.SuspendMenuBean;
import com.zentaria.irecruit.bean.WebPage;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.share.ShareHelper;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ShareStatusUpdater;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.utils.WxShareHelper;
import com.zentaria.irecruit.view.DownloadDialog;
import com.zentaria.irecruit.view.SharePopup;
import com.zentaria.irecruit.view.SuspendMenuPopup;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for its own back and floating-widget clicks, and receives the platform chosen on the
 * share board through shareToOther.
 */
public class AtyPublicIntro extends AtyBase implements OnClickListener, ShareHelper.ShareListener {

    /**
     * Tag attached to every Volley request sent here, and passed with the activity to
     * removeActivityAndCancel on back press.
     */
    private static final String TAG = AtyPublicIntro.class.getSimpleName();
    private TextView title, tv_share, tv_suspend;
    private WebView webView1;
    private Bitmap icon;//平台分享图片
    private Button btn_back;
    private GridViewItemInfo itemInfo;
    private ImageView img_suspend;
    /**
     * First entry of the shelf list from a successful shelf response; its web URL is what the
     * WebView loads.
     */
    private IRShelf.Shelf shelf;// 货架
    /**
     * Share content cached from the first successful share-content response; while it is null,
     * each share attempt sends that request first.
     */
    private ShareWebpages.Webpage webpage = null;
    /**
     * Records a share start in shareToOtherS and the matching end in onActivityResult.
     */
    ShareStatusUpdater recordTheNumberofWXShare;//分享记录
    /**
     * One progress dialog shared by the shelf and share-content requests, created by whichever of
     * them runs first and kept with that message.
     */
    private ProgressDialog mDialog;
    /**
     * Bottom bar holding the shelf, code and share buttons; onPageFinished sets it visible.
     */
    private View bar_shelf_code_share;
    private LinearLayout ll_shelf, ll_code, ll_share;
    private ShareHelper uMengShare;

    public AtyPublicIntro() {
        // Built in the constructor with this activity, so it exists before onCreate and any share
        // callback.
        recordTheNumberofWXShare = new ShareStatusUpdater(this);
    }

    /* 悬浮图标可被点击 */
    private boolean isShow = false;
    /* 点击事件类型 */
    private String showType = "";
    /* 菜单列表 */
    private List<SuspendMenuBean> listSuspend = new ArrayList<SuspendMenuBean>();
    /* 单点事件Bean */
    private SuspendBean beanSuspend = new SuspendBean();

    private SharePopup share;

    /**
     * Order matters here: itemInfo is read before the title uses it, and the share listener is
     * attached before initView so the tab bar can reach shareToOther. initMoreMenu runs only when
     * the row type and menu ID are both non-null; otherwise isShow stays false and the floating
     * widgets do nothing when tapped.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_public_intro);
        // The item arrives as the serializable extra "itemInfo", the same key toClass uses when it
        // opens other screens.
        itemInfo = (GridViewItemInfo) getIntent().getSerializableExtra("itemInfo");
        title = (TextView) findViewById(R.id.title);
        tv_share = (TextView) findViewById(R.id.tv_share);
        btn_back = (Button) findViewById(R.id.btn_back);
        tv_share.setText("邀请");
        title.setText(itemInfo.getMenuName());
        btn_back.setOnClickListener(this);

        // Only created when absent, so a second onCreate on the same instance keeps the existing
        // helper.
        if (uMengShare == null) {
            uMengShare = new ShareHelper(this, "0");
        }

        uMengShare.setShareListener(this);
        initView();
        // 初始化悬浮菜单
        if (itemInfo != null && itemInfo.getRowType() != null && itemInfo.getMenuID() != null) {
            initMoreMenu();
        }
    }

    /**
     * Wires the floating widgets, configures the WebView, starts the shelf request, then binds the
     * tab bar.
     */
    @SuppressLint({"NewApi", "SetJavaScriptEnabled"})
    private void initView() {
        tv_suspend = (TextView) findViewById(R.id.tv_suspend);
        img_suspend = (ImageView) findViewById(R.id.img_suspend);
        tv_suspend.setOnClickListener(this);
        img_suspend.setOnClickListener(this);


        // 设置WebView属性，能够执行Javascript脚本
        webView1 = (WebView) findViewById(R.id.webView);
        webView1.setWebChromeClient(new WebChromeClient());
        // Handles link schemes and reveals the bottom bar when a page finishes.
        webView1.setWebViewClient(new PublicWebViewClient());
        // Any download the page starts is handed to a DownloadDialog.
        webView1.setDownloadListener(new DownloadStartListener());
        WebSettings webSettings = webView1.getSettings();
        webSettings.setJavaScriptEnabled(true);// 设置网页支持Js
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setUseWideViewPort(true);// 设定支持viewport
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Pages are always fetched from the network instead of the WebView cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The mixed-content setting exists only from Lollipop on, so it is guarded by API level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        }
        // Removes the Java objects that some older platform versions register in every WebView
        // under these names, so page scripts cannot call into them.
        webView1.removeJavascriptInterface("searchBoxJavaBridge_");
        webView1.removeJavascriptInterface("accessibility");
        webView1.removeJavascriptInterface("accessibilityTraversal");
        // 请求货架信息
        requestShelf();

        // The shelf request is asynchronous, so the tab bar views are bound before any page can
        // load and before onPageFinished makes the bar visible.
        initTabBar(getWindow().getDecorView());
    }

    /**
     * 请求货架信息并加载其网页
     */
    private void requestShelf() {
        // Request body: function name, user ID, user token as Site, and the item's parameter as
        // Id; it is encrypted with AppUtils.encryptJson before posting.
        JSONObject data = new JSONObject();
        try {
            data.put("Func", "Activity-DisplayShelf");

            data.put("UserId", app.getUserId());
            data.put("Site", app.getUserToken());
            data.put("Id", itemInfo.getParameter());// 系统参数
            // Lazy creation; if showLoadingDialog ran first, its dialog and message are reused
            // here.
            if (mDialog == null) {
                mDialog = new ProgressDialog(this);
                mDialog.setMessage("努力加载中，请稍后");
            }
            mDialog.show();
            // POSTs to the shared API URL; the listener runs on the main thread, so it can touch
            // the dialog and WebView directly.
            JsonObjectRequest shelfRequest = new JsonObjectRequest(Method.POST, ApiUrls.iRecruitApiUrl, AppUtils.encryptJson(data), new Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    // The dialog is closed on every response, whether it parses or not.
                    mDialog.dismiss();
                    try {
                        IRShelf shelfBean = ResponseParser.parseResponse(response).toIRShelf();
                        if (shelfBean == null) {
                            ToastUtils.showToastRes(AtyPublicIntro.this, R.string.server_error);
                        } else {
                            // Success needs IsOk "1" and at least one shelf; with two shelves
                            // returned, only index 0 is loaded.
                            if ("1".equals(shelfBean.getIsOk()) && shelfBean.getShelfList().size() > 0) {
                                shelf = shelfBean.getShelfList().get(0);
                                mDialog.dismiss();
                                webView1.loadUrl(shelf.getWebUrl());
                            } else {
                                // The server's own message is shown for any non-success answer.
                                ToastUtils.showToast(AtyPublicIntro.this, shelfBean.getMsg());
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        ToastUtils.showToastRes(AtyPublicIntro.this, R.string.server_error);
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    ErrorHandler.handleError(error, AtyPublicIntro.this);
                    mDialog.dismiss();
                }
            });
            // Tagged with TAG so onBackPressed can cancel it with the activity.
            app.addRequest(shelfRequest, TAG);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Looks the bar up in the window's decor view and gives all three buttons one shared listener.
     */
    private void initTabBar(View view) {
        bar_shelf_code_share = view.findViewById(R.id.bar_shelf_code_share);
        ll_shelf = (LinearLayout) view.findViewById(R.id.ll_shelf);
        ll_code = (LinearLayout) view.findViewById(R.id.ll_code);
        ll_share = (LinearLayout) view.findViewById(R.id.ll_share);

        TabBarClickListener clickListener = new TabBarClickListener();
        ll_shelf.setOnClickListener(clickListener);
        ll_code.setOnClickListener(clickListener);
        ll_share.setOnClickListener(clickListener);
    }

    /**
     * Shelf and code both open AtyPublicIntroImage with the same parameter and title, differing
     * only in TYPE ("shelf" or "qr"); share opens the share board, whose chosen platform comes
     * back through shareToOther.
     */
    class TabBarClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_shelf:
                    Intent shelfIntent = new Intent(AtyPublicIntro.this, AtyPublicIntroImage.class);
                    shelfIntent.putExtra("TYPE", "shelf");
                    shelfIntent.putExtra("PARAMETER", itemInfo.getParameter());
                    shelfIntent.putExtra("TITLE", itemInfo.getMenuName());
                    startActivity(shelfIntent);
                    break;
                case R.id.ll_code:
                    Intent codeIntent = new Intent(AtyPublicIntro.this, AtyPublicIntroImage.class);
                    codeIntent.putExtra("TYPE", "qr");
                    codeIntent.putExtra("PARAMETER", itemInfo.getParameter());
                    codeIntent.putExtra("TITLE", itemInfo.getMenuName());
                    startActivity(codeIntent);
                    break;
                case R.id.ll_share:
                    uMengShare.showShareBoard();
                    break;
            }
        }
    }

    /**
     * 分享到所选平台
     */
    @Override
    public void shareToOther(final SHARE_MEDIA platform, String type) {
        // Only delegates; the share-type string passes through unchanged to the share recorder.
        getShareData(platform, type);
    }

    //没有缓存的分享信息时先请求，否则直接分享
    private void getShareData(final SHARE_MEDIA platform, final String type) {
        // On the first share a request is sent; later shares reuse the cached webpage. Sharing
        // twice therefore costs one network request.
        if (webpage == null) {
            requestShareInfo(1, platform, type);
        } else {
            shareToOtherS(platform, type);
        }
    }

    /**
     * Requires webpage to be non-null: getShareData's else branch and the share-content response
     * set or check it first. Copies the cached fields into a fresh WebPage for the share helper.
     */
    private void shareToOtherS(final SHARE_MEDIA platform, String type) {
        WebPage webPage = new WebPage();
        webPage.setDes(webpage.getDes());
        webPage.setIconUrl(webpage.getIconUrl());
        webPage.setLinkUrl(webpage.getLinkUrl());
        webPage.setTitle(webpage.getTitle());

        // With no network, only a toast appears and no share start is recorded.
        if (getNetworkstate()) {
            // Share start is logged with an empty first argument, the page title and the share
            // type before handing off to the share helper.
            recordTheNumberofWXShare.updateShareStart("", webPage.getTitle(), type);

            uMengShare.shareWebPage(platform, webPage);

        } else {
            ToastUtils.showToast(AtyPublicIntro.this, "网络不给力");
        }

    }

    //    分享回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the share SDK so it can finish its own callbacks before the end
        // is recorded.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10103 && resultCode == 0) {
            // Logs the share end with the stored record and the result code as text; a result code
            // of 0 is sent as "0".
            recordTheNumberofWXShare.updateShareEnd(AppPreferences.getRecord(this), resultCode + "");
        } else {
            recordTheNumberofWXShare.updateShareEnd(AppPreferences.getRecord(this), resultCode + "");
        }
    }

    private void share() {
        if (share == null) {
            share = new SharePopup(this, itemInfo.getMenuName());
            share.setCallback(new SharePopup.ShareCallback() {
                @Override
                public void shareToWX(int which) {
                    if (webpage != null) {
                        shareWebPage(which, webpage);
                    }
                }

                @Override
                public void copy() {
                    share.copyToClipboard(shelf.getLinkTo());
                }
            });
        }
        share.showAtLocation(bar_shelf_code_share, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 请求分享信息
     */
    private void requestShareInfo(int pos, final SHARE_MEDIA platform, final String type) {
        // Same request shape as the shelf request, with the share-content function name, so the
        // share content belongs to the same item parameter.
        JSONObject data = new JSONObject();
        try {
            data.put("Func", "Activity-ShareContent");
            data.put("UserId", App.getInstance().getUserId());
            data.put("Site", App.getInstance().getUserToken());
            data.put("Id", itemInfo.getParameter());
            showLoadingDialog();
            JsonObjectRequest shareRequest = new JsonObjectRequest(Method.POST, ApiUrls.iRecruitApiUrl, AppUtils.encryptJson(data), new Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // The dialog is closed before parsing; a null parse result then leaves the
                    // screen with no message.
                    mDialog.dismiss();
                    ShareWebpages shareBean = ResponseParser.parseResponse(response).toShareWebpages();
                    if (shareBean != null) {
                        if ("1".equals(shareBean.getIsOk()) && shareBean.getWebpageList().size() > 0) {
                            // Caches the first share page so later shares skip this request, then
                            // shares at once to the platform the user already picked.
                            webpage = shareBean.getWebpageList().get(0);
                            shareToOtherS(platform, type);
                        } else {
                            ToastUtils.showToast(AtyPublicIntro.this, shareBean.getMsg());
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    ErrorHandler.handleError(error, AtyPublicIntro.this);
                    mDialog.dismiss();
                }
            });
            App.getInstance().addRequest(shareRequest, TAG);
        } catch (JSONException e) {
            e.printStackTrace();
            // Only a JSON build failure reaches here, before any dialog or request.
            ToastUtils.showToast(AtyPublicIntro.this, "参数错误");
        }
    }

    /**
     * 分享Web主页方法
     */
    private void shareWebPage(final int type, final ShareWebpages.Webpage webpage) {

        final WxShareHelper wxapi = WxShareHelper.getInstance();
        wxapi.init(this);

        if (icon != null) {
            toShare(type, webpage);
            mDialog.dismiss();
        } else {
            ImageRequest iconRequest = new ImageRequest(webpage.getIconUrl(), new Listener<Bitmap>() {
                @Override
                public void onResponse(Bitmap response) {
                    mDialog.dismiss();
                    if (response != null) {
                        icon = response;
                        toShare(type, webpage);
                    }
                }
            }, 0, 0, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    mDialog.dismiss();
                    ErrorHandler.handleError(error, AtyPublicIntro.this);
                }
            });
            App.getInstance().addRequest(iconRequest, TAG);
        }
    }

    private void toShare(final int type, final ShareWebpages.Webpage webpage) {
        final WxShareHelper wxapi = WxShareHelper.getInstance();
        wxapi.shareWebpage(webpage.getLinkUrl(), icon, webpage.getTitle(), webpage.getDes(), type, null);
    }

    /**
     * 显示加载对话框
     */
    private void showLoadingDialog() {
        // Reuses the dialog created by the shelf request if it exists, so this message appears
        // only when no dialog existed yet.
        if (mDialog == null) {
            mDialog = new ProgressDialog(this);
            mDialog.setMessage("正在请求需要分享的信息");
        }
        mDialog.show();
    }

    /**
     * super finishes the activity; then pending requests tagged TAG are cancelled through the app
     * and the share SDK's resources are released. The back button goes through this same path.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        app.removeActivityAndCancel(this, TAG);

        //释放友盟分享资源
        UMShareAPI.get(this).release();
    }

    /**
     * 处理返回按钮和悬浮图标的点击
     */
    @Override
    public void onClick(View v) {
        // The floating image and the floating text both lead to toClass; initMoreMenu makes at
        // most one of them visible.
        switch (v.getId()) {
            case R.id.btn_back:
                this.onBackPressed();
                break;
            case R.id.img_suspend:
                toClass();
                break;
            case R.id.tv_suspend:
                toClass();
                break;
            default:
                break;
        }

    }

    /**
     * 处理悬浮点击详情
     */
    @SuppressLint("NewApi")
    private void toClass() {
        // Does nothing until a menu response with IsShow "Y" sets isShow. "TabList" shows a popup
        // of listSuspend; "ToInfo" opens a single target by link type: "W" a web page in
        // AtyWebView, "N" the Android class given by the bean.
        if (isShow) {
            if (showType.equals("TabList")) { // 列表菜单
                if (listSuspend != null && listSuspend.size() > 0) {
                    // A new popup is built on every tap; its items are read back from listSuspend
                    // through the callback.
                    SuspendMenuPopup suspendMenu = new SuspendMenuPopup(this);
                    suspendMenu.setCallback(new SuspendMenuPopup.SuspendMenuCallback() {

                        @Override
                        public void onItemSelected(int position) {

                        }

                        @Override
                        public List<SuspendMenuBean> getItems() {
                            return listSuspend;
                        }
                    });
                    suspendMenu.showAsDropDown(findViewById(R.id.img_suspend), 0, 0, Gravity.BOTTOM);
                }
            } else if (showType.equals("ToInfo")) {
                if (beanSuspend.getLinkType().equals("W")) {
                    // The web target gets a fresh item carrying the name, URL, menu ID and row
                    // type from the menu bean, sent under the same "itemInfo" key this activity
                    // reads.
                    Intent intent = new Intent(AtyPublicIntro.this, AtyWebView.class);
                    GridViewItemInfo item = new GridViewItemInfo();
                    item.setFlag(1);
                    item.setMenuName(beanSuspend.getItemName());
                    item.setWebURL(beanSuspend.getLinkTo());
                    item.setMenuID(beanSuspend.getMenuId());
                    item.setRowType(beanSuspend.getRowType());
                    intent.putExtra("itemInfo", item);
                    startActivity(intent);
                } else if (beanSuspend.getLinkType().equals("N")) {
                    // Native targets are opened only when the bean supplies a class; otherwise the
                    // tap is ignored.
                    if (beanSuspend.getAndroidClass() != null) {
                        Intent intent = new Intent(AtyPublicIntro.this, beanSuspend.getAndroidClass());
                        GridViewItemInfo item = new GridViewItemInfo();
                        item.setMenuID(beanSuspend.getMenuId());
                        item.setRowType(beanSuspend.getRowType());
                        intent.putExtra("itemInfo", item);
                        startActivity(intent);
                    }
                }
            }
        }
    }

    /**
     * 获取悬浮菜单
     */
    private void initMoreMenu() {
        // Asks the server for the floating menu of this item's row type and menu ID. If building
        // the JSON fails, the exception is printed and the empty jsonSuspend object is posted
        // instead.
        JSONObject json = new JSONObject();
        JSONObject jsonSuspend = new JSONObject();
        try {
            json.put("Func", "Frame-GetMoreList");
            json.put("AccountId", App.getInstance().getUserId());
            json.put("AppVersion", AppUtils.getEncryptedAppVersion(this));
            json.put("DeviceId", AppUtils.getStoredImei(this));
            json.put("Type", itemInfo.getRowType());
            json.put("MenuId", itemInfo.getMenuID());
            jsonSuspend = AppUtils.encryptJson(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // No progress dialog is shown for this request; it runs alongside the shelf request.
        JsonObjectRequest moreRequest = new JsonObjectRequest(Method.POST, ApiUrls.iRecruitApiUrl, jsonSuspend, new Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                SuspendBean suspendBean = ResponseParser.parseResponse(response).toSuspendBean();
                if (suspendBean != null) {
                    if (suspendBean.getIsOk().equals("1")) {
                        // The bean is kept whenever IsOk is "1", since toClass reads its link
                        // fields later.
                        beanSuspend = suspendBean;
                        if (suspendBean.getIsShow().equals("Y")) {
                            isShow = true;

                            showType = suspendBean.getShowType();
                            // A picture URL wins over a name: with both set only the image is
                            // shown, and with neither nothing becomes visible even though isShow
                            // is true.
                            if (!TextUtils.isEmpty(suspendBean.getPicUrl())) {
                                img_suspend.setVisibility(View.VISIBLE);
                                AppUtils.loadImageWithDefault(img_suspend, R.drawable.banner_default, suspendBean.getPicUrl());
                                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) img_suspend.getLayoutParams();
                                // Margin in pixels, applied by changing the existing layout params
                                // in place.
                                lp.rightMargin = 25;

                            } else {
                                if (!TextUtils.isEmpty(suspendBean.getName())) {
                                    tv_suspend.setVisibility(View.VISIBLE);
                                    tv_suspend.setText(suspendBean.getName());
                                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tv_suspend.getLayoutParams();
                                    lp.rightMargin = 25;

                                }
                            }
                            // The list is replaced only when the response has entries; otherwise
                            // the earlier list, empty at start, is kept.
                            if (suspendBean.getList() != null && suspendBean.getList().size() > 0) {
                                listSuspend = suspendBean.getList();
                            }
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                // Errors only go to ErrorHandler; the widgets stay hidden and isShow keeps its
                // value.
                ErrorHandler.handleError(arg0, AtyPublicIntro.this);
            }
        });
        app.addRequest(moreRequest, TAG);
    }

    @Override
    public void downLoad() {

    }

    /**
     * Only the URL is passed on; the agent, disposition, MIME type and length are not forwarded to
     * the dialog.
     */
    private class DownloadStartListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            DownloadDialog downloadDialog = new DownloadDialog(AtyPublicIntro.this, url);

            downloadDialog.show();
        }
    }

    public class JsAlertChromeClient extends WebChromeClient {

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            result.confirm();
            return true;
        }

    }

    public class PublicWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // tel: links open the dialer with the number filled in instead of loading in the
            // WebView.
            if (url.startsWith("tel:")) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                startActivity(intent);
                return true;
            } else if (url.startsWith("http:") || url.startsWith("https:")) {
                view.loadUrl(url);
                return true;
            } else {
                // Any other scheme is consumed and not loaded.
                return true;
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Runs after every page finishes, including later in-page navigations, so the bar
            // stays visible once shown.
            bar_shelf_code_share.setVisibility(View.VISIBLE);
        }
    }
}
