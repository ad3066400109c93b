/*
 * An Android screen where the user fills in a self-recommendation form and sends it to the server
 * with Volley GET requests. On creation it reads relation and common-type lists from the local
 * database to preset the relationship and department ids, and asks the server for reward types and
 * factories to fill two choice buttons. Asking for a verification code sends the phone number and,
 * on success, starts a 60-second countdown that disables the code link. The isFinished flag is
 * shared by the countdown, the code response and the phone field's watcher, and it decides when
 * the message line is hidden. Submitting checks the fields in a fixed order, encrypts and
 * URL-encodes every value into one URL, and clears the form on success.
 */
package com.zentaria.irecruit.aty;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.bean.CommonResult;
import com.zentaria.irecruit.bean.IWantRecommandPhoneAndRewards;
import com.zentaria.irecruit.bean.IWantRecommandRewardsFactory;
import com.zentaria.irecruit.bean.IWantRecommandRewardsType;
import com.zentaria.irecruit.bean.TCommonType;
import com.zentaria.irecruit.bean.TRelationToMe;
import com.zentaria.irecruit.dao.LocalDatabaseDao;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.DateUtil;
import com.zentaria.irecruit.utils.JsonResultParser2;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.view.DatePickerDialog;
import com.zentaria.irecruit.view.ExitDialog;
import com.zentaria.irecruit.view.InternalRecommendBookDialog;
import com.zentaria.irecruit.view.LeaveChoiceDialogView;
import com.zentaria.irecruit.view.NetworkErrorDialog;

import java.net.URLEncoder;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

/**
 * The activity is its own listener: a TextWatcher on the phone field, the click handler for the
 * buttons, the date field and the code link, and the checked-change handler for the pledge
 * checkbox.
 */
public class AtyIWantTORecommendMyself extends AtyBase implements
		TextWatcher, View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {
	/**
	 * Every request queued through app carries this tag, and the same tag is handed to app when
	 * the user leaves with the back key.
	 */
	private static final String TAG = AtyIWantTORecommendMyself.class
			.getSimpleName();

	public TextView title;
	public EditText et_want_recommend_idcard2;
	public EditText et_want_recommend_name2;
	public EditText et_want_recommend_phone3;
	public TextView et_want_recommend_date2;
	public EditText et_want_recommend_dynamic;
	public CheckBox cb_want_recommend_book2;
	public Button btn_back;
	public Button bt_want_recommend_reward2;
	public Button bt_want_recommend_submit2;

	public Button bt_want_recommend_factory2;
	/**
	 * The _srt strings are read from the inputs when a code is requested or the form is submitted;
	 * they are not kept in step while the user types.
	 */
	public String et_want_recommend_idcard_srt;
	public String et_want_recommend_name_srt;
	public String et_want_recommend_phone_srt;
	public String et_want_recommend_date2_srt;
	/**
	 * The _id fields hold the ids of the current selections. They stay null until the database,
	 * the server response or a choice dialog sets them, and all of them are sent encrypted on
	 * submit.
	 */
	public String bt_want_recommend_relationship_id;
	public String bt_want_recommend_department_id;
	public String bt_want_recommend_reward2_id;
	public String bt_want_recommend_factory2_id;
	public String bt_want_recommend_reward2_srt;
	public String recomment_getdynamicpwd_tv_srt;
	public List<TRelationToMe> list_tRelationToMe;
	public List<IWantRecommandRewardsType> rewardsType;
	public List<IWantRecommandRewardsFactory> factorys;
	public List<TCommonType> list_tCommonType;
	public TextView recomment_getdynamicpwd_tv;
	public ProgressDialog progressDialog;
	public String url1;
	public String url2;

	/**
	 * Set once in initData; the date picker only accepts dates in this year.
	 */
	public int NOWYEAR;
	public TextView tv_show_message;
	private ProgressDialog dialog;
	/**
	 * At most one countdown is kept. It is replaced on each successful code request and cancelled
	 * on destroy and after a successful submit.
	 */
	private SendCodeCountDownTimer myCountDownTimer;
	private String nextAction = "";

	/**
	 * True once the countdown ends, the phone is empty or the code request fails. While it is
	 * true, editing the phone hides the message line. A successful code send sets it to false, so
	 * the sent notice stays up while the number is edited.
	 */
	private boolean isFinished = false;
	private IWantRecommandPhoneAndRewards iWantRecommandPhoneAndRewards = null;
	private CommonResult commonResult = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_want_recommend_myself);
		app = App.getInstance();
		app.addActivity(this);
		// initView must run first, because initData writes to title and the reward response writes
		// to the choice buttons.
		initView();
		initData();
	}

	private void initView() {
		title = (TextView) findViewById(R.id.title);

		et_want_recommend_idcard2 = (EditText) findViewById(R.id.et_want_recommend_idcard2);
		et_want_recommend_name2 = (EditText) findViewById(R.id.et_want_recommend_name2);

		et_want_recommend_phone3 = (EditText) findViewById(R.id.et_want_recommend_phone3);
		// Every edit of the phone number reaches afterTextChanged.
		et_want_recommend_phone3.addTextChangedListener(this);

		et_want_recommend_date2 = (TextView) findViewById(R.id.et_want_recommend_date2);
		et_want_recommend_date2.setOnClickListener(this);

		et_want_recommend_dynamic = (EditText) findViewById(R.id.et_want_recommend_dynamic);
		cb_want_recommend_book2 = (CheckBox) findViewById(R.id.cb_want_recommend_book2);

		cb_want_recommend_book2.setOnCheckedChangeListener(this);
		btn_back = (Button) findViewById(R.id.btn_back);
		bt_want_recommend_reward2 = (Button) findViewById(R.id.bt_want_recommend_reward2);
		bt_want_recommend_submit2 = (Button) findViewById(R.id.bt_want_recommend_submit2);

		btn_back.setOnClickListener(this);
		bt_want_recommend_reward2.setOnClickListener(this);
		bt_want_recommend_submit2.setOnClickListener(this);

		bt_want_recommend_factory2 = (Button) findViewById(R.id.bt_want_recommend_factory2);
		bt_want_recommend_factory2.setOnClickListener(this);

		recomment_getdynamicpwd_tv = (TextView) findViewById(R.id.recomment_getdynamicpwd_tv);
		recomment_getdynamicpwd_tv.setOnClickListener(this);
		tv_show_message = (TextView) findViewById(R.id.tv_show_message);
	}

	private void initData() {
		title.setText("我要自荐");
		NOWYEAR = AppUtils.getCurrentYear();
		// The entry at index 12 becomes the default relationship only when the list has at least
		// 13 items; otherwise the relationship id stays null.
		list_tRelationToMe = new LocalDatabaseDao(this).getRelations();

		if (list_tRelationToMe != null && list_tRelationToMe.size() > 12) {
			bt_want_recommend_relationship_id = list_tRelationToMe.get(12)
					.getTRTMID();
		}

		// The user id and the IMEI are each encrypted and then URL-encoded before being formatted
		// into grtUrl together with the literal "2".
		String url = String.format(
				ApiUrls.grtUrl,
				URLEncoder.encode(AppUtils.encrypt(app.getUserId())),
				URLEncoder.encode(AppUtils.getEncryptedImei(this)), "2");
		// When offline no request is made, so the reward and factory lists stay null and a click
		// on their buttons does nothing.
		if (getNetworkstate()) {
			getPhoneRecords(url);
		} else {
			new NetworkErrorDialog(this).show();
		}

		// The department id defaults to the first child of this common type and stays null if the
		// list is empty.
		list_tCommonType = new LocalDatabaseDao(this).getCommonTypes("23104");
		if (list_tCommonType != null && list_tCommonType.size() > 0) {
			bt_want_recommend_department_id = list_tCommonType.get(0)
					.getTCCHILDID();
		}
	}

	/**
	 * 获取奖励类型
	 */
	private void getPhoneRecords(String url) {
		// The JSON response is parsed into a phone-and-rewards bean and applied to the two choice
		// buttons on the main thread.
		JsonObjectRequest objectRequest = new JsonObjectRequest(
				Request.Method.GET, url, null,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						parseRewardsResponse(response);
					}

					public void parseRewardsResponse(JSONObject string) {
						iWantRecommandPhoneAndRewards = JsonResultParser2
								.parseRewardType(string);
						applyRewards(iWantRecommandPhoneAndRewards);
					}

					/**
					 * 应用奖励
					 * 
					 * @param phoneAndRewards
					 */
					private void applyRewards(
							IWantRecommandPhoneAndRewards phoneAndRewards) {
						// With isOk "1" the first reward and the first factory are preselected. An
						// empty list is set to null so the click guard skips the dialog. With "5"
						// an exit dialog is shown whose confirm finishes every activity through
						// app. Any other code shows the server message, and a null parse shows the
						// server-error text.
						if (phoneAndRewards != null) {
							if (phoneAndRewards.getIsOk().equals("1")) {
								rewardsType = phoneAndRewards.getRewards();
								if (rewardsType != null
										&& rewardsType.size() > 0) {
									bt_want_recommend_reward2
											.setText(rewardsType.get(0)
													.getName());
									bt_want_recommend_reward2_id = rewardsType
											.get(0).getID();
								} else {
									bt_want_recommend_reward2.setText("无数据");
									rewardsType = null;
								}
								factorys = phoneAndRewards.getFactorys();
								if (factorys != null && factorys.size() > 0) {
									bt_want_recommend_factory2
											.setText(factorys.get(0)
													.getName());
									bt_want_recommend_factory2_id = factorys
											.get(0).getID();
								} else {
									bt_want_recommend_factory2.setText("无数据");
									factorys = null;
								}

							} else if (phoneAndRewards.getIsOk().equals("5")) {
								ExitDialog dialog = new ExitDialog(
										AtyIWantTORecommendMyself.this,
										phoneAndRewards.getMsg());
								dialog.setCallback(new ExitDialog.ExitCallback() {

									@Override
									public void onConfirm() {
										app.finishAllActivities();
									}

									@Override
									public void onCancel() {

									}
								});
								dialog.show();
							} else {
								ToastUtils.showToast(
										AtyIWantTORecommendMyself.this,
										phoneAndRewards.getMsg());
							}

						} else {
							ToastUtils.showToast(
									AtyIWantTORecommendMyself.this,
									getResources().getString(
											R.string.server_error));
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						ErrorHandler.handleError(error,
								AtyIWantTORecommendMyself.this);
					}
				});
		app.addRequest(objectRequest, TAG);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// super.onBackPressed runs first, then this activity and its request tag are passed to
		// app.
		app.removeActivityAndCancel(this, TAG);
	}

	@Override
	protected void onDestroy() {
		// Stopping the countdown here keeps its ticks from updating views after the activity is
		// destroyed.
		if (myCountDownTimer != null) {
			myCountDownTimer.cancel();
			myCountDownTimer = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.btn_back:// 返回
			onBackPressed();
			break;
		case R.id.bt_want_recommend_factory2:
			// A choice dialog opens only when the server returned a non-empty list.
			if (factorys != null && factorys.size() > 0) {
				showDialog(factorys);
			}
			break;
		case R.id.bt_want_recommend_reward2:// 奖励类型
			if (rewardsType != null && rewardsType.size() > 0) {
				showDialog(rewardsType);
			}
			break;
		case R.id.bt_want_recommend_submit2:// 提交
			// When offline, submit shows a toast, while the other requests show
			// NetworkErrorDialog.
			if (getNetworkstate()) {
				recommend();
			} else {
				ToastUtils.showToast(this,
						getResources().getString(R.string.netWork_error));
			}
			break;

		// 获取验证码
		case R.id.recomment_getdynamicpwd_tv:
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.toggleSoftInput(0,
					InputMethodManager.HIDE_NOT_ALWAYS);
			// The phone number is read fresh on each click, and the same string appears in the
			// notice that the code was sent.
			et_want_recommend_phone_srt = et_want_recommend_phone3.getText()
					.toString().trim();
			// An empty phone sets isFinished so that typing a number clears this warning again.
			if (TextUtils.isEmpty(et_want_recommend_phone_srt)) {
				tv_show_message.setVisibility(View.VISIBLE);
				tv_show_message.setText("手机号为空，请输入手机号");
				isFinished = true;
			} else {
				// The trimmed phone number is encrypted and URL-encoded into gdp2Url.
				String url = String
						.format(ApiUrls.gdp2Url, URLEncoder
								.encode(AppUtils
										.encrypt(et_want_recommend_phone_srt)));
				if (getNetworkstate()) {
					checkVisitorInfo(url);
				} else {
					new NetworkErrorDialog(this).show();
				}
			}
			break;
		case R.id.et_want_recommend_date2:
			DatePickerDialog pickerDialog = new DatePickerDialog(this);
			pickerDialog
					.setListener(new com.zentaria.irecruit.view.DatePickerDialog.DateSelectListener() {

						@Override
						public void onDateSelected(int year, int monthOfYear,
								int dayOfMonth) {
							// A date is accepted only in NOWYEAR and only 0 to 6 days from today,
							// as counted by DateUtil.daysBetween. For example, with today as day
							// d, picking d+3 fills the field, while d+7 or any past day shows the
							// effective-date toast. The field text is year/month/day, with the
							// numbers as the picker gives them and no padding.
							if (NOWYEAR == year) {
								Calendar calendar = DateUtil.parseDate(year
										+ "/" + monthOfYear + "/" + dayOfMonth);
								int daysBetween = DateUtil.daysBetween(
										Calendar.getInstance(), calendar);
								if (daysBetween >= 0 && daysBetween <= 6) {
									et_want_recommend_date2.setText(year + "/"
											+ monthOfYear + "/" + dayOfMonth);
								} else {
									ToastUtils
											.showToastRes(
													AtyIWantTORecommendMyself.this,
													R.string.internal_recommend_effective_date);
								}
							} else {
								ToastUtils.showToastRes(
										AtyIWantTORecommendMyself.this,
										R.string.internal_recommend_effective_date);
							}
						}
					});
			pickerDialog.show();
			break;
		default:
			break;
		}
	}

	/**
	 * 校验访客信息
	 */
	private void checkVisitorInfo(String url) {
		JsonObjectRequest objectRequest = new JsonObjectRequest(
				Request.Method.GET, url, null,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						parseVisitorResponse(response);
					}

					public void parseVisitorResponse(JSONObject string) {

						commonResult = JsonResultParser2
								.parseDynamicPasswordFromJson(string);
						handleVisitorResult(commonResult);
					}

					/**
					 * 校验访客结果
					 * 
					 * @param result
					 */
					private void handleVisitorResult(CommonResult result) {
						// With isOk "1" the flag is reset, nextAction is stored, the countdown
						// restarts and the sent notice is shown. With "0" the server message is
						// shown and the flag is set. Other codes change nothing. A null parse
						// shows the server-error toast.
						if (result != null) {
							if (result.getIsOk().equals("1")) {
								isFinished = false;
								nextAction = result.getNextAction();
								if (myCountDownTimer != null) {
									myCountDownTimer.cancel();
									myCountDownTimer = null;
								}
								// 60 * 1000 = 60000 ms with 1000 ms ticks, so the link counts down
								// about once a second for one minute.
								myCountDownTimer = new SendCodeCountDownTimer(
										60 * 1000, 1000);
								myCountDownTimer.start();
								tv_show_message.setVisibility(View.VISIBLE);
								tv_show_message.setText("验证码已发送至【"
										+ et_want_recommend_phone_srt
										+ "】,请注意查收！");
							} else if (result.getIsOk().equals("0")) {
								isFinished = true;
								tv_show_message.setVisibility(View.VISIBLE);
								tv_show_message.setText(result.getMsg());
							}
						} else {
							isFinished = true;
							ToastUtils.showToast(
									AtyIWantTORecommendMyself.this,
									getResources().getString(
											R.string.server_error));
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						ErrorHandler.handleError(error,
								AtyIWantTORecommendMyself.this);
					}
				});

		app.addRequest(objectRequest, TAG);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The message line is hidden only when isFinished is true, so a live "code sent" notice
		// survives edits.
		if (isFinished) {
			tv_show_message.setVisibility(View.GONE);
			tv_show_message.setText("");
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only checking the box opens the pledge dialog; unchecking it does nothing. Submit
		// refuses while the box is unchecked.
		if (isChecked) {
			new InternalRecommendBookDialog(this,
					InternalRecommendBookDialog.TYPE_SELF_RECOMMEND).show();
		}
	}

	/**
	 * 定时器
	 */
	private class SendCodeCountDownTimer extends CountDownTimer {

		public SendCodeCountDownTimer(long millisInFuture,
				long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			recomment_getdynamicpwd_tv.setEnabled(false);
			// Integer division drops the remainder, so 59500 ms shows as "59s".
			recomment_getdynamicpwd_tv.setText(millisUntilFinished / 1000 + "s");

		}

		@Override
		public void onFinish() {
			// Setting the flag lets the next phone edit hide the old sent notice.
			isFinished = true;
			recomment_getdynamicpwd_tv.setEnabled(true);
			recomment_getdynamicpwd_tv.setText("点击获取");
		}
	}

	/**
	 * The argument is cast to a raw List for the choice dialog. The chosen item is dispatched by
	 * its runtime type to update the matching id. Only the reward and factory branches also change
	 * a button label.
	 */
	private void showDialog(Object object) {
		List list = (List) object;
		LeaveChoiceDialogView dialog = new LeaveChoiceDialogView(
				AtyIWantTORecommendMyself.this, list);
		dialog.setListener(new LeaveChoiceDialogView.ChoiceListener() {
			@Override
			public void onChoiceSelected(Object object) {
				if (object instanceof TRelationToMe) {
					TRelationToMe relationToMe = (TRelationToMe) object;
					bt_want_recommend_relationship_id = relationToMe
							.getTRTMID();
				} else if (object instanceof IWantRecommandRewardsType) {
					IWantRecommandRewardsType rewardsType = (IWantRecommandRewardsType) object;
					bt_want_recommend_reward2_id = rewardsType.getID();
					bt_want_recommend_reward2.setText(rewardsType.getName());
				} else if (object instanceof TCommonType) {
					TCommonType commonType = (TCommonType) object;
					bt_want_recommend_department_id = commonType.getTCCHILDID();
				} else if (object instanceof IWantRecommandRewardsFactory) {
					IWantRecommandRewardsFactory rewardsFactory = (IWantRecommandRewardsFactory) object;
					bt_want_recommend_factory2.setText(rewardsFactory.getName());
					bt_want_recommend_factory2_id = rewardsFactory.getID();
				}
			}
		});
		// The dialog is newly built, so this check only guards the show call.
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	/**
	 * Reads every input, then checks in order: name, phone present, phone exactly 11 characters,
	 * code, ID number, date, pledge checkbox. The first failure shows a toast and stops. The
	 * length is counted after trimming only the ends, so "138 0000 0000" has 13 characters and is
	 * rejected.
	 */
	private void recommend() {
		et_want_recommend_name_srt = et_want_recommend_name2.getText()
				.toString().trim();
		et_want_recommend_phone_srt = et_want_recommend_phone3.getText()
				.toString().trim();
		et_want_recommend_idcard_srt = et_want_recommend_idcard2.getText()
				.toString().trim();
		et_want_recommend_date2_srt = et_want_recommend_date2.getText()
				.toString().trim();
		bt_want_recommend_reward2_srt = bt_want_recommend_reward2.getText()
				.toString().trim();
		recomment_getdynamicpwd_tv_srt = et_want_recommend_dynamic.getText()
				.toString().trim();

		if (TextUtils.isEmpty(et_want_recommend_name_srt)) {
			AppUtils.showToast(this, "姓名不能为空");
			return;
		}

		if (TextUtils.isEmpty(et_want_recommend_phone_srt)) {
			AppUtils.showToast(this, "手机号不能为空");
			return;
		}
		if (et_want_recommend_phone_srt.length() != 11) {
			AppUtils.showToast(this, "检查手机号码是否11位");
			return;
		}

		if (TextUtils.isEmpty(recomment_getdynamicpwd_tv_srt)) {
			AppUtils.showToast(this, "验证码不能为空");
			return;
		}

		if (TextUtils.isEmpty(et_want_recommend_idcard_srt)) {
			AppUtils.showToast(this, "身份证号不能为空");
			return;
		}

		if (TextUtils.isEmpty(et_want_recommend_date2_srt)) {
			ToastUtils.showToast(this, "请选择时间");
			return;
		}
		if (!cb_want_recommend_book2.isChecked()) {
			ToastUtils.showToast(this, "请勾选推荐承诺书");
			return;
		}

		// Each value is encrypted and then URL-encoded, and the argument order must match the
		// placeholders in rsUrl. The eighth argument is an encrypted empty string, the IMEI comes
		// already encrypted, and the final "2" is only URL-encoded.
		url2 = String.format(
				ApiUrls.rsUrl,
				URLEncoder.encode(AppUtils.encrypt(et_want_recommend_name_srt)),
				URLEncoder
						.encode(AppUtils.encrypt(et_want_recommend_phone_srt)),
				URLEncoder
						.encode(AppUtils.encrypt(et_want_recommend_idcard_srt)),
				URLEncoder.encode(AppUtils.encrypt(et_want_recommend_date2_srt)),
				URLEncoder.encode(AppUtils
						.encrypt(bt_want_recommend_department_id)), URLEncoder
						.encode(AppUtils
								.encrypt(bt_want_recommend_relationship_id)),
				URLEncoder.encode(AppUtils
						.encrypt(bt_want_recommend_reward2_id)), URLEncoder
						.encode(AppUtils.encrypt("")), URLEncoder
						.encode(AppUtils.encrypt(app.getUserId())),
				URLEncoder.encode(AppUtils
						.encrypt(bt_want_recommend_factory2_id)), URLEncoder
						.encode(AppUtils.getEncryptedImei(this)), URLEncoder
						.encode(AppUtils
								.encrypt(recomment_getdynamicpwd_tv_srt)),
				URLEncoder.encode("2"));

		if (getNetworkstate()) {
			submit(url2);
		} else {
			new NetworkErrorDialog(this).show();
		}
	}

	private void submit(String url) {

		// A GET request whose response is parsed as a submit result. Outcomes are handled as for
		// the reward request, except that success clears the form.
		JsonObjectRequest objectRequest = new JsonObjectRequest(
				Request.Method.GET, url, null,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						parseSubmitResponse(response);
					}

					public void parseSubmitResponse(JSONObject string) {

						commonResult = JsonResultParser2
								.parseRecommendSubmit(string);
						handleSubmitResult(commonResult);
					}

					/**
					 * 点击提交推荐
					 * 
					 * @param result
					 */
					private void handleSubmitResult(CommonResult result) {
						// On success every input is cleared, the countdown is stopped, the message
						// line is hidden and focus returns to the name field, ready for a new
						// entry.
						if (result != null) {
							if (result.getIsOk().equals("1")) {
								// 清空所有信息
								et_want_recommend_idcard2.setText("");
								et_want_recommend_name2.setText("");
								et_want_recommend_phone3.setText("");
								et_want_recommend_date2.setText("");
								et_want_recommend_phone3.setText("");
								et_want_recommend_dynamic.setText("");

								// The link is restored here because CountDownTimer.cancel() stops
								// the timer without calling onFinish.
								if (myCountDownTimer != null) {
									myCountDownTimer.cancel();
									myCountDownTimer = null;
									recomment_getdynamicpwd_tv.setEnabled(true);
									recomment_getdynamicpwd_tv
											.setText("点击获取");
								}
								tv_show_message.setText("");
								tv_show_message.setVisibility(View.GONE);

								et_want_recommend_name2.setFocusable(true);
								et_want_recommend_name2
										.setFocusableInTouchMode(true);
								et_want_recommend_name2.requestFocus();

								ToastUtils.showToast(
										AtyIWantTORecommendMyself.this, "推荐成功");
							} else if (result.getIsOk().equals("5")) {
								ExitDialog dialog = new ExitDialog(
										AtyIWantTORecommendMyself.this, result
												.getMsg());
								dialog.setCallback(new ExitDialog.ExitCallback() {
									@Override
									public void onConfirm() {
										app.finishAllActivities();
									}

									@Override
									public void onCancel() {
									}
								});
								dialog.show();
							} else {
								ToastUtils.showToast(
										AtyIWantTORecommendMyself.this,
										result.getMsg());
							}
						} else {
							ToastUtils.showToast(AtyIWantTORecommendMyself.this,
									getResources().getString(
											R.string.server_error));
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						ErrorHandler.handleError(error,
								AtyIWantTORecommendMyself.this);
					}

				});

		// Queued under the same tag as the other requests.
		app.addRequest(objectRequest, TAG);
	}
}
