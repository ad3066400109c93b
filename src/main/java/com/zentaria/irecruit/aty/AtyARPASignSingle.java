/*
 * Shows one agreement page in a WebView, lets the user sign it, then returns to its caller with
 * result code 101. Tapping the agree button posts a request for control types and projects. Those
 * lists are stored in fields and handed to a bottom popup through a callback, and the popup's
 * submit posts the signature. A successful save changes the button's tag from 1 to 2, so the next
 * tap finishes the activity instead of fetching again. Back also reports 101, and screenshots of
 * the window are blocked.
 */
package com.zentaria.irecruit.aty;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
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
 * The step state lives in the agree button's tag: 1 before a successful save, 2 after it.
 */
public class AtyARPASignSingle extends AtyBase implements View.OnClickListener {
    /* 签字 */
    private Button btnAgree;
    private WebView mWebView;
    private Context context;
    private TextView title;
    private Button btn_back;
    /**
     * Comes from the "NDA" extra. The title, page address and popup title all read the first list2
     * entry, so a missing extra or an empty list throws.
     */
    private NDAAndARPA ndaData;

    private static final String TAG = AtyARPASignSingle.class.getSimpleName();
    private ProgressDialog progressDialog;

    private String idCard;            // 证件号码
    /**
     * Set by each successful code-list response; the popup callback returns it on request.
     */
    private List<NDAControlBean> controlTypes;
    /**
     * Its entries' flags are overwritten on every successful code-list response, before the popup
     * opens.
     */
    private List<NDAProjectBean> projectNames;

    /**
     * Shown with the server message after the signature is saved.
     */
    private TextView tv_result;

    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_nda_sign);
        // Read first because initView and initData both depend on it.
        ndaData = (NDAAndARPA) getIntent().getSerializableExtra("NDA");
        initView();
        initData();

        // 防止截屏，不允许截屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    private void initView() {
        context = AtyARPASignSingle.this;

        mWebView = (WebView) findViewById(R.id.webView);
        btnAgree = (Button) findViewById(R.id.btnAgree);// 签字
        title = (TextView) findViewById(R.id.title); // header title
        btn_back = (Button) findViewById(R.id.btn_back); // back btn
        btn_back.setOnClickListener(this);
        title.setText(ndaData.getList2().get(0).getTitle());

        tv_result = (TextView) findViewById(R.id.tv_result);

        WebSettings settings = mWebView.getSettings();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportMultipleWindows(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Removes the Java objects that some older WebView builds register under these names, so
        // page script cannot reach them.
        mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        mWebView.removeJavascriptInterface("accessibility");
        mWebView.removeJavascriptInterface("accessibilityTraversal");

        btnAgree.setOnClickListener(this);
        // Stored as Integer 1; onClick checks it with equals(1) to pick the branch.
        btnAgree.setTag(1);
    }

    private void initData() {
        // This is null when no "IDCARD" extra was passed, and it is sent as EmpIdCard in both
        // requests.
        idCard = getIntent().getStringExtra("IDCARD");
        String urls = ndaData.getList2().get(0).getUrl();
        mWebView.loadUrl(urls);
    }

    /*----------------请求接口------------------*/

    private void getARPACode() {
        // A progress dialog stays up until the code-list response or its error arrives.
        progressDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
        progressDialog.setMessage("加载中...");
        progressDialog.show();

        JSONObject keyJson = new JSONObject();
        // If building the payload throws, this empty object is posted instead.
        JSONObject postObject = new JSONObject();
        try {
            keyJson.put("Func", "NDA-GetNDACodeList");
            keyJson.put("EmpIdCard", idCard);
            keyJson.put("SignType", "2");
            postObject = AppUtils.encryptJson(keyJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The raw Listener type is why onResponse takes an Object and casts it to JSONObject.
        JsonObjectRequest getRequest = new JsonObjectRequest(
                Request.Method.POST, ApiUrls.iRecruitApiUrl, postObject,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object jsonObject)  {
                        handleCodeListResponse((JSONObject) jsonObject);
                    }

                    public void handleCodeListResponse(JSONObject jsonObject)  {
                        try {
                            // Exceptions from dismiss are ignored, so parsing always proceeds.
                            progressDialog.dismiss();
                        }catch (Exception e){

                        }
                        ResponseParser responseParser = ResponseParser.parseResponse(jsonObject);
                        NdaDialogResult ndaDialogResult = responseParser.toNdaDialogResult();
                        if (ndaDialogResult != null) {
                            // Only an isOk of "1" stores the lists; otherwise the server's msg is
                            // shown as a toast.
                            if (TextUtils.equals(ndaDialogResult.getIsOk(), "1")) {
                                controlTypes= ndaDialogResult.getList();
                                projectNames= ndaDialogResult.getList2();
                                // Both lists must be non-empty for the popup to open. For example,
                                // an empty control list with five projects only shows the toast.
                                if ((controlTypes == null || controlTypes.size() == 0)
                                        || (projectNames == null || projectNames.size() == 0)) {
                                    Toast.makeText(context, "专案数据暂无，请重新再试!", Toast.LENGTH_SHORT).show();
                                } else {
                                    // "Y" flags all projects "1", and anything else flags them all
                                    // "0". For example, two projects with a null isSelectAll
                                    // become 0, 0.
                                    if (TextUtils.equals(ndaDialogResult.getIsSelectAll(), "Y")) {
                                        if (projectNames != null && projectNames.size() > 0) {
                                            for (int i = 0; i < projectNames.size(); i++) {
                                                projectNames.get(i).setFlag("1");
                                            }
                                        }
                                    } else {
                                        if (projectNames != null && projectNames.size() > 0) {
                                            for (int i = 0; i < projectNames.size(); i++) {
                                                projectNames.get(i).setFlag("0");
                                            }
                                        }
                                    }
                                    // Opens the chooser only after the lists are stored and
                                    // flagged.
                                    showPop();
                                }
                            } else {
                                ToastUtils.showToastDuration(AtyARPASignSingle.this, ndaDialogResult.getMsg(), Toast.LENGTH_SHORT);
                            }
                        } else {
                            // A null parse result falls back to the generic server_error message.
                            ToastUtils.showToastDuration(AtyARPASignSingle.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Here the dialog is dismissed before the error is handed to ErrorHandler.
                try {
                    progressDialog.dismiss();
                }catch (Exception e){

                }
                ErrorHandler.handleError(error, AtyARPASignSingle.this);
            }
        });
        // Queued through app with TAG as its tag.
        app.addRequest(getRequest, TAG);
    }

    // 弹出专案选择窗口
    private void showPop() {
        NdaPopupWindow ndaPopupWindow = new NdaPopupWindow(this);
        // The callback reads the fields when the popup asks, not when it is created.
        NdaPopupWindow.NdaSelectionCallback callback = new NdaPopupWindow.NdaSelectionCallback() {
            @Override
            public List<NDAControlBean> getControlList() {
                return controlTypes;
            }

            @Override
            public List<NDAProjectBean> getProjectList() {
                return projectNames;
            }

            @Override
            public String getTitle(){
                return ndaData.getList2().get(0).getTitle();
            }

            @Override
            public void onSubmit(String controlType, String projectName) {
                // The choice made in the popup is passed directly into the save request.
                saveARPACode(controlType, projectName);
            }

        };
        ndaPopupWindow.bindData(callback);
        // Shown at the bottom of ly_parent with zero offsets.
        ndaPopupWindow.showAtLocation((View) findViewById(R.id.ly_parent), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                // The result is set before leaving, so the caller receives 101 when this activity
                // finishes.
                setResult(101);
                onBackPressed();
                break;

            case R.id.btnAgree:
                // Tag 1 starts the code-list request; tag 2 appears only after a successful save.
                if (btnAgree.getTag().equals(1)) {
                    getARPACode();
                } else {
                    // Leaving after signing reports the same 101 code as Back does.
                    setResult(101);
                    finish();
                }
                break;

        }
    }

    /**
     * The save posts without a progress dialog, using the same SignType "2" as the code-list
     * request.
     */
    private void saveARPACode(String controlType, String projectName) {
        JSONObject keyJson = new JSONObject();
        JSONObject postObject = new JSONObject();
        try {
            keyJson.put("Func", "NDA-SaveNDASign");
            keyJson.put("EmpIdCard", idCard);
            keyJson.put("EmpType", controlType);
            keyJson.put("ProjectName", projectName);
            // PdfUrl is always an empty string here.
            keyJson.put("PdfUrl", "");
            keyJson.put("SignType", "2");
            postObject = AppUtils.encryptJson(keyJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest getRequest = new JsonObjectRequest(
                Request.Method.POST, ApiUrls.iRecruitApiUrl, postObject,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object jsonObject) {
                        handleSaveResponse((JSONObject) jsonObject);
                    }

                    public void handleSaveResponse(JSONObject jsonObject)  {
                        ResponseParser responseParser = ResponseParser.parseResponse(jsonObject);
                        NdaDialogResult ndaDialogResult = responseParser.toNdaDialogResult();
                        if (ndaDialogResult != null) {
                            if (TextUtils.equals(ndaDialogResult.getIsOk(), "1")) {
                                tv_result.setVisibility(View.VISIBLE);
                                tv_result.setText(ndaDialogResult.getMsg());
                                btnAgree.setText("下一步");
                                // Moves the button to its finishing branch. A failed save keeps
                                // tag 1, so the next tap starts over with the code-list request.
                                btnAgree.setTag(2);
                            } else {
                                ToastUtils.showToastDuration(AtyARPASignSingle.this, ndaDialogResult.getMsg(), Toast.LENGTH_SHORT);
                            }
                        } else {
                            ToastUtils.showToastDuration(AtyARPASignSingle.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only ErrorHandler reacts to a failed save; the tag and button text remain
                // unchanged.
                ErrorHandler.handleError(error, AtyARPASignSingle.this);
            }
        });
        app.addRequest(getRequest, TAG);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
