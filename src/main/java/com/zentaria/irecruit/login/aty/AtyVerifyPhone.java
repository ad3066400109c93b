/*
 * Lets the user confirm the phone number kept in PreferenceStore so the account can be unlocked.
 * The text watcher compares the typed image captcha with CaptchaGenerator's current code and turns
 * the dynamic-code link on or off. Tapping that link posts an encrypted request for a dynamic
 * code. A successful reply stores the returned message id in dynamicMessageId and starts a
 * 60-second VerifyCodeTimer that blocks repeat requests. Confirm posts that id with the typed
 * code, and a success reply finishes with RESULT_OK. Changing the phone goes through AtyRegister,
 * and a result of 11 from it also closes this screen.
 */
package com.zentaria.irecruit.login.aty;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.app.PreferenceStore;
import com.zentaria.irecruit.aty.AtyBase;
import com.zentaria.irecruit.bean.CommonResult;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.CaptchaGenerator;
import com.zentaria.irecruit.utils.LogUtils2;
import com.zentaria.irecruit.utils.ResponseParser3;
import com.zentaria.irecruit.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AtyVerifyPhone extends AtyBase implements View.OnClickListener, View.OnFocusChangeListener {

	private static final String TAG = AtyVerifyPhone.class.getSimpleName();

	private TextView title, tv_phone, tv_dynamic_code;
	private TextView tv_security_code_error, tv_dynamic_code_error;
	private TextView tv_change_phone;
	private ImageView img_security_code;
	private EditText et_security_code, et_dynamic_code;
	private Button btn_back, btn_confirm;
	/**
	 * Non-null only while a countdown runs. The text watcher reads it so a correct captcha cannot
	 * make the code link clickable again mid-countdown, and onFinish sets it back to null.
	 */
	private VerifyCodeTimer connectTimeOut1 = null;
	private ProgressDialog progressDialog;
	/**
	 * Id returned by a successful dynamic-code request and sent back as "Id" when unlocking. It
	 * stays empty until such a request succeeds.
	 */
	private String dynamicMessageId = "";
	/**
	 * Result reported on back press. It starts at 11, the same value onActivityResult treats as
	 * "close", and becomes RESULT_OK only after a successful unlock.
	 */
	private int resultCode = 11;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_verify_phone);
		initView();
	}

	private void initView() {
		title = (TextView) findViewById(R.id.title);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_confirm = (Button) findViewById(R.id.btn_confirm);
		tv_dynamic_code = (TextView) findViewById(R.id.tv_dynamic_code);
		tv_security_code_error = (TextView) findViewById(R.id.tv_security_code_error);
		tv_dynamic_code_error = (TextView) findViewById(R.id.tv_dynamic_code_error);
		tv_change_phone = (TextView) findViewById(R.id.tv_change_phone);
		img_security_code = (ImageView) findViewById(R.id.img_security_code);
		et_security_code = (EditText) findViewById(R.id.et_security_code);
		et_dynamic_code = (EditText) findViewById(R.id.et_dynamic_code);

		title.setText("验证手机号码");
		// The same stored number is sent as "Telephone" in both requests.
		tv_phone.setText(PreferenceStore.getUserTelNum(this));

		tv_dynamic_code.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		btn_confirm.setOnClickListener(this);
		img_security_code.setOnClickListener(this);
		tv_change_phone.setOnClickListener(this);
		et_security_code.setOnFocusChangeListener(this);

		btn_back.setVisibility(View.GONE);

		// Each new bitmap is checked through the shared CaptchaGenerator instance, so typed text
		// is always compared with whatever getCode() returns at that moment.
		img_security_code.setImageBitmap(CaptchaGenerator.getInstance().createBitmap());
		et_security_code.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// The comparison uses equals, so it is case-sensitive. Lengths below four match
				// neither branch and leave the previous state as it was: after an error, deleting
				// down to "ab" keeps the error shown and the link disabled.
				if (et_security_code.getText().length() == 4 && et_security_code.getText().toString().equals(CaptchaGenerator.getInstance().getCode())) {
					tv_dynamic_code.setTextColor(getResources().getColor(R.color.blue02));
					tv_dynamic_code.setClickable(connectTimeOut1 == null);
					tv_security_code_error.setVisibility(View.GONE);
				} else if ((et_security_code.getText().length() == 4 && !et_security_code.getText().toString().equals(CaptchaGenerator.getInstance().getCode())) || et_security_code.getText().length() > 4) {
					tv_security_code_error.setVisibility(View.VISIBLE);
					tv_security_code_error.setText("图片验证码输入错误");
					tv_dynamic_code.setTextColor(getResources().getColor(R.color.light_notes_color));
					tv_dynamic_code.setClickable(false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_confirm:
			unlockAccountByTelNO();
			break;
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.img_security_code:
			img_security_code.setImageBitmap(CaptchaGenerator.getInstance().createBitmap());
			// Clearing the field fires the watcher with length 0, which changes nothing, so the
			// user must type the new code before the link works again.
			et_security_code.setText("");
			break;
		case R.id.tv_dynamic_code:
			// Only the length is checked here, not the match. For a wrong four-character entry,
			// the watcher has already made this link unclickable.
			if (TextUtils.isEmpty(et_security_code.getText())) {
				tv_security_code_error.setText("请输入图片验证码");
				tv_security_code_error.setVisibility(View.VISIBLE);
			} else {
				if(et_security_code.getText().length()<4){
					tv_security_code_error.setVisibility(View.VISIBLE);
					tv_security_code_error.setText("图片验证码输入错误");
				}else{
					getMobileDynamicPwd();
				}
			}
			break;
		case R.id.tv_change_phone:
			// Request code 20 is the one onActivityResult checks for.
			startActivityForResult(new Intent(this, AtyRegister.class).putExtra("TYPE", "更改手机号码").putExtra("ACCOUNT_ID", PreferenceStore.getUserId(this)), 20);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a result of 11 from the change-phone screen closes this one, and it passes no
		// result of its own.
		if (requestCode == 20 && resultCode == 11) {
			finish();
		}
	}

	// Shows the remaining seconds on the dynamic code button until a new code may be requested
	class VerifyCodeTimer extends CountDownTimer {

		public VerifyCodeTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division truncates, so 59500 ms shows as 59s.
			LogUtils2.logDebug(getClass(), "left time : " + millisUntilFinished / 1000);
			tv_dynamic_code.setText(millisUntilFinished / 1000 + "s");
		}

		@Override
		public void onFinish() {
			// Resetting to null lets the text watcher make the link clickable again when the
			// captcha matches.
			connectTimeOut1 = null;
			tv_dynamic_code.setClickable(true);
			tv_dynamic_code.setText("获取动态验证码");
		}
	}

	private void getMobileDynamicPwd() {
		JSONObject jsonSend = new JSONObject();
		try {

			jsonSend.put("Func", "AccountIII-GetDynamicPassword");
			jsonSend.put("Telephone", PreferenceStore.getUserTelNum(this));
			jsonSend.put("UserType", "H");

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The plain JSON is encrypted by AppUtils before it is posted to apiV103Url.
		JSONObject SendSecret = AppUtils.encryptJson(jsonSend);

		JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, ApiUrls.apiV103Url, SendSecret, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				CommonResult result = ResponseParser3.fromJson(response).parseCommonResultDirect();
				if (result != null) {
					// "1" marks success. Any other value shows the server message and starts no
					// timer, so the user can retry straight away.
					if (result.getIsOk().equals("1")) {
						PreferenceStore.setDynamicPwdTime(AtyVerifyPhone.this, System.currentTimeMillis());
						dynamicMessageId = result.getId();
						// 60000 ms total with a tick every 1000 ms gives the 60-to-1 second
						// countdown.
						connectTimeOut1 = new VerifyCodeTimer(60000, 1000);
						connectTimeOut1.start();
						tv_dynamic_code.setClickable(false);
						// The server message is shown in the error view on success as well.
						tv_dynamic_code_error.setText(result.getMsg());
						tv_dynamic_code_error.setVisibility(View.VISIBLE);
					} else {
						tv_dynamic_code_error.setText(result.getMsg());
						tv_dynamic_code_error.setVisibility(View.VISIBLE);
					}
				} else {
					ToastUtil.show(AtyVerifyPhone.this, R.string.server_error);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ErrorHandler.showError(error, AtyVerifyPhone.this);
			}
		});
		// The request is queued through the app object from AtyBase and tagged with TAG.
		app.addRequest(jsonRequest, TAG);

	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
		case R.id.et_security_code:
			if (!hasFocus) {
				// On losing focus, an empty or non-matching entry disables the link and picks the
				// matching message. Regaining focus only hides the message.
				if (TextUtils.isEmpty(et_security_code.getText()) || !et_security_code.getText().toString().equals(CaptchaGenerator.getInstance().getCode())) {
					tv_security_code_error.setVisibility(View.VISIBLE);
					tv_dynamic_code.setTextColor(getResources().getColor(R.color.light_notes_color));
					tv_dynamic_code.setClickable(false);
					if (TextUtils.isEmpty(et_security_code.getText()))
						tv_security_code_error.setText("请输入图片验证码");
					else
						tv_security_code_error.setText("图片验证码输入错误");
				}
			} else {
				if (hasFocus) {
					tv_security_code_error.setVisibility(View.GONE);
				}
			}
			break;
		}
	}

	private void unlockAccountByTelNO() {
		JSONObject jsonSend = new JSONObject();
		try {

			jsonSend.put("Func", "AccountIII-UnlockAccountByTelNO");
			jsonSend.put("AccountId", PreferenceStore.getUserId(this));
			jsonSend.put("Telephone", PreferenceStore.getUserTelNum(this));
			// If no code was requested on this screen, this sends an empty id.
			jsonSend.put("Id", dynamicMessageId);
			jsonSend.put("Dpassword", et_dynamic_code.getText().toString());

		} catch (JSONException e) {
			e.printStackTrace();
		}

		JSONObject SendSecret = AppUtils.encryptJson(jsonSend);

		JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, ApiUrls.apiV103Url, SendSecret, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				CommonResult result = ResponseParser3.fromJson(response).parseCommonResultDirect();
				if (result != null) {
					if (result.getIsOk().equals("1")) {
						resultCode = Activity.RESULT_OK;
						setResult(resultCode);
						finish();
					} else {
						// After a failed unlock, the captcha is cleared and a new image is drawn,
						// so a new captcha must be entered before another code can be requested.
						et_security_code.setText("");
						img_security_code.setImageBitmap(CaptchaGenerator.getInstance().createBitmap());
						tv_dynamic_code_error.setText(result.getMsg());
						tv_dynamic_code_error.setVisibility(View.VISIBLE);
					}
				} else {
					ToastUtil.show(AtyVerifyPhone.this, R.string.server_error);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ErrorHandler.showError(error, AtyVerifyPhone.this);
			}
		});
		app.addRequest(jsonRequest, TAG);
	}

	@Override
	public void onBackPressed() {
		// super is not called, so back only updates the result and the activity stays open.
		setResult(resultCode);
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops pending ticks from writing to views after the activity is destroyed.
		if (connectTimeOut1 != null) {
			connectTimeOut1.cancel();
		}
		super.onDestroy();
	}
}
