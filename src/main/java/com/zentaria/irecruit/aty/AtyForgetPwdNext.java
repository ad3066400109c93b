/*
 * Second step of password recovery: the user enters a new password twice, and the phone number
 * from the previous screen is sent with it to the server. initView wires the views and reads the
 * number from the launching Intent. A tap on btn_over runs forgetPwd, which checks the inputs and
 * the network, and then forgetPwdAsync, which posts an encrypted request through the app's request
 * queue. The response either shows the server message, opens the unlock screen, or stores the
 * returned session in PreferenceStore and starts menu loading. Each path that leaves the screen
 * goes through onBackPressed, which passes TAG to the app so it can cancel requests queued under
 * that tag.
 */
package com.zentaria.irecruit.aty;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.app.PreferenceStore;
import com.zentaria.irecruit.bean.LoginResult;
import com.zentaria.irecruit.service.LoadMenuStarter;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.ResponseParser3;
import com.zentaria.irecruit.utils.ToastUtil;
import com.zentaria.irecruit.view.NetworkErrorDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class AtyForgetPwdNext extends AtyBase implements View.OnClickListener {

    private static final String TAG = AtyForgetPwdNext.class.getSimpleName();
    private TextView title;
    private Button btn_back;
    private Context context;
    private Button btn_over;
    private EditText et_pwd, et_pwd_confirm;
    private TextView tv_clean_pwd_confirm, tv_clean_pwd;
    /**
     * Filled from the "Tel" Intent extra in initView and sent as UserNo in the reset request.
     */
    private String tel = "";
    /**
     * A new dialog is created for each request; the success and error callbacks both dismiss it.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_forgetpwd_next);
        initView();
    }

    private void initView() {
        context = this;
        title = (TextView) findViewById(R.id.title);
        title.setText("忘记密码");
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_over = (Button) findViewById(R.id.btn_over);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        et_pwd_confirm = (EditText) findViewById(R.id.et_pwd_confirm);
        tv_clean_pwd_confirm = (TextView) findViewById(R.id.tv_clean_pwd_confirm);
        tv_clean_pwd = (TextView) findViewById(R.id.tv_clean_pwd);
        btn_back.setOnClickListener(this);
        btn_over.setOnClickListener(this);
        tv_clean_pwd_confirm.setOnClickListener(this);
        tv_clean_pwd.setOnClickListener(this);
        // Each clear button swaps between the alpha00 and alpha255 backgrounds as its field gains
        // and loses focus.
        et_pwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    tv_clean_pwd.setBackgroundResource(R.drawable.alpha00);
                } else {
                    tv_clean_pwd.setBackgroundResource(R.drawable.alpha255);
                }
            }
        });
        et_pwd_confirm.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    tv_clean_pwd_confirm.setBackgroundResource(R.drawable.alpha00);
                } else {
                    tv_clean_pwd_confirm.setBackgroundResource(R.drawable.alpha255);
                }
            }
        });
        // The number comes from the screen that launched this one and is not edited here.
        if (null != getIntent()) {
            tel = getIntent().getStringExtra("Tel");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                // 返回
                onBackPressed();
                break;
            case R.id.tv_clean_pwd:
                et_pwd.setText("");
                break;
            case R.id.tv_clean_pwd_confirm:
                et_pwd_confirm.setText("");
                break;
            // The clear buttons only empty their own field, while btn_over starts the
            // validate-then-submit path.
            case R.id.btn_over:
                forgetPwd();
                break;

            default:
                break;
        }

    }

    private void forgetPwd() {
        // Both inputs are trimmed first, so a value of only spaces, such as "   ", becomes "" and
        // is rejected as empty.
        String strPwd = et_pwd.getText().toString().trim();
        String strPwdConfirm = et_pwd_confirm.getText().toString().trim();
        if (TextUtils.isEmpty(strPwd)) {
            ToastUtil.show(this, "新密码不能为空");
        } else if (TextUtils.isEmpty(strPwdConfirm)) {
            ToastUtil.show(this, "确认密码不能为空");
        } else if (!strPwd.equals(strPwdConfirm)) {
            ToastUtil.show(this, "两次输入不一致");
        } else {
            // The request is only sent when getNetworkstate returns true; otherwise a network
            // error dialog is shown and nothing is posted.
            if (getNetworkstate()) {
                forgetPwdAsync(strPwd);
            } else {
                new NetworkErrorDialog(context).show();
            }
        }
    }

    /**
     * 忘记密码
     */
    private void forgetPwdAsync(final String strPwd) {
        progressDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
        progressDialog.setMessage("设置新密码，请稍候……");
        progressDialog.show();
        JSONObject jsonParam = new JSONObject();
        JSONObject postParam = new JSONObject();
        try {
            // Func selects the server operation, and UserNo, Pwd and DeviceId carry the phone
            // number, the new password and the stored device id.
            jsonParam.put("Func", "AccountII-FindPwd");
            jsonParam.put("UserNo", tel);
            jsonParam.put("Pwd", strPwd);
            jsonParam.put("DeviceId", AppUtils.getStoredImei(context));
            // The body that is posted is the encrypted object built from jsonParam, not jsonParam
            // itself.
            postParam = AppUtils.encryptJson(jsonParam);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST,
                ApiUrls.apiV103Url, postParam, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                handleForgetPwdResponse(response);
            }

            public void handleForgetPwdResponse(JSONObject response) {
                progressDialog.dismiss();
                LoginResult loginResult = ResponseParser3.fromJson(response)
                        .parseLoginResult();
                // IsOK "0" means the server refused, and its message is shown. "1" leads to the
                // lock check. Any other value only dismisses the dialog.
                if (loginResult.getIsOK().equals("0")) {
                    ToastUtil.show(context, loginResult.getMsg());
                } else if (loginResult.getIsOK().equals("1")) {
                    // A locked account opens AtyUnlockAccount and closes this screen, so Back from
                    // the unlock screen does not return here.
                    if (loginResult.getIsLocked().equals("Y")) {
                        startActivity(new Intent(context,AtyUnlockAccount.class));
                        onBackPressed();
                    } else if (loginResult.getIsLocked().equals("N")) {
                        // A successful reset also logs the user in: the returned name, id, token,
                        // phone and ID card number are saved, along with the login and change-user
                        // flags.
                        PreferenceStore.setLoginState(context, true);
                        PreferenceStore.setUserName(context, loginResult.getUserName());
                        PreferenceStore.setUserId(context, loginResult.getUid());
                        PreferenceStore.setChangeUser(context, true);
                        PreferenceStore.setToken(context, loginResult.getToken());
                        PreferenceStore.setUserTelNum(context, loginResult.getTel());
                        PreferenceStore.setIdCard(context,loginResult.getIdCardNo());
                        // Menu loading starts only after the session values are saved, so the
                        // loader can read them.
                        LoadMenuStarter menuServiceStarter = new LoadMenuStarter(context);
                        menuServiceStarter.startLoad();
                        AtyForgetPwdNext.this.onBackPressed();
                    } else {
                        // An IsLocked value other than "Y" or "N" is treated as a failure and
                        // shows the server message.
                        ToastUtil.show(context, loginResult.getMsg());
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP failures dismiss the dialog and pass the error to ErrorHandler
                // to be shown.
                progressDialog.dismiss();
               ErrorHandler.showError(error, context);
            }
        });
        // Adding request to request queue
        app.addRequest(req, TAG);
    }

    @Override
    public void onBackPressed() {
        // This runs before super.onBackPressed, both for the back button and when the response
        // handlers close the screen, so the app gets TAG on every exit path.
        app.removeActivityAndCancel(this, TAG);
        super.onBackPressed();
    }

}
