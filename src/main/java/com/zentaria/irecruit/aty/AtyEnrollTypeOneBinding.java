/*
 * Binds an employee number and ID card number to the phone and password received as the TEL and
 * PWD extras. Tapping next validates both fields. bindingIdcardTask then posts them with the
 * device id in an encrypted request. On success it stores the returned session data in
 * AppPreferences and opens AtyEnrollSuccess2 for a result. A 501 result from that screen is passed
 * back to this activity's caller as 401, and the activity closes.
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

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.app.AppPreferences;
import com.zentaria.irecruit.bean.LoginResult;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

/*
*信息绑定
**/
public class AtyEnrollTypeOneBinding extends AtyBase implements View.OnClickListener {
	private TextView tv_idcard,tv_user_no,title;
	private Button bt_next,btn_back;
	private ProgressDialog dialog;
	private Context context;
	/**
	 * Both default to "" and are replaced by the TEL and PWD extras in initData, becoming null if
	 * an extra is missing.
	 */
	private String pwd="",tel="";
	private String tv_idcard_str;
	private String tv_user_no_str;
	private static final String TAG = AtyEnrollTypeOneBinding.class.getSimpleName();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_enroll_type_one_binding);
		app = App.getInstance();
	    // Registers this activity with the app, which is undone in onBackPressed through
	    // removeActivityAndCancel.
	    app.addActivity(this);
	    initView();
	    initData();
	}
	
	private void initView() {
		context = this;
		title = (TextView) findViewById(R.id.title);
		tv_idcard = (TextView) findViewById(R.id.tv_idcard);
		tv_user_no = (TextView) findViewById(R.id.tv_user_no);
		bt_next = (Button) findViewById(R.id.bt_next);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		bt_next.setOnClickListener(this);
	}
	
	private void initData() {
		title.setText("信息绑定");
		if (getIntent() != null) {
			pwd = getIntent().getStringExtra("PWD");
			tel = getIntent().getStringExtra("TEL");
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bt_next:
			bindingIdcard();
			break;
		case R.id.btn_back:
			onBackPressed();
			break;
		}
	}
	
	private void bindingIdcard() {
		tv_user_no_str = tv_user_no.getText().toString().trim();
        tv_idcard_str = tv_idcard.getText().toString().trim();
        // The employee number is checked before the ID card number. Each empty field shows its own
        // toast and stops before any request is made.
        if (TextUtils.isEmpty(tv_user_no_str)) {
            ToastUtils.showToast(this, "请输入工号");
            return;
        }
        if (TextUtils.isEmpty(tv_idcard_str)) {
            ToastUtils.showToast(this, "请输入身份证号");
            return;
        }
        bindingIdcardTask();
	}
	
	private void bindingIdcardTask() {
		// A new progress dialog is created for each attempt and dismissed in whichever listener
		// fires.
		dialog = new ProgressDialog(this,ProgressDialog.THEME_HOLO_LIGHT);
		dialog.setMessage("正在绑定信息...");
		dialog.show();
		JSONObject jsonObj = new JSONObject();
		JSONObject tokenObj = new JSONObject();
		try {
			jsonObj.put("Func", "AccountII-RegistII");
			jsonObj.put("Tel", tel);
			jsonObj.put("Pwd", pwd);
			jsonObj.put("EmpNo",tv_user_no_str);
			jsonObj.put("IdCardNo",tv_idcard_str);
			jsonObj.put("DeviceId",AppUtils.getStoredImei(context));
			// If a put throws, the exception is only printed and the empty tokenObj above is sent
			// as the body.
			tokenObj = AppUtils.encryptJson(jsonObj);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
        String url = ApiUrls.iRecruitApiUrl;
        JsonObjectRequest request = new JsonObjectRequest(Method.POST, url, tokenObj,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                    	dialog.dismiss();
                        LoginResult registResult = ResponseParser.parseResponse(response).toLoginResult();
                        // IsOK "0" shows the server message. IsOK "1" stores the session. Any
                        // other value just dismisses the dialog with no feedback.
                        if(registResult.getIsOK().equals("0")){
                        	ToastUtils.showToast(context, registResult.getMsg());
                        }else if(registResult.getIsOK().equals("1")){
                        	// Persists the login flag and the identifiers returned by the server
                        	// so that later screens see a logged-in user.
                        	AppPreferences.setLogin(context, true);
                        	AppPreferences.setUserName(context, registResult.getUserName());
                        	AppPreferences.setUserId(context, registResult.getUid());
                        	AppPreferences.setChangeUser(context, true);
                        	AppPreferences.setToken(context, registResult.getToken());
                        	AppPreferences.setUserTelNum(context, registResult.getTel());
                        	AppPreferences.setIdCard(context, registResult.getIdCardNo());
                        	AppPreferences.setEuid(context, registResult.getEuid());
                        	Intent intent = new Intent(context,AtyEnrollSuccess2.class);
                        	// Request code 500 is matched in onActivityResult below.
                        	startActivityForResult(intent, 500);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            	dialog.dismiss();
            	ErrorHandler.handleError(error, context);
            }
        });
        app.addRequest(request, TAG);
	}
	
	 @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a 501 result for request 500 closes this screen; any other result leaves it open.
		if (requestCode == 500 && resultCode == 501) {
			// Reports 401 to this activity's own caller before closing.
			setResult(401);
			onBackPressed();
		}
	}
	
	@Override
	public void onBackPressed() {
		// Used for both the back button and the post-enrollment close, so the same teardown runs
		// on either exit.
		super.onBackPressed();
		app.removeActivityAndCancel(this, TAG);
	}
}
