/*
 * Shows the first NDA document from the intent in a WebView and runs a two-step sign flow driven
 * by btnAgree's tag. With tag 1, a click fetches control types and project names, presets each
 * project's flag and opens NdaPopupWindow; submitting it posts the chosen type and project for
 * saving. A successful save shows the server message and sets the tag to 2. The next click then
 * opens the ARPA screen or the report success screen, forwarding contact extras and finishing this
 * one. The two fetched lists are fields shared by the response handler and the popup callback.
 */
package com.zentaria.irecruit.aty;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebSettings.RenderPriority;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.bean.NDAAndARPA;
import com.zentaria.irecruit.bean.NDAControlBean;
import com.zentaria.irecruit.bean.NDAProjectBean;
import com.zentaria.irecruit.bean.NdaDialogResult;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.view.NdaPopupWindow;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 员工签署NDA
 */
public class AtyNDASign extends AtyBase implements View.OnClickListener {

    private Button btn_back;
    private TextView title;
    private static final String TAG = AtyNDASign.class.getSimpleName();
    private Context context;
    private WebView mWebView;
    private Button btnAgree;
    /**
     * Data passed under the "NDA" extra. Its first list must have at least one entry, since the
     * title, the URL and the popup title all read index 0. Its second list decides which screen
     * comes next.
     */
    private NDAAndARPA ndaData;
    /**
     * ID card from the "IDCARD" extra, sent as EmpIdCard in both requests and forwarded to the
     * next screen.
     */
    private String idCard;
    /**
     * Filled by the code-list response and returned by the popup callback, which hands out these
     * same list objects.
     */
    private List<NDAControlBean> controlTypes;
    private List<NDAProjectBean> projectNames;
    private ProgressDialog progressDialog;
    /**
     * Made visible with the server message only once a save succeeds.
     */
    private TextView tv_result;

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_nda_sign);
        // The extras are read before initView, which immediately dereferences ndaData.
        ndaData = (NDAAndARPA) getIntent().getSerializableExtra("NDA");
        idCard = getIntent().getStringExtra("IDCARD");
        initView();
        initData();
        // FLAG_SECURE makes Android treat this window's content as secure, blocking screenshots
        // and display on non-secure screens.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // context is set here, before any click can reach getNDACode, which builds its dialog and
        // toasts with it.
        context = this;
        mWebView = (WebView) findViewById(R.id.webView);
        btnAgree = (Button) findViewById(R.id.btnAgree);
        title = (TextView) findViewById(R.id.title);
        btn_back = (Button) findViewById(R.id.btn_back);
        tv_result = (TextView) findViewById(R.id.tv_result);
        btn_back.setOnClickListener(this);

        title.setText(ndaData.getList().get(0).getTitle());
        WebSettings webSettings = mWebView.getSettings();
        // 设置此属性，可任意比例缩放
        webSettings.setUseWideViewPort(true);
        // 设置此属性，页面将自适应手机屏幕
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setLayoutAlgorithm(LayoutAlgorithm.NORMAL);
        webSettings.setRenderPriority(RenderPriority.HIGH);

        // Removes the JavaScript bridge objects with these three names from the WebView, so page
        // script cannot call them.
        mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        mWebView.removeJavascriptInterface("accessibility");
        mWebView.removeJavascriptInterface("accessibilityTraversal");
        btnAgree.setOnClickListener(this);
        // Tag 1 marks the first step. onClick compares it with equals(1), which matches the
        // autoboxed Integer set here; saveNDACode changes it to 2.
        btnAgree.setTag(1);
    }

    /**
     * 初始化NDA数据，加载NDA页面
     */
    private void initData() {
        // 加载pdf路径
        String pdfUrl = ndaData.getList().get(0).getUrl();
        String nameStr = getIntent().getStringExtra("url");
        String realName = App.getInstance().getUserId();
        String urlCc = App.getInstance().getUserName();
        // Loads the document URL from the same first entry that supplies the title.
        mWebView.loadUrl(pdfUrl);
    }

    /**
     * 获取NDA专案
     */
    private void getNDACode() {
        // Only this request shows a dialog; saveNDACode shows none.
        progressDialog = new ProgressDialog(context,
                ProgressDialog.THEME_HOLO_LIGHT);
        progressDialog.setMessage("加载中...");
        progressDialog.show();
        JSONObject jobjPara = new JSONObject();
        JSONObject finalJson = new JSONObject();
        try {
            jobjPara.put("Func", "NDA-GetNDACodeList");
            jobjPara.put("EmpIdCard", idCard);
            // SignType "1" is sent here and again when saving, so both requests use the same
            // value.
            jobjPara.put("SignType", "1");
            finalJson = AppUtils.encryptJson(jobjPara);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jor = new JsonObjectRequest(Method.POST,
                ApiUrls.iRecruitApiUrl, finalJson,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        handleNdaCodeResponse(response);
                    }

                    public void handleNdaCodeResponse(JSONObject response) {
                        // Any exception from dismiss is swallowed so the response is still
                        // processed.
                        try {
                            progressDialog.dismiss();
                        } catch (Exception e) {
                        }
                        NdaDialogResult ndaResult = ResponseParser
                                .parseResponse(response).toNdaDialogResult();
                        if (ndaResult != null) {
                            String isOk = ndaResult.getIsOk();
                            // TextUtils.equals accepts null, so a missing status falls to the else
                            // branch and shows the server message.
                            if (TextUtils.equals(isOk, "1")) {
                                controlTypes = ndaResult.getList();
                                projectNames = ndaResult.getList2();
                                // Both lists must have entries before the popup can open;
                                // otherwise only a toast is shown, though the fields already hold
                                // what the response returned.
                                if (controlTypes == null
                                        || controlTypes.size() == 0
                                        || projectNames == null
                                        || projectNames.size() == 0) {
                                    Toast.makeText(context, "暂无专案数据，请重新再试!",
                                            Toast.LENGTH_SHORT).show();
                                } else {
                                    // IsSelectAll "Y" presets every project flag to "1"; any other
                                    // value, including null, presets all of them to "0". The popup
                                    // receives the list with these flags already set.
                                    if (TextUtils.equals(
                                            ndaResult.getIsSelectAll(), "Y")) {
                                        if (projectNames != null
                                                && projectNames.size() > 0) {
                                            for (int i = 0; i < projectNames
                                                    .size(); i++) {
                                                // 设置控件选择
                                                projectNames.get(i)
                                                        .setFlag("1");
                                            }
                                        }
                                    } else {
                                        if (projectNames != null
                                                && projectNames.size() > 0) {
                                            for (int i = 0; i < projectNames
                                                    .size(); i++) {
                                                // 设置控件选择
                                                projectNames.get(i)
                                                        .setFlag("0");
                                            }
                                        }
                                    }
                                    // Reached only when both lists have entries, so the popup
                                    // never gets an empty list.
                                    showPop();
                                }
                            } else {
                                ToastUtils.showToastDuration(AtyNDASign.this,
                                        ndaResult.getMsg(),
                                        Toast.LENGTH_SHORT);
                            }
                        } else {
                            // A null parse result is reported with the generic server_error
                            // string, since there is no server message to show.
                            ToastUtils.showToastDuration(AtyNDASign.this,
                                    getString(R.string.server_error),
                                    Toast.LENGTH_SHORT);
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        try {
                            progressDialog.dismiss();
                        } catch (Exception e) {
                        }
                        ErrorHandler.handleError(error, AtyNDASign.this);
                    }
                });
        app.addRequest(jor, TAG);
    }

    /**
     * 弹窗
     */
    private void showPop() {
        // A new popup is built on each successful fetch.
        NdaPopupWindow ndaPopupWindow = new NdaPopupWindow(this);
        ndaPopupWindow.bindData(new NdaPopupWindow.NdaSelectionCallback() {

            // The callback returns the activity's fields, not copies, so the popup sees the flags
            // set just before it opened.
            @Override
            public List<NDAControlBean> getControlList() {
                return controlTypes;
            }

            @Override
            public List<NDAProjectBean> getProjectList() {
                return projectNames;
            }

            // The popup's choice goes straight to saveNDACode, which starts the second request.
            @Override
            public void onSubmit(String typeId, String projectCode) {
                saveNDACode(typeId, projectCode);
            }

            @Override
            public String getTitle() {
                return ndaData.getList().get(0).getTitle();
            }
        });
        // 显示窗口
        ndaPopupWindow.showAtLocation((View) findViewById(R.id.ly_parent),
                Gravity.BOTTOM, 0, 0); // 设置layout在PopupWindow中显示的位置
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnAgree:
                // Tag 1 means nothing has been saved yet; after a successful save the tag is 2 and
                // a click moves on to the next screen.
                if (btnAgree.getTag().equals(1)) {
                    getNDACode();
                } else {
                    // 判断是否需要ARPA流程
                    Intent intent;
                    // A non-empty second list in the NDA data means an ARPA step follows, so the
                    // NDA data is forwarded as well; otherwise the flow goes straight to the
                    // success screen.
                    if (ndaData.getList2() != null
                            && ndaData.getList2().size() > 0) {
                        intent = new Intent(this, AtyARPASign.class);
                        intent.putExtra("NDA", ndaData);
                        intent.putExtra("IDCARD", idCard);
                        // The contact extras are copied unchanged from this activity's own intent;
                        // any that are missing arrive as null.
                        intent.putExtra("isTyUser", getIntent().getStringExtra("isTyUser"));
                        intent.putExtra("EmpPhone", getIntent().getStringExtra("EmpPhone"));
                        intent.putExtra("Weixin", getIntent().getStringExtra("Weixin"));
                        intent.putExtra("Qqno", getIntent().getStringExtra("Qqno"));
                        intent.putExtra("Mail", getIntent().getStringExtra("Mail"));
                        intent.putExtra("Postcode", getIntent().getStringExtra("Postcode"));
                        startActivity(intent);
                    } else {
                        // 跳转到报到成功界面
                        intent = new Intent(this, AtyReportOnlineSuccess.class);
                        intent.putExtra("IDCARD", idCard);
                        intent.putExtra("isTyUser", getIntent().getStringExtra("isTyUser"));
                        intent.putExtra("EmpPhone", getIntent().getStringExtra("EmpPhone"));
                        intent.putExtra("Weixin", getIntent().getStringExtra("Weixin"));
                        intent.putExtra("Qqno", getIntent().getStringExtra("Qqno"));
                        intent.putExtra("Mail", getIntent().getStringExtra("Mail"));
                        intent.putExtra("Postcode", getIntent().getStringExtra("Postcode"));
                        startActivity(intent);
                    }
                    // Finishing after either startActivity removes this screen from the back
                    // stack, so back from the next screen does not return here.
                    finish();
                }
                break;
            case R.id.btn_back:
                onBackPressed();
                break;
        }
    }

    /**
     * 保存NDA专案信息
     */
    private void saveNDACode(String type, String project) {
        // Unlike getNDACode, no progress dialog is shown and neither handler dismisses one.
        JSONObject jobjPara = new JSONObject();
        JSONObject finalJson = new JSONObject();
        try {
            jobjPara.put("Func", "NDA-SaveNDASign");
            jobjPara.put("EmpIdCard", idCard);
            jobjPara.put("EmpType", type);
            jobjPara.put("ProjectName", project);
            jobjPara.put("PdfUrl", "");
            jobjPara.put("SignType", "1");
            // On a JSONException only the stack trace is printed, and the empty finalJson above is
            // still sent.
            finalJson = AppUtils.encryptJson(jobjPara);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jor = new JsonObjectRequest(Method.POST,
                ApiUrls.iRecruitApiUrl, finalJson,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        handleSaveResponse(response);
                    }

                    public void handleSaveResponse(JSONObject response) {
                        NdaDialogResult ndaResult = ResponseParser
                                .parseResponse(response).toNdaDialogResult();
                        if (ndaResult != null) {
                            String isOk = ndaResult.getIsOk();
                            // Success is the only path that switches the tag to 2. A failed save
                            // leaves tag 1, so the next click fetches the list and opens the popup
                            // again.
                            if (TextUtils.equals(isOk, "1")) {
                                tv_result.setVisibility(View.VISIBLE);
                                tv_result.setText(ndaResult.getMsg());
                                btnAgree.setText("下一步");
                                btnAgree.setTag(2);
                            } else {
                                ToastUtils.showToastDuration(AtyNDASign.this,
                                        ndaResult.getMsg(),
                                        Toast.LENGTH_SHORT);
                            }
                        } else {
                            ToastUtils.showToastDuration(AtyNDASign.this,
                                    getString(R.string.server_error),
                                    Toast.LENGTH_SHORT);
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Errors are only reported; the button keeps its current tag and text.
                        ErrorHandler.handleError(error, AtyNDASign.this);
                    }
                });
        app.addRequest(jor, TAG);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
