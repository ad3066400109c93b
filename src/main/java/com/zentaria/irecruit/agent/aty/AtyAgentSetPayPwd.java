/*
 * Screen for setting a pay password: the user enters an ID card number, the login password and the
 * new pay password twice. After local checks pass, the fields go into a JSON request with both
 * passwords MD5-hashed. The request is encrypted by AppUtils.encryptJson and posted with Volley
 * through the App request queue. A reply whose IsOk is "1" shows a success toast and leaves the
 * screen.
 */
package com.zentaria.irecruit.agent.aty;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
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

public class AtyAgentSetPayPwd extends AtyBase implements OnClickListener{

	/**
	 * Also serves as the tag this screen's requests carry in the App queue.
	 */
	private static final String TAG = AtyAgentSetPayPwd.class.getSimpleName();
	
	private TextView title;
	private Button btn_back,btn_confirm;
	private EditText et_idcard,et_login_pwd,et_pay_pwd,et_confirm_pay_pwd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_agent_set_pay_pwd);
		initView();
	}
	
	/**
	 * Must run after setContentView, since every lookup here needs the inflated layout; both
	 * buttons route to onClick.
	 */
	private void initView(){
		btn_back = (Button)findViewById(R.id.btn_back);
		btn_confirm = (Button)findViewById(R.id.btn_confirm);
		title = (TextView)findViewById(R.id.title);
		title.setText("设置提现密码");
		et_idcard = (EditText)findViewById(R.id.et_idcard);
		et_login_pwd = (EditText)findViewById(R.id.et_login_pwd);
		et_pay_pwd = (EditText)findViewById(R.id.et_pay_pwd);
		et_confirm_pay_pwd = (EditText)findViewById(R.id.et_confirm_pay_pwd);
		
		btn_back.setOnClickListener(this);
		btn_confirm.setOnClickListener(this);
	}

	// Validates the form fields before submitting the request
	private void setPayPwd(){
		// Checks run in a fixed order and only the first failing one shows a toast.
		// TextUtils.isEmpty passes a field holding just spaces.
		if (TextUtils.isEmpty(et_idcard.getText().toString())) {
			ToastUtils.showToast(this, "请输入身份证号");
		}else if (TextUtils.isEmpty(et_login_pwd.getText().toString())) {
			ToastUtils.showToast(this, "请输入登录密码");
		}else if (TextUtils.isEmpty(et_pay_pwd.getText().toString())) {
			ToastUtils.showToast(this, "请输入新提现密码");
		}else if (TextUtils.isEmpty(et_confirm_pay_pwd.getText().toString())) {
			ToastUtils.showToast(this, "请确认新提现密码");
		}else if (!et_pay_pwd.getText().toString().equals(et_confirm_pay_pwd.getText().toString())) {
			ToastUtils.showToast(this, "两次密码输入不一致");
		}else{
			setPayPwd(et_idcard.getText().toString(), et_login_pwd.getText().toString(), et_pay_pwd.getText().toString());
		}
	}
	
	/**
	 * The ID card number is sent as typed, while both passwords are replaced by their MD5 hex
	 * digests.
	 */
	private void setPayPwd(String idCard, String loginPwd, String payPwd){
		JSONObject obj = new JSONObject();
		// Starts as an empty object, so if a put throws, the exception is only printed and this
		// empty object is posted.
		JSONObject mObj = new JSONObject();
		try {
			obj.put("Func", "Agent-SetPayPWD");
			obj.put("UserId", app.getUserId());
			obj.put("UserCardId", idCard);
			obj.put("LoginPassword", Md5Util.md5Hex(loginPwd));
			obj.put("PayPassword", Md5Util.md5Hex(payPwd));
	    	mObj = AppUtils.encryptJson(obj);
	    	
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, ApiUrls.iRecruitApiUrl, mObj, new Listener<JSONObject>(){

			@Override
			public void onResponse(JSONObject response) {
				handleResult(response);
			}

			public void handleResult(JSONObject response) {
				// IsOk "0" shows the server's message and keeps the screen open; any value other
				// than "0" or "1", or a null result, does nothing.
				CommonResult comResult = ResponseParser.parseResponse(response).toCommonResultRaw();
				if (comResult!=null) {
					if (comResult.getIsOk().equals("0")) {
						ToastUtils.showToast(AtyAgentSetPayPwd.this, comResult.getMsg());
					} else if (comResult.getIsOk().equals("1")) {
						ToastUtils.showToast(AtyAgentSetPayPwd.this, "设置成功");
						onBackPressed();
					}
				}
			}
    		
    	}, new ErrorListener(){

			@Override
			public void onErrorResponse(VolleyError error) {
				// Network and HTTP failures go to the shared handler, with this activity as
				// context.
				ErrorHandler.handleVolleyError(error, AtyAgentSetPayPwd.this);
			}
    		
    	});
    	App.getInstance().addRequest(jor, TAG);
	}
	
	@Override
	public void onClick(View v) {
		// Back leaves the screen; confirm runs the checks and may send the request.
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.btn_confirm:
			setPayPwd();
			break;
		default:
			break;
		}
	}

}
