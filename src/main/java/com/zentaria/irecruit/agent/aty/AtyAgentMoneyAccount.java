/*
 * Lets the user pick one payout account (bank card, or a ZHIFUBAO or WEIXIN account) from a
 * swipe-to-delete list and returns the pick to the caller. The caller passes the current choice as
 * the "MONEY_ACCOUNT" extra. getMoneyAccount fills the shared list that the adapter displays,
 * delMoneyAccount removes entries and moves the selection, and the add-account screen's result
 * triggers a fresh load. Tapping a row stores it as the selection and goes back, and onBackPressed
 * returns selectMoneyAccount with result code 1 on every exit, including a null one.
 */
package com.zentaria.irecruit.agent.aty;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.agent.bean.GetMoneyAccount;
import com.zentaria.irecruit.agent.bean.GetMoneyAccount.MoneyAccount;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.app.AppConfig;
import com.zentaria.irecruit.aty.AtyBase;
import com.zentaria.irecruit.bean.CommonResult;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AtyAgentMoneyAccount extends AtyBase implements View.OnClickListener {

	private static final String TAG = AtyAgentMoneyAccount.class
			.getSimpleName();
	/**
	 * Request code for the add-account screen; onActivityResult acts only when it returns with
	 * this code and result code 1.
	 */
	public static final int REQUEST_CODE = 10;
	private TextView title;// 标题
	private Button btn_back;// 左侧button 返回键
	private LinearLayout ly_add_account;
	private SwipeMenuListView lv_money_account;
	private GetMoneyAccount getMoneyAccount;
	/**
	 * The same list object is handed to the adapter, so any change here must be followed by
	 * notifyDataSetChanged.
	 */
	private List<GetMoneyAccount.MoneyAccount> list = new ArrayList<>();
	private MoneyAccountAdapter moneyAccountAdapter = null;
	/**
	 * The account marked with the check icon and returned to the caller; it may be null when the
	 * caller passes none or the last account is deleted.
	 */
	private MoneyAccount selectMoneyAccount = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_agent_money_account);
		selectMoneyAccount = (MoneyAccount) getIntent().getSerializableExtra(
				"MONEY_ACCOUNT");
		initView();
		getMoneyAccount();
	}

	private void initView() {
		title = (TextView) findViewById(R.id.title);
		title.setText("选择账号");
		btn_back = (Button) findViewById(R.id.btn_back);
		ly_add_account = (LinearLayout) findViewById(R.id.ly_add_account);
		lv_money_account = (SwipeMenuListView) findViewById(R.id.lv_money_account);
		btn_back.setOnClickListener(this);
		ly_add_account.setOnClickListener(this);

		// 创建菜单
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem openItem = new SwipeMenuItem(
						getApplicationContext());
				// set item background
				openItem.setBackground(R.color.theme_red);
				// set item width
				openItem
						.setWidth(AppUtils.dpToPx(AtyAgentMoneyAccount.this, 60.0F));
				// set item title
				openItem.setTitle("删除");
				// set item title fontsize
				openItem.setTitleSize(18);
				// set item title font color
				openItem.setTitleColor(Color.WHITE);
				// add to menu
				menu.addMenuItem(openItem);
			}
		};
		lv_money_account.setMenuCreator(creator);
		// 左滑删除
		lv_money_account.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu,
					int index) {
				// Index 0 is the only item, the delete button. Returning false lets
				// SwipeMenuListView close the swiped menu.
				switch (index) {
				case 0:
					delMoneyAccount(list.get(position));
					break;

				default:
					break;
				}
				return false;
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A newly added account becomes the selection before the list is reloaded, so its row is
		// checked once it appears.
		if (requestCode == REQUEST_CODE && resultCode == 1) {
			selectMoneyAccount = (MoneyAccount) data
					.getSerializableExtra("MONEY_ACCOUNT");
			getMoneyAccount();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.ly_add_account:
			Intent intent = new Intent(this, AtyAgentAddMoneyAccount.class);
			startActivityForResult(intent, REQUEST_CODE);
			break;

		default:
			break;
		}
	}

	/**
	 * Clears the shown rows before posting so stale accounts vanish; on a failed or empty response
	 * the list stays empty. The adapter is created lazily on the first non-empty result and reused
	 * afterwards.
	 */
	private void getMoneyAccount() {

		JSONObject jsonObject = new JSONObject();
		JSONObject encryptedJsonObject = new JSONObject();
		try {
			jsonObject.put("Func", "Agent-GetMoneyAccount");
			jsonObject.put("UserId", App.getInstance()
					.getUserId());
			// http加密
			encryptedJsonObject = AppUtils.encryptJson(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JsonObjectRequest request = new JsonObjectRequest(
				1, ApiUrls.iRecruitApiUrl,
				encryptedJsonObject, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject rawResponse) {
						handleResponse(rawResponse);
					}

					public void handleResponse(JSONObject jsonObject) {
						list.clear();
						if (moneyAccountAdapter != null) {
							moneyAccountAdapter.notifyDataSetChanged();
						}
						getMoneyAccount = ResponseParser
								.parseResponse(jsonObject).toGetMoneyAccount();
						if (getMoneyAccount != null) {
							// IsOk "0" shows the server message, "1" copies the accounts in, and
							// any other value leaves the list empty.
							if (getMoneyAccount.getIsOk().equals("0")) {// 失败
								ToastUtils.showToast(
										AtyAgentMoneyAccount.this,
										getMoneyAccount.getMsg());
							} else if (getMoneyAccount.getIsOk().equals("1")) {// 成功
								List<GetMoneyAccount.MoneyAccount> moneyAccounts = getMoneyAccount
										.getList();
								if (moneyAccounts != null
										&& moneyAccounts.size() > 0) {
									list.addAll(moneyAccounts);
									if (moneyAccountAdapter == null) {
										moneyAccountAdapter = new MoneyAccountAdapter(
												list);
										lv_money_account
												.setAdapter(moneyAccountAdapter);
									} else {
										moneyAccountAdapter
												.notifyDataSetChanged();
									}
								}
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ErrorHandler.handleError(error, AtyAgentMoneyAccount.this);

					}
				});
		app.addRequest(request, TAG);
	}

	/**
	 * 删除银行卡
	 * 
	 * @param delAccount
	 */
	private void delMoneyAccount(final MoneyAccount delAccount) {
		JSONObject jsonObject = new JSONObject();
		JSONObject encryptedJsonObject = new JSONObject();
		try {
			jsonObject.put("Func", "Agent-DelMoneyAccount");
			jsonObject.put("UserId", App.getInstance()
					.getUserId());
			jsonObject.put("Id", delAccount.getId());
			jsonObject.put("AccountNo",
					delAccount.getAccountNo());
			// http加密
			encryptedJsonObject = AppUtils.encryptJson(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JsonObjectRequest request = new JsonObjectRequest(
				1, ApiUrls.iRecruitApiUrl,
				encryptedJsonObject, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject rawResponse) {
						handleResponse(rawResponse);
					}

					public void handleResponse(JSONObject jsonObject) {
						CommonResult commonResult = ResponseParser
								.parseResponse(jsonObject).toCommonResultRaw();
						if (commonResult.getIsOk().equals("0")) {// 失败
							ToastUtils.showToast(AtyAgentMoneyAccount.this,
									commonResult.getMsg());
						} else if (commonResult.getIsOk().equals("1")) {// 成功
							// Removes by equals on the object taken from this same list in the
							// swipe handler.
							list.remove(delAccount);
							if (list.size() == 0) {// 删除最后一张卡时，清空默认选中
								selectMoneyAccount = null;
							} else {
								// Selection is compared by account number rather than object
								// identity; deleting an unselected account leaves the selection
								// unchanged.
								if (selectMoneyAccount != null
										&& delAccount.getAccountNo().equals(
										selectMoneyAccount.getAccountNo())) {// 删除默认选中时，选中第一张
									selectMoneyAccount = list.get(0);
								}
							}
							moneyAccountAdapter.notifyDataSetChanged();
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ErrorHandler.handleError(error, AtyAgentMoneyAccount.this);

					}
				});
		app.addRequest(request, TAG);
	}

	/**
	 * Renders the shared account list; getItemId is simply the position.
	 */
	private class MoneyAccountAdapter extends BaseAdapter {
		List<MoneyAccount> accounts;

		public MoneyAccountAdapter(List<MoneyAccount> lists) {
			this.accounts = lists;
		}

		@Override
		public int getCount() {
			return accounts.size();
		}

		@Override
		public Object getItem(int position) {
			return accounts.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewholder = null;
			ImageView bankIcon = null;
			ImageView selectIcon = null;
			TextView bankName = null;
			TextView accountNo = null;
			// A new row is inflated only when no view is recycled; its child views are kept in a
			// ViewHolder tag so recycled rows skip findViewById.
			if (convertView == null) {
				convertView = LayoutInflater.from(AtyAgentMoneyAccount.this)
						.inflate(R.layout.aty_agent_money_account_item, null);
				bankIcon = (ImageView) convertView
						.findViewById(R.id.img_bank_icon);
				selectIcon = (ImageView) convertView
						.findViewById(R.id.img_select);
				bankName = (TextView) convertView
						.findViewById(R.id.tv_bank_name);
				accountNo = (TextView) convertView
						.findViewById(R.id.tv_account_no);
				viewholder = new ViewHolder(bankIcon, selectIcon, bankName,
						accountNo);
				convertView.setTag(viewholder);
			} else {
				viewholder = (ViewHolder) convertView.getTag();
				bankIcon = viewholder.bankIcon;
				selectIcon = viewholder.selectIcon;
				bankName = viewholder.bankName;
				accountNo = viewholder.accountNo;
			}

			MoneyAccount account = accounts.get(position);
			// The icon path is the configured base plus the bank code plus ".png", so code "X"
			// loads "<base>X.png".
			bankIcon.setImageBitmap(AppUtils.getBitmapOrDefault(
					AtyAgentMoneyAccount.this,
					AppConfig.StoragePaths.bankIconBaseUrl
							+ account.getBankCode() + ".png"));
			bankName.setText(account.getBankName());
			// For these two codes the row shows the account name; otherwise it shows the last four
			// characters of the number, so "6222001234567890" reads "尾号7890储蓄卡".
			if (account.getBankCode().equals("ZHIFUBAO")
					|| account.getBankCode().equals("WEIXIN")) {
				accountNo.setText("账户名:" + account.getAccountName());
			} else {
				accountNo
						.setText("尾号"
								+ account.getAccountNo().substring(
										account.getAccountNo().length() - 4,
										account.getAccountNo().length())
								+ "储蓄卡");
			}
			// A new listener is bound on every getView so a recycled row always reports its
			// current position.
			convertView.setOnClickListener(new ItemClickListener(position));

			// Matches by account number so the caller's extra, or one from the add screen, checks
			// the equal row in the freshly loaded list.
			if (selectMoneyAccount != null
					&& selectMoneyAccount.getAccountNo().equals(
							account.getAccountNo())) {
				selectIcon.setVisibility(View.VISIBLE);
			} else {
				selectIcon.setVisibility(View.GONE);
			}

			return convertView;
		}

		class ItemClickListener implements View.OnClickListener {
			int position;

			public ItemClickListener(int position) {
				this.position = position;
			}

			@Override
			public void onClick(View view) {
				// Selecting a row finishes the picker at once through onBackPressed, which returns
				// this account.
				selectMoneyAccount = accounts.get(position);
				MoneyAccountAdapter.this.notifyDataSetChanged();
				onBackPressed();
			}
		}

		class ViewHolder {
			ImageView bankIcon;
			ImageView selectIcon;
			TextView bankName;
			TextView accountNo;

			public ViewHolder(ImageView bankIcon, ImageView selectIcon,
					TextView bankName, TextView accountNo) {
				super();
				this.bankIcon = bankIcon;
				this.selectIcon = selectIcon;
				this.bankName = bankName;
				this.accountNo = accountNo;
			}

		}

	}

	@Override
	public void onBackPressed() {
		// Result code 1 is sent on every back press, including the system back key, so callers
		// must accept a null account.
		Intent intent = new Intent();
		intent.putExtra("MONEY_ACCOUNT", selectMoneyAccount);
		setResult(1, intent);
		super.onBackPressed();
	}

}
