/*
 * Lets an agent change their withdrawal password. The confirm button runs changePwd, which checks
 * the three fields in order. Only when all are filled and the new and confirmation entries match
 * does it pass the old and new values to updatePayPwd. updatePayPwd builds a JSON body, wraps it
 * with AppUtils.encryptJson and posts it through Volley to ApiUrls.iRecruitApiUrl; the reply
 * becomes a CommonResult, and on success the screen closes. The forgot-password link opens
 * AtyAgentConfirmPhoneNum and leaves this screen.
 */
package com.zentaria.irecruit.agent.aty;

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
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.aty.AtyBase;
import com.zentaria.irecruit.bean.CommonResult;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.security.Md5Util;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @apiNote :修改提现密码页面
 */
public class AtyAgentChangePwd extends AtyBase implements View.OnClickListener {

    /**
     * Views are assigned in initView, so they are null until onCreate has run and must not be
     * touched before it.
     */
    private Button btn_back, btn_confirm;
    private TextView title, tv_forget_pwd;
    private EditText et_old_pwd, et_new_pwd, et_confirm_pwd;
    private static final String TAG = AtyAgentChangePwd.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must follow setContentView, because findViewById only finds views once the
        // layout is inflated.
        setContentView(R.layout.aty_agent_change_pwd);
        initView();
    }

    private void initView() {
        title = (TextView) findViewById(R.id.title);
        title.setText("修改提现密码");
        tv_forget_pwd = (TextView) findViewById(R.id.tv_forget_pwd);
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        et_old_pwd = (EditText) findViewById(R.id.et_old_pwd);
        et_new_pwd = (EditText) findViewById(R.id.et_new_pwd);
        et_confirm_pwd = (EditText) findViewById(R.id.et_confirm_pwd);
        tv_forget_pwd.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
    }

    /**
     * 修改密码
     */
    private void changePwd() {
        // The checks stop at the first failure, so one tap shows at most one toast, in the order
        // old, new, confirm, match. For example, "abc" against "abc " fails only the last check,
        // since the comparison is exact and nothing is trimmed.
        if (TextUtils.isEmpty(et_old_pwd.getText().toString())) {
            ToastUtils.showToast(AtyAgentChangePwd.this, "请输入原提现密码");
        } else if (TextUtils.isEmpty(et_new_pwd.getText().toString())) {
            ToastUtils.showToast(AtyAgentChangePwd.this, "请输入新提现密码");
        } else if (TextUtils.isEmpty(et_confirm_pwd.getText().toString())) {
            ToastUtils.showToast(AtyAgentChangePwd.this, "请确认提现密码");
        } else if (!et_new_pwd.getText().toString().equals(et_confirm_pwd.getText().toString())) {
            ToastUtils.showToast(AtyAgentChangePwd.this, "两次密码输入不一致");
        } else {
            updatePayPwd(et_old_pwd.getText().toString(), et_new_pwd.getText().toString());
        }
    }

    private void updatePayPwd(String oldPwd, String newPwd) {
        JSONObject obj = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        try {
            // Func names the server operation, and UserId comes from the app object inherited from
            // AtyBase.
            obj.put("Func", "Agent-UpdatePayPWD");
            obj.put("UserId", app.getUserId());
            // Both passwords go through Md5Util.md5Hex, so the body carries those digests and not
            // the typed text.
            obj.put("PayPasswordOld", Md5Util.md5Hex(oldPwd));
            obj.put("PayPasswordNew", Md5Util.md5Hex(newPwd));
            // The wrapped object replaces jsonObject. If a put or the wrap throws JSONException,
            // jsonObject keeps the empty object created above, and the request is still built with
            // it.
            jsonObject = AppUtils.encryptJson(obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ApiUrls.iRecruitApiUrl, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                handleUpdateResult(response);
            }

            private void handleUpdateResult(JSONObject response) {
                // isOk "0" shows the server's message and keeps the screen open. "1" confirms and
                // leaves. A null result or any other isOk value does nothing.
                CommonResult result = ResponseParser.parseResponse(response).toCommonResultRaw();
                if (result != null) {
                    if (result.getIsOk().equals("0")) {
                        ToastUtils.showToast(AtyAgentChangePwd.this, result.getMsg());
                    } else if (result.getIsOk().equals("1")) {
                        ToastUtils.showToast(AtyAgentChangePwd.this, "修改成功");
                        onBackPressed();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley failures, such as timeouts or HTTP errors, go to ErrorHandler, and the
                // form stays filled for a retry.
                ErrorHandler.handleError(error, AtyAgentChangePwd.this);
            }
        });
        // The request joins the app-wide queue tagged with TAG.
        App.getInstance().addRequest(request, TAG);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_forget_pwd:
                Intent intent = new Intent(AtyAgentChangePwd.this, AtyAgentConfirmPhoneNum.class);
                startActivity(intent);
                // The phone-confirmation screen is started first, then this one is left, so back
                // from there does not return here.
                onBackPressed();
                break;
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_confirm:

                // No validation happens here; changePwd does it before any request.
                changePwd();
                break;
        }
    }
}
