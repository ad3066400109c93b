/*
 * Lets a user whose phone number and password arrive as the intent extras "TEL" and "PWD" choose
 * one of two paths: go on to bind an ID card number, or register at once without one. On the
 * second path it posts an encrypted "AccountII-RegistIV" request, stores the returned account
 * fields in AppPreferences and opens the success screen. Result codes chain back through this
 * screen: when a child started with request 400 returns 401, it sets its own result 301 and
 * closes. Requests carry TAG, which onBackPressed passes to app.removeActivityAndCancel.
 */
package com.zentaria.irecruit.aty;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.AppPreferences;
import com.zentaria.irecruit.bean.LoginResult;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 另一种注册手机没有绑定身份证号
 */
public class AtyEnrollTypeTwo extends AtyBase implements View.OnClickListener {
    private static final String TAG = AtyEnrollTypeOneBinding.class.getSimpleName();
    private TextView title;
    private Button btn_back;
    private Button bt_next01;
    private Button bt_next02;
    private Context context;
    private String pwd = "";
    private String tel = "";
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_enroll_type_two);
        initView();
    }

    private void initView() {
        context = this;
        title = (TextView) findViewById(R.id.title);
        title.setText("注册");
        btn_back = (Button) findViewById(R.id.btn_back);
        bt_next01 = (Button) findViewById(R.id.bt_next01);
        bt_next02 = (Button) findViewById(R.id.bt_next02);
        btn_back.setOnClickListener(this);
        bt_next01.setOnClickListener(this);
        bt_next02.setOnClickListener(this);

        // getStringExtra returns null when an extra is absent, so pwd and tel can end up null
        // instead of their "" defaults.
        if (getIntent() != null) {
            pwd = getIntent().getStringExtra("PWD");
            tel = getIntent().getStringExtra("TEL");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.bt_next01:    //绑定身份证
                Intent i01 = new Intent(AtyEnrollTypeTwo.this, AtyEnrollTypeTwoBinding.class);
                i01.putExtra("PWD", pwd);
                i01.putExtra("TEL", tel);
                // The binding screen answers 401 once its own success chain finishes, and
                // onActivityResult then closes this screen as well.
                startActivityForResult(i01, 400);
                break;
            case R.id.bt_next02:    //不需要绑定身份证直接登陆

                registerTask();
                break;
        }
    }


    //注册
    private void registerTask() {
        // The field is replaced on each call, so the listeners always dismiss the dialog from the
        // latest request.
        dialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
        dialog.setMessage("正在注册...");
        dialog.show();

        JSONObject object = new JSONObject();
        // Starts as an empty object, so if put or encryptJson throws JSONException, the empty
        // object is posted instead of null.
        JSONObject encrypt = new JSONObject();
        try {
            object.put("Func", "AccountII-RegistIV");
            object.put("Tel", tel);
            // With org.json, putting a null value removes the key, so a missing extra leaves Tel
            // or Pwd out of the body entirely.
            object.put("Pwd", pwd);
            object.put("DeviceId", AppUtils.getStoredImei(context));
            encrypt = AppUtils.encryptJson(object);
        } catch (JSONException e2) {
            e2.printStackTrace();
        }

        // Volley runs both listeners on the main thread; the success path leaves dismissing the
        // dialog to onRegisterResponse.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, ApiUrls.iRecruitApiUrl, encrypt, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                onRegisterResponse(response);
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

    //注册返回
    private void onRegisterResponse(JSONObject response) {
        // isOK "0" shows the server message; "1" stores the session; any other value only
        // dismisses the dialog.
        dialog.dismiss();
        LoginResult loginResult = ResponseParser.parseResponse(response).toLoginResult();
        if (loginResult.getIsOK().equals("0")) {
            ToastUtils.showToast(context, loginResult.getMsg());
        } else if (loginResult.getIsOK().equals("1")) {
            // Every account field from the response is written before the success screen opens, so
            // that screen and later ones find the user logged in.
            AppPreferences.setLogin(context, true);
            AppPreferences.setUserName(context, loginResult.getUserName());
            AppPreferences.setUserId(context, loginResult.getUid());
            AppPreferences.setChangeUser(context, true);
            AppPreferences.setToken(context, loginResult.getToken());
            AppPreferences.setUserTelNum(context, loginResult.getTel());
            AppPreferences.setIdCard(context, loginResult.getIdCardNo());
            AppPreferences.setEuid(context, loginResult.getEuid());
            Intent i = new Intent(context, AtyEnrollSuccess3.class);
            // Uses the same request code 400 as the binding screen, so a 401 from either one takes
            // the close path below.
            startActivityForResult(i, 400);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For example, requestCode 400 with resultCode 401 sets 301 for the caller and finishes;
        // any other pair is ignored.
        if (requestCode == 400 && resultCode == 401) {
            setResult(301);
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed has finished the activity, so pending requests with this
        // TAG are cancelled as the screen goes.
        app.removeActivityAndCancel(this, TAG);
    }

}
