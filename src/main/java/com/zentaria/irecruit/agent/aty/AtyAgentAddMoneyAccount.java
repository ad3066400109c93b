/*
 * Lets the user add a payout account, either a bank card or one of two online accounts chosen by
 * radio buttons, and submit it to the API. On creation it fetches the bank list and the user's
 * name; the bank row opens a dialog over that list and stores the chosen bank in bCode. The radio
 * buttons switch between two forms and set type, which submit uses to decide which fields are
 * validated and sent. After a successful add, resultCode becomes 1 and onBackPressed returns the
 * new account to the caller in the result intent.
 */
package com.zentaria.irecruit.agent.aty;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.agent.bean.GetBankCode;
import com.zentaria.irecruit.agent.bean.GetMoneyAccount;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.app.AppConfig;
import com.zentaria.irecruit.app.AppPreferences;
import com.zentaria.irecruit.aty.AtyBase;
import com.zentaria.irecruit.bean.CommonResult;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.view.BankListDialog;
import com.zentaria.irecruit.view.ExplainDialog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AtyAgentAddMoneyAccount extends AtyBase implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {
	private final static String TAG = AtyAgentAddMoneyAccount.class
			.getSimpleName();
	private RadioButton rb_bank, rb_alipay, rb_wechat;
	private Button btn_back, btn_confirm;
	private LinearLayout ly_select_bank, ly_bank, ly_net_account;
	private TextView title, tv_net_type, tv_bank_name;
	private List<GetBankCode.BankCode> list;
	private EditText et_name, et_account_no, et_id_card, et_true_name,
			et_net_id_card, et_net_account_no;
	/**
	 * Account type sent to the server: "1" for the bank radio button, "2" and "3" for the two
	 * online ones, as set in onCheckedChanged. It starts as "1".
	 */
	private String type = "1";
	/**
	 * Bank picked from the dialog. It is null until one is chosen and is reset to null whenever an
	 * online form is selected.
	 */
	private GetBankCode.BankCode bCode = null;
	private ImageView img_explain;
	private ImageView img_bank_icon;
	/**
	 * Passed to setResult on exit: it stays 0 unless an add succeeded, and then it is 1.
	 */
	private int resultCode = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_agent_add_money_account);
		initView();
		// Starts the bank list request; list stays null until its reply arrives.
		getBankCode();
	}

	private void initView() {
		title = (TextView) findViewById(R.id.title);
		title.setText("添加账户");
		tv_net_type = (TextView) findViewById(R.id.tv_net_type);
		tv_bank_name = (TextView) findViewById(R.id.tv_bank_name);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_confirm = (Button) findViewById(R.id.btn_confirm);
		ly_bank = (LinearLayout) findViewById(R.id.ly_bank);
		ly_net_account = (LinearLayout) findViewById(R.id.ly_net_account);
		ly_select_bank = (LinearLayout) findViewById(R.id.ly_select_bank);
		et_name = (EditText) findViewById(R.id.et_name);
		et_account_no = (EditText) findViewById(R.id.et_account_no);
		et_id_card = (EditText) findViewById(R.id.et_id_card);
		et_true_name = (EditText) findViewById(R.id.et_true_name);
		et_net_id_card = (EditText) findViewById(R.id.et_net_id_card);
		et_net_account_no = (EditText) findViewById(R.id.et_net_account_no);
		rb_bank = (RadioButton) findViewById(R.id.rb_bank);
		rb_alipay = (RadioButton) findViewById(R.id.rb_alipay);
		rb_wechat = (RadioButton) findViewById(R.id.rb_wechat);
		img_bank_icon = (ImageView) findViewById(R.id.img_bank_icon);
		img_explain = (ImageView) findViewById(R.id.img_explain);
		btn_back.setOnClickListener(this);
		btn_confirm.setOnClickListener(this);
		ly_select_bank.setOnClickListener(this);
		img_explain.setOnClickListener(this);
		rb_bank.setOnCheckedChangeListener(this);
		rb_alipay.setOnCheckedChangeListener(this);
		rb_wechat.setOnCheckedChangeListener(this);
	}

	/**
	 * Builds a fresh dialog over the current list on each tap. A selection stores the bank in
	 * bCode and shows its name, plus its icon read via getBitmapOrDefault from the menu icon
	 * directory as bank code plus ".png".
	 */
	private void showBankList() {
		BankListDialog dialog = new BankListDialog(this, list);
		if (!dialog.isShowing()) {
			dialog.show();
			dialog.setItemSelectListener(new BankListDialog.BankSelectListener() {

				@Override
				public void onBankSelected(GetBankCode.BankCode bankCode) {
					bCode = bankCode;
					img_bank_icon.setVisibility(View.VISIBLE);
					img_bank_icon.setImageBitmap(AppUtils
							.getBitmapOrDefault(
									AtyAgentAddMoneyAccount.this,
									AppConfig.StoragePaths.MENU_ICON_DIR
											+ bankCode.getBankCode() + ".png"));
					tv_bank_name.setText(bankCode.getBankName());
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.img_explain:
			ExplainDialog explainDialog = new ExplainDialog(this);
			explainDialog.show();
			break;
		case R.id.ly_select_bank:
			showBankList();
			break;
		case R.id.btn_confirm:
			submit();
			break;
		default:
			break;
		}
	}

	private void submit() {
		// For the bank form, the three checks run in order and only the first missing item is
		// reported. The ID card number is taken from AppPreferences rather than from et_id_card.
		if (type.equals("1")) {
			if (TextUtils.isEmpty(et_name.getText().toString())) {
				ToastUtils.showToast(this, "请输入持卡人姓名");
			} else if (TextUtils.isEmpty(et_account_no.getText().toString())) {
				ToastUtils.showToast(this, "请输入卡号");
			} else if (bCode == null) {
				ToastUtils.showToast(this, "请选择所属银行");
			} else {
				submitMoneyAccount(et_name.getText().toString(), et_account_no
						.getText().toString(), AppPreferences.getIdCard(this));
			}
		} else {
			// For the online forms, the name, the account number and the ID card number all come
			// from the online form fields and must be non-empty.
			if (TextUtils.isEmpty(et_true_name.getText().toString())) {
				ToastUtils.showToast(this, "请输入真实姓名");
			} else if (TextUtils.isEmpty(et_net_account_no.getText().toString())) {
				ToastUtils.showToast(this, "请输入账号");
			} else if (TextUtils.isEmpty(et_net_id_card.getText().toString())) {
				ToastUtils.showToast(this, "请输入身份证号");
			} else {
				submitMoneyAccount(et_true_name.getText().toString(),
						et_net_account_no.getText().toString(), et_net_id_card
								.getText().toString());
			}
		}
	}

	/**
	 * Sends the account with the current type. For online types bCode has been cleared, so
	 * BankName and BankCode go out as "".
	 */
	private void submitMoneyAccount(String name, String accountNo,
			String accountCardId) {
		JSONObject json = new JSONObject();
		JSONObject enJson = new JSONObject();
		try {
			json.put("Func", "Agent-AddMoneyAccount");
			json.put("UserId", App.getInstance().getUserId());
			json.put("Type", type);
			json.put("Name", name);
			json.put("AccountNo", accountNo);
			json.put("BankName", bCode == null ? "" : bCode.getBankName());
			json.put("AccountCardId", accountCardId);
			json.put("BankCode", bCode == null ? "" : bCode.getBankCode());
			enJson = AppUtils.encryptJson(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
				ApiUrls.iRecruitApiUrl, enJson,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						handleMoneyAccountResponse(response);
					}

					public void handleMoneyAccountResponse(
							JSONObject josonObject) {
						CommonResult result = ResponseParser.parseResponse(
								josonObject).toCommonResultRaw();
						if (result != null) {
							// isOk "0" shows the server message and keeps the screen open. "1"
							// marks success and leaves through onBackPressed so the account goes
							// back in the result. Any other value does nothing.
							if (result.getIsOk().equals("0")) {
								ToastUtils.showToast(
										AtyAgentAddMoneyAccount.this,
										result.getMsg());
							} else if (result.getIsOk().equals("1")) {
								ToastUtils.showToast(
										AtyAgentAddMoneyAccount.this, "添加成功");
								// Must be set before onBackPressed, because that method checks it
								// to decide whether an intent carrying the account is returned.
								resultCode = 1;
								onBackPressed();
							}
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						ErrorHandler.handleError(error, AtyAgentAddMoneyAccount.this);
					}
				});

		App.getInstance().addRequest(request, TAG);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the newly checked button is handled; the button being unchecked also fires this
		// listener, with false, and is ignored.
		if (isChecked) {
			switch (buttonView.getId()) {
			case R.id.rb_bank:
				// Each switch clears the other form's inputs, so a submit never mixes fields from
				// both forms.
				showBankAccount();
				type = "1";
				break;
			case R.id.rb_alipay:
				showNetAccount("支付宝账号");
				type = "2";
				break;
			case R.id.rb_wechat:
				showNetAccount("微信账号");
				type = "3";
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Hides the online form and clears its three fields; the bank form fields and bCode keep their
	 * values.
	 */
	private void showBankAccount() {
		ly_bank.setVisibility(View.VISIBLE);
		ly_net_account.setVisibility(View.GONE);
		et_net_account_no.setText("");
		et_net_id_card.setText("");
		et_true_name.setText("");
	}

	/**
	 * Shows the online form under the given label, clears the bank form fields and drops the
	 * chosen bank, so BankName and BankCode are sent empty.
	 */
	private void showNetAccount(String string) {
		ly_bank.setVisibility(View.GONE);
		ly_net_account.setVisibility(View.VISIBLE);
		tv_net_type.setText(string);
		et_account_no.setText("");
		et_id_card.setText("");
		et_name.setText("");
		bCode = null;
	}

	@Override
	public void onBackPressed() {
		if (resultCode == 1) {
			Intent intent = new Intent();
			// MoneyAccount is an inner class, so it needs an outer GetMoneyAccount instance. The
			// account number comes from the form of the selected type. After an Alipay or WeChat
			// add, bCode was cleared, so the bank code and name returned are "".
			GetMoneyAccount.MoneyAccount go = (new GetMoneyAccount()).new MoneyAccount();
			go.setAccountNo(type.equals("1") ? et_account_no.getText().toString()
					: et_net_account_no.getText().toString());
			go.setBankCode(bCode == null ? "" : bCode.getBankCode());
			go.setBankName(bCode == null ? "" : bCode.getBankName());
			intent.putExtra("MONEY_ACCOUNT", go);
			setResult(resultCode, intent);
		}else {
			// Without a successful add the caller gets result 0 and no data.
			setResult(resultCode);
		}
		super.onBackPressed();
	}

	/**
	 * Fetches the bank list and the user's name in one request.
	 */
	private void getBankCode() {
		JSONObject json = new JSONObject();
		JSONObject enJson = new JSONObject();
		try {
			json.put("Func", "Agent-GetBankCode");
			json.put("UserId", App.getInstance().getUserId());
			enJson = AppUtils.encryptJson(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
				ApiUrls.iRecruitApiUrl, enJson,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						handleBankCodeResponse(response);
					}

					public void handleBankCodeResponse(JSONObject josonObject) {
						GetBankCode result = ResponseParser.parseResponse(
								josonObject).toGetBankCode();
						if (result != null) {
							if (result.getIsOk().equals("0")) {
								ToastUtils.showToast(
										AtyAgentAddMoneyAccount.this,
										result.getMsg());
							} else if (result.getIsOk().equals("1")) {
								// Prefills the cardholder name field with the name from the reply.
								et_name.setText(result.getUserName());
								list = result.getList();
								// A missing or empty list shows a no-data toast; the bank dialog
								// can still be opened over that list.
								if (list == null || list.size() <= 0) {
									ToastUtils.showToastRes(
											AtyAgentAddMoneyAccount.this,
											R.string.no_data);
								}
							}
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						ErrorHandler.handleError(error, AtyAgentAddMoneyAccount.this);
					}
				});

		App.getInstance().addRequest(request, TAG);
	}
}
