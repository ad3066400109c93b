/*
 * Shows a form for submitting a person's name, phone, identity number, a picked date and a chosen
 * factory, plus a WebView whose page address comes from the server. On creation, two independent
 * Volley GET requests are queued under TAG. One returns the page URL; on status "1" the WebView is
 * configured and loads that URL. The other returns the factory list and preselects its first
 * entry. The fields factorys and recommendFactoryId are shared by the list response, the picker
 * dialog and submit. Submit checks that four fields are non-empty, then encrypts and URL-encodes
 * every value into a third GET request. A status of "5" from the page or submit request opens a
 * logout dialog.
 */
package com.zentaria.irecruit.aty;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.bean.CommonResult;
import com.zentaria.irecruit.bean.IWantRecommandPhoneAndRewards;
import com.zentaria.irecruit.bean.IWantRecommandRewardsFactory;
import com.zentaria.irecruit.bean.IWantRecommandRewardsType;
import com.zentaria.irecruit.bean.TCommonType;
import com.zentaria.irecruit.bean.TRelationToMe;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.utils.AesCipher;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.DateUtils;
import com.zentaria.irecruit.utils.JsonResultParser2;
import com.zentaria.irecruit.utils.ToastUtil;
import com.zentaria.irecruit.view.DateWheelDialog;
import com.zentaria.irecruit.view.LeaveSimpleDialog;
import com.zentaria.irecruit.view.LogoutDialog;
import com.zentaria.irecruit.view.NetworkErrorDialog;

import java.net.URLEncoder;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

/**
 * Silences lint for turning on JavaScript in the WebView and for the anonymous Handler subclass
 * declared in the field below.
 */
@SuppressLint({"SetJavaScriptEnabled", "HandlerLeak"})
public class AtyGoZentariaAgain extends AtyBase implements View.OnClickListener {
    // Every request from this screen is passed to app.addRequest with this tag.
    private final static String TAG = AtyGoZentariaAgain.class.getSimpleName();

    private WebView	webview_again;
    private WebSettings setting;
    // These message codes are sent to handler by WebPageClient and ChromeProgressClient; ONLOADING
    // also carries the progress value as the message object.
    private final static int ONLOADINGSTART = 0;// 开始加载
    private final static int ONLOADING = 1;// 加载中

    private final static int ONLOADINGFINISH = 2;// 加载完成

    private final static int ONRECEIVEDERROR = -1;// 网页加载失败
    // Starts empty. It is set from the first factory when the list arrives, and again whenever the
    // user picks an item. If neither happens, submit encrypts the initial empty string as the
    // factory.
    private String recommendFactoryId="";
    // Stays null until the list request answers with status "1". onClick opens the picker only
    // when this is non-null and non-empty.
    private List<IWantRecommandRewardsFactory> factorys = null;

    private TextView recommend_datetime_edt;

    // Replaced by the parsed calendar each time a date is picked; it is only used to format the
    // text shown in recommend_datetime_edt.
    private Calendar newCalendar = Calendar.getInstance();

    // 是否加载成功
    private boolean canshow = true;
    private TextView title;



    private Button btn_back;
    private Button recommend_select_btn;
    private Button recommend_submit_btn;
    private Button btn_query;

    private EditText recommend_name_edt;
    private EditText recommend_phone_edt;
    private EditText recommend_identity_edt;

    // Holds the last result of the page-URL request. The submit handler uses its own local
    // variable of the same name, which hides this field there.
    private CommonResult commonResult = null;
    private IWantRecommandPhoneAndRewards recommPhoneAndRewards = null;


    // The no-argument Handler binds to the looper of the thread that builds the activity, the main
    // thread. Messages from the web clients are therefore handled on the UI thread.
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_recommend);
        initView();
        // Requests the page URL first; the WebView is configured only after the server answers
        // "1". Then the factory list that fills the picker.
        initDataOther();
        // Both requests are queued without waiting for each other, so their responses may arrive
        // in either order. Each handler only touches its own fields.
        initData();

    }

    // Every clickable view routes to onClick. The date field is a TextView with a click listener,
    // so its text is set only by the date wheel dialog.
    private void initView() {
        webview_again	= (WebView)   findViewById(R.id.webview_again);
        title   =   (TextView)        findViewById(R.id.title);
        btn_back	= (Button)    findViewById(R.id.btn_back);
        recommend_select_btn	= (Button)    findViewById(R.id.recommend_select_btn);
        recommend_submit_btn = (Button)        findViewById(R.id.recommend_submit_btn);
        btn_query	= (Button)    findViewById(R.id.btn_query);
        recommend_name_edt = (EditText)        findViewById(R.id.recommend_name_edt);
        recommend_phone_edt = (EditText)        findViewById(R.id.recommend_phone_edt);
        recommend_identity_edt = (EditText)        findViewById(R.id.recommend_identity_edt);
        recommend_datetime_edt = (TextView)        findViewById(R.id.recommend_datetime_edt);
        title.setText("离职返聘");
        btn_back.setOnClickListener(this);
        recommend_select_btn.setOnClickListener(this);
        recommend_submit_btn.setOnClickListener(this);
        btn_query.setOnClickListener(this);
        recommend_datetime_edt.setOnClickListener(this);
    }

    // Builds the page-URL request from four values, each encrypted and URL-encoded. The IMEI goes
    // through AppUtils; the constant operation, the OS name and the user id go through AesCipher.
    // They fill ApiUrls.gpuUrl in the order employeeId, operation, mobileOs, userId. Any exception
    // while building is only printed, so no request is sent and nothing is shown.
    private void initDataOther() {
        try {
            String urlFormat = ApiUrls.gpuUrl;
            String employeeId = URLEncoder.encode(AppUtils.getEncryptedImei((Context) this));
            String operation = URLEncoder.encode(AesCipher.encrypt("c5"));
            String mobileOs = URLEncoder.encode(AesCipher.encrypt("Android"));
            String userId = URLEncoder.encode(AesCipher.encrypt(app.getUserId()));
            String url = String.format(urlFormat,employeeId,operation,mobileOs,userId);

            // When the network check fails, an error dialog is shown and no request is queued.
            if (getNetworkstate()){
                loadAgainTask(url);

            }else{

                new NetworkErrorDialog(AtyGoZentariaAgain.this)
                        .show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadAgainTask(String url) {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.GET, url, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject jsonObject) {
                handleJson(jsonObject);
            }

            public void handleJson(JSONObject jsonObject){
                // The parser may return null, which falls through to the generic server-error
                // toast.
                commonResult = JsonResultParser2.parsePageUrl(jsonObject);
                handleResult(commonResult);
            }

            private void handleResult(CommonResult commonResult) {
                if(commonResult != null) {
                    // On status "1", getMsg carries the address of the page to load.
                    if (TextUtils.equals(commonResult.getIsOk(), "1")) {
                        // The plain client set here is replaced two lines below, so only
                        // WebPageClient receives page callbacks.
                        webview_again.setWebViewClient(new WebViewClient());
                        setting = webview_again.getSettings();
                        webview_again.setWebViewClient(new WebPageClient());
                        webview_again.setWebChromeClient(new ChromeProgressClient());
                        setting.setJavaScriptEnabled(true);
                        setting.setUseWideViewPort(true);
                        setting.setLoadWithOverviewMode(true);
                        setting.setSupportMultipleWindows(true);
                        setting.setRenderPriority(WebSettings.RenderPriority.HIGH);
                        // Always fetches the page from the network instead of the WebView cache.
                        setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
                        // setMixedContentMode exists only from API 21, hence the version check.
                        // Never-allow stops an HTTPS page from loading HTTP subresources.
                        if (Build.VERSION.SDK_INT >= 21) {
                            setting.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
                        }
                        // Removes any JavaScript interfaces registered under these three names
                        // before a page with JavaScript enabled is loaded.
                        webview_again.removeJavascriptInterface("searchBoxJavaBridge_");
                        webview_again.removeJavascriptInterface("accessibility");
                        webview_again.removeJavascriptInterface("accessibilityTraversal");
                        webview_again.loadUrl(commonResult.getMsg());
                    } else if (TextUtils.equals(commonResult.getIsOk(), "5")) {
                        LogoutDialog logoutDialog = new LogoutDialog(AtyGoZentariaAgain.this, commonResult.getMsg());
                        logoutDialog.setOnLogoutListener(new LogoutDialog.OnLogoutListener() {
                            @Override
                            public void onLogout() {
                                app.logout();

                            }
                        });

                        logoutDialog.show();

                    } else {
                        // Any other status shows the server message as a short toast, and the
                        // WebView stays unloaded.
                        ToastUtil.show(AtyGoZentariaAgain.this, commonResult.getMsg(), Toast.LENGTH_SHORT);

                    }
                }else{
                    ToastUtil.show(AtyGoZentariaAgain.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
                }
            }
        },new Response.ErrorListener(){

            @Override
            public void onErrorResponse(VolleyError error) {
                // Transport and HTTP failures, as opposed to error statuses in the JSON, are
                // passed to ErrorHandler.
                ErrorHandler.showError(error, AtyGoZentariaAgain.this);
            }
        });

        app.addRequest(jsonObjectRequest, TAG);

    }

    // Builds the factory-list request. The user id here is encrypted with AppUtils.encrypt, not
    // AesCipher. The values fill ApiUrls.grtUrl in the order token, employeeId, type, and the type
    // "3" goes in unencrypted and unencoded. Exceptions are only printed, as in initDataOther.
    private void initData() {
        try {
            String urlFormat = ApiUrls.grtUrl;
            String token = URLEncoder.encode(AppUtils.encrypt(app.getUserId()));
            String employeeId =  URLEncoder.encode(AppUtils.getEncryptedImei((Context) this));
            String type = "3";
            String url = String.format(urlFormat ,token,employeeId,type);

            if (getNetworkstate()){
                loadRecommTask(url);

            }else{

                new NetworkErrorDialog(AtyGoZentariaAgain.this)
                        .show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadRecommTask(String url) {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.GET, url, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject jsonObject) {
                handleJson(jsonObject);
            }

            public void handleJson(JSONObject jsonObject){
                // A null result from the parser is reported as a server error below.
                recommPhoneAndRewards = JsonResultParser2.parseRewardType(jsonObject);
                handleRewards(recommPhoneAndRewards);
            }

            private void handleRewards(IWantRecommandPhoneAndRewards recommPhoneAndRewards){
                if(recommPhoneAndRewards !=null){
                    if(TextUtils.equals(recommPhoneAndRewards.getIsOk(),"1")) {
                        // The first entry is preselected so that submit has a factory id even if
                        // the picker is never opened. An empty list leaves both the id and the
                        // button text unchanged.
                        factorys = recommPhoneAndRewards.getFactorys();
                        if(factorys!= null && factorys.size()>0){
                            recommendFactoryId=factorys.get(0).getID();
                            recommend_select_btn.setText(factorys.get(0).getName());
                        }

                    }else if(TextUtils.equals(recommPhoneAndRewards.getIsOk(),"2")){

                    }else{
                        ToastUtil.show(AtyGoZentariaAgain.this, recommPhoneAndRewards.getMsg(), Toast.LENGTH_SHORT);
                    }
                }else {

                    ToastUtil.show(AtyGoZentariaAgain.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
                }
            }

        },new Response.ErrorListener(){

            @Override
            public void onErrorResponse(VolleyError error) {
                ErrorHandler.showError(error, AtyGoZentariaAgain.this);
            }
        });

        app.addRequest(jsonObjectRequest, TAG);

    }
    // Builds a slash-separated string from the wheel values without zero-padding. For example,
    // month 3 and day 7 give "3/7". The string goes through DateUtils.parseDate, and the result is
    // formatted back with the pattern yyyy/MM/dd. The displayed text is what submit later encrypts
    // as the leave date.
    private void selectDate(int resID) {
        DateWheelDialog dateDialog = new DateWheelDialog(
                AtyGoZentariaAgain.this);
        dateDialog.setOnDateSetListener(new DateWheelDialog.OnDateSetListener() {
            @Override
            public void onDateSet(int year, int month, int day) {
                String time = Integer.toString(year) + "/"
                        + Integer.toString(month) + "/"
                        + Integer.toString(day);
                newCalendar = DateUtils.parseDate(time);
                recommend_datetime_edt.setText(DateUtils.formatTime(
                        newCalendar.getTimeInMillis(), "yyyy/MM/dd"));
            }
        });
        dateDialog.show();
    }
    // Opens LeaveSimpleDialog on the given list, cast unchecked to List<Object>. Each of the four
    // accepted item types sets both the button text and recommendFactoryId from its own name and
    // id getters. onClick passes only factorys, so the IWantRecommandRewardsFactory branch is the
    // one reached from this screen. Items of any other type change nothing.
    private void showDialog(Object object) {
        List<Object> data = (List<Object>) object;
        LeaveSimpleDialog leaveDialog = new LeaveSimpleDialog(
                AtyGoZentariaAgain.this, data);
        leaveDialog
                .setItemSelectedListener(new LeaveSimpleDialog.OnLeaveItemSelectedListener() {
                    @Override
                    public void onItemSelected(Object object) {
                        if (object instanceof TRelationToMe) {
                            TRelationToMe loanSource = (TRelationToMe) object;
                            recommendFactoryId = loanSource
                                    .getTRTMID();
                            recommend_select_btn
                                    .setText(loanSource
                                            .getTRTMNAME());

                        }else if (object instanceof IWantRecommandRewardsType) {
                            IWantRecommandRewardsType oType = (IWantRecommandRewardsType) object;
                            recommendFactoryId = oType
                                    .getID();
                            recommend_select_btn
                                    .setText(oType
                                            .getName());

                        } else if (object instanceof TCommonType) {
                            TCommonType id = (TCommonType) object;
                            recommend_select_btn
                                    .setText(id.getTCCHILDNAME());
                            recommendFactoryId = id.getTCCHILDID();
                        }else if (object instanceof IWantRecommandRewardsFactory) {
                            IWantRecommandRewardsFactory id = (IWantRecommandRewardsFactory) object;
                            recommend_select_btn.setText(id.getName());
                            recommendFactoryId = id.getID();
                        }
                    }
                });
        if (!leaveDialog.isShowing()) {
            leaveDialog.show();
        }
    }


    // Trims each form field, encrypts it with AesCipher and URL-encodes the result. The five ex*
    // values except exFactory, and userId, are encrypted empty strings. Operation "3" is only
    // URL-encoded. The 13 values must match the placeholders of ApiUrls.rsUrl in this exact order,
    // since String.format fills them positionally. All values travel in the GET query string. Any
    // exception is printed and no request is sent.
    private void submit() {
        try{
            String urlFormat = ApiUrls.rsUrl;
            String name = URLEncoder.encode(AesCipher.encrypt(recommend_name_edt.getText().toString().trim()));
            String mobile = URLEncoder.encode(AesCipher.encrypt(recommend_phone_edt.getText().toString().trim()));
            String indentityId = URLEncoder.encode(AesCipher.encrypt(recommend_identity_edt.getText().toString().trim()));
            String leaveDate = URLEncoder.encode(AesCipher.encrypt(recommend_datetime_edt.getText().toString().trim()));
            String exLeaveType = URLEncoder.encode(AesCipher.encrypt(""));
            String exLeaveReason = URLEncoder.encode(AesCipher.encrypt(""));
            String exPosition = URLEncoder.encode(AesCipher.encrypt(""));
            String exJobGroup = URLEncoder.encode(AesCipher.encrypt(""));
            String exLaobState = URLEncoder.encode(AesCipher.encrypt(""));
            String exFactory = URLEncoder.encode(AesCipher.encrypt(recommendFactoryId));
            String employeeId =  URLEncoder.encode(AppUtils.getEncryptedImei((Context) this));
            String userId =  URLEncoder.encode(AesCipher.encrypt(""));
            // Unlike the other values, this one is URL-encoded without being encrypted.
            String operation =  URLEncoder.encode("3");
            String url = String.format(urlFormat
                    ,name,
                    mobile,
                    indentityId,
                    leaveDate,
                    exLeaveType,
                    exLeaveReason,
                    exPosition,
                    exJobGroup,
                    exLaobState,
                    exFactory,
                    employeeId,
                    userId,
                    operation

            );
            if (getNetworkstate()){
                loadSubmitTask(url);

            }else{
                new NetworkErrorDialog(AtyGoZentariaAgain.this)
                        .show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void loadSubmitTask(String url) {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.GET, url, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject jsonObject) {
                handleJson(jsonObject);
            }

            public void handleJson(JSONObject jsonObject){
                CommonResult commonResult = JsonResultParser2.parseRecommendSubmit(jsonObject);
                handleResult(commonResult);
            }

            private void handleResult(CommonResult commonResult) {
                // Status "1" shows a fixed success toast, "0" shows the server message, and "5"
                // opens the logout dialog. Any other status shows nothing, and the form keeps its
                // contents in every case.
                if(commonResult != null){
                    if (TextUtils.equals(commonResult.getIsOk(), "1")) {
                        ToastUtil.show(AtyGoZentariaAgain.this, "提交成功");

                    } else if (TextUtils.equals(commonResult.getIsOk(), "0")) {

                        ToastUtil.show(AtyGoZentariaAgain.this, commonResult.getMsg());

                    } else if (TextUtils.equals(commonResult.getIsOk(), "5")) {
                        LogoutDialog logoutDialog = new LogoutDialog(AtyGoZentariaAgain.this, commonResult.getMsg());
                        logoutDialog.setOnLogoutListener(new LogoutDialog.OnLogoutListener() {
                            @Override
                            public void onLogout() {
                                app.logout();

                            }
                        });

                        logoutDialog.show();

                    }
                }else{
                    ToastUtil.show(AtyGoZentariaAgain.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
                }
            }

        },new Response.ErrorListener(){

            @Override
            public void onErrorResponse(VolleyError error) {
                ErrorHandler.showError(error, AtyGoZentariaAgain.this);
            }
        });
        app.addRequest(jsonObjectRequest, TAG);

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back:
                finish();
                break;
            case R.id.recommend_select_btn:
                // Before the factory list has loaded with at least one entry, tapping the picker
                // does nothing.
                if(factorys!=null&&factorys.size()>0){
                    showDialog(factorys);
                }
                break;
            case R.id.recommend_submit_btn:
                if (recommend_name_edt.getText().toString().trim().length() < 1) {
                    ToastUtil.show(AtyGoZentariaAgain.this, "姓名不能为空！", Toast.LENGTH_SHORT);
                } else if (recommend_phone_edt.getText().toString().trim().length() < 1) {
                    ToastUtil.show(AtyGoZentariaAgain.this, "手机号不能为空！", Toast.LENGTH_SHORT);
                } else if (recommend_identity_edt.getText().toString().trim().length() < 1) {
                    ToastUtil.show(AtyGoZentariaAgain.this, "身份证号不能为空！", Toast.LENGTH_SHORT);

                } else if (recommend_datetime_edt.getText().toString().trim().length() < 1) {
                    ToastUtil.show(AtyGoZentariaAgain.this, "时间不能为空！", Toast.LENGTH_SHORT);

                } else {
                    submit();
                }
                break;
            case R.id.btn_query:
                // Opens AtyRecommendDialog as a separate activity; this screen stays underneath.
                startActivity(new Intent(AtyGoZentariaAgain.this, AtyRecommendDialog.class));

                break;
            case R.id.recommend_datetime_edt:
                selectDate(R.id.recommend_datetime_edt);
                break;
            default:
                break;
        }

    }
    public class WebPageClient extends WebViewClient {// WebPageClient辅助WebView去处理Web页面响应各种通知、请求事件
        /**
         * Loading the URL in the same view and returning true keeps every link navigation inside
         * this WebView instead of passing it to another app.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // canshow is reset to true on each page start and set false on any reported error. The
            // finish message is therefore skipped when an error came after the latest start.
            if (canshow) {
                handler.sendEmptyMessage(ONLOADINGFINISH);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap image) {
            super.onPageStarted(view, url, image);
            canshow = true;
            handler.sendEmptyMessage(ONLOADINGSTART);
        }

        /**
         * Overrides the older callback form that takes an int error code and a failing URL string.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            canshow = false;
            handler.sendEmptyMessage(ONRECEIVEDERROR);
        }
    }

    public class ChromeProgressClient extends WebChromeClient {// WebChromeClient辅助WebView处理JavaScript对话框、网站图标、网站标题等
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            handler.sendMessage(handler.obtainMessage(ONLOADING, newProgress));
        }
    }
}
