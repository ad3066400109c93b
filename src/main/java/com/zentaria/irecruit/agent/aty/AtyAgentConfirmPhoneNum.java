/*
 * Verifies the agent's stored phone number with an SMS code before opening the safety-password
 * screen. Opening the screen shows the masked number and at once asks the server to send a code. A
 * successful send starts a countdown on the get-code link and keeps the returned auth id. The
 * next-step button then posts that id with the typed code. The dialog, the auth id and the timer
 * are shared by both request paths, so the check sends a null AuthId unless a send has succeeded
 * first.
 */
package com.zentaria.irecruit.agent.aty;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.PreferenceStore;
import com.zentaria.irecruit.aty.AtyBase;
import com.zentaria.irecruit.bean.CommonResult;
import com.zentaria.irecruit.bean.CommonResult;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.ResponseParser3;
import com.zentaria.irecruit.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AtyAgentConfirmPhoneNum extends AtyBase implements View.OnClickListener
{

	private static final String TAG = AtyAgentConfirmPhoneNum.class
			.getSimpleName();
	private TextView title;
	private TextView tv_get_dynamic_code;
	private TextView tv_error_tip;
	private TextView tv_phone_num;// 手机号显示
	private Button btn_back;
	private Button btn_next_step;
	private EditText et_dynamic_code;
	/**
	 * Each request creates a new dialog and stores it here; its response and error handlers
	 * dismiss whatever dialog this field holds when they run.
	 */
	private ProgressDialog dialog;
	/**
	 * Set only when a code request answers IsOK "1", and sent as AuthId by checkAuthCode; null
	 * before that.
	 */
	private String dynamicMessageId;
	/**
	 * Replaced on every successful send; the old timer is cancelled first so two countdowns never
	 * write to the same label.
	 */
	private DynamicCodeTimer myCountDownTimer;
	private LinearLayout ly_dynamic_code_tip;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_agent_confirm_phone_num);

		initView();
		// Requests a code as soon as the layout is ready, so the user does not have to tap the
		// link the first time.
		getDynamicCode();
	}

	private void initView()
	{

		title = (TextView) findViewById(R.id.title);
		title.setText("验证手机号");
		tv_get_dynamic_code = (TextView) findViewById(R.id.tv_get_dynamic_code);
		tv_error_tip = (TextView) findViewById(R.id.tv_error_tip);
		tv_phone_num = (TextView) findViewById(R.id.tv_phone_num);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_next_step = (Button) findViewById(R.id.btn_next_step);
		et_dynamic_code = (EditText) findViewById(R.id.et_dynamic_code);
		ly_dynamic_code_tip = (LinearLayout) findViewById(R.id.ly_dynamic_code_tip);

		// Shows the first three characters, six asterisks, then everything from index 9 on. For
		// example, "13812345678" becomes "138******78". The stored number must have at least 9
		// characters or substring throws.
		tv_phone_num.setText(PreferenceStore.getUserTelNum(AtyAgentConfirmPhoneNum.this)
				.substring(0, 3)
				+ "******"
				+ PreferenceStore.getUserTelNum(AtyAgentConfirmPhoneNum.this).substring(
						9));

		btn_back.setOnClickListener(this);
		btn_next_step.setOnClickListener(this);
		tv_get_dynamic_code.setOnClickListener(this);
	}

	/**
	 * 获取验证码
	 */
	private void getDynamicCode()
	{
		dialog = new ProgressDialog(AtyAgentConfirmPhoneNum.this,
				ProgressDialog.THEME_HOLO_LIGHT);
		dialog.setMessage("发送验证码...");
		dialog.show();

		JSONObject params = new JSONObject();
		JSONObject jsonData = new JSONObject();

		try
		{
			params.put("Func", "Account-GetAuthCode");
			params.put("UserNo", app.getUserId());
			// If building the params throws, the stack trace is printed and the empty jsonData
			// created above is still posted.
			jsonData = AppUtils.encryptJson(params);
		} catch (JSONException e1)
		{
			e1.printStackTrace();
		}

		JsonObjectRequest jsonReadItemReq = new JsonObjectRequest(
				Request.Method.POST, ApiUrls.apiV103Url, jsonData,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response)
					{
						handleDynamicCodeResponse(response);
					}

					public void handleDynamicCodeResponse(JSONObject response)
					{
						dialog.dismiss();

						CommonResult commonResult = ResponseParser3.fromJson(
								response).parseCommonResult2();
						// A null parse result, or an IsOK other than "0" or "1", only dismisses
						// the dialog and leaves the screen unchanged.
						if (commonResult != null)
						{
							String IsOK = commonResult.getIsOK();
							// "0" means the server refused to send: the link is re-enabled and the
							// server's message replaces the code-sent tip.
							if (IsOK.equals("0"))
							{
								tv_get_dynamic_code.setEnabled(true);
								tv_get_dynamic_code.setText("获取验证码");
								ly_dynamic_code_tip.setVisibility(View.GONE);
								tv_error_tip.setVisibility(View.VISIBLE);
								tv_error_tip.setText(commonResult.getMsg());
							} else if (IsOK.equals("1"))
							{
								if (myCountDownTimer != null)
								{
									myCountDownTimer.cancel();
								}
								// 60000 ms total with 1000 ms ticks, so the link shows the seconds
								// left once a second and becomes usable again in onFinish.
								myCountDownTimer = new DynamicCodeTimer(60000,
										1000);
								myCountDownTimer.start();
								dynamicMessageId = commonResult.getAuthId();
								ly_dynamic_code_tip.setVisibility(View.VISIBLE);
								tv_error_tip.setVisibility(View.GONE);
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error)
					{
						// On a network or server failure the code-sent tip is hidden, a generic
						// server error is shown inline, and ErrorHandler reports the details.
						dialog.dismiss();
						ly_dynamic_code_tip.setVisibility(View.GONE);
						tv_error_tip.setVisibility(View.VISIBLE);
						tv_error_tip.setText(R.string.server_error);
						ErrorHandler.showError(error, AtyAgentConfirmPhoneNum.this);
					}
				});

		// Queued under this activity's TAG, the same tag checkAuthCode uses.
		app.addRequest(jsonReadItemReq, TAG);

	}

	/**
	 * 验证验证码
	 */
	private void checkAuthCode()
	{
		dialog = new ProgressDialog(AtyAgentConfirmPhoneNum.this,
				ProgressDialog.THEME_HOLO_LIGHT);
		dialog.setMessage("正在验证...");
		dialog.show();

		JSONObject params = new JSONObject();
		JSONObject jsonData = new JSONObject();

		try
		{
			params.put("Func", "Agent-CheckAuthCode");
			params.put("UserId", app.getUserId());
			params.put("UserPhone", PreferenceStore.getUserTelNum(AtyAgentConfirmPhoneNum.this));
			params.put("AuthId", dynamicMessageId);
			params.put("AuthCode", et_dynamic_code.getText().toString());
			jsonData = AppUtils.encryptJson(params);
		} catch (JSONException e1)
		{
			e1.printStackTrace();
		}

		JsonObjectRequest jsonReadItemReq = new JsonObjectRequest(
				Request.Method.POST, ApiUrls.apiV103Url, jsonData,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response)
					{
						handleAuthCodeResponse(response);
					}

					public void handleAuthCodeResponse(JSONObject response)
					{
						dialog.dismiss();
						CommonResult commonResult = ResponseParser3.fromJson(
								response).parseCommonResultDirect();
						if (commonResult != null)
						{
							String IsOK = commonResult.getIsOk();
							if (IsOK.equals("0"))
							{
								// 验证码不正确
								ToastUtil.show(AtyAgentConfirmPhoneNum.this,
										commonResult.getMsg());
							} else if (IsOK.equals("1"))
							{
								// 验证通过, 进入设置安全密码页面
								Intent intent = new Intent(
										AtyAgentConfirmPhoneNum.this,
										AtyAgentSetPayPwd.class);
								AtyAgentConfirmPhoneNum.this
										.startActivity(intent);
								// Closes this screen after starting the password screen, so going
								// back from there does not return to verification.
								AtyAgentConfirmPhoneNum.this.onBackPressed();
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error)
					{
						dialog.dismiss();
						ErrorHandler.showError(error, AtyAgentConfirmPhoneNum.this);
					}
				});

		app.addRequest(jsonReadItemReq, TAG);

	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.tv_get_dynamic_code:
			getDynamicCode();
			break;
		case R.id.btn_next_step: // 进入下一步,设置安全密码
			// Only emptiness is checked here; any further checking of the code is left to the
			// server's answer.
			if (TextUtils.isEmpty(et_dynamic_code.getText().toString()))
			{
				ToastUtil.show(this, "请输入动态验证码");
			} else
			{
				checkAuthCode();
			}
			break;
		case R.id.btn_back:
			AtyAgentConfirmPhoneNum.this.onBackPressed();
			break;
		default:
			break;
		}
	}

	/**
	 * Keeps the get-code link disabled while it counts down, which blocks repeat sends until
	 * onFinish re-enables it.
	 */
	private class DynamicCodeTimer extends CountDownTimer
	{

		public DynamicCodeTimer(long millisInFuture, long countDownInterval)
		{
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished)
		{
			tv_get_dynamic_code.setEnabled(false);
			// Integer division drops the milliseconds, e.g. 45300 left shows "45s".
			tv_get_dynamic_code.setText(millisUntilFinished / 1000 + "s");
		}

		@Override
		public void onFinish()
		{
			tv_get_dynamic_code.setEnabled(true);
			tv_get_dynamic_code.setText("获取验证码");
		}
	}

}
