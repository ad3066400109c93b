/*
 * Shows the first NDA document from the "NDA" extra in a WebView and runs a two-stage agree button
 * whose stage is held in the button's tag. In the first stage a tap posts an encrypted
 * NDA-GetNDACodeList request for the ID card, sets every returned project's selection flag from
 * IsSelectAll, and opens NdaPopupWindow. The popup reads controlTypes and projectNames back
 * through its callback and submits the choice to saveNDACode. A successful save shows the server
 * message, relabels the button and moves it to stage 2, where the next tap returns result 101 and
 * finishes. The back button also returns 101, which AtyNDAandARPAEnter takes as the cue to reload
 * sign status.
 */
package com.zentaria.irecruit.aty;

import android.annotation.TargetApi;
import android.app.AlertDialog;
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

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.bean.NDAAndARPA;
import com.zentaria.irecruit.bean.NDAAndARPAItem;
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

public class AtyNDASignSingle extends AtyBase implements View.OnClickListener {

    private static final String TAG = "AtyNDASignSingle";
    private WebView mWebView;
    private ProgressDialog progressDialog;
    private Button btnAgree, btn_back;
    /**
     * Must hold at least one item in its first list, because the title, the page URL and the popup
     * title all read element 0.
     */
    private NDAAndARPA ndaData;
    /**
     * Filled only by a successful getNDACode response; the popup callback hands out these same
     * list references.
     */
    private List<NDAControlBean> controlTypes;
    /**
     * Each project's flag is set to "1" or "0" before the popup opens, so the popup starts from
     * that selection.
     */
    private List<NDAProjectBean> projectNames;
    private TextView title, tv_result;
    /**
     * Sent as EmpIdCard in both the code-list and the save requests.
     */
    private String idCard;
    private Context context;

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_nda_sign);
        // The entry screen puts its rebuilt NDAAndARPA here; its first list always has one item,
        // possibly with an empty title and URL.
        ndaData = (NDAAndARPA) getIntent().getSerializableExtra("NDA");
        idCard = getIntent().getStringExtra("IDCARD");
        initView();
        initData();
        // FLAG_SECURE keeps the window's content out of screenshots and off non-secure displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    private void initView() {
        context = this;
        mWebView = (WebView) findViewById(R.id.webView);
        btnAgree = (Button) findViewById(R.id.btnAgree);
        title = (TextView) findViewById(R.id.title);
        btn_back = (Button) findViewById(R.id.btn_back);
        tv_result = (TextView) findViewById(R.id.tv_result);
        btn_back.setOnClickListener(this);
        title.setText(ndaData.getList().get(0).getTitle());

        WebSettings settings = mWebView.getSettings();
        // Wide viewport together with overview mode makes the page lay out at its own width and
        // then zoom out to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportMultipleWindows(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Detaches these JavaScript interface names so the loaded page cannot reach objects
        // registered under them.
        mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        mWebView.removeJavascriptInterface("accessibility");
        mWebView.removeJavascriptInterface("accessibilityTraversal");
        btnAgree.setOnClickListener(this);
        // Tag 1 marks the first stage; onClick compares it with equals(1), which matches the
        // autoboxed Integer stored here.
        btnAgree.setTag(1);
    }

    private void initData() {

        String url = getIntent().getStringExtra("url");
        String userID = App.getInstance().getUserId();
        String userName = App.getInstance().getUserName();
        // Uses the same first item whose title initView already shows.
        mWebView.loadUrl(ndaData.getList().get(0).getUrl());
    }

    /**
     * 根据员工ID获取想要选择的项目名称和管控人员
     */
    private void getNDACode() {
        // A new dialog is made on each tap; both the response and the error listener dismiss it
        // and swallow any exception from dismiss.
        progressDialog = new ProgressDialog(context, AlertDialog.THEME_HOLO_LIGHT);
        progressDialog.setMessage("加载中...");
        progressDialog.show();
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObject2 = new JSONObject();
        try {
            jsonObject.put("Func", "NDA-GetNDACodeList");
            jsonObject.put("EmpIdCard", idCard);
            // SignType "1" is also sent by saveNDACode, so both calls name the same sign type.
            jsonObject.put("SignType", "1");

            // If a put throws, jsonObject2 stays the empty object created above and is still
            // posted.
            jsonObject2 = AppUtils.encryptJson(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest request = new JsonObjectRequest(JsonObjectRequest.Method.POST, ApiUrls.iRecruitApiUrl,
                jsonObject2, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                }
                // A null result falls through to the server_error toast; IsOk other than "1" shows
                // the server's own message.
                NdaDialogResult result = ResponseParser.parseResponse(response).toNdaDialogResult();
                if (result != null) {
                    if (TextUtils.equals(result.getIsOk(), "1")) {
                        controlTypes = result.getList();
                        projectNames = result.getList2();
                        // Both lists must be non-null and non-empty; otherwise only a toast is
                        // shown and the popup never opens.
                        if (controlTypes == null || controlTypes.size() == 0 || projectNames == null
                                || projectNames.size() == 0) {
                            Toast.makeText(context, "专案数据暂无，请重新再试!", Toast.LENGTH_SHORT).show();
                        } else {
                            // IsSelectAll "Y" sets every project flag to "1"; any other value,
                            // null included, sets every flag to "0". For example, three projects
                            // with IsSelectAll "N" all end up at "0".
                            if (TextUtils.equals(result.getIsSelectAll(), "Y")) {
                                //默认全选，如果传的是Y
                                if (projectNames != null && projectNames.size() > 0) {
                                    for (int i = 0; i < projectNames.size(); i++) {
                                        projectNames.get(i).setFlag("1");
                                    }
                                }
                            } else {
                                //默认不选
                                if (projectNames != null && projectNames.size() > 0) {
                                    for (int i = 0; i < projectNames.size(); i++) {
                                        projectNames.get(i).setFlag("0");
                                    }
                                }
                            }

                            // Called only after the flags are set, so the popup sees the chosen
                            // default selection.
                            showPop();
                        }

                    } else {
                        ToastUtils.showToastDuration(AtyNDASignSingle.this, result.getMsg(),
                                Toast.LENGTH_SHORT);
                    }
                } else {
                    ToastUtils.showToastDuration(AtyNDASignSingle.this, getString(R.string.server_error),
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
                ErrorHandler.handleError(error, AtyNDASignSingle.this);
            }
        });
        // Queued under TAG through the app's request queue.
        app.addRequest(request, TAG);
    }

    private void showPop() {
        // A new popup is built for each successful fetch; its callback reads the fields at call
        // time, not when it is bound.
        NdaPopupWindow window = new NdaPopupWindow(this);
        window.bindData(new NdaPopupWindow.NdaSelectionCallback() {
            @Override
            public List<NDAControlBean> getControlList() {
                return controlTypes;
            }

            @Override
            public List<NDAProjectBean> getProjectList() {
                return projectNames;
            }

            @Override
            public String getTitle() {
                return ndaData.getList().get(0).getTitle();
            }

            @Override
            public void onSubmit(String selectedEmpType, String selectedProjectName) {
                // The selected control type goes out as EmpType and the selected project name as
                // ProjectName.
                saveNDACode(selectedEmpType, selectedProjectName);
            }
        });
        // Anchored to the bottom of the parent layout with no offset.
        window.showAtLocation((View) findViewById(R.id.ly_parent), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btnAgree:

                // Tag 1 fetches the options; any other tag, set to 2 only after a successful save,
                // returns 101 and closes the screen.
                if (btnAgree.getTag().equals(1)) {
                    getNDACode();
                } else {
                    setResult(101);
                    finish();
                }
                break;
            case R.id.btn_back:
                // The result is set before going back, so the entry screen reloads status even
                // when nothing was signed.
                setResult(101);
                onBackPressed();
                break;
        }
    }

    /**
     * 保存已确认选择的值
     */
    private void saveNDACode(final String choosedCode, final String choosedProName) {
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObject2 = new JSONObject();
        try {
            jsonObject.put("Func", "NDA-SaveNDASign");
            jsonObject.put("EmpIdCard", idCard);
            jsonObject.put("EmpType", choosedCode);
            jsonObject.put("ProjectName", choosedProName);
            jsonObject.put("PdfUrl", "");
            jsonObject.put("SignType", "1");
            jsonObject2 = AppUtils.encryptJson(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest request = new JsonObjectRequest(JsonObjectRequest.Method.POST, ApiUrls.iRecruitApiUrl,
                jsonObject2, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                // The save shows no progress dialog, so the button can be tapped again while this
                // request is pending.
                NdaDialogResult result = ResponseParser.parseResponse(response).toNdaDialogResult();
                if (result != null) {
                    if (TextUtils.equals(result.getIsOk(), "1")) {
                        // On success the server message stays visible on screen, and tag 2 turns
                        // the next tap into a plain return to the caller.
                        tv_result.setVisibility(View.VISIBLE);
                        tv_result.setText(result.getMsg());
                        btnAgree.setText("下一步");
                        btnAgree.setTag(2);
                    } else {
                        ToastUtils.showToastDuration(AtyNDASignSingle.this, result.getMsg(),
                                Toast.LENGTH_SHORT);
                    }
                } else {
                    ToastUtils.showToastDuration(AtyNDASignSingle.this, getString(R.string.server_error),
                            Toast.LENGTH_SHORT);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures leave the tag at 1, so tapping again restarts from fetching the
                // options.
                ErrorHandler.handleError(error, AtyNDASignSingle.this);
            }

        });
        app.addRequest(request, TAG);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
