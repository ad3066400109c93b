/*
 * Bottom popup where an agent enters a withdrawal password and submits a cash withdrawal to the
 * server. The constructor stores the request parameters, builds the view and sizes the window.
 * showAtLocation dims the activity and onDismiss undims it. Tapping withdraw checks that a
 * password was typed, then posts an encrypted JSON request; on success it clears the caller's
 * amount view and asks the hosting AtyAgentWithdrawCash to reload its data. The forget-password
 * and set-password links open the phone confirmation screen instead.
 */
package com.zentaria.irecruit.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.agent.aty.AtyAgentConfirmPhoneNum;
import com.zentaria.irecruit.agent.aty.AtyAgentWithdrawCash;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.bean.CommonResult;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.security.Md5Util;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ToastUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Popup dialog for entering withdrawal password and submitting cash requests.
 */
public class WithdrawPwdPopup extends PopupWindow implements View.OnClickListener,
		PopupWindow.OnDismissListener {

	/**
	 * Tag under which every request from this popup is queued on the application.
	 */
	private static final String TAG = "a";
	private View rootView;
	private Activity activity;
	private TextView submitButton, forgetPwdButton;
	private EditText pwdEdit;
	private ImageView backImg;
	private String smsId, smsCode, telNo, cashJob, moneyNum, accountNo;// 用于提现申请的参数
	private boolean showforgetNotsetting; // 是否显示忘记密码还是设置密码
	private LinearLayout setPwdLayout;
	private TextView setPwdTv;

	// 提现成功后需要清空的金额控件
	private TextView mTvMoney;

	public TextView getMoneyView() {
		return mTvMoney;
	}

	/**
	 * Must be set before a successful submission, because the success path clears its text.
	 */
	public void setMoneyView(TextView mTvMoney) {
		this.mTvMoney = mTvMoney;
	}

	private EditText mEtMoney;

	public void setMoneyInput(EditText et) {
		mEtMoney = et;
	}

	public WithdrawPwdPopup(Activity activity, boolean showforget,
			String accountNo, String moneyNum, String cashJob, String telNo,
			String smsId, String smsCode) {
		this.activity = activity;
		this.showforgetNotsetting = showforget;
		this.accountNo = accountNo;
		this.moneyNum = moneyNum;
		this.cashJob = cashJob;
		this.telNo = telNo;
		this.smsCode = smsCode;
		this.smsId = smsId;
		// The view is built first because setupWindow attaches its touch listener to rootView.
		initView();
		setupWindow();

	}

	/**
	 * Initialize pop view and events.
	 */
	private void initView() {
		rootView = LayoutInflater.from(activity).inflate(
				R.layout.agent_input_pwd_pop, null);
		backImg = (ImageView) rootView.findViewById(R.id.img_back);
		pwdEdit = (EditText) rootView.findViewById(R.id.et_pwd);
		submitButton = (TextView) rootView.findViewById(R.id.tv_withdraw);
		forgetPwdButton = (TextView) rootView.findViewById(R.id.tv_forgetpwd);
		setPwdTv = (TextView) rootView.findViewById(R.id.tv_setpwd);
		setPwdLayout = (LinearLayout) rootView.findViewById(R.id.ly_setpwd);
		submitButton.setOnClickListener(this);
		// The flag picks one of two modes: with it set, the forget link is shown and submit is
		// active; otherwise the set-password row is shown and submit is disabled.
		if (this.showforgetNotsetting) {
			submitButton.setClickable(true);
			forgetPwdButton.setVisibility(View.VISIBLE);
			setPwdLayout.setVisibility(View.GONE);
			forgetPwdButton.setOnClickListener(this);
		} else {
			// Runs after setOnClickListener above, which makes a view clickable, so this order is
			// what leaves submit inactive.
			submitButton.setClickable(false);
			forgetPwdButton.setVisibility(View.GONE);
			setPwdLayout.setVisibility(View.VISIBLE);
			setPwdTv.setOnClickListener(this);
		}
		backImg.setOnClickListener(this);
		setContentView(rootView);
		// 唤起键盘，延迟300毫秒弹出
		final Timer keyboardTimer = new Timer();
		keyboardTimer.schedule(new TimerTask() {
			public void run() {
				InputMethodManager inputMgr = (InputMethodManager) pwdEdit
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputMgr.showSoftInput(pwdEdit, 0);
				keyboardTimer.cancel();
			}
		}, 300);
	}

	/**
	 * Set pop window size and behavior.
	 */
	private void setupWindow() {

		int screenWidth, screenHeight;
		try {
			// Screen size is cached in the App's integer list, with width at index 0 and height at
			// index 1; any failure reading it falls back to the display metrics.
			screenWidth = App.getInstance().getIntegerList().get(0);
			screenHeight = App.getInstance().getIntegerList().get(1);
		} catch (Exception e) {
			android.util.DisplayMetrics dm = activity.getResources().getDisplayMetrics();
			screenWidth = dm.widthPixels;
			screenHeight = dm.heightPixels;
		}
		setWidth(screenWidth); // set width
		// Integer division comes first: a 1920 px screen gives 640 * 2 = 1280 px, and a 1000 px
		// screen gives 333 * 2 = 666 px.
		setHeight(screenHeight / 3 * 2);
		setFocusable(true);
		setOutsideTouchable(true);
		rootView.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touches on the root that end above the top of the ll_share block dismiss the
				// popup on finger lift; returning true consumes every touch the root receives.
				int height = rootView.findViewById(R.id.ll_share).getTop();
				float y = event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});
		setAnimationStyle(R.style.take_photo_anim);
		// A transparent background, so only the layout's own drawing shows.
		setBackgroundDrawable(new ColorDrawable(0));
		// Registering this class lets onDismiss restore the activity's opacity however the popup
		// closes.
		setOnDismissListener(this);
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) // show
	{
		// Dims before showing so the activity is already darkened when the popup appears.
		setWindowAlpha(0.6f);
		super.showAtLocation(parent, gravity, x, y);
	}

	// 设置窗口的透明度
	public void setWindowAlpha(float f) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = f;
		// Exactly 1 means fully opaque and clears the dim flag; any other value, such as the 0.6
		// from showAtLocation, turns dim-behind on.
		if (f == 1) {
			activity.getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		} else {
			activity.getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		}
		activity.getWindow().setAttributes(lp);
	}

	/**
	 * 处理返回、忘记/设置密码和提现的点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			dismiss();
			break;
		case R.id.tv_forgetpwd:
		// Both links open the same phone confirmation screen and leave the popup open.
		case R.id.tv_setpwd:
			activity.startActivity(new Intent(activity,
					AtyAgentConfirmPhoneNum.class));
			break;
		case R.id.tv_withdraw:
			// 获取输入的支付密码,判空
			if (TextUtils.isEmpty(pwdEdit.getText().toString())) {
				ToastUtils.showToast(activity, "请输入提现密码");
			} else {
				submitCashByJob();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Disables submit and shows an in-progress label so a second tap cannot send another request
	 * until a response or error re-enables it.
	 */
	private void submitCashByJob() {
		submitButton.setClickable(false);
		submitButton.setText("提现中...");
		JSONObject _userObject = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		try {
			_userObject.put("Func", "Agent-AddCashByJob");
			_userObject.put("UserId", App.getInstance().getUserId());
			_userObject.put("BankCardNo", accountNo);
			_userObject.put("CashJob", cashJob);
			_userObject.put("MoneyNum", moneyNum);
			// The password is sent only as its MD5 hex digest, and the whole object is then passed
			// through AppUtils.encryptJson before posting.
			_userObject.put("PayPassword", Md5Util.md5Hex(pwdEdit.getText()
					.toString()));
			_userObject.put("TelNo", telNo); // 手机号
			_userObject.put("SmsCode", smsCode); // 验证码
			_userObject.put("SmsId", smsId); // 验证码id
			jsonObject = AppUtils.encryptJson(_userObject);
		} catch (JSONException tr) {
			tr.printStackTrace();
		}
		// add request, add tag
		JsonObjectRequest stringRequest = new JsonObjectRequest(
				Request.Method.POST, ApiUrls.iRecruitApiUrl,
				jsonObject,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// Submit is re-enabled on every response, even for results that match
						// neither branch below.
						submitButton.setClickable(true);
						submitButton.setText("提现");
						CommonResult result = ResponseParser
								.parseResponse(response).toCommonResultRaw();
						if (result != null) {
							// IsOk 0 shows the server message and keeps the popup open, and IsOk 1
							// counts as success; a null result or any other value changes nothing
							// else.
							if (result.getIsOk().equals("0")) {

								ToastUtils.showToast(activity, result.getMsg());
							} else if (result.getIsOk().equals("1")) {
								// The success path needs mTvMoney to be set and the activity to be
								// an AtyAgentWithdrawCash, or the clear or the cast fails before
								// dismiss.
								ToastUtils.showToast(activity, "提现成功");
								// 代理设置金额为空
								mTvMoney.setText("");
								// 通知提现页面刷新数据
								((AtyAgentWithdrawCash) activity)
										.getMoneyType();
								dismiss();
							}
						}
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Errors restore the button the same way and leave reporting to
						// ErrorHandler.
						submitButton.setClickable(true);
						submitButton.setText("提现");
						ErrorHandler.handleError(error, activity);
					}
				}
		);
		App.getInstance().addRequest(stringRequest, TAG);
	}

	private void submitCashLog() {
		submitButton.setClickable(false);
		submitButton.setText("提现中...");
		JSONObject _userObject = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		try {
			_userObject.put("Func", "Agent-AddCashLog");
			_userObject.put("UserId", App.getInstance().getUserId());
			_userObject.put("AccountNo", accountNo);
			_userObject.put("RewardType", "1");
			_userObject.put("MoneyNum", moneyNum);
			_userObject.put("PayPassword", Md5Util.md5Hex(pwdEdit.getText()
					.toString()));
			jsonObject = AppUtils.encryptJson(_userObject);

		} catch (JSONException tr) {
			tr.printStackTrace();
		}
		// add request, add tag
		JsonObjectRequest stringRequest = new JsonObjectRequest(
				Request.Method.POST, ApiUrls.iRecruitApiUrl,
				jsonObject,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						submitButton.setClickable(true);
						submitButton.setText("提现");
						CommonResult result = ResponseParser
								.parseResponse(response).toCommonResultRaw();
						if (result != null) {
							if (result.getIsOk().equals("0")) {

								ToastUtils.showToast(activity, result.getMsg());
							} else if (result.getIsOk().equals("1")) {
								ToastUtils.showToast(activity, "提现成功");
								mEtMoney.setText("");
								// 更新账户信息
								((AtyAgentWithdrawCash) activity)
										.getMoneyAccount();

								dismiss();
							}
						}
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						submitButton.setClickable(true);
						submitButton.setText("提现");
						ErrorHandler.handleError(error, activity);
					}
				}
		);
		App.getInstance().addRequest(stringRequest, TAG);
	}

	@Override
	public void onDismiss() {
		// Undoes the 0.6 dim from showAtLocation and clears the dim-behind flag.
		setWindowAlpha(1.f);
	}

}
