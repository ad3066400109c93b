/*
 * Handles login by account and password. It loads the login agreements to build a tappable consent
 * line, checks the input and consent, and posts an encrypted login request. It then branches on
 * the server's IsOk and Status fields. The key field chooses between the local flow and the
 * authorize flow. authorizeLogin runs before initView so that initView's forgot-password check
 * sees the key it may set. When a face check is needed, a photo download is requested and its
 * PhotoDownloadEvent arrives over EventBus while this screen is registered. The face screen's
 * FACE_SUCCESS result then saves the login.
 */
package com.zentaria.irecruit.login.aty;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.AppPreferences;
import com.zentaria.irecruit.aty.AtyAuthorizeLogin;
import com.zentaria.irecruit.aty.AtyBase;
import com.zentaria.irecruit.aty.AtyCheckFaceLiving;
import com.zentaria.irecruit.aty.AtyMain;
import com.zentaria.irecruit.aty.AtyPublicIntro;
import com.zentaria.irecruit.aty.AtyWebView;
import com.zentaria.irecruit.bean.AgreementItem;
import com.zentaria.irecruit.bean.CheckLoginResult;
import com.zentaria.irecruit.bean.GetAgreement;
import com.zentaria.irecruit.bean.GridViewItemInfo;
import com.zentaria.irecruit.model.PhotoDownloadEvent;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.view.NeedIdDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class AtyLoginNew extends AtyBase implements View.OnClickListener {
	/**
	 * Request code for AtyCheckFaceLiving. onActivityResult saves the login only when this request
	 * returns RESULT_OK.
	 */
	public static final int FACE_SUCCESS = 16;
	private static final String TAG = AtyLoginNew.class.getSimpleName();
	private Context context;
	private Button btn_back, btn_login;
	private TextView title, tv_forget_pwd, tv_error, tv_service_terms_book;
	private EditText et_account, et_pwd;
	private ImageView img_del_account, img_pwd_show_hide, iv_service_terms_book;
	/**
	 * Holds the Status "1" login result between the request and saveData, which may run later
	 * after the face check.
	 */
	private CheckLoginResult checkLoginResult;
	List<AgreementItem> agreementItems;
	/**
	 * Starts as "iRecurit". authorizeLogin switches it to "iPortal", and onClick and accountLogin
	 * branch on this value.
	 */
	private String key = "iRecurit";
	private LinearLayout ll_service_terms_book;
	/**
	 * Set to 1 only after a completed login. onBackPressed then opens the screen described by
	 * gInfo instead of just closing.
	 */
	private int resultCode = 0;
	private GridViewItemInfo gInfo = null;
	private ProgressDialog progressDialog;
	/**
	 * Stops a second photo-download event from launching the face screen again before its result
	 * comes back.
	 */
	private boolean isFaceShow = false;
	private AtyLoginNew aty;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_login);
		context = this;
		aty = this;
		if (getIntent() != null) {
			gInfo = (GridViewItemInfo) getIntent().getSerializableExtra("itemInfo");
		}
		app.addActivity(this);
		authorizeLogin();
		initView();
	}

	private void initView() {
		title = (TextView) findViewById(R.id.title);
		btn_back = (Button) findViewById(R.id.btn_back);
		tv_forget_pwd = (TextView) findViewById(R.id.tv_forget_pwd);
		tv_error = (TextView) findViewById(R.id.tv_error);
		btn_login = (Button) findViewById(R.id.btn_login);
		et_account = (EditText) findViewById(R.id.et_account);
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		img_del_account = (ImageView) findViewById(R.id.img_del_account);
		img_pwd_show_hide = (ImageView) findViewById(R.id.img_pwd_show_hide);
		ll_service_terms_book = (LinearLayout) findViewById(R.id.ll_service_terms_book);
		tv_service_terms_book = (TextView) findViewById(R.id.tv_service_terms_book);
		iv_service_terms_book = (ImageView) findViewById(R.id.iv_service_terms_book);

		ll_service_terms_book.setOnClickListener(this);
		// Tag states: "1" means not ticked, "2" means ticked, and "-1" means the agreement list
		// could not be loaded or parsed. The login button check reads these.
		ll_service_terms_book.setTag("1");

		title.setText("登录");
		btn_back.setOnClickListener(this);
		btn_login.setOnClickListener(this);
		tv_forget_pwd.setOnClickListener(this);
		img_del_account.setOnClickListener(this);
		img_pwd_show_hide.setOnClickListener(this);

		if (key.equals("iPortal")) {
			tv_forget_pwd.setVisibility(View.GONE);
		}

		// Moving back to the account field hides the old error and clears the password, so a
		// changed account is never sent with a stale password.
		et_account.setOnFocusChangeListener((v, hasFocus) -> {
			if (hasFocus) {
				tv_error.setVisibility(View.GONE);
				et_pwd.setText("");
			}
		});

		// 监听 输入框输入号码 显示/隐藏 删除按钮
		et_account.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (et_account.getText().length() > 0) {
					img_del_account.setVisibility(View.VISIBLE);
				} else {
					img_del_account.setVisibility(View.GONE);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		showTermsBook();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		EventBus.getDefault().unregister(this);
	}

	private void showTermsBook() {
		JSONObject json = new JSONObject();
		try {
			json.put("Type", "Login");
			json.put("Func", "Agreement-GetAgreement");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The request body is replaced by its encrypted form before posting, as the login request
		// does too.
		json = AppUtils.encryptJson(json);
		JsonObjectRequest request = new JsonObjectRequest(Method.POST, ApiUrls.iRecruitApiUrl, json, response -> {
			// The row is hidden first and shown again only when IsOk is "1" with a non-empty list.
			// A reply with IsOk other than "1", or an empty list, leaves it hidden with tag "1".
			ll_service_terms_book.setVisibility(View.GONE);
			GetAgreement getAgreement = ResponseParser.parseResponse(response).toGetAgreement();
			if (getAgreement != null) {
				if (getAgreement.getIsOk().equals("1")) {
					if (getAgreement.getList().size() > 0) {
						agreementItems = new ArrayList<>();
						agreementItems.addAll(getAgreement.getList());
						agreement();
						ll_service_terms_book.setVisibility(View.VISIBLE);
					} else {
						ll_service_terms_book.setVisibility(View.GONE);
					}
				}
			} else {
				// A reply that parses to null, or a network error, marks the tag "-1" while the
				// row stays hidden. The login check then refuses to log in.
				ll_service_terms_book.setTag("-1");
			}
		}, error -> ll_service_terms_book.setTag("-1"));
		app.addRequest(request, TAG);
	}

	private void agreement() {
		String p = "";
		// Names are joined as "A" for one item, "A、B" for two, and "A、B和C" for three. For three or
		// more items, the last pair is joined by 和 and earlier ones by 、.
		if (agreementItems.size() == 1) {
			p = agreementItems.get(0).getName();
		} else if (agreementItems.size() == 2) {
			p = agreementItems.get(0).getName() + "、" + agreementItems.get(1).getName();
		} else {
			for (int i = 0; i < agreementItems.size(); i++) {
				if (i == agreementItems.size() - 2) {
					p += agreementItems.get(i).getName() + "和";
				} else if (i == agreementItems.size() - 1) {
					p += agreementItems.get(i).getName();
				} else {
					p += agreementItems.get(i).getName() + "、";
				}
			}
		}

		SpannableString ss = new SpannableString(p);
		for (AgreementItem item : agreementItems) {
			// Each name gets a span over its first occurrence in the joined text. A tap on that
			// part opens that item's URL.
			ss.setSpan(new AgreementLinkSpan(new AgreementClickListener(item)), p.indexOf(item.getName()), p.indexOf(item.getName()) + item.getName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		tv_service_terms_book.setText(ss);
		tv_service_terms_book.setMovementMethod(LinkMovementMethod.getInstance());
	}

	private class AgreementLinkSpan extends ClickableSpan {
		private final View.OnClickListener listener;

		public AgreementLinkSpan(View.OnClickListener l) {
			super();
			listener = l;
		}

		@Override
		public void onClick(View widget) {
			listener.onClick(widget);
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			// Agreement links are shown in blue02 with no underline.
			ds.setUnderlineText(false);
			ds.setColor(getResources().getColor(R.color.blue02));
		}
	}

	private class AgreementClickListener implements View.OnClickListener {
		private AgreementItem agreementItem;

		public AgreementClickListener(AgreementItem item) {
			super();
			agreementItem = item;
		}

		@Override
		public void onClick(View v) {
			GridViewItemInfo info = new GridViewItemInfo();
			info.setWebURL(agreementItem.getUrl());
			info.setMenuName(agreementItem.getName());
			// The agreement URL and name go to AtyWebView in a GridViewItemInfo under the same
			// "itemInfo" extra this screen itself receives.
			startActivity(new Intent(aty, AtyWebView.class).putExtra("itemInfo", info));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.ll_service_terms_book:
			serviceTermsBook();
			break;
		case R.id.tv_forget_pwd:
			// The iPortal flow hides this link in initView and only shows a hint here. Only the
			// iRecurit flow opens AtyForgetPwdPre, whose result 11 is handled as request 20.
			if (key.equals("iRecurit")) {
				startActivityForResult(new Intent(this, AtyForgetPwdPre.class), 20);
			} else if (key.equals("iPortal")) {
				ToastUtils.showToast(this, "请直接使用我要聘找回密码");
			}
			break;
		case R.id.btn_login:
			if (TextUtils.isEmpty(et_account.getText().toString())) {
				ToastUtils.showToast(context, "请输入手机号");
				return;
			} else if (TextUtils.isEmpty(et_pwd.getText().toString())) {
				ToastUtils.showToast(context, "请输入密码");
				return;
			} else if (ll_service_terms_book.getVisibility() == View.VISIBLE && ll_service_terms_book.getTag().equals("1") || ll_service_terms_book.getVisibility() == View.GONE && ll_service_terms_book.getTag().equals("-1")) {
				ToastUtils.showToast(context, "请阅读并同意用户条款");
				return;
			}
			accountLogin();
			break;
		case R.id.img_del_account:
			et_account.setText("");
			break;
		case R.id.img_pwd_show_hide:
			// Tag "0" means the password is masked. Each tap swaps the icon and the input type
			// between masked and visible.
			if (img_pwd_show_hide.getTag().equals("0")) {
				img_pwd_show_hide.setTag("1");
				img_pwd_show_hide.setImageDrawable(getResources().getDrawable(R.drawable.pwd_show));
				et_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			} else {
				img_pwd_show_hide.setTag("0");
				img_pwd_show_hide.setImageDrawable(getResources().getDrawable(R.drawable.pwd_hide));
				et_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			}
			Editable etext = et_pwd.getText();
			// The cursor is put back at the end of the password after the input type change.
			Selection.setSelection(etext, etext.length());
			break;
		}
	}

	private void authorizeLogin() {
		Bundle bundle = getIntent().getExtras();
		// Only an "iPortal" Key in the extras changes anything. A user who is already logged in
		// goes straight to AtyAuthorizeLogin as request 100, and key stays "iRecurit". Otherwise
		// key becomes "iPortal" for the rest of this screen.
		if (bundle != null && bundle.containsKey("Key") && bundle.getString("Key").equals("iPortal")) {
			if (AppPreferences.isLogin(this)) {
				startActivityForResult(new Intent(this, AtyAuthorizeLogin.class), 100);
			} else {
				key = bundle.getString("Key");
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 20:
			// Result 11 from the recovery or profile screens is passed up, and this screen closes
			// without the gInfo redirect.
			if (resultCode == 11) {
				setResult(11);
				finish();
			}
			break;
		case 100:
			// Result 101 from authorization returns the stored user id to the caller with result
			// 201. Any other result just closes the screen.
			if (resultCode == 101) {
				Intent intent = new Intent();
				Bundle value = new Bundle();
				value.putString("Uid", AppPreferences.getUserId(this));
				intent.putExtras(value);
				setResult(201, intent);
				finish();
			} else {
				finish();
			}
			break;
		case FACE_SUCCESS:
			isFaceShow = false;
			// After a passed face check, the saved result is stored and any screen held as the
			// app's current activity is closed. The main screen opens and the code follows the
			// same completion path as a login without a face check.
			if (resultCode == RESULT_OK) {
				saveData();
				// A screen held as the app's current activity is closed and cleared before the
				// main screen opens.
				if (app.getCurrentActivity() != null) {
					app.getCurrentActivity().finish();
					app.setCurrentActivity(null);
				}
				startActivity(new Intent(this, AtyMain.class).putExtra("AtyMain", ""));
				setResult(11);
				this.resultCode = 1;
				onBackPressed();
			}
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// After a completed login, an item needing login type "I" opens NeedIdDialog when no ID
		// card number is stored. Otherwise, gInfo's target class is opened unless it is AtyWebView
		// or AtyPublicIntro. With resultCode 0 or no gInfo, the screen only closes.
		if (resultCode == 1 && gInfo != null && gInfo.getNeedLogin().equals("I")
				&& TextUtils.isEmpty(AppPreferences.getIdCard(this))) {
			new NeedIdDialog(this, gInfo, "").show();
		} else if (resultCode == 1 && gInfo != null && gInfo.getClassName() != null
				&& !gInfo.getClassName().equals(AtyWebView.class.getSimpleName())
				&& !gInfo.getClassName().equals(AtyPublicIntro.class.getSimpleName())) {
			Intent intent = new Intent(this, gInfo.getIntentClass());
			intent.putExtra("itemInfo", gInfo);
			startActivity(intent);
		}
		app.removeActivityAndCancel(this, TAG);
		// Any exception from the base back handling is caught and ignored, so this screen's
		// cleanup above has already run.
		try {
			super.onBackPressed();
		} catch (Exception e) {
		}
	}

	@SuppressLint("InlinedApi")
	private void accountLogin() {
		progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
		progressDialog.setMessage("正在登录，请稍候……");
		progressDialog.show();

		JSONObject jso = new JSONObject();
		JSONObject jsonData = new JSONObject();
		try {
			jso.put("Func", "AccountIII-AccountLogin");
			jso.put("Account", et_account.getText().toString());
			jso.put("Password", et_pwd.getText().toString());
			jso.put("OsType", "Android");
			jso.put("DeviceId", AppUtils.getStoredImei(this));
			jso.put("ModelNo", AppUtils.getDeviceModel(this));
			jso.put("OsVer", AppUtils.getOsVersion());
			jso.put("AppVer", AppUtils.getAppVersionName(this));
			jso.put("Province", AppPreferences.getProvince(this));
			jso.put("City", AppPreferences.getCity(this));
			jso.put("Area", AppPreferences.getDistrict(this));
			jso.put("Longitude", AppPreferences.getLongitude(this));
			jso.put("Latitude", AppPreferences.getLatitude(this));
			// The encrypted object is what gets sent. If building the JSON throws, jsonData stays
			// the empty object created above.
			jsonData = AppUtils.encryptJson(jso);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JsonObjectRequest request = new JsonObjectRequest(Method.POST, ApiUrls.iRecruitApiUrl, jsonData, response -> {
			try {
				progressDialog.dismiss();
				CheckLoginResult loginResult = ResponseParser.parseResponse(response).toCheckLoginResult();
				if (loginResult != null) {
					if (loginResult.getIsOk().equals("1")) {
						// Status "0" means the credentials were rejected, and the server message
						// is shown inline in tv_error rather than as a toast.
						if (loginResult.getStatus().equals("0")) {
							tv_error.setVisibility(View.VISIBLE);
							tv_error.setText(loginResult.getMsg());
						} else if (loginResult.getStatus().equals("1")) {// 验证成功
							checkLoginResult = loginResult;
							if (key.equals("iRecurit")) {
								// NeedFace "Y" defers saving. A new progress dialog covers the
								// photo download, and loadPhotoSuccess continues the flow when the
								// download event arrives.
								if (loginResult.getNeedFace().equals("Y")) {
									progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
									progressDialog.setMessage("正在登录，请稍候……");
									progressDialog.show();
									AtyMain.mobileCardGetEmpPhotos(true, loginResult.getEmpNo());
								} else {
									saveData();
									startActivity(new Intent(this, AtyMain.class).putExtra("AtyMain", ""));
									setResult(11);
									this.resultCode = 1;
									onBackPressed();
								}
							} else if (key.equals("iPortal")) {
								startActivityForResult(new Intent(this, AtyAuthorizeLogin.class), 100);
							}
						} else if (loginResult.getStatus().equals("-1")) {// 信息未填写完成
							// Status "-1" stores the user in preferences right away, without the
							// ID card number. resultCode stays 0, so the onBackPressed call below
							// only closes the screen.
							AppPreferences.setLogin(this, true);
							AppPreferences.setUserName(this, loginResult.getUserName());
							AppPreferences.setUserType(this, loginResult.getRoleID());
							AppPreferences.setUserTelNum(this, loginResult.getTelephone());
							AppPreferences.setEuid(this, loginResult.getEmpNo());
							AppPreferences.setEuidNew(this, loginResult.getEmpNo());
							AppPreferences.setUserId(this, loginResult.getAccountId());
							AppPreferences.setMenuVersion(this, "");
							AppPreferences.setChangeUser(this, true);
							AppPreferences.setLastVersionCode(this, AppUtils.getAppVersionCode(this));

							if (key.equals("iRecurit")) {
								Intent intent = new Intent(this, AtyPerfectInfo.class);
								intent.putExtra("BOOLEAN", "LOGIN");
								startActivityForResult(intent, 20);
								setResult(11);
								onBackPressed();
							} else if (key.equals("iPortal")) {
								startActivityForResult(new Intent(this, AtyAuthorizeLogin.class), 100);
							}
						}
					} else if (loginResult.getIsOk().equals("0")) {
						ToastUtils.showToast(this, loginResult.getMsg());
					}
				} else {
					ToastUtils.showToastRes(this, R.string.server_error);
				}
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtils.showToastRes(this, R.string.server_error);
			}
		}, error -> {
			// Network failures close the progress dialog and are handled by ErrorHandler. Parse or
			// field errors in the success branch fall to the server_error toast instead.
			progressDialog.dismiss();
			ErrorHandler.handleError(error, this);
		});
		app.addRequest(request, TAG);
	}

	private void serviceTermsBook() {
		// Switches the consent row between "1" (unticked) and "2" (ticked) along with its radio
		// icon. A "-1" tag is also turned into "1" here.
		if (ll_service_terms_book.getTag().equals("1")) {
			ll_service_terms_book.setTag("2");
			iv_service_terms_book.setImageResource(R.drawable.radio_btn_pressed);
		} else {
			ll_service_terms_book.setTag("1");
			iv_service_terms_book.setImageResource(R.drawable.a000067);
		}
	}

	@Subscribe
	public void loadPhotoSuccess(PhotoDownloadEvent event) {
		if (event == null) {
			return;
		} else if (event.action.equals("com.zentaria.irecruit.mobilePhotoDownloadSuccess")) {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			Intent intent = new Intent();
			intent.putExtra("workStation", false);
			intent.putExtra("pocketmanager", false);
			intent.putExtra("NATIVEONLYFACE", true);
			intent.setClass(this, AtyCheckFaceLiving.class);
			// Only the first success event starts the face screen. The flag is cleared again when
			// the FACE_SUCCESS result arrives.
			if (!isFaceShow) {
				isFaceShow = true;
				startActivityForResult(intent, FACE_SUCCESS);
			}
		} else if (event.action.equals("com.zentaria.irecruit.mobilePhotoDownloadError")) {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			// The event's own message is shown when it has one. Otherwise a fixed message asks the
			// user to log in again.
			ToastUtils.showToast(this, !TextUtils.isEmpty(event.message) ? event.message : "获取比对图片失败，请重新登录");
		}
	}

	private void saveData() {
		// Nothing is stored unless a Status "1" result was kept. Unlike the Status "-1" path, this
		// one also stores the ID card number that onBackPressed checks.
		if (checkLoginResult != null) {
			AppPreferences.setLogin(this, true);
			AppPreferences.setUserName(this, checkLoginResult.getUserName());
			AppPreferences.setUserType(this, checkLoginResult.getRoleID());
			AppPreferences.setUserTelNum(this, checkLoginResult.getTelephone());
			AppPreferences.setEuid(this, checkLoginResult.getEmpNo());
			AppPreferences.setEuidNew(this, checkLoginResult.getEmpNo());
			AppPreferences.setUserId(this, checkLoginResult.getAccountId());
			AppPreferences.setMenuVersion(this, "");
			AppPreferences.setIdCard(this, checkLoginResult.getUserCardNo());
			AppPreferences.setChangeUser(this, true);
			AppPreferences.setLastVersionCode(this, AppUtils.getAppVersionCode(this));
		}
	}
}
