/*
 * Asks the current user to re-enter their password in a bottom-anchored window that slides in and
 * opens the keyboard 500 ms after setup. On confirm, submit checks the network and a non-empty
 * entry, then sends the MD5 hex of the trimmed text with the account id in an encrypted Volley
 * POST. When IsOk is "1" it returns RESULT_OK carrying the entered text and finishes; otherwise it
 * shows the server's message. The forgot-password link opens the registration screen, and finish
 * always plays the slide-out animation.
 */
package com.zentaria.irecruit.aty;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.app.AppPreferences;
import com.zentaria.irecruit.bean.CommonResult;
import com.zentaria.irecruit.bean.GridViewItemInfo;
import com.zentaria.irecruit.login.aty.AtyRegister;
import com.zentaria.irecruit.security.Md5Util;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.KeyboardUtils2;
import com.zentaria.irecruit.utils.ResponseParser;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class CheckPwdActivity extends AtyBase implements View.OnClickListener{
	private static final String TAG = "CheckPwdActivity";
	private String check_pwd_et_str;
	private EditText check_pwd_et;
	private String flag;

	private Button check_pwd_submit_bt;
	private ImageView check_pwd_cancel_bt;


	/**
	 * True only when the launching intent carries H5 equal to "password"; a missing intent, a
	 * missing extra or any other value leaves it false.
	 */
	private boolean mIsH5Jump = false;
	private String verify;
	private InputMethodManager inputMethodManager;
	private ProgressDialog progressDialog;
	private GridViewItemInfo info;
	private String month;
	private int showYear;
	private int currentYear;
	private TextView tv_compel_account;
	private TextView tv_compel_name;
	private TextView check_pwd_title;
	private TextView tv_compel_forget_pwd;
	private RelativeLayout rl_forget_pwd;
	private LinearLayout ll_parent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_check_pwd);
		Intent intent = getIntent();
		if (intent != null) {
			verify = intent.getStringExtra("H5");
			// The null check comes first so equals is never called on a missing extra.
			if (verify!=null&&!verify.equals("")&&verify.equals("password")) {
				mIsH5Jump = true;
			} else {
				mIsH5Jump = false;
			}
		}
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		initStyle();
		// Entry uses the bottom slide-in; finish plays the matching slide-out.
		overridePendingTransition(R.anim.face_bottom_in, 0);
		initView();
		initData();
	}

	private void initStyle() {
		WindowManager.LayoutParams p = getWindow().getAttributes();
		// The width comes from the first entry of the app's integer list.
		p.width = App.getInstance().getIntegerList().get(0);
		// Gravity BOTTOM pins the window to the lower edge of the screen, at the width set just
		// above.
		p.gravity = Gravity.BOTTOM;
		getWindow().setAttributes(p);
	}

	private void initView() {
		check_pwd_title = (TextView) findViewById(R.id.check_pwd_title);
		check_pwd_et = (EditText) findViewById(R.id.check_pwd_content);
		tv_compel_forget_pwd = (TextView) findViewById(R.id.tv_compel_forget_pwd);
		rl_forget_pwd = (RelativeLayout) findViewById(R.id.rl_forget_pwd);
		ll_parent = (LinearLayout) findViewById(R.id.ll_parent);

		// A one-shot timer shows the soft keyboard 500 ms later from the timer's own thread, and
		// the task cancels its timer so that thread stops after this single run.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) check_pwd_et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(check_pwd_et, 0);
				timer.cancel();
			}
		}, 500);

		tv_compel_account = (TextView) findViewById(R.id.tv_compel_account);
		tv_compel_name = (TextView) findViewById(R.id.tv_compel_name);
		check_pwd_submit_bt = (Button) findViewById(R.id.bt_check_pwd_confirm);
		check_pwd_cancel_bt = (ImageView) findViewById(R.id.bt_check_pwd_cancel);

		check_pwd_submit_bt.setOnClickListener(this);
		check_pwd_cancel_bt.setOnClickListener(this);
		tv_compel_forget_pwd.setOnClickListener(this);
	}

	private void initData() {
		// Fills the header with the account id stored in preferences and the user name held by the
		// app object.
		tv_compel_account.setText(AppPreferences.getEuid(CheckPwdActivity.this));
		tv_compel_name.setText(app.getUserName());
	}

	@Override
	public void onBackPressed() {
		// Hides the keyboard before closing; the cancel button also lands here.
		KeyboardUtils2.hideKeyboard(this,check_pwd_cancel_bt);
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_check_pwd_confirm:
			if(null != check_pwd_et && null != inputMethodManager) {
				inputMethodManager.hideSoftInputFromWindow(check_pwd_et.getWindowToken(), 0);
			}
			submit();
			break;
		case R.id.bt_check_pwd_cancel:
			onBackPressed();
			break;
		case R.id.tv_compel_forget_pwd:
			Intent intent=new Intent(CheckPwdActivity.this,AtyRegister.class);
			// Opens the registration screen with TYPE set to "忘记密码"; this activity is not
			// finished, so returning from there lands back on the password prompt.
			intent.putExtra("TYPE","忘记密码");
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Checks the network first, then a non-empty entry; each failure shows its own toast and sends
	 * nothing.
	 */
	private void submit() {
		// Trimmed, so surrounding spaces are neither hashed nor returned, and an entry of only
		// spaces counts as empty.
		check_pwd_et_str = check_pwd_et.getText().toString().trim();
		if (getNetworkstate()) {
			if (!TextUtils.isEmpty(check_pwd_et_str)) {
				JSONObject params = new JSONObject();
				try {
					// Only the MD5 hex digest of the trimmed text goes into the payload, together
					// with the user id, PwdType "1" and the Func name.
					params.put("Password", Md5Util.md5Hex(check_pwd_et_str));
					params.put("AccountId", app.getUserId());
					params.put("PwdType", "1");
					params.put("Func", "Account-CheckPassword");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The whole parameter object passes through AppUtils.encryptJson, and that result
				// is the body posted to iRecruitApiUrl.
				JSONObject jsonObject = AppUtils.encryptJson(params);
				JsonObjectRequest request = new JsonObjectRequest(
						Request.Method.POST, ApiUrls.iRecruitApiUrl, jsonObject,
						new Response.Listener<JSONObject>() {
							@Override
							public void onResponse(JSONObject jsonObject) {
								// Success is IsOk equal to "1"; any other value shows the message
								// from the response and leaves the screen open for another
								// attempt.
								CommonResult result = ResponseParser.parseResponse(jsonObject).toCommonResultRaw();
								if (result.getIsOk().equals("1")) {
									Intent intent = new Intent();
									intent.putExtra("type","password");
									// The caller receives the trimmed entered text, not its hash,
									// with type "password", through its activity result.
									intent.putExtra("password",check_pwd_et_str);
									setResult(RESULT_OK,intent);
									finish();
								} else {
									//提示当前密码不正确
									AppUtils.showToast(CheckPwdActivity.this, result.getMsg());
								}
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError volleyError) {
							}
						});
				// Queued in the app's request queue under TAG, this activity's name.
				app.addRequest(request, TAG);
			} else {
				AppUtils.showToast(this, getString(R.string.input_pwd));
			}
		} else {
			AppUtils.showToast(this, getString(R.string.network_error));
		}
	}


	@Override
	public void finish() {
		super.finish();
		// Set after super.finish so that closing on success plays the bottom slide-out instead of
		// the default transition.
		overridePendingTransition(0, R.anim.face_bottom_out);
	}
}
