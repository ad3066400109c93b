/*
 * Drives phone-number registration: the user asks for an SMS code, enters the code and a password,
 * agrees to the service terms, and submits. Getting a code takes two requests in a chain. The
 * first checks the number with AccountII-ChkTelExist, and only when the server answers isOK "1"
 * does the second request the code with AccountII-GetRegistCode, whose AuthId is kept for the
 * final AccountII-Regist call. The two chained requests share one ProgressDialog, and each request
 * is queued on the App under TAG so that leaving the screen can cancel them. After a successful
 * registration the returned user type picks the next screen, and a result of 301 from that screen
 * closes this one with result 202.
 */
package com.zentaria.irecruit.aty;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.app.AppPreferences;
import com.zentaria.irecruit.bean.CommonResult;
import com.zentaria.irecruit.bean.LoginResult;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.view.ServiceTermsAgreeBookDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class AtyOuterRegister extends AtyBase implements View.OnClickListener {
	/**
	 * Every request this screen queues is tagged with this value, and onBackPressed cancels them
	 * by it.
	 */
	private static final String TAG = AtyOuterRegister.class.getSimpleName();
	private Context context;
	private TextView title, tv_outer_register_01, tv_outer_register_02,
			tv_outer_register_03, tv_agree_book, tv_phone, tv_pwd,
			tv_get_message;
	private Button btn_back, bt_outer_register;
	private ImageView iv_serice_terms_book;
	private LinearLayout ll_serice_terms_book;
	/**
	 * Built lazily on the first tap of the terms row and reused after that, so it keeps the phone
	 * text that was read when it was first built.
	 */
	private ServiceTermsAgreeBookDialog serviceTermsAgreeBookDialog = null;
	/**
	 * Created only after a code request returns isOK "1"; it stays null until then, which is why
	 * onBackPressed checks it before cancelling.
	 */
	private CodeCountDownTimer myCountDownTimer;
	/**
	 * Shared by both steps of getting a code: checkPhoneTask creates and shows it, and either its
	 * own handler or CheckVisiterRegiterInfoTask's handler dismisses it. visiterRegiterTask
	 * replaces it with a new one.
	 */
	private ProgressDialog dialog;
	/**
	 * Trimmed copies of the phone, code and password fields taken on click; the request builders
	 * read these fields, not the views.
	 */
	private String tv_outer_register_01_str, tv_outer_register_02_str,
			tv_outer_register_03_str;
	/**
	 * AuthId returned along with the SMS code. It stays empty until a code request returns isOK
	 * "1", and is sent as AuthId when registering.
	 */
	private String dynamicMessageId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_outer_register);
		// Keeps the App singleton in the inherited app field, which queues and cancels this
		// screen's requests, and registers this activity with it.
		app = App.getInstance();
		app.registerAty(this);
		initView();
		initData();
	}

	private void initView() {
		context = this;
		title = (TextView) findViewById(R.id.title);
		tv_outer_register_01 = (TextView) findViewById(R.id.tv_outer_register_01);
		tv_outer_register_02 = (TextView) findViewById(R.id.tv_outer_register_02);
		tv_outer_register_03 = (TextView) findViewById(R.id.tv_outer_register_03);
		tv_agree_book = (TextView) findViewById(R.id.tv_agree_book);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_pwd = (TextView) findViewById(R.id.tv_pwd);
		iv_serice_terms_book = (ImageView) findViewById(R.id.iv_serice_terms_book);
		ll_serice_terms_book = (LinearLayout) findViewById(R.id.ll_serice_terms_book);
		// Tag "1" means the terms are not yet agreed and "2" means they are; onClick toggles it,
		// and onUserRegister refuses to submit while it is "1".
		ll_serice_terms_book.setTag("1");
		bt_outer_register = (Button) findViewById(R.id.bt_outer_register);
		bt_outer_register.setOnClickListener(this);
		tv_get_message = (TextView) findViewById(R.id.tv_get_message);
		tv_get_message.setOnClickListener(this);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		ll_serice_terms_book.setOnClickListener(this);
		// Hides the password hint while the password field has focus. On leaving the field it
		// shows the hint again only if the field is blank after trimming, so a field of spaces
		// counts as empty.
		tv_outer_register_03
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							tv_pwd.setVisibility(View.GONE);
						} else {
							if (TextUtils.isEmpty(tv_outer_register_03
									.getText().toString().trim())) {
								tv_pwd.setVisibility(View.VISIBLE);
							} else {
								tv_pwd.setVisibility(View.GONE);
							}
						}
					}
				});
	}

	private void initData() {
		title.setText("注册");
		// Html.fromHtml turns the markup into styled text, so the agreement title shows bold and
		// in its own colour.
		tv_agree_book
				.setText(Html
						.fromHtml("阅读并同意<strong><font color='#4A9FFE'>《我要聘服务协议 》</font ></strong>"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_outer_register:
			onUserRegister();
			break;
		case R.id.tv_get_message:
			// 隐藏软键盘
			((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(tv_get_message.getWindowToken(), 0);
			// The number is stored here because checkPhoneTask and the follow-up code request both
			// take it from tv_outer_register_01_str, not from the view.
			tv_outer_register_01_str = tv_outer_register_01.getText()
					.toString().trim();
			if (TextUtils.isEmpty(tv_outer_register_01_str)) {
				ToastUtils.showToast(this, "请输入手机号");
				return;
			}
			checkPhoneTask();
			break;
		case R.id.ll_serice_terms_book:
			// On "1" the terms dialog opens, and its listener is set again on every open of the
			// reused dialog.
			if (ll_serice_terms_book.getTag().equals("1")) {
				if (serviceTermsAgreeBookDialog == null) {
					serviceTermsAgreeBookDialog = new ServiceTermsAgreeBookDialog(
							context, tv_outer_register_01.getText().toString());
				}
				serviceTermsAgreeBookDialog
						.setListener(new ServiceTermsAgreeBookDialog.SignListener() {
							@Override
							public void onAgreed() {
								ll_serice_terms_book.setTag("2");
								iv_serice_terms_book
										.setImageResource(R.drawable.radio_btn_pressed);
							}

							@Override
							public void onCancelled() {
							}
						});
				serviceTermsAgreeBookDialog.show();
				ll_serice_terms_book.setTag("2");
				iv_serice_terms_book
						.setImageResource(R.drawable.radio_btn_pressed);
			} else {
				// On "2" a tap withdraws agreement by resetting the tag and the unchecked image.
				ll_serice_terms_book.setTag("1");
				iv_serice_terms_book
						.setImageResource(R.drawable.a000067);
			}
			break;
		case R.id.btn_back:
			onBackPressed();
			break;
		}
	}

	/**
	 * Checks phone, code, password and agreement in that order and stops at the first failure with
	 * a toast, so only one message shows per tap. When all four checks pass it sends the
	 * registration.
	 */
	private void onUserRegister() {
		tv_outer_register_01_str = tv_outer_register_01.getText().toString()
				.trim();
		tv_outer_register_02_str = tv_outer_register_02.getText().toString()
				.trim();
		tv_outer_register_03_str = tv_outer_register_03.getText().toString()
				.trim();
		if (TextUtils.isEmpty(tv_outer_register_01_str)) {
			ToastUtils.showToast(this, "请输入手机号");
			return;
		}
		if (TextUtils.isEmpty(tv_outer_register_02_str)) {
			ToastUtils.showToast(this, "请输入验证码");
			return;
		}
		if (TextUtils.isEmpty(tv_outer_register_03_str)) {
			ToastUtils.showToast(this, "请输入密码");
			return;
		}
		if (ll_serice_terms_book.getTag().equals("1")) {
			ToastUtils.showToast(this, "请阅读并同意《大招募平台服务协议 》");
			return;
		}
		visiterRegiterTask();
	}

	/**
	 * First step of getting a code; the number must already be in tv_outer_register_01_str. The
	 * progress dialog it shows is left open for the second step.
	 */
	private void checkPhoneTask() {
		dialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
		dialog.setMessage("发送验证码...");
		dialog.show();
		JSONObject jobRequest = new JSONObject();
		JSONObject jsonRequest = new JSONObject();
		try {
			jobRequest.put("Func", "AccountII-ChkTelExist");
			jobRequest.put("Tel", tv_outer_register_01_str);
			// If a JSONException is thrown, the empty jsonRequest created above is what gets
			// posted.
			jsonRequest = AppUtils.encryptJson(jobRequest);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
				ApiUrls.iRecruitApiUrl, jsonRequest,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject responseJsonObject) {
						handleCheckPhone(responseJsonObject);
					}

					public void handleCheckPhone(JSONObject json) {
						CommonResult result2 = ResponseParser
								.parseResponse(json).toCommonResult2();
						if (result2 != null) {
							String isOK = result2.getIsOK();
							String msg = result2.getMsg();
							// isOK "0" means the number is refused: the server message is shown
							// under the phone field and the chain ends. "1" hides that message and
							// moves on to request the code with the dialog still open.
							if (isOK.equals("0")) {
								dialog.dismiss();
								tv_phone.setVisibility(View.VISIBLE);
								tv_phone.setText(msg);
							} else if (isOK.equals("1")) {
								tv_phone.setVisibility(View.GONE);
								CheckVisiterRegiterInfoTask();
							}
						} else {
							dialog.dismiss();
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

	/**
	 * Second step, reached only from handleCheckPhone on isOK "1"; its handler dismisses the
	 * dialog that checkPhoneTask left open.
	 */
	private void CheckVisiterRegiterInfoTask() {
		JSONObject jobRequest = new JSONObject();
		JSONObject jsonRequest = new JSONObject();
		try {
			jobRequest.put("Func", "AccountII-GetRegistCode");
			jobRequest.put("Tel", tv_outer_register_01_str);
			jsonRequest = AppUtils.encryptJson(jobRequest);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
				ApiUrls.iRecruitApiUrl, jsonRequest,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject responseJsonObject) {
						handleCheckInfo(responseJsonObject);
					}

					public void handleCheckInfo(JSONObject json) {
						dialog.dismiss();
						CommonResult result2 = ResponseParser
								.parseResponse(json).toCommonResult2();
						if (result2 != null) {
							String isOK = result2.getIsOK();
							String msg = result2.getMsg();
							String authId = result2.getAuthId();
							// On "0" the get-code button is restored so the user can try again,
							// and the server message is shown.
							if (isOK.equals("0")) {
								tv_get_message.setEnabled(true);
								tv_get_message.setText("获取验证码");
								ToastUtils.showToast(context, msg);
							} else if (isOK.equals("1")) {
								// 60 * 1000 = 60000 ms in total with a tick every 1000 ms, so the
								// button stays locked for one minute.
								myCountDownTimer = new CodeCountDownTimer(
										60 * 1000, 1000);
								myCountDownTimer.start();
								// Kept for visiterRegiterTask, which sends it as AuthId together
								// with the typed code.
								dynamicMessageId = authId;
								ToastUtils.showToast(context, msg);
							}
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

	/**
	 * Counts down on the get-code button and keeps it disabled until the time runs out.
	 */
	private class CodeCountDownTimer extends CountDownTimer {
		public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			tv_get_message.setEnabled(false);
			// Integer division drops the fraction of a second, so 45,300 ms left shows as 45.
			tv_get_message.setText(millisUntilFinished / 1000 + "后重新获取");
		}

		@Override
		public void onFinish() {
			// Re-enables the button and restores its label so that a new code can be requested.
			tv_get_message.setEnabled(true);
			tv_get_message.setText("获取验证码");

		}
	}

	/**
	 * Sends the stored phone and password, the AuthId from the code request, the typed code and
	 * the stored device id. Each follow-up screen is started with request code 300, so
	 * onActivityResult can react when it finishes.
	 */
	private void visiterRegiterTask() {
		dialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
		dialog.setMessage("正在注册...");
		dialog.show();
		JSONObject jobRequest = new JSONObject();
		JSONObject jsonRequest = new JSONObject();
		try {
			jobRequest.put("Func", "AccountII-Regist");
			jobRequest.put("Tel", tv_outer_register_01_str);
			jobRequest.put("Pwd", tv_outer_register_03_str);
			jobRequest.put("AuthId", dynamicMessageId);
			jobRequest.put("AuthCode", tv_outer_register_02_str);
			jobRequest.put("DeviceId", AppUtils.getStoredImei(context));
			jsonRequest = AppUtils.encryptJson(jobRequest);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
				ApiUrls.iRecruitApiUrl, jsonRequest,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject responseJsonObject) {
						handleRegister(responseJsonObject);
					}

					public void handleRegister(JSONObject json) {
						dialog.dismiss();
						LoginResult loginResult = ResponseParser.parseResponse(
								json).toLoginResult();
						// isOK "0" only shows the server message, and the user stays on this
						// screen to correct the input.
						if (loginResult.getIsOK().equals("0")) {
							ToastUtils.showToast(context, loginResult.getMsg());
						} else if (loginResult.getIsOK().equals("1")) {
							// Emp and ExEmp go to separate enrollment screens; both receive the
							// phone number and password as the TEL and PWD extras.
							if (loginResult.getUserType().equals("Emp")) {
								Intent intent = new Intent(context,
										AtyEnrollTypeOne.class)
										.putExtra("PWD",
												tv_outer_register_03_str)
										.putExtra("TEL",
												tv_outer_register_01_str);
								startActivityForResult(intent, 300);
							} else if (loginResult.getUserType().equals("ExEmp")) {
								Intent intent = new Intent(context,
										AtyEnrollTypeTwo.class)
										.putExtra("PWD",
												tv_outer_register_03_str)
										.putExtra("TEL",
												tv_outer_register_01_str);
								startActivityForResult(intent, 300);
							} else if (loginResult.getUserType().equals(
									"Visitor")) {
								ToastUtils.showToast(AtyOuterRegister.this,
										"注册成功");
								// Visitor accounts are finished here: the login flag, user name,
								// uid, token, phone, id card number and Euid are saved to
								// AppPreferences before the success screen opens.
								AppPreferences.setLogin(context, true);
								AppPreferences.setUserName(context,
										loginResult.getUserName());
								AppPreferences.setUserId(context,
										loginResult.getUid());
								AppPreferences.setChangeUser(context, true);
								AppPreferences.setToken(context,
										loginResult.getToken());
								AppPreferences.setUserTelNum(context,
										loginResult.getTel());
								AppPreferences.setIdCard(context,
										loginResult.getIdCardNo());
								AppPreferences.setEuid(context,
										loginResult.getEuid());
								Intent intent = new Intent(
										AtyOuterRegister.this,
										AtyEnrollSuccess.class);
								startActivityForResult(intent, 300);
							}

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
		// Only the pair 300/301 is handled. setResult comes before onBackPressed because the
		// result must be set before the activity finishes.
		if (requestCode == 300 && resultCode == 301) {
			setResult(202);
			onBackPressed();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (myCountDownTimer != null) {
			myCountDownTimer.cancel();
		}
		app.cancelRequests(TAG);
		app.removeActivityAndCancel(this, TAG);
	}
}
