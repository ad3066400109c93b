/*
 * Runs the online-report entry screen. The user enters an ID card number, which is prefilled from
 * saved preferences, then taps login or one of the check shortcuts. Each server call builds a JSON
 * body naming a Func, passes it through AppUtils.encryptJson, POSTs it to ApiUrls.iRecruitApiUrl
 * and queues it on the app under TAG, so onBackPressed can cancel whatever is still pending. Login
 * chains two requests: a card-type lookup that fills card_result, then a login that fills
 * commonResult, which handlerResult routes to a web view or an info-entry screen. A settings row
 * is shown or hidden as connectivity changes.
 */
package com.zentaria.irecruit.aty;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.app.AppPreferences;
import com.zentaria.irecruit.bean.CommonResult;
import com.zentaria.irecruit.bean.CommonResult;
import com.zentaria.irecruit.bean.GridViewItemInfo;
import com.zentaria.irecruit.bean.ReportOnlineCode;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.view.NetworkErrorDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 线上报到登录
 */
@SuppressLint("InlinedApi")
public class AtyReportOnline extends AtyBase implements View.OnClickListener {
	/**
	 * These are extra keys read by the screens opened from handlerResult. For IsOK 1 they go
	 * straight onto the intent; for IsOK 2 they go into a nested Bundle under "BUNDLE".
	 */
	private static final String NAME = "NAME";
	private static final String NEXT_ACTION = "NEXT_ACTION";
	private static final String ACCOUNT = "ACCOUNT";
	private static final String TAG = AtyReportOnline.class.getSimpleName();
	private Button btn_back, report_login_bt;
	private TableRow login_online_network_tr;
	private TextView title;
	private EditText report_password_et;
	/**
	 * Holds the trimmed ID card as it was when login was tapped. The nested login callback and
	 * handlerResult reuse it, so later edits to the field do not change what is sent or forwarded
	 * as IDCARD.
	 */
	private String report_password_text;
	private ProgressDialog progressDialog;
	// 基本信息
	private static final String EDU_BG = "EDU_BG";
	private static final String GRADUATE_SCHOOL = "GRADUATE_SCHOOL";
	private static final String GRADUATE_TIME = "GRADUATE_TIME";
	private static final String MAJOR = "MAJOR";
	// 工作经历
	private static final String COMPANY_NAME = "COMPANY_NAME";
	private static final String JOB = "JOB";
	private static final String JOIN_TIME = "JOIN_TIME";
	private static final String END_TIME = "END_TIME";
	private static final String WORK_ADDR = "WORK_ADDR";
	private static final String WORK_EXPERENCE = "WORK_EXPERENCE";
	private TextView tv_guide,tv_code,tv_idcard,tv_file;
	private Context mContext;
	public String url,receive_card_url;
	/**
	 * commonResult holds the login response and card_result holds the card-type response.
	 * handlerResult reads both, and it is only reached from the inner login callback, which runs
	 * after card_result was checked non-null.
	 */
	public CommonResult commonResult = null,card_result = null;
	/**
	 * Starts as "0" until handlerResult copies IsCard into it. A value of "1" makes the login
	 * routes forward webURL as NEXT_ACTION.
	 */
	private String flag="0";
	private String webURL;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_report_online);
		initview();
		// Applies the current connectivity once at start-up, so the settings row is correct before
		// any change event arrives.
		onNetworkChangeEventHandler(getIntent(), getNetworkstate());
	}

	/**
	 * 
	 * 初始化
	 */
	private void initview() {
		mContext = this;
		login_online_network_tr = (TableRow) findViewById(R.id.login_online_network_tr);
		title = (TextView) findViewById(R.id.title);
		report_password_et = (EditText) findViewById(R.id.report_password_et);
		login_online_network_tr.setOnClickListener(this);
		report_login_bt = (Button) findViewById(R.id.report_login_bt);
		report_login_bt.setOnClickListener(this);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		title.setText("线上报到");
		// Prefills the field with the ID card saved in preferences; onRestart later clears it.
		report_password_et.setText(AppPreferences.getIdCard(mContext));
		tv_guide=(TextView)findViewById(R.id.tv_guide);
		tv_guide.setText(R.string.guide_pic);
		tv_code=(TextView)findViewById(R.id.tv_code);
		tv_idcard=(TextView)findViewById(R.id.tv_idcard);
		tv_file=(TextView)findViewById(R.id.tv_file);
		tv_code.setOnClickListener(this);
		tv_idcard.setOnClickListener(this);
		tv_guide.setOnClickListener(this);
		tv_file.setOnClickListener(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Clears the field whenever the user comes back from a later screen, so the saved number
		// is not shown again after onCreate.
		report_password_et.setText("");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.login_online_network_tr:
			ToastUtils.showToastDuration(AtyReportOnline.this, "正在转向设置", 1);
			// On API level 11 and above this opens the general settings screen; on older devices
			// it opens wireless settings.
			if (android.os.Build.VERSION.SDK_INT > 10) {
				startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
			} else {
				startActivity(new Intent(
						android.provider.Settings.ACTION_WIRELESS_SETTINGS));
			}
			break;
		case R.id.report_login_bt:
			// Only login checks connectivity first. The three check shortcuts send their requests
			// without this test.
			if (getNetworkstate()) {
				// 确认登录
				onReportLogin();
			} else {
				new NetworkErrorDialog(this).show();
			}
			break;
		case R.id.tv_code:
			checkCode();
			break;
		case R.id.tv_file:
			checkFile();
			break;
		case R.id.tv_guide:
			// The guide link stays disabled until loadGuide's response or error listener
			// re-enables it, so repeated taps cannot queue several guide requests while one is
			// pending.
			tv_guide.setClickable(false);
			loadGuide();
			break;
		case R.id.tv_idcard:
			checkImg();
			break;
		default:
			break;
		}
	}

	/**
	 * 验证登录
	 */
	private void onReportLogin() {
		// Only an empty string after trimming is rejected here. Any other text, whatever its
		// format, is sent to the server.
		report_password_text = report_password_et.getText().toString().trim();
		if ("".equals(report_password_text)) {
			ToastUtils.showToast(AtyReportOnline.this, "输入的身份证号不能为空");
		} else {
			// This one progress dialog stays up across both chained requests. It is dismissed in
			// the outer error or null branch, or in the inner request's success or error listener.
			progressDialog = new ProgressDialog(this, 3);
			progressDialog.setMessage("验证中，请稍等...");
			progressDialog.show();

			JSONObject card_type = new JSONObject();
			JSONObject func_card = new JSONObject();
			try {
				card_type.put("Func", "Register-GetIsCard");
				card_type.put("UserNo", getSysUserID());
				card_type.put("CardType", "1");
				// If a put throws, func_card keeps the empty object created above and that empty
				// object is posted.
				func_card = AppUtils.encryptJson(card_type);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			JsonObjectRequest card_type_return = new JsonObjectRequest(
					Request.Method.POST, ApiUrls.iRecruitApiUrl, func_card,
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							card_result = ResponseParser
									.parseResponse(response).toCommonResult2();
							// A null parse is treated as a server error. The login request is
							// built and queued only after the card lookup has parsed, which
							// guarantees card_result is set before handlerResult reads it.
							if (card_result != null) {
								JSONObject login = new JSONObject();
								JSONObject kjs_login = new JSONObject();
								try {
									login.put("Func", "Register-LoginNew");
									// Uses the value captured when the tap started, not the
									// field's current text.
									login.put("EmpIdCard", report_password_text);
									kjs_login = AppUtils.encryptJson(login);
								} catch (JSONException e) {
									e.printStackTrace();
								}

								JsonObjectRequest jor = new JsonObjectRequest(
										Request.Method.POST,
										ApiUrls.iRecruitApiUrl, kjs_login,
										new Response.Listener<JSONObject>() {

											@Override
											public void onResponse(
													JSONObject response) {
												progressDialog.dismiss();
												commonResult = ResponseParser
														.parseResponse(response)
														.toCommonResult2();
												if (commonResult != null) {
													handlerResult();
												} else {
													ToastUtils.showToastDuration(
															AtyReportOnline.this,
															getString(R.string.server_error), 0);
												}
											}
										},
										new Response.ErrorListener() {
											@Override
											public void onErrorResponse(
													VolleyError error) {
												progressDialog.dismiss();
												ErrorHandler.handleError(error,
														AtyReportOnline.this);
											}
										});
								// Queued under the same TAG as the first request, so a back press
								// cancels this chained request too.
								app.addRequest(jor, TAG);
							} else {
								progressDialog.dismiss();
								ToastUtils.showToastDuration(
										AtyReportOnline.this,
										getString(R.string.server_error), 0);
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							progressDialog.dismiss();
							ErrorHandler.handleError(error,
									AtyReportOnline.this);
						}
					});
			app.addRequest(card_type_return, TAG);
		}
	}

	/**
	 * Routes on commonResult's IsOK, parsed as an int. 0 shows the server message, or, when IsCard
	 * is "1", opens a web page at webURL. 1 opens the single-page input screen with fields as
	 * direct extras. 2 parses Concent JSON into a nested bundle for the society base-info screen.
	 * Other numbers do nothing, and a non-numeric IsOK makes Integer.parseInt throw
	 * NumberFormatException.
	 */
	public void handlerResult() {
		flag = card_result.getIsCard();
		webURL = card_result.getWebUrl();
		switch (Integer.parseInt(commonResult.getIsOK())) {
		case 0:
			// Under IsOK 0, an IsCard value other than "0" or "1" leaves the screen unchanged,
			// with no toast and no navigation.
			if (flag.equals("0")) {
				ToastUtils.showToast(AtyReportOnline.this,
						commonResult.getMsg());
			} else if (flag.equals("1")) {
				final GridViewItemInfo itemInfo = new GridViewItemInfo();
				itemInfo.setWebURL(webURL);
				itemInfo.setFlag(1);
				itemInfo.setMenuName("银行卡二维码");
				Intent intent = new Intent(AtyReportOnline.this, AtyWebView.class);
				intent.putExtra("itemInfo", itemInfo);
				startActivity(intent);
			}
			break;
		case 1:
			Intent intent = new Intent(AtyReportOnline.this,
					AtyReportOnlineInputInfoSinglePageMode.class);
			String msgstring = commonResult.getMsg().toString();
			// Msg is expected in the form "account;name". For example, "acc01;name01" splits into
			// account "acc01" and name "name01". A Msg with no ';' gives a one-element array, and
			// msg[1] then throws ArrayIndexOutOfBoundsException.
			String[] msg = msgstring.split(";");
			final String account = msg[0];
			final String name = msg[1];
			String istyuser = commonResult.getIsTyUser();
			String linkUrl = commonResult.getLinkUrl();
			String istrainer = commonResult.getTrainer();
			String iszzuser = commonResult.getIsZzUser();
			String isszuser = commonResult.getIsszuser();
			String factory = commonResult.getFactory();
			// This route stores the marriage-age value without an emptiness test, unlike the IsOK
			// 2 route, which skips an empty value.
			AppPreferences.setLegalAgeOfMarriage(mContext,
					commonResult.getWeddingage());
			intent.putExtra("FLAG", flag);
			// The web URL is forwarded only when the card lookup flagged "1". Otherwise the next
			// screen gets FLAG without NEXT_ACTION.
			if (flag.equals("1")) {
				intent.putExtra(NEXT_ACTION, webURL);
			}
			intent.putExtra(ACCOUNT, account);
			intent.putExtra(NAME, name);
			intent.putExtra("ISTYUSER", istyuser);
			intent.putExtra("LINKURL", linkUrl);
			intent.putExtra("ISTRAINER", istrainer);
			intent.putExtra("ISZZUSER", iszzuser);
			intent.putExtra("ISGLUSER", isszuser);
			intent.putExtra("IDCARD", report_password_text);
			intent.putExtra("FACTORY", factory);
			startActivity(intent);
			break;
		case 2:
			Intent intent3 = new Intent(AtyReportOnline.this,
					AtyReportOnlineInputBaseInfoSociety.class);
			// Optional fields default to "" so the next screen gets empty strings instead of nulls
			// when the response omits them.
			String data, LinkUrl = "", IsTyUser = "", IsZzUser = "";
			String Sfactory = commonResult.getFactory();
			// An empty Concent means there is no profile data to forward. The user gets the
			// network_error toast and stays on this screen.
			if (!TextUtils.isEmpty(commonResult.getConcent())) {
				data = commonResult.getConcent();
				if (!TextUtils.isEmpty(commonResult.getLinkUrl())) {
					LinkUrl = commonResult.getLinkUrl();
				}
				if (!TextUtils.isEmpty(commonResult.getIsTyUser())) {
					IsTyUser = commonResult.getIsTyUser();
				}
				if (!TextUtils.isEmpty(commonResult.getIsZzUser())) {
					IsZzUser = commonResult.getIsZzUser();
				}
				if (!TextUtils.isEmpty(commonResult.getWeddingage())) {
					AppPreferences
							.setLegalAgeOfMarriage(mContext,
									commonResult.getWeddingage());
				}
				Bundle bundle3 = new Bundle();
				// getString throws JSONException for any missing key, which skips every put after
				// it. The partly filled bundle is still attached and sent below.
				try {
					JSONObject jsonObject = new JSONObject(
							data);
					bundle3.putString(ACCOUNT,
							jsonObject.getString("EmpNo"));
					bundle3.putString(NAME, jsonObject
							.getString("EmpName"));
					bundle3.putString(EDU_BG,
							jsonObject.getString("Education"));
					bundle3.putString(
							GRADUATE_SCHOOL,
							jsonObject
									.getString("GraduateSchool"));
					bundle3.putString(
							GRADUATE_TIME,
							jsonObject
									.getString("GraduateTime"));
					bundle3.putString(MAJOR,
							jsonObject.getString("Specialty"));
					bundle3.putString(COMPANY_NAME,
							jsonObject
									.getString("CompanyName"));
					bundle3.putString(JOB,
							jsonObject.getString("Duty"));
					bundle3.putString(JOIN_TIME,
							jsonObject
									.getString("StartTime"));
					bundle3.putString(END_TIME,
							jsonObject.getString("EndTime"));
					bundle3.putString(WORK_ADDR,
							jsonObject
									.getString("WorkPlace"));
					bundle3.putString(
							WORK_EXPERENCE,
							jsonObject
									.getString("ExperienceDesc"));
					bundle3.putString("FLAG", flag);
					if (flag.equals("1")) {
						bundle3.putString(NEXT_ACTION,
								webURL);
					}
					bundle3.putString("TIPURL", LinkUrl);
					bundle3.putString("ISTYUSER",
							IsTyUser);
					bundle3.putString("ISZZUSER",
							IsZzUser);
					bundle3.putString("IDCARD",
							report_password_text);
					bundle3.putString("FACTORY",
							Sfactory);

				} catch (JSONException e) {
					e.printStackTrace();
				}
				intent3.putExtra("BUNDLE", bundle3);
				startActivity(intent3);
				// Leaves the switch straight after navigating. This has the same effect as
				// reaching the break that follows the else branch.
				break;
			} else {
				ToastUtils.showToastRes(
						AtyReportOnline.this,
						R.string.network_error);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onmygc() {

	}

	/**
	 * 当网络状态改变时
	 * */
	@Override
	public void onNetworkChangeEventHandler(Intent intent, boolean isNetConnect) {
		if (isNetConnect) {
			login_online_network_tr.setVisibility(View.GONE);
		} else {
			login_online_network_tr.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// After the normal back handling, this cancels every request still queued under TAG,
		// including either half of the chained login.
		app.removeActivityAndCancel(this, TAG);
	}
	
	/**
	 * Requests the guide page with Func "Frame-Guiding" and the fixed Id shown. The response is
	 * read through toCommonResultRaw and getIsOk, which differ from the parser and getter used on
	 * the login path. IsOk "1" opens the returned URL in AtyWebView, and "0" toasts the server
	 * message.
	 */
	private void loadGuide(){		
		JSONObject json = new JSONObject();
		JSONObject kjs = new JSONObject();
		try {
			json.put("Func", "Frame-Guiding");
			json.put("Id", "3");
			kjs = AppUtils.encryptJson(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		JsonObjectRequest jor = new JsonObjectRequest(
				Request.Method.POST, ApiUrls.iRecruitApiUrl, kjs,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						// Re-enabling happens before parsing, so any response, even one that
						// parses to null, frees the link for another tap.
						tv_guide.setClickable(true);
						CommonResult commonResult = ResponseParser.parseResponse(
								response).toCommonResultRaw();
						// When the parse yields null, nothing is shown apart from the link
						// becoming clickable again.
						if (commonResult != null) {
							if (commonResult.getIsOk().equals("0")) {
								ToastUtils.showToast(mContext, commonResult.getMsg());
							} else if (commonResult.getIsOk().equals("1")) {
								Intent intent = new Intent(AtyReportOnline.this, AtyWebView.class);
								final GridViewItemInfo itemInfo = new GridViewItemInfo();
								itemInfo.setMenuName(getResources().getString(R.string.guide_pic));
								itemInfo.setWebURL(commonResult.getUrl());
								itemInfo.setFlag(1);
								intent.putExtra("itemInfo", itemInfo);
								startActivity(intent);
							}
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						tv_guide.setClickable(true);
						ErrorHandler.handleError(error, AtyReportOnline.this);
					}
				});
		App.getInstance().addRequest(jor, TAG);
	}
	
	/**
	 * Sends Func "Register-CheckCardLimit" with the field's current trimmed text rather than
	 * report_password_text. IsOk "1" opens the code-check screen with EmpNo and name. Any other
	 * value toasts the server Msg, and a null parse toasts server_error.
	 */
	private void checkCode(){
		if (TextUtils.isEmpty(report_password_et.getText().toString().trim())) {
			ToastUtils.showToast(mContext, "请输入身份证号!");
		} else {
			progressDialog = new ProgressDialog(this, 3);
			progressDialog.setMessage("验证中，请稍等...");
			progressDialog.show();
			JSONObject json = new JSONObject();
			try {
				json.put("Func", "Register-CheckCardLimit");
				json.put("IdCard", report_password_et.getText().toString().trim());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			JSONObject moreJSON = AppUtils.encryptJson(json);
			JsonObjectRequest jor = new JsonObjectRequest(
					Request.Method.POST,
					ApiUrls.iRecruitApiUrl, moreJSON,
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							progressDialog.dismiss();
							ReportOnlineCode reportOnlineCode = ResponseParser
									.parseResponse(response).toReportOnlineCode();
							if (reportOnlineCode != null) {
								// TextUtils.equals tolerates a null IsOk, which is treated as not
								// "1" and falls to the message toast.
								if (TextUtils.equals(reportOnlineCode.getIsOk(), "1")) {
									Intent intent = new Intent(AtyReportOnline.this,
											AtyReportOnlineCodeCheck.class);
									intent.putExtra("EmpNo",reportOnlineCode.getEmpNo());
									intent.putExtra("name",reportOnlineCode.getName());
									startActivity(intent);
								}else{
									ToastUtils.showToast(mContext, reportOnlineCode.getMsg());
								}
							}else{
								ToastUtils.showToastDuration(
										AtyReportOnline.this, getString(R.string.server_error),
										Toast.LENGTH_SHORT);
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							progressDialog.dismiss();
							ErrorHandler.handleError(error, AtyReportOnline.this);
						}
					});
			app.addRequest(jor, TAG);
		}
	}
	
	/**
	 * Sends Func "Register-CheckCardImage". On IsOk "1" it opens the ID card info screen with
	 * EmpNo, name and the ID card; failures are handled as in checkCode.
	 */
	private void checkImg(){
		if (TextUtils.isEmpty(report_password_et.getText().toString().trim())) {
			ToastUtils.showToast(mContext, "请输入身份证号!");
		} else {
			progressDialog = new ProgressDialog(this, 3);
			progressDialog.setMessage("验证中，请稍等...");
			progressDialog.show();
			JSONObject json = new JSONObject();
			try {
				json.put("Func", "Register-CheckCardImage");
				json.put("IdCard", report_password_et.getText().toString().trim());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			JSONObject moreJSON = AppUtils.encryptJson(json);
			JsonObjectRequest jor = new JsonObjectRequest(
					Request.Method.POST,
					ApiUrls.iRecruitApiUrl, moreJSON,
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							progressDialog.dismiss();
							ReportOnlineCode reportOnlineCode = ResponseParser
									.parseResponse(response).toReportOnlineCode();
							if (reportOnlineCode != null) {
								if (TextUtils.equals(reportOnlineCode.getIsOk(), "1")) {
									Intent intent = new Intent(AtyReportOnline.this,
											AtyReportOnlineIdCardInfo.class);
									intent.putExtra("EmpNo",reportOnlineCode.getEmpNo());
									intent.putExtra("name",reportOnlineCode.getName());
									// The field is read again when the response arrives, so any
									// edit made while the request was pending is what gets
									// forwarded.
									intent.putExtra("IdCard",report_password_et.getText().toString().trim());
									startActivity(intent);
								}else{
									ToastUtils.showToast(mContext, reportOnlineCode.getMsg());
								}
							}else{
								ToastUtils.showToastDuration(
										AtyReportOnline.this, getString(R.string.server_error),
										Toast.LENGTH_SHORT);
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							progressDialog.dismiss();
							ErrorHandler.handleError(error, AtyReportOnline.this);
						}
					});
			app.addRequest(jor, TAG);
		}
	}
	
	/**
	 * Sends the same Func and body as checkImg. The only difference is that success opens the
	 * attachment upload screen instead of the ID card info screen.
	 */
	private void checkFile(){
		if (TextUtils.isEmpty(report_password_et.getText().toString().trim())) {
			ToastUtils.showToast(mContext, "请输入身份证号!");
		} else {
			progressDialog = new ProgressDialog(this, 3);
			progressDialog.setMessage("验证中，请稍等...");
			progressDialog.show();
			JSONObject json = new JSONObject();
			try {
				json.put("Func", "Register-CheckCardImage");
				json.put("IdCard", report_password_et.getText().toString().trim());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			JSONObject moreJSON = AppUtils.encryptJson(json);
			JsonObjectRequest jor = new JsonObjectRequest(
					Request.Method.POST,
					ApiUrls.iRecruitApiUrl, moreJSON,
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							progressDialog.dismiss();
							ReportOnlineCode reportOnlineCode = ResponseParser
									.parseResponse(response).toReportOnlineCode();
							if (reportOnlineCode != null) {
								if (TextUtils.equals(reportOnlineCode.getIsOk(), "1")) {
									Intent intent = new Intent(AtyReportOnline.this,
											AtyReportOnlineUploadAttachment.class);
									intent.putExtra("EmpNo",reportOnlineCode.getEmpNo());
									intent.putExtra("name",reportOnlineCode.getName());
									// As in checkImg, the ID card forwarded here is read from the
									// field at response time, not at tap time.
									intent.putExtra("IdCard",report_password_et.getText().toString().trim());
									startActivity(intent);
								}else{
									ToastUtils.showToast(mContext, reportOnlineCode.getMsg());
								}
							}else{
								ToastUtils.showToastDuration(
										AtyReportOnline.this, getString(R.string.server_error),
										Toast.LENGTH_SHORT);
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							progressDialog.dismiss();
							ErrorHandler.handleError(error, AtyReportOnline.this);
						}
					});
			app.addRequest(jor, TAG);
		}
	}
	
}
