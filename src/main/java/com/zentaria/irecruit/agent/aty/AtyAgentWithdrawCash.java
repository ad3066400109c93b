/*
 * Runs an agent's cash-withdrawal screen. On creation it posts three encrypted requests through
 * the app's shared queue: one for the payout accounts and balance, one for the list of reward
 * items, and one for the withdrawal agreement; each resume also asks whether a payment password is
 * set. The activity and its MoneyTypeAdapter share typeList, and getMyMoney sums the checked rows
 * into tv_my_money. Clickability of the submit button is recomputed by the agreement checkbox, the
 * amount watcher, the reward-list response and getMyMoney. Before submitting, the user must
 * request an SMS code, which stores dynamicMessageId and phone and starts a 60-second countdown;
 * submit then opens WithdrawPwdPopup with the checked rows encoded.
 */
package com.zentaria.irecruit.agent.aty;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.agent.bean.Agreement;
import com.zentaria.irecruit.agent.bean.AgreementCode;
import com.zentaria.irecruit.agent.bean.GetMoneyAccount;
import com.zentaria.irecruit.agent.bean.GetMoneyAccount.MoneyAccount;
import com.zentaria.irecruit.agent.bean.MoneyTypeBean;
import com.zentaria.irecruit.agent.bean.MoneyTypeItemBean;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.app.AppConfig;
import com.zentaria.irecruit.app.AppPreferences;
import com.zentaria.irecruit.aty.AtyBase;
import com.zentaria.irecruit.aty.AtyWebView;
import com.zentaria.irecruit.bean.CommonResult;
import com.zentaria.irecruit.bean.GridViewItemInfo;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.error.DecimalInputFilter;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.LogUtils2;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.view.LineEditText;
import com.zentaria.irecruit.view.MyListView;
import com.zentaria.irecruit.view.WithdrawPwdPopup;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for every button here and as the TextWatcher of the amount field
 * line_et_money_num.
 */
public class AtyAgentWithdrawCash extends AtyBase implements
		OnClickListener, TextWatcher {
	private static final String TAG = AtyAgentWithdrawCash.class.getSimpleName();
	private LinearLayout ly_parent;
	private TextView title;
	private Button btn_back;
	private Button btn_wish_draw;
	private ScrollView scrollView_01;
	private TextView tv_bank_name;
	private TextView tv_account_no;
	private TextView tv_cash_ttl;
	private TextView tv_cash_all;
	private TextView tv_no_account;
	private ImageView img_bank_icon;	
	private LinearLayout ly_select_account;	
	private RelativeLayout rl_select_account;
	private LineEditText line_et_money_num;
	private MyListView my_listview_item;
	private CheckBox ck_form_all;
	private TextView tv_all_money;
	private TextView tv_my_money;
	private TextView water_mark1;

	/**
	 * Used with startActivityForResult to open AtyAgentMoneyAccount; onActivityResult accepts the
	 * picked account only when the result code is 1 and the account is under MONEY_ACCOUNT.
	 */
	public static final int REQUEST_CODE = 2;
	public static final String MONEY_ACCOUNT = "MONEY_ACCOUNT";
	public static final String SELECT_POSITION = "SELECT_POSITION";

	/**
	 * Selected payout account: the first account from the server, or the one returned by the
	 * picker. Its account number is passed to the password popup.
	 */
	private GetMoneyAccount.MoneyAccount moneyAccount;
	private GetMoneyAccount getMoneyAccount;
	private WithdrawPwdPopup agentInputPwdPop = null;

	/**
	 * Passed to setResult when the user leaves through onBackPressed; no shown code assigns it
	 * after this initial 0.
	 */
	private int resultCode = 0;
	/**
	 * Balance parsed from getCashTtl in the account response; tv_cash_all copies the balance into
	 * the amount field only while this is above 0.
	 */
	private Double cashTl = 0.0;
	/**
	 * Set by the isPayPWD response ("1" makes it true, "0" false) and handed to every
	 * WithdrawPwdPopup built here.
	 */
	private boolean isSetPwd = false;
	private MoneyTypeAdapter typeAdapter = null;
	private List<MoneyTypeItemBean> typeList = new ArrayList<MoneyTypeItemBean>();
	/**
	 * Integer sum of getCashRewardFlag over the checked rows, rebuilt from 0 on each getMyMoney
	 * call.
	 */
	private int myMoney = 0;
	/**
	 * While "1", the select-all listener pushes its state to every row. A row checkbox sets it to
	 * "0" before syncing ck_form_all, so the sync changes only the header box, then sets it back
	 * to "1".
	 */
	private String flagSelectAllStatus = "1";
	private CheckBox checkbox;
	private TextView tv_service_terms_book;
	private Agreement agreementResult;
	private EditText edt_phone;
	private EditText edt_code;
	private Button btn_code;
	/**
	 * Auth id returned by a successful SMS-code request. It stays empty until then, and submit
	 * refuses to continue while it is empty.
	 */
	private String dynamicMessageId = "";
	private CashCountDownTimer connectTimeOut1 = null;
	private ProgressDialog progressDialog;
	/**
	 * Phone number the last code was sent to; submit requires the phone field to still match it.
	 */
	private String phone = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_agent_withdraw_cash);
		// Views must be bound before the requests go out, because their response handlers write
		// straight into these views.
		initView();
		getMoneyAccount();
		getMoneyType();
		getAgreement();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so a password set on another screen updates isSetPwd and reopens
		// an open popup with the new state.
		isPayPWD();
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown so its ticks no longer write to btn_code after the activity is gone.
		if (connectTimeOut1 != null) {
			connectTimeOut1.cancel();
		}
		super.onDestroy();
	}

	@SuppressLint("NewApi")
	private void initView() {
		ly_parent = (LinearLayout) this.findViewById(R.id.ly_parent);
		title = (TextView) this.findViewById(R.id.title);
		title.setText("提现");
		btn_back = (Button) this.findViewById(R.id.btn_back);	
		btn_wish_draw = (Button) this.findViewById(R.id.btn_wish_draw);
		tv_bank_name = (TextView) this.findViewById(R.id.tv_bank_name);
		tv_account_no = (TextView) this.findViewById(R.id.tv_account_no);
		tv_cash_ttl = (TextView) this.findViewById(R.id.tv_cash_ttl);
		tv_cash_all = (TextView) this.findViewById(R.id.tv_cash_all);
		tv_no_account = (TextView) this.findViewById(R.id.tv_no_account);
		img_bank_icon = (ImageView) this.findViewById(R.id.img_bank_icon);
		ly_select_account = (LinearLayout) this.findViewById(R.id.ly_select_account);
		rl_select_account = (RelativeLayout) this.findViewById(R.id.rl_select_account);
		line_et_money_num = (LineEditText) this.findViewById(R.id.line_et_money_num);
		// DecimalInputFilter limits what can be typed into the amount field.
		line_et_money_num.setFilters(new InputFilter[] { new DecimalInputFilter() });
		my_listview_item = (MyListView) this.findViewById(R.id.my_listview_item);
		ck_form_all = (CheckBox) this.findViewById(R.id.ck_form_all);		
		tv_all_money = (TextView) this.findViewById(R.id.tv_all_money);	
		tv_my_money = (TextView) this.findViewById(R.id.tv_my_money);	
		scrollView_01 = (ScrollView) this.findViewById(R.id.scrollView_01);		
		water_mark1 = (TextView) this.findViewById(R.id.water_mark1);		
		// The watermark shows the same "userId  userName" text on two lines.
		water_mark1.setText(String.format("%s\n%s",
				app.getUserId()+ "  "+app.getUserName(),
				app.getUserId()+ "  "+app.getUserName()));
		edt_phone = (EditText) this.findViewById(R.id.edt_phone);
		edt_code = (EditText) this.findViewById(R.id.edt_code);
		btn_code = (Button) this.findViewById(R.id.btn_code);
		checkbox = (CheckBox) this.findViewById(R.id.checkbox);
		tv_service_terms_book = (TextView) this.findViewById(R.id.tv_service_terms_book);

		line_et_money_num.addTextChangedListener(this);
		btn_back.setOnClickListener(this);
		btn_wish_draw.setOnClickListener(this);
		tv_service_terms_book.setOnClickListener(this);
		btn_code.setOnClickListener(this);
		checkbox.setButtonDrawable(R.drawable.nda_no);
		// Submit becomes clickable only while the agreement box is checked and tv_my_money is not
		// "", "0" or "0.0". For example, checking the box with tv_my_money at "300" enables it,
		// while at "0" it stays gray. Unchecking always disables it.
		checkbox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					if(tv_my_money.getText().toString().equals("") || tv_my_money.getText().toString().equals("0") || tv_my_money.getText().toString().equals("0.0")){
						btn_wish_draw.setClickable(false);
						btn_wish_draw.setTextColor(ContextCompat.getColor(AtyAgentWithdrawCash.this,R.color.theme_gray));
						btn_wish_draw.setBackground(ContextCompat.getDrawable(AtyAgentWithdrawCash.this,R.drawable.bg_corner_gray));
					} else {
						btn_wish_draw.setClickable(true);
						btn_wish_draw.setTextColor(ContextCompat.getColor(AtyAgentWithdrawCash.this,R.color.white));
						btn_wish_draw.setBackground(ContextCompat.getDrawable(AtyAgentWithdrawCash.this,R.drawable.btn_submit_recommend_selector));
					}
					checkbox.setButtonDrawable(R.drawable.nda_yes);
				}else{
					checkbox.setButtonDrawable(R.drawable.nda_no);
					btn_wish_draw.setClickable(false);
					btn_wish_draw.setTextColor(ContextCompat.getColor(AtyAgentWithdrawCash.this,R.color.theme_gray));
					btn_wish_draw.setBackground(ContextCompat.getDrawable(AtyAgentWithdrawCash.this,R.drawable.bg_corner_gray));
				}
			}
		});
		// Submit starts disabled until the agreement is accepted and an amount is present.
		btn_wish_draw.setClickable(false);
	
		tv_cash_all.setOnClickListener(this);
		rl_select_account.setOnClickListener(this);

		// When flagSelectAllStatus is "1", checking or unchecking this box sets every row's flag
		// to match, then redraws the list. Either way the total is recomputed afterwards.
		ck_form_all.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked && flagSelectAllStatus.equals("1")) {
					if(typeAdapter != null){
						for (int i = 0; i < typeList.size(); i++) {
							typeList.get(i).setCheckedFlag(true);
						}
						typeAdapter.notifyDataSetChanged();
					}else{
						ck_form_all.setChecked(false);
					}
				} else if (!isChecked && flagSelectAllStatus.equals("1")) {
					if(typeAdapter != null){
						for (int i = 0; i < typeList.size(); i++) {
							typeList.get(i).setCheckedFlag(false);
						}
						typeAdapter.notifyDataSetChanged();
					}else{
						ck_form_all.setChecked(true);
					}
				}
				// Restores the default so the next change made on this box propagates to the rows
				// again.
				flagSelectAllStatus = "1";
				getMyMoney();
			}
		});
	}

	/**
	 * request service of money account shown in item list
	 */
	public void getMoneyAccount() {

		JSONObject params = new JSONObject();
		JSONObject paramsEncrypted = new JSONObject();

		try {
			params.put("Func", "Agent-GetMoneyAccount");
			params.put("UserId", App.getInstance().getUserId());
			// If building the JSON throws, paramsEncrypted stays the empty object created above
			// and is still posted.
			paramsEncrypted = AppUtils.encryptJson(params);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		JsonObjectRequest req = new JsonObjectRequest(Method.POST,
				ApiUrls.iRecruitApiUrl, paramsEncrypted,
				new Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {

						getMoneyAccount = ResponseParser
								.parseResponse(response).toGetMoneyAccount();

						if (getMoneyAccount != null) {

							// getIsOk "0" shows the server message; "1" fills the screen; any
							// other value leaves the screen untouched.
							if (getMoneyAccount.getIsOk().equals("0")) {
								ToastUtils.showToast(AtyAgentWithdrawCash.this,
										getMoneyAccount.getMsg());
							} else if (getMoneyAccount.getIsOk().equals("1")) {
								// show remain money
								tv_cash_ttl.setText("可用余额:"
										+ getMoneyAccount.getCashTtl() + "元");
								// Kept as a number so tv_cash_all can test the balance against 0.
								cashTl = Double.valueOf(getMoneyAccount
										.getCashTtl());

								List<MoneyAccount> moneyAccounts = getMoneyAccount
										.getList();

								if (moneyAccounts != null
										&& moneyAccounts.size() > 0) {
									// The first account in the list becomes the default selection
									// until the user picks another.
									moneyAccount = moneyAccounts.get(0);
									setAccountInfo(moneyAccount);
								} else {
									setAccountInfo(null);
								}
							}
						}
					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ErrorHandler.handleError(error, AtyAgentWithdrawCash.this);
					}
				});
		App.getInstance().addRequest(req, TAG);
	}

	/**
	 * With null it shows the no-account text and hides the account row. A non-null account leaves
	 * tv_account_no filled, which the submit check relies on.
	 */
	private void setAccountInfo(MoneyAccount account) {
		if (account != null) {
			tv_no_account.setVisibility(View.GONE);
			ly_select_account.setVisibility(View.VISIBLE);

			// The icon file path is the base path plus the bank code plus ".png". When decoding
			// returns null, a default drawable is shown instead.
			String imgSavePath = AppConfig.StoragePaths.bankIconBaseUrl
					+ account.getBankCode() + ".png";
			Bitmap bitmap = AppUtils.decodeBitmapFile(imgSavePath);
			if (bitmap != null) {
				img_bank_icon.setImageBitmap(bitmap);
			} else {
				img_bank_icon.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.zwtb));
			}

			tv_bank_name.setText(account.getBankName());
			// The two wallet codes show the account holder's name. Any other code shows the last
			// four characters of the account number, so "6222001234" shows "1234".
			if(account.getBankCode().equals("ZHIFUBAO") || account.getBankCode().equals("WEIXIN")){
				tv_account_no.setText("账户名:"+account.getAccountName());
			}else{
				tv_account_no.setText("尾号"
						+ account.getAccountNo().substring(account.getAccountNo().length() - 4,account.getAccountNo().length())
						+ "储蓄卡");
			}
		} else {
			tv_no_account.setVisibility(View.VISIBLE);
			ly_select_account.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Any other request code or result code leaves the current account unchanged.
		if (requestCode == REQUEST_CODE && resultCode == 1) {
			moneyAccount = (MoneyAccount) data.getSerializableExtra(MONEY_ACCOUNT);
			setAccountInfo(moneyAccount);
		}

	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		// A code can only be requested once a phone number is entered.
		case R.id.btn_code:
			if (TextUtils.isEmpty(edt_phone.getText().toString().trim())) {
				ToastUtils.showToast(this, "请输入手机号码信息");
				return;
			}
			getAgreementCode();
			break;
		// Checks run in this order: an account is shown, a phone is entered, a code is entered, a
		// code has been requested, and the phone is unchanged since the code was sent. The first
		// check that fails shows a toast and stops.
		case R.id.btn_wish_draw:		
			if(TextUtils.isEmpty(tv_account_no.getText())){
				ToastUtils.showToast(this, "请添加账户");
				return;
			}
			if(TextUtils.isEmpty(edt_phone.getText().toString().trim())){
				ToastUtils.showToast(this, "请输入手机号码信息");
				return;
			}
			if(TextUtils.isEmpty(edt_code.getText().toString().trim())){
				ToastUtils.showToast(this, "请输入验证码信息");
				return;
			}
			if (TextUtils.isEmpty(dynamicMessageId)) {
				ToastUtils.showToast(this, "请获取验证码");
				return;
			}
			if (!TextUtils.equals(phone, edt_phone.getText().toString().trim())) {
				ToastUtils.showToast(this, "手机号与验证码不匹配");
				return;
			}
			inputPwdNew();
			break;
		case R.id.rl_select_account:
			intent = new Intent(this, AtyAgentMoneyAccount.class);
			intent.putExtra(MONEY_ACCOUNT, moneyAccount);
			startActivityForResult(intent, REQUEST_CODE);
			break;
		// Copies the full balance string into the amount field and moves the cursor to its end.
		// This also runs onTextChanged, which re-checks the amount against the balance.
		case R.id.tv_cash_all:
			if (cashTl > 0) {
				line_et_money_num.setText(getMoneyAccount.getCashTtl());
				line_et_money_num.setSelection(line_et_money_num.getText().length());
			} else {
				ToastUtils.showToast(AtyAgentWithdrawCash.this, "可用余额不足");
			}
			break;
		// Opens the first agreement's page in AtyWebView; does nothing until the agreement
		// response has supplied at least one entry.
		case R.id.tv_service_terms_book:
			if (agreementResult == null || agreementResult.getList() == null || agreementResult.getList().isEmpty()) {
				break;
			}
			intent = new Intent(this, AtyWebView.class);
			GridViewItemInfo itemInfo = new GridViewItemInfo();
			itemInfo.setMenuName(agreementResult.getList().get(0).getName());
			itemInfo.setWebURL(agreementResult.getList().get(0).getUrl());
			itemInfo.setFlag(1);
			intent.putExtra("itemInfo", itemInfo);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Sends the checked-rows total from tv_my_money, not the typed amount. Each checked row is
	 * encoded as "rewardTypeId|jobNo|cashRewardFlag" and rows are joined with ";". For example,
	 * two checked rows give "3|J01|200;5|J02|100" once the trailing ";" is cut.
	 */
	private void inputPwdNew() {
		if(tv_my_money.getText().toString().equals("0")){
			ToastUtils.showToast(AtyAgentWithdrawCash.this, "提现金额不能为0");
		}else{
			String moneyType = "";
			for(int i=0;i<typeList.size();i++){
				if(typeList.get(i).isCheckedFlag()){
					moneyType += typeList.get(i).getRewardTypeId()+"|"+typeList.get(i).getJobNo()+"|"+typeList.get(i).getCashRewardFlag()+";";
				}
			}
			if(!moneyType.equals("")){
				//去除最后一个";"
				moneyType = moneyType.substring(0,moneyType.length()-1);
			}
			agentInputPwdPop = new WithdrawPwdPopup(this, isSetPwd,moneyAccount.getAccountNo(),tv_my_money.getText().toString(),
					moneyType,phone,dynamicMessageId,edt_code.getText().toString().trim());
			agentInputPwdPop.setMoneyView(tv_my_money);
			agentInputPwdPop.showAtLocation((View) findViewById(R.id.ly_parent), Gravity.BOTTOM, 0, 0);
		}
	}
	
	/**
	 * Variant of inputPwdNew that sends the typed amount with an empty row string and binds the
	 * popup to the amount field instead of tv_my_money.
	 */
	private void inputPwd() {
		if(line_et_money_num.getText().toString().equals("0")){
			ToastUtils.showToast(AtyAgentWithdrawCash.this, "提现金额不能为0");
		}else{
			agentInputPwdPop = new WithdrawPwdPopup(this, isSetPwd,moneyAccount.getAccountNo(),line_et_money_num.getText().toString(),
							"",phone,dynamicMessageId,edt_code.getText().toString().trim());
			agentInputPwdPop.setMoneyView(line_et_money_num);
			agentInputPwdPop.showAtLocation((View) findViewById(R.id.ly_parent), Gravity.BOTTOM, 0, 0);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	/**
	 * Returns early until the account response has arrived. A non-empty amount is compared with
	 * the balance: with a balance of 500, typing 600 shows the over-limit text and disables
	 * submit, while 300 restores the balance text and enables submit only if the agreement is
	 * checked. An empty field always disables submit.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (getMoneyAccount == null) {
			return;
		}
		if(!TextUtils.isEmpty(s)){
			double div_x = Double.valueOf(s.toString());
			double div_y = Double.valueOf(getMoneyAccount.getCashTtl());
			if(div_x > div_y || div_y == 0){
				tv_cash_ttl.setText("金额已超过可提现余额");
				btn_wish_draw.setClickable(false);
				btn_wish_draw.setTextColor(ContextCompat.getColor(AtyAgentWithdrawCash.this,R.color.theme_gray));
				btn_wish_draw.setBackground(ContextCompat.getDrawable(AtyAgentWithdrawCash.this,R.drawable.bg_corner_gray));
			}else{
				tv_cash_ttl.setText("可用余额:" + getMoneyAccount.getCashTtl() + "元");
				if(checkbox.isChecked()){
					btn_wish_draw.setClickable(true);
					btn_wish_draw.setTextColor(ContextCompat.getColor(AtyAgentWithdrawCash.this,R.color.white));
					btn_wish_draw.setBackground(ContextCompat.getDrawable(AtyAgentWithdrawCash.this,R.drawable.btn_submit_recommend_selector));
				}
			}
		}else{
			tv_cash_ttl.setText("可用余额:" + getMoneyAccount.getCashTtl() + "元");
			btn_wish_draw.setClickable(false);
			btn_wish_draw.setTextColor(ContextCompat.getColor(AtyAgentWithdrawCash.this,R.color.theme_gray));
			btn_wish_draw.setBackground(ContextCompat.getDrawable(AtyAgentWithdrawCash.this,R.drawable.bg_corner_gray));
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
	
	/**
	 * request service to check if the payment password is set; if so and
	 * the password popup is showing, reopen the popup
	 */
	private void isPayPWD() {

		JSONObject params = new JSONObject();
		JSONObject paramsEncrypted = new JSONObject();

		try {
			params.put("Func", "Agent-IsPayPWD");
			params.put("UserId", App.getInstance().getUserId());
			paramsEncrypted = AppUtils.encryptJson(params);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		JsonObjectRequest req = new JsonObjectRequest(Method.POST,
				ApiUrls.iRecruitApiUrl, paramsEncrypted,
				new Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {

						CommonResult r = ResponseParser
								.parseResponse(response).toCommonResultRaw();

						if (r != null) {
							if (r.getIsOk().equals("0")) {
								isSetPwd = false;
							} else if (r.getIsOk().equals("1")) {

								if (!isSetPwd) {
									isSetPwd = true;
								}

								if (agentInputPwdPop != null
										&& agentInputPwdPop.isShowing()) {
									agentInputPwdPop.dismiss();
									inputPwdNew();
								}
							}
						}
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						ErrorHandler
								.handleError(error, AtyAgentWithdrawCash.this);
					}
				});

		App.getInstance().addRequest(req, TAG);
	}

	@Override
	public void onBackPressed() {
		// Cancels every request tagged with TAG, so their responses no longer update this screen,
		// then returns resultCode to the caller.
		app.cancelRequests(TAG);
		setResult(resultCode);
		super.onBackPressed();
	}
	
	/**
	 * request service to get money Type, shown in listItem
	 * */
	@SuppressLint("NewApi")
	public void getMoneyType() {

		JSONObject params = new JSONObject();
		JSONObject paramsEncrypted = new JSONObject();

		try {
			params.put("Func", "Agent-GetMoneyType");
			params.put("UserId", App.getInstance().getUserId());
			paramsEncrypted = AppUtils.encryptJson(params);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		JsonObjectRequest req = new JsonObjectRequest(Method.POST,
				ApiUrls.iRecruitApiUrl, paramsEncrypted,
				new Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {

						MoneyTypeBean moneyTypeBean = ResponseParser.parseResponse(response).toMoneyTypeBean();

						if (moneyTypeBean != null) {

							if (moneyTypeBean.getIsOk().equals("0")) {
								ToastUtils.showToast(AtyAgentWithdrawCash.this,moneyTypeBean.getMsg());
							} else if (moneyTypeBean.getIsOk().equals("1")) {
								// get my money
								tv_all_money.setText(moneyTypeBean.getSurplusTtl());
								if(moneyTypeBean.getSurplusTtl().equals("") || moneyTypeBean.getSurplusTtl().equals("0")){
									btn_wish_draw.setClickable(false);
									btn_wish_draw.setTextColor(ContextCompat.getColor(AtyAgentWithdrawCash.this,R.color.theme_gray));
									btn_wish_draw.setBackground(ContextCompat.getDrawable(AtyAgentWithdrawCash.this,R.drawable.bg_corner_gray));
								} else {
									if(checkbox.isChecked()){
										btn_wish_draw.setClickable(true);
										btn_wish_draw.setTextColor(ContextCompat.getColor(AtyAgentWithdrawCash.this,R.color.white));
										btn_wish_draw.setBackground(ContextCompat.getDrawable(AtyAgentWithdrawCash.this,R.drawable.btn_submit_recommend_selector));
									}
								}
								tv_my_money.setText(moneyTypeBean.getSurplusTtl());
								// get typeList

								List<MoneyTypeItemBean> getTypeList = moneyTypeBean.getTypeList();
								// The list is refilled in place because the adapter holds this
								// same list instance; notifyDataSetChanged then redraws it.
								if(getTypeList!=null && getTypeList.size()>0){
									typeList.clear();
									typeList.addAll(getTypeList);
									if(typeAdapter == null){
										typeAdapter = new MoneyTypeAdapter(AtyAgentWithdrawCash.this, typeList);
										my_listview_item.setAdapter(typeAdapter);
									}else{
										typeAdapter.notifyDataSetChanged();
									}
									// When the box changes state, its listener checks every row
									// and recomputes the total. An empty or missing list unchecks
									// it instead.
									ck_form_all.setChecked(true);
								}else{
									ck_form_all.setChecked(false);
								}
							}
						}
					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ErrorHandler.handleError(error, AtyAgentWithdrawCash.this);
					}
				});
		App.getInstance().addRequest(req, TAG);
	}
	
	@SuppressLint("NewApi")
	private void getMyMoney() {
		myMoney = 0;
		for (int i=0;i<typeList.size();i++) {
			if (typeList.get(i).isCheckedFlag()) {
				myMoney += Integer.parseInt(typeList.get(i).getCashRewardFlag());
			}
		}
		tv_my_money.setText(Integer.toString(myMoney));
		if(tv_my_money.getText().toString().equals("") || tv_my_money.getText().toString().equals("0") || tv_my_money.getText().toString().equals("0.0")){
			btn_wish_draw.setClickable(false);
			btn_wish_draw.setTextColor(ContextCompat.getColor(AtyAgentWithdrawCash.this,R.color.theme_gray));
			btn_wish_draw.setBackground(ContextCompat.getDrawable(AtyAgentWithdrawCash.this,R.drawable.bg_corner_gray));
		} else {
			if(checkbox.isChecked()){
				btn_wish_draw.setClickable(true);
				btn_wish_draw.setTextColor(ContextCompat.getColor(AtyAgentWithdrawCash.this,R.color.white));
				btn_wish_draw.setBackground(ContextCompat.getDrawable(AtyAgentWithdrawCash.this,R.drawable.btn_submit_recommend_selector));
			}
		}
	}
	
	/**
	 * list_item adapter
	 * */
	protected class MoneyTypeAdapter extends BaseAdapter{

		private List<MoneyTypeItemBean> items;
		private Context context;
		private LayoutInflater inflater;
		
		public MoneyTypeAdapter(Context context, List<MoneyTypeItemBean> items) {
			
			this.context = context;
			this.items = items;
			this.inflater = LayoutInflater.from(context);
		}
		
		@Override
		public int getCount() {
			
			return items.size();
		}
		
		@Override
		public Object getItem(int position) {
			
			return items.get(position);
		}
		
		@Override
		public long getItemId(int position) {
			
			return position;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			// A new row view is inflated on every call; convertView is not reused.
			View view = inflater.inflate(R.layout.aty_agent_withdraw_cash_item, null);
			
			CheckBox checkBox = (CheckBox) view.findViewById(R.id.ck_form);
			TextView rewardTypeView = (TextView) view.findViewById(R.id.tv_reward_type);
			TextView companyNameView = (TextView) view.findViewById(R.id.tv_company_name);
			TextView jobNameView = (TextView) view.findViewById(R.id.tv_job_name);
			TextView itemNameView = (TextView) view.findViewById(R.id.tv_item_name);
			TextView jobRewardView = (TextView) view.findViewById(R.id.tv_job_reward);
			EditText cashRewardEdit = (EditText) view.findViewById(R.id.edit_cash_reward);
			
			final MoneyTypeItemBean item = items.get(position);
			
			rewardTypeView.setText(item.getRewardType());
			companyNameView.setText(item.getCompanyName());
			jobNameView.setText(item.getJobName());
			itemNameView.setText(item.getItemName());
			jobRewardView.setText(item.getSurplusReward());
			
			if (item.isCheckedFlag()) {
				checkBox.setChecked(true);
			} else {
				checkBox.setChecked(false);
			}
			// The listener is attached after setChecked, so restoring a row's saved state does not
			// fire it.
			checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						typeList.get(position).setCheckedFlag(isChecked);
					} else {
						typeList.get(position).setCheckedFlag(isChecked);
					}
					// b ends true only when every row is checked, so the header box mirrors the
					// rows.
					boolean b = true;
					for(int i=0;i<typeList.size();i++){
						if(!typeList.get(i).isCheckedFlag()){
							b=false;
						}
					}
					// Setting "0" first keeps the header box's listener from overwriting every
					// row's flag while the header is synced.
					flagSelectAllStatus = "0";
					ck_form_all.setChecked(b);
					flagSelectAllStatus = "1";
					getMyMoney();
				}
			});
			// The amount box is display-only and shows the row's cash reward value.
			cashRewardEdit.setClickable(false);
			cashRewardEdit.setFocusable(false);
			cashRewardEdit.setText(item.getCashRewardFlag());
			
			return view;
		}
		
		/**
		 * Holds the views of one row.
		 */
		class ViewHolder{
			CheckBox checkBox = null;
			TextView rewardTypeView = null;
			TextView companyNameView = null;
			TextView jobNameView = null;
			TextView itemNameView = null;
			TextView jobRewardView = null;
			EditText cashRewardEdit = null;
			
			public ViewHolder(CheckBox checkBox, TextView rewardTypeView,TextView companyNameView, TextView jobNameView,
					TextView itemNameView,TextView jobRewardView, EditText cashRewardEdit) {
				this.checkBox = checkBox;
				this.rewardTypeView = rewardTypeView;
				this.companyNameView = companyNameView;
				this.jobNameView = jobNameView;
				this.itemNameView = itemNameView;
				this.jobRewardView = jobRewardView;
				this.cashRewardEdit = cashRewardEdit;
			}
		}
		
//		金额限制
		private class AmountTextWatcher implements TextWatcher {
			private String lastText = "";
			private int position;

			public AmountTextWatcher(int position) {
				this.position = position;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				lastText = s.toString();
			}

			@Override
			public void onTextChanged(final CharSequence s, final int start,
					final int before, final int count) {
				if (!TextUtils.isEmpty(s)) {
					if (Integer.parseInt(s.toString())>Integer.parseInt(typeList.get(position).getSurplusReward())) {
						ToastUtils.showToast(context, "金额已超过可提现余额");

						String lastTextEd = lastText.substring(lastText.length()-1, lastText.length());
						if(lastTextEd.equals(".")){
							lastText = lastText
									.substring(0, lastText.length() - 1);
						}
						typeList.get(position).setCashRewardFlag(lastText);
						typeAdapter.notifyDataSetChanged();
						
					} else {
						typeList.get(position).setCashRewardFlag(s.toString());
					}
				}else {
					typeList.get(position).setCashRewardFlag("0");
				}
				getMyMoney();
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		}

	}
	
	public void getAgreement() {
		JSONObject params = new JSONObject();
		JSONObject paramsEncrypted = new JSONObject();

		try {
			params.put("Func", "Agreement-GetAgreement");
			// Asks for the agreement of type "AddCash" for the account id stored in preferences.
			params.put("Type", "AddCash");
			params.put("AccountId", AppPreferences.getUserId(this));
			paramsEncrypted = AppUtils.encryptJson(params);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		JsonObjectRequest req = new JsonObjectRequest(Method.POST,
				ApiUrls.iRecruitApiUrl, paramsEncrypted,
				new Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {

						agreementResult = ResponseParser.parseResponse(response).toAgreement();

						if (agreementResult != null) {
							if (agreementResult.getIsOk().equals("0")) {
								ToastUtils.showToast(AtyAgentWithdrawCash.this,agreementResult.getMsg());
							} else if (agreementResult.getIsOk().equals("1")) {
								// Shows the first agreement's name in brackets, colored through
								// HTML, as the link text of tv_service_terms_book.
								if(agreementResult.getList()!=null && agreementResult.getList().size()>0){
									String tv = "《"+agreementResult.getList().get(0).getName()+"》";
									tv_service_terms_book.setText(Html.fromHtml("我已阅读"+"<font color='#357DC9'>"+tv+"</font>"+"并同意相关内容"));		
								}
								
							}
						}
					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ErrorHandler.handleError(error, AtyAgentWithdrawCash.this);
					}
				});
		App.getInstance().addRequest(req, TAG);
	}

	public void getAgreementCode() {
		// The dialog cannot be cancelled, so both the success and error callbacks dismiss it.
		progressDialog = new ProgressDialog(this, AlertDialog.THEME_HOLO_LIGHT);
		progressDialog.setMessage(getString(R.string.get_dynamic_pwd));
		progressDialog.setCancelable(false);
		progressDialog.show();

		JSONObject params = new JSONObject();
		JSONObject paramsEncrypted = new JSONObject();

		try {
			params.put("Func", "AccountII-GetSMSCode");
			// The code is sent to the number currently typed in the phone field.
			params.put("Tel", edt_phone.getText().toString().trim());
			paramsEncrypted = AppUtils.encryptJson(params);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		JsonObjectRequest req = new JsonObjectRequest(Method.POST, ApiUrls.iRecruitApiUrl, paramsEncrypted,new Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {

				AgreementCode agreementCode = ResponseParser.parseResponse(response).toAgreementCode();
				progressDialog.dismiss();

				if (agreementCode != null) {
					if (agreementCode.getIsOk().equals("0")) {
						ToastUtils.showToast(AtyAgentWithdrawCash.this, agreementCode.getMsg());
					} else if (agreementCode.getIsOk().equals("1")) {
						ToastUtils.showToast(AtyAgentWithdrawCash.this, agreementCode.getMsg());

						// On success, it stores the auth id, locks the code button, records the
						// phone that received the code, and starts a 60-second countdown ticking
						// once per second.
						dynamicMessageId = agreementCode.getAuthId();
						btn_code.setClickable(false);
						phone = edt_phone.getText().toString().trim();
						connectTimeOut1 = new CashCountDownTimer(1000 * 60, 1000);
						connectTimeOut1.start();
					}
				}
			}

		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				progressDialog.dismiss();
				ErrorHandler.handleError(error, AtyAgentWithdrawCash.this);
			}
		});
		App.getInstance().addRequest(req, TAG);
	}

	/**
	 * 60s计时器
	 */
	class CashCountDownTimer extends CountDownTimer {

		/**
		 * @param millisInFuture    The number of millis in the future from the call to {@link #start()} until the countdown is done and {@link #onFinish()} is called.
		 * @param countDownInterval The interval along the way to receive {@link #onTick(long)} callbacks.
		 */
		public CashCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			LogUtils2.logDebug(getClass(), "left time : " + millisUntilFinished / 1000);
			btn_code.setText(millisUntilFinished / 1000 + "s");
		}

		@Override
		public void onFinish() {
			btn_code.setClickable(true);
			btn_code.setText("获取验证码");
		}
	}


}
