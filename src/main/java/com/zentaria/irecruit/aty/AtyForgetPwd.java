/*
 * Runs the first half of password recovery through three encrypted calls: check that the phone
 * exists, request an SMS code, and verify the typed code. A tap on "get code" hides the keyboard
 * and checks the phone. If that returns "1", it goes straight on to the code request and keeps the
 * same progress dialog open. A successful code request stores the returned auth id and starts a
 * 60-second countdown that disables the button. Next sends the phone, auth id and code; if the
 * reply is "1", it opens AtyForgetPwdNext with the phone and closes.
 */
package com.zentaria.irecruit.aty;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.bean.CommonResult;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AtyForgetPwd extends AtyBase implements View.OnClickListener {
    private static final String TAG = AtyForgetPwd.class.getSimpleName();
    private TextView title;
    private Button btn_back;
    private TextView tv_get_message;
    private Button bt_next;
    /**
     * Set during construction, so it already refers to this activity when dialogs and toasts use
     * it.
     */
    private Context context = this;
    private TextView tv_outer_register_01;
    private TextView tv_outer_register_02;
    private String tv_outer_register_01_str;
    private String tv_outer_register_02_str;
    private ProgressDialog dialog;
    /**
     * Stays null until the first successful code request; both teardown paths check for null
     * before cancelling.
     */
    private ResendCountDownTimer myCountDownTimer;
    /**
     * Holds the auth id from the last successful code request; until one arrives, verification
     * sends this empty default as AuthId.
     */
    private String dynamicMessageId = "";
    /**
     * Shows the server message when the phone check returns "0"; this class only ever makes it
     * visible.
     */
    private TextView tv_phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_forgetpwd);
        app = App.getInstance();
        app.registerAty(this);
        initView();
        initData();
    }

    private void initView() {
        title = (TextView) findViewById(R.id.title);
        tv_outer_register_01 = (TextView) findViewById(R.id.tv_outer_register_01);
        tv_outer_register_02 = (TextView) findViewById(R.id.tv_outer_register_02);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        bt_next = (Button) findViewById(R.id.bt_next);
        bt_next.setOnClickListener(this);
        tv_get_message = (TextView) findViewById(R.id.tv_get_message);
        tv_get_message.setOnClickListener(this);
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);
    }

    private void initData() {
        title.setText("忘记密码");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.tv_get_message:   //获取验证码之前先验证手机号是否存在
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Flag 0 hides the keyboard unconditionally, using the window token of the tapped
                // view.
                imm.hideSoftInputFromWindow(tv_get_message.getWindowToken(), 0);
                // Stored in a field because checkPhoneTask and the chained getCodeTask both read
                // it, so later edits to the box don't change what those calls send.
                tv_outer_register_01_str = tv_outer_register_01.getText().toString().trim();
                if (TextUtils.isEmpty(tv_outer_register_01_str)) {
                    ToastUtils.showToast(context, "请输入手机号");
                } else {
                    checkPhoneTask();
                }
                break;
            case R.id.bt_next:  //忘记密码
                onUserForgetPwd();
                break;

        }
    }

    private void onUserForgetPwd() {
        // Both fields are re-read on every tap; the phone is checked first, so with both empty
        // only the phone prompt appears.
        tv_outer_register_01_str = tv_outer_register_01.getText().toString().trim();
        tv_outer_register_02_str = tv_outer_register_02.getText().toString().trim();
         if (TextUtils.isEmpty(tv_outer_register_01_str)) {
            ToastUtils.showToast(context, "请输入手机号");
        } else if (TextUtils.isEmpty(tv_outer_register_02_str)) {
            ToastUtils.showToast(context, "请输入验证码");
        } else {
            checkCodeTask();
        }

    }

    //验证手机号是否存在
    private void checkPhoneTask() {
        // This dialog stays up through getCodeTask on the success path and is dismissed by that
        // call's handlers.
        dialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
        dialog.setMessage("发送验证码...");
        dialog.show();
        JSONObject object = new JSONObject();
        // Falls back to an empty body if building or encrypting throws JSONException.
        JSONObject encrypt = new JSONObject();
        try {
            object.put("Func", "AccountII-ChkTelExistII");
            object.put("UserNo", tv_outer_register_01_str);
            encrypt = AppUtils.encryptJson(object);
        } catch (JSONException e2) {
            e2.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, ApiUrls.iRecruitApiUrl, encrypt, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                onPhoneCheckResponse(response);
            }


        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                ErrorHandler.handleError(error, context);
            }
        });
        app.addRequest(jsonObjectRequest, TAG);
    }

    //根据请求返回分别发送验证码或者提示手机不存在
    private void onPhoneCheckResponse(JSONObject response) {
        // A null result, or an isOK other than "0" or "1", only dismisses the dialog.
        CommonResult commonResult2 = ResponseParser.parseResponse(response).toCommonResult2();
        if (commonResult2 != null) {
            String isOK = commonResult2.getIsOK();
            String msg = commonResult2.getMsg();
            // An unknown number is reported inline in tv_phone rather than as a toast.
            if (isOK.equals("0")) {     //提示用户手机号不存在
                dialog.dismiss();
                tv_phone.setText(msg);
                tv_phone.setVisibility(View.VISIBLE);
            } else if (isOK.equals("1")) {//发送验证码
                // The dialog is deliberately left open; onCodeRequestResponse or the error
                // listener below closes it.
                getCodeTask();
            } else {
                dialog.dismiss();
            }
        } else {
            dialog.dismiss();
        }

    }

    /**
     * 验证码请求
     */
    private void getCodeTask() {
        // Creates no dialog of its own; it relies on the one shown by checkPhoneTask, its only
        // caller.
        JSONObject object = new JSONObject();
        JSONObject encrypt = new JSONObject();
        try {
            object.put("Func", "AccountII-GetFindPwdCode");
            object.put("UserNo", tv_outer_register_01_str);
            encrypt = AppUtils.encryptJson(object);

        } catch (JSONException e2) {
            e2.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, ApiUrls.iRecruitApiUrl, encrypt, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                onCodeRequestResponse(response);

            }


        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                ErrorHandler.handleError(error, context);
            }
        });
        app.addRequest(jsonObjectRequest, TAG);
    }

    /**
     * 根据验证码请求返回做相应的判断
     *
     * @param response 服务器返回的内容
     */
    private void onCodeRequestResponse(JSONObject response) {
        // Dismissed on every reply; a null result then leaves the button state untouched.
        dialog.dismiss();
        CommonResult commonResult2 = ResponseParser.parseResponse(response).toCommonResult2();
        if (commonResult2 != null) {
            String isOK = commonResult2.getIsOK();
            String msg = commonResult2.getMsg();
            String authId = commonResult2.getAuthId();
            if (isOK.equals("0")) {
                // On "0", the button is restored so the user can ask again at once.
                tv_get_message.setEnabled(true);
                tv_get_message.setText("获取验证码");
                ToastUtils.showToast(context, msg);
            } else if (isOK.equals("1")) {
                //开始60s倒计时
                myCountDownTimer = new ResendCountDownTimer(60000, 1000);
                // Ticks every 1000 ms; each tick shows whole seconds by integer division, so 45500
                // ms left displays "45s后重新获取".
                myCountDownTimer.start();
                // checkCodeTask sends this auth id paired with the typed code.
                dynamicMessageId = authId;
                ToastUtils.showToast(context, msg);
            }
        }
    }

    /**
     * 验证验证码
     */
    private void checkCodeTask() {
        // A new dialog is needed here because the earlier one has already been dismissed.
        dialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
        dialog.setMessage("正在验证...");
        dialog.show();
        JSONObject object = new JSONObject();
        JSONObject encrypt = new JSONObject();
        try {
            object.put("Func", "AccountII-VldFindPwdCode");
            object.put("UserNo", tv_outer_register_01_str);
            // Ties the typed code to the most recent successful code request.
            object.put("AuthId", dynamicMessageId);
            object.put("AuthCode", tv_outer_register_02_str);
            encrypt = AppUtils.encryptJson(object);

        } catch (JSONException e2) {
            e2.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, ApiUrls.iRecruitApiUrl, encrypt, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                onCodeVerifyResponse(response);


            }


        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                ErrorHandler.handleError(error, context);
            }
        });
        app.addRequest(jsonObjectRequest, TAG);
    }

    //根据验证返回结果处理
    private void onCodeVerifyResponse(JSONObject response) {
        dialog.dismiss();
        CommonResult result = ResponseParser.parseResponse(response).toCommonResult2();
        // The dialog is already dismissed, so a null result just ends the handling.
        if (result == null) {
            return;
        }

        if (result.getIsOK().equals("0")) {
            ToastUtils.showToast(context, result.getMsg());
        } else if (result.getIsOK().equals("1")) {
            // The phone goes to the next screen under the key "Tel".
            Intent i = new Intent(context, AtyForgetPwdNext.class).putExtra("Tel", tv_outer_register_01_str);
            startActivity(i);
            // Finishes this screen, cancels the timer and removes the activity, so going back from
            // the next screen skips it.
            onBackPressed();
        }

    }

    //验证码倒计时类
    private class ResendCountDownTimer extends CountDownTimer {

        public ResendCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Disabling on every tick keeps the button off for the whole countdown; only onFinish
            // or a "0" reply enables it again.
            tv_get_message.setEnabled(false);
            tv_get_message.setText((millisUntilFinished / 1000) + "s后重新获取");
        }

        @Override
        public void onFinish() {
            tv_get_message.setEnabled(true);
            // Restores the original label once the 60 seconds run out.
            tv_get_message.setText("获取验证码");
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Cancelling stops later ticks from writing to views after the screen has finished.
        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
        }
        app.removeActivityAndCancel(this, TAG);
    }

    @Override
    protected void onDestroy() {
        // Covers ways of finishing that never pass through onBackPressed, so the timer cannot
        // outlive the activity.
        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
        }
        super.onDestroy();
    }

}
