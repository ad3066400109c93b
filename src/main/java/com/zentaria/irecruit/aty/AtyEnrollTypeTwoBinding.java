/*
 * Collects an ID card number for a user whose phone and password came from the previous
 * registration step, and registers all three in one encrypted "AccountII-RegistIII" request. An
 * empty or whitespace-only entry is rejected with a toast before any request is made. If the
 * reply's isOK is "1", the account fields are stored in AppPreferences and AtyEnrollSuccess2 opens
 * with request 500. When that screen answers 501, this one sets 401 and closes, which
 * AtyEnrollTypeTwo turns into its own 301.
 */
package com.zentaria.irecruit.aty;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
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
 * 另一种注册绑定身份证
 */
public class AtyEnrollTypeTwoBinding extends AtyBase implements View.OnClickListener {
    private static final String TAG = AtyEnrollTypeTwoBinding.class.getSimpleName();
    private TextView title;
    private Button btn_back;
    private Button bt_next;
    private Context context;
    private TextView tv_idcard;
    private String tv_idcard_str;
    private String pwd = "";
    private String tel = "";
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_enroll_type_two_binding);
        // Registers this activity with the App instance; onBackPressed later removes it through
        // removeActivityAndCancel.
        app = App.getInstance();
        app.registerAty(this);
        initView();
        initData();
    }

    private void initView() {
        context = this;
        title = (TextView) findViewById(R.id.title);
        tv_idcard = (TextView) findViewById(R.id.tv_idcard);
        bt_next = (Button) findViewById(R.id.bt_next);
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);
        bt_next.setOnClickListener(this);
    }

    private void initData() {
        title.setText("信息绑定");
        // Missing extras make pwd or tel null; org.json then drops those keys when they are put
        // into the request.
        if (getIntent() != null) {
            pwd = getIntent().getStringExtra("PWD");
            tel = getIntent().getStringExtra("TEL");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_next:
                bindingIdcard();
                break;
            case R.id.btn_back:
                onBackPressed();
                break;
        }

    }

    private void bindingIdcard() {
        // Trimming first means input made only of spaces counts as empty and shows the prompt
        // toast.
        tv_idcard_str = tv_idcard.getText().toString().trim();
        if (TextUtils.isEmpty(tv_idcard_str)) {
            ToastUtils.showToast(this, "请输入身份证号");
        } else {
            bindingIdcardTask();
        }
    }

    //绑定身份证
    private void bindingIdcardTask() {
        // Reassigned on every submit; both listeners dismiss whichever dialog is current.
        dialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
        dialog.setMessage("正在绑定信息...");
        dialog.show();

        JSONObject object = new JSONObject();
        // Stays an empty object if building or encrypting throws, and that empty body is still
        // posted.
        JSONObject encrypt = new JSONObject();
        try {
            object.put("Func", "AccountII-RegistIII");
            object.put("Tel", tel);
            object.put("Pwd", pwd);
            object.put("IdCardNo", tv_idcard_str);
            // The device id comes from the stored IMEI, so this request carries the same DeviceId
            // as the direct-registration path.
            object.put("DeviceId", AppUtils.getStoredImei(context));
            encrypt = AppUtils.encryptJson(object);
        } catch (JSONException e2) {
            e2.printStackTrace();
        }

        // Volley delivers both callbacks on the main thread, so the dialog and views can be
        // touched directly.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, ApiUrls.iRecruitApiUrl, encrypt, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                onBindingResponse(response);
            }


        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                ErrorHandler.handleError(error, context);
            }
        });
        // Tagged with TAG so that leaving via onBackPressed cancels the request if it is still
        // pending.
        app.addRequest(jsonObjectRequest, TAG);
    }

    //绑定成功跳转
    private void onBindingResponse(JSONObject response) {
        // Dismissed first so it goes away on every reply; isOK values other than "0" and "1" do
        // nothing else.
        dialog.dismiss();
        LoginResult loginResult = ResponseParser.parseResponse(response).toLoginResult();
        if (loginResult.getIsOK().equals("0")) {
            ToastUtils.showToast(context, loginResult.getMsg());
        } else if (loginResult.getIsOK().equals("1")) {
            // Stores the full session before navigation so the success screen sees a logged-in
            // user.
            AppPreferences.setLogin(context, true);
            AppPreferences.setUserName(context, loginResult.getUserName());
            AppPreferences.setUserId(context, loginResult.getUid());
            AppPreferences.setChangeUser(context, true);
            AppPreferences.setToken(context, loginResult.getToken());
            AppPreferences.setUserTelNum(context, loginResult.getTel());
            AppPreferences.setIdCard(context, loginResult.getIdCardNo());
            AppPreferences.setEuid(context, loginResult.getEuid());
            Intent i = new Intent(context, AtyEnrollSuccess2.class);
            startActivityForResult(i, 500);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For example, 500 with 501 yields setResult(401) and then finish; any other pair leaves
        // this screen open.
        if (requestCode == 500 && resultCode == 501) {
            setResult(401);
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after finishing so in-flight requests tagged for this screen are cancelled.
        app.removeActivityAndCancel(this, TAG);
    }

}
