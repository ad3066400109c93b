/*
 * Shows the signed-in user's name and ID card number, loaded from the recruiting backend, and lets
 * the user start an Alipay account authorization. Tapping authorize first asks the backend about
 * the shown card number. Only an isOk of "1" opens the Alipay SDK auth page, and a successful SDK
 * result sends the returned auth code with the shown name and card number back to the backend,
 * which closes the screen on success. All three backend calls are encrypted JSON POSTs to one API
 * URL, and they share one progress dialog that is shown before each request and hidden in each
 * response or error handler. The static IS_CHANGE flag links this screen to the profile editor so
 * that the name and ID reload on return.
 */
package com.zentaria.irecruit.alipay.sdk.pay;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.auth.OpenAuthTask;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.aty.AtyBase;
import com.zentaria.irecruit.bean.CommonResult;
import com.zentaria.irecruit.bean.PerfectBean;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.login.aty.AtyPerfectInfo;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AliAuthorizationActivity extends AtyBase implements View.OnClickListener {


    private TextView title;

    private TextView tv_name;

    private TextView tv_id;

    private Context mContext;

    private ProgressDialog progressDialog;

    private static final String TAG = "AliAuthorizationActivity";

    /**
     * Set when the profile editor is opened from here and read in onResume. Because it is static,
     * it outlives any single instance of this screen and any code can set it.
     */
    public static boolean IS_CHANGE = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_ali_pay_view);

        mContext = this;

        initView();

        // The account info loads once here. Later reloads happen only through onResume when
        // IS_CHANGE is set.
        getNameAndID();

        initData();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // The flag is cleared before reloading, so one trip to the editor triggers exactly one
        // refresh.
        if (IS_CHANGE) {
            IS_CHANGE = false;
            getNameAndID();
        }

    }

    private void initView() {
        title = findViewById(R.id.title);
        TextView tv_to_edit_info = findViewById(R.id.tv_to_edit_info);

        tv_name = findViewById(R.id.tv_name);
        tv_id = findViewById(R.id.tv_id);

        Button btn_back = findViewById(R.id.btn_back);
        Button btn_not_authorized = findViewById(R.id.btn_temporarily_not_authorized);
        Button btn_authorize = findViewById(R.id.btn_to_authorize);

        btn_back.setOnClickListener(this);
        btn_not_authorized.setOnClickListener(this);
        btn_authorize.setOnClickListener(this);
        tv_to_edit_info.setOnClickListener(this);
    }

    private void initData() {

        title.setText("移动支付授权");

    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
            case R.id.btn_temporarily_not_authorized:
                back();
                break;
            case R.id.btn_to_authorize:

                // The card number is whatever the field currently shows, so it reflects the most
                // recent account-info load.
                aliPayCheckAuth(tv_id.getText().toString());
                break;
            case R.id.tv_to_edit_info:
                editInfo();
                break;

        }
    }

    private void back() {
        finish();
    }

    private void editInfo(){
        Intent intent = new Intent(this, AtyPerfectInfo.class);
        // The flag is set before starting the editor so that the onResume after the user returns
        // refreshes the shown name and ID.
        IS_CHANGE = true;
        startActivity(intent);
    }

    /**
     * 发起授权，获取 authCode。
     */
    public void openAuthScheme() {

        // Both values are trimmed before the check, so whitespace-only text counts as empty and
        // the SDK is not started.
        if(TextUtils.isEmpty(tv_name.getText().toString().trim())||TextUtils.isEmpty(tv_id.getText().toString().trim())){

            Toast.makeText(mContext , "姓名或身份证不能为空，请修改信息后重试！" ,Toast.LENGTH_SHORT).show();
        }else{

            Map<String, String> authInfoMap = new HashMap<String, String>();
            // The url entry carries the auth page address with the app id, the requested scopes
            // and a state value; the SDK opens this page.
            authInfoMap.put("url", "https://authweb.alipay.com/auth?auth_type=PURE_OAUTH_SDK&app_id=YOUR_ALIPAY_APP_ID&scope=id_verify,auth_user&state=5oiR6KaB6IGYQVBQ");
            // The weak reference lets the callback reach the activity as a Context without holding
            // it strongly, so get() can return null once the activity is gone.
            WeakReference<AliAuthorizationActivity> mWeakReference = new WeakReference<>(this);
            OpenAuthTask openAuthTask = new OpenAuthTask(this);
            // The first argument is the scheme string the SDK uses to hand the result back to this
            // app.
            openAuthTask.execute("__alipayirecruit__", OpenAuthTask.BizType.AccountAuth, authInfoMap,
                    (resultCode, memo, result) -> {
                        // 解析 result
                        Context context = mWeakReference.get();
                        // 9000 is the SDK's success code. Any other code, or a result_code other
                        // than SUCCESS, ends in the same failure toast and no backend call.
                        if (resultCode == 9000) {
                            if ("SUCCESS".equals(result.getString("result_code"))) {
                                // The auth code goes to the backend together with the name and
                                // card number the fields hold when this callback runs.
                                aliPaySaveAuthInfo(result.getString("auth_code"));
                            } else {
                                Toast.makeText(context, "授权失败", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(context, "授权失败", Toast.LENGTH_SHORT).show();
                        }
                    }, true
            );
        }
    }

    private void getNameAndID(){
        showProgressDialog();

        JSONObject postJson = new JSONObject();
        try {
            // Func selects the backend operation, and AccountId names the signed-in user whose
            // name and card number are fetched.
            postJson.put("Func", "AccountIII-GetAccountInfo");
            postJson.put("AccountId", App.getInstance().getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject paramObject;
        // The plain request is encrypted before sending. The response arrives later on the
        // listener, so the fields are still unchanged when this method returns.
        paramObject = AppUtils.encryptJson(postJson);
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                handleAccountInfo(response);
            }

            public void handleAccountInfo(JSONObject json) {
                // The dialog is hidden before parsing, so it closes on every outcome, including a
                // null parse result.
                hideProgressDialog();
                PerfectBean resultObject = ResponseParser.parseResponse(json).toPerfectBean();
                if (resultObject != null) {
                    // An isOk of "1" fills the fields, while "2" and "0" show the server message.
                    // Any other value, including null, leaves the fields as they were and shows
                    // nothing.
                    if (TextUtils.equals(resultObject.getIsOk(), "1")) {

                        // Null or empty values become "", which blanks the field. A blank field
                        // later blocks openAuthScheme.
                        tv_name.setText(TextUtils.isEmpty(resultObject.getUserName())?"":resultObject.getUserName());
                        tv_id.setText(TextUtils.isEmpty(resultObject.getUserCardNO())?"":resultObject.getUserCardNO());

                    } else if (TextUtils.equals(resultObject.getIsOk(), "2")) {
                        ToastUtils.showToast(AliAuthorizationActivity.this, resultObject.getMsg());
                    } else if (TextUtils.equals(resultObject.getIsOk(), "0")) {
                        ToastUtils.showToast(AliAuthorizationActivity.this, resultObject.getMsg());
                    }
                } else {
                    ToastUtils.showToastRes(AliAuthorizationActivity.this, R.string.server_error);
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressDialog();
                ErrorHandler.handleVolleyError(error, AliAuthorizationActivity.this);
            }
        };
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                ApiUrls.iRecruitApiUrl, paramObject,
                listener, errorListener);
        // The request is queued under this screen's TAG, and the same tag is used by all three
        // requests.
        app.addRequest(request, TAG);
    }

    private void aliPaySaveAuthInfo(String authCode){
        showProgressDialog();

        JSONObject postJson = new JSONObject();
        try {
            postJson.put("Func", "AliPay-SaveAuthInfo");
            // The name and card number are read from the fields at send time, after trimming, the
            // same way openAuthScheme checked them.
            postJson.put("UserCardId", tv_id.getText().toString().trim());
            postJson.put("UserName", tv_name.getText().toString().trim());
            postJson.put("AuthCode", authCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject paramObject;
        paramObject = AppUtils.encryptJson(postJson);
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                handleSaveAuthResult(response);
            }

            public void handleSaveAuthResult(JSONObject json) {
                hideProgressDialog();
                CommonResult mCommonResult = ResponseParser.parseResponse(json).toCommonResultPlain();
                if (mCommonResult != null) {

                    // Only an isOk of "1" finishes the screen, and both branches show the server
                    // message. Because of the "" prefix, a null message appears as the text "null"
                    // instead of being passed as null.
                    if(!TextUtils.isEmpty(mCommonResult.getIsOk()) && "1".equals(mCommonResult.getIsOk())){
                        ToastUtils.showToast(AliAuthorizationActivity.this, ""+mCommonResult.getMsg());
                        finish();
                    }else{
                        ToastUtils.showToast(AliAuthorizationActivity.this, ""+mCommonResult.getMsg());
                    }

                } else {
                    ToastUtils.showToastRes(AliAuthorizationActivity.this, R.string.server_error);
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressDialog();
                ErrorHandler.handleVolleyError(error, AliAuthorizationActivity.this);
            }
        };
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                ApiUrls.iRecruitApiUrl, paramObject,
                listener, errorListener);
        app.addRequest(request, TAG);
    }


    /**
     * 持续加载框
     */
    private void showProgressDialog() {
        try {
            // One dialog is created lazily and reused for every request. Each call re-applies the
            // message and the outside-touch setting before showing it again.
            if (null == progressDialog) {
                progressDialog = new ProgressDialog(this,
                        ProgressDialog.THEME_HOLO_LIGHT);
            }
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage("正在加载中...");
            progressDialog.show();
        } catch (Exception e) {
        }
    }


    private void hideProgressDialog() {
        try {
            // Exceptions are swallowed, so calling this before any dialog exists, when
            // progressDialog is null, does nothing.
            progressDialog.dismiss();
        } catch (Exception e) {
        }
    }

    /**
     * 检测授权，如果没有授权的话，直接弹出移动支付授权页面
     */
    private void aliPayCheckAuth(String userCardId){
        showProgressDialog();

        JSONObject postJson = new JSONObject();
        try {
            postJson.put("Func", "AliPay-CheckAuth");
            // Only the card number is sent. The name is used later, in the save step.
            postJson.put("UserCardId",userCardId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject paramObject;
        paramObject = AppUtils.encryptJson(postJson);
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                handleCheckAuthResult(response);
            }

            public void handleCheckAuthResult(JSONObject json) {
                hideProgressDialog();
                CommonResult mCommonResult = ResponseParser.parseResponse(json).toCommonResultRaw();
                if (mCommonResult != null) {

                    // This handler opens the SDK only for "1". Any other isOk, including null,
                    // shows the server message instead.
                    if("1".equals(mCommonResult.getIsOk())){//说明当前没有被授权

                        //发起授权
                        openAuthScheme();
                    }else{
                        ToastUtils.showToast(AliAuthorizationActivity.this, mCommonResult.getMsg());
                    }

                } else {
                    ToastUtils.showToastRes(AliAuthorizationActivity.this, R.string.server_error);
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressDialog();
                // Network and server errors all go through the shared error handler after the
                // dialog closes, just as in the other two requests.
                ErrorHandler.handleVolleyError(error, AliAuthorizationActivity.this);
            }
        };
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                ApiUrls.iRecruitApiUrl, paramObject,
                listener, errorListener);
        app.addRequest(request, TAG);
    }

}
