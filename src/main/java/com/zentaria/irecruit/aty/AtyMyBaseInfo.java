/*
 * Loads the signed-in user's profile from the recruit API into an editable form, saves edits back,
 * and replaces the head photo. onCreate runs initView and then initData, whose response fills the
 * form in showContent and locks each field according to the per-field flags the server sends.
 * Saving starts at btn_over: checkTelNumberHasChanged either submits straight away or first asks
 * for an SMS code (receiveValidateCode, showInputCodeDialog) and then submits it with the authId
 * from that step. The photo path runs popup, camera or gallery, crop into HEADIMG_PATH, then
 * decode and upload, all through onActivityResult. Every request is tagged with TAG, so
 * onBackPressed can cancel whatever is still pending.
 */
package com.zentaria.irecruit.aty;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.app.AppConfig;
import com.zentaria.irecruit.app.AppPreferences;
import com.zentaria.irecruit.bean.ChangeTelResult;
import com.zentaria.irecruit.bean.CommonResult;
import com.zentaria.irecruit.bean.UserInfo;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.BitmapUtils;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.view.ConfirmCodeDialog;
import com.zentaria.irecruit.view.PhotoSourcePopup;
import com.zentaria.irecruit.zxing.tools.BarcodeUtils;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One click listener serves the four buttons, routing each by view id in onClick.
 */
public class AtyMyBaseInfo extends AtyBase implements View.OnClickListener{

	private static final String TAG = AtyMyBaseInfo.class.getSimpleName();

	/**
	 * Request codes tell onActivityResult which launched activity is returning: camera, gallery or
	 * crop.
	 */
	private static final int REQUESTCODE_TAKE = 10;
	private static final int REQUESTCODE_PICK = 11;
	private static final int REQUESTCODE_CUTTING = 20;

	/**
	 * Static and final, so it is computed once when the class is first initialized, from the user
	 * id in effect then. The same file is the camera output, the crop output, the cache for the
	 * downloaded head image and the source decoded for upload.
	 */
	private static final String HEADIMG_PATH = AppConfig.StoragePaths
			.getHeadIconPath(App.getInstance().getUserId());
	
	/**
	 * Comes from the "FLAG" extra; only the value "1" keeps btn_go visible.
	 */
	private String flag;
	private Button btn_back;
	private Button btn_go;
	private Button btn_over;
	private TextView title;
	private ImageView img_head_icon;
	private RelativeLayout rl_modify_head;
	private RadioButton radio_six_boy;  // 男
	private RadioButton radio_six_girl; // 女
	private RadioGroup radio_group;
	private EditText et_username;
	private EditText et_idcardno;
	private EditText et_birthday;
	private EditText et_tel;
	private EditText et_qq;
	private EditText et_weixin;
	private EditText et_email;
	/**
	 * Last decoded head bitmap; set before upload and again after a successful upload.
	 */
	private Bitmap photo;
	/**
	 * The trimmed number the verification code was requested for.
	 */
	private String phoneModified;

	/**
	 * Replaced by the parsed server response; its tel is the baseline checkTelNumberHasChanged
	 * compares against.
	 */
	private UserInfo userInfo = new UserInfo();
	/**
	 * Sent as "Sex" on save; the radio listener, the ID-card focus handler and showContent all
	 * keep it in step with the checked button.
	 */
	private String sex = "男";
	private String userNo = App.getInstance().getUserId();
	/**
	 * Stays empty until a code request succeeds; finalSubmitInfo sends whatever it holds on every
	 * save.
	 */
	private String authId = "";  // 校验信息时返回的authId
	/**
	 * One shared reference: initData and uploadHeadImg always create a new dialog, while the save
	 * and code steps create one only when none exists yet.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Held so the listener callbacks and onDestroy can dismiss the dialog that is showing.
	 */
	private ConfirmCodeDialog confirmCodeDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_my_base_info);
		
		Intent intent = getIntent();
		// Read before initView because initView uses it to decide btn_go's visibility.
		flag = intent.getStringExtra("FLAG");

		// Views must be bound before initData, since its response handler writes straight into
		// them.
		initView();
		initData();
	}

	private void initView() {
		title = (TextView) findViewById(R.id.title);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_over = (Button) findViewById(R.id.btn_over);
		btn_go = (Button) findViewById(R.id.btn_go);
		img_head_icon = (ImageView) findViewById(R.id.img_head_icon);
		rl_modify_head = (RelativeLayout) findViewById(R.id.rl_modify_head);
		et_username = (EditText) findViewById(R.id.et_username);
		et_idcardno = (EditText) findViewById(R.id.et_idcardno);
		et_birthday = (EditText) findViewById(R.id.et_birthday);
		et_tel = (EditText) findViewById(R.id.et_tel);
		et_qq = (EditText) findViewById(R.id.et_qq);
		et_weixin = (EditText) findViewById(R.id.et_weixin);
		et_email = (EditText) findViewById(R.id.et_email);
		radio_six_boy = (RadioButton) findViewById(R.id.radio_six_boy);
		radio_six_girl = (RadioButton) findViewById(R.id.radio_six_girl);
		radio_group = (RadioGroup) findViewById(R.id.radio_group);

		// Keeps sex in step with the user's manual choice; unknown ids leave it unchanged.
		radio_group
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						case R.id.radio_six_boy:
							sex = "男";
							break;
						case R.id.radio_six_girl:
							sex = "女";
							break;
						default:
							break;
						}

					}
				});
		// 身份证是18位的话,根据身份证自动填生日和性别
		et_idcardno.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			// Runs when the ID field loses focus. Every space is stripped, and only an
			// 18-character value drives the birthday and sex.
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					String idcardno = et_idcardno.getText().toString().replaceAll(" ", "");
					// Any other length unlocks the sex buttons that an earlier 18-character entry
					// may have locked.
					if (idcardno.length() != 18) {
						radio_six_boy.setClickable(true);
						radio_six_girl.setClickable(true);
					} else {
						// Characters 7 to 14 hold the birth date as YYYYMMDD; for example 19900307
						// becomes 1990/03/07.
						String year = idcardno.substring(6, 10);
						String month = idcardno.substring(10, 12);
						String day = idcardno.substring(12, 14);
						et_birthday.setText(year + "/" + month + "/" + day);
						// Takes the single character at index 16 (the 17th). Odd means male and
						// even means female; for example 3 gives male and 4 gives female.
						String SInt = idcardno.substring(16).substring(0, 1);
						int IInt = Integer.parseInt(SInt);

						if (IInt % 2 == 0) {
							radio_six_girl.setChecked(true);
							radio_six_boy.setChecked(false);
							sex = "女";
						} else {
							radio_six_girl.setChecked(false);
							radio_six_boy.setChecked(true);
							sex = "男";
						}
						// Locks both buttons so the sex derived from the ID number cannot be
						// changed by hand.
						radio_six_boy.setClickable(false);
						radio_six_girl.setClickable(false);
					}
				}
			}

		});

		title.setText("基本信息");
		btn_back.setOnClickListener(this);
		btn_go.setOnClickListener(this);
		btn_over.setOnClickListener(this);
		rl_modify_head.setOnClickListener(this);
		
		// btn_go stays only when the screen was opened with FLAG "1". Its click does the same as
		// btn_back.
		if(flag == null || !flag.equals("1")){
			btn_go.setVisibility(View.GONE);
		}
		
	}

	@SuppressLint("InlinedApi")
	private void initData() {
		progressDialog = new ProgressDialog(this,
				ProgressDialog.THEME_HOLO_LIGHT);
		progressDialog.setMessage("加载数据……");
		progressDialog.show();
		JSONObject json = new JSONObject();
		JSONObject submitJson = new JSONObject();
		try {
			json.put("Func", "Account-GetUserInfo");
			json.put("UserNo", userNo);
			submitJson = AppUtils.encryptJson(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
				ApiUrls.iRecruitApiUrl, submitJson,
				new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject jsonObject) {
				handleUserInfo(jsonObject);
			}
			public void handleUserInfo(JSONObject response) {
				// isOk "0" shows the server message and "1" fills the form; any other value, or a
				// null result, just closes the dialog.
				userInfo = ResponseParser.parseResponse(response).toUserInfo();
				progressDialog.dismiss();
				if (userInfo != null) {
					String isOk = userInfo.getIsOk();
					String msg = userInfo.getMsg();
					if (isOk.equals("0")) {
						ToastUtils.showToast(AtyMyBaseInfo.this, msg);
					} else if (isOk.equals("1")) {
						showContent();
					}
				} 
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				progressDialog.dismiss();
				// Network or server failures close the dialog and hand the error to ErrorHandler.
				ErrorHandler.handleError(error, AtyMyBaseInfo.this);
			}
		});
		// The TAG lets onBackPressed cancel this request if the user leaves first.
		app.addRequest(jsonObjectRequest, TAG);
	}

	/**
	 * Fills every field from userInfo and then applies the server's per-field edit flags.
	 */
	private void showContent() {
		if (userInfo.getPhoto() != null && !userInfo.getPhoto().equals("")) {
			// The head image loads only when a non-empty URL is present. Volley's 0, 0 size limits
			// decode it at full size.
			ImageRequest request = new ImageRequest(userInfo.getPhoto(), 
					new Response.Listener<Bitmap>() {
						public void onResponse(Bitmap bitmap) {
							handleHeadBitmap(bitmap);
						}
						
						public void handleHeadBitmap(Bitmap bitmap) {
							// The rounded image is set both as a background made fully transparent
							// and as the foreground image. The unrounded original is cached at
							// HEADIMG_PATH.
							BitmapDrawable bd = new BitmapDrawable(BitmapUtils.toRoundBitmap(bitmap));
							img_head_icon.setBackgroundDrawable(bd);
							img_head_icon.getBackground().setAlpha(0);  // 0~255透明度值 
							img_head_icon.setImageBitmap(BitmapUtils.toRoundBitmap(bitmap));
							BitmapUtils.saveBitmap(bitmap, HEADIMG_PATH);
						}
					}, 0, 0, 
					Bitmap.Config.ARGB_8888, 
					new Response.ErrorListener() {
						public void onErrorResponse(VolleyError error) {
							// If the download fails, the default head drawable is shown.
							img_head_icon.setImageResource(R.drawable.frg_my_head);
						}
					});
			app.addRequest(request, TAG);
		}
		et_username.setText(userInfo.getUserName());
		et_idcardno.setText(userInfo.getIdCardNo());
		//radiobutton
		if (userInfo.getSex().equals("男")) {
			sex = "男";
			radio_six_boy.setChecked(true);
			radio_six_girl.setChecked(false);
		} else {
			sex = "女";
			radio_six_boy.setChecked(false);
			radio_six_girl.setChecked(true);
		}
		// A stored birthday is used only when it is exactly 10 characters, as in 1990/03/07.
		// Otherwise it is derived from an 18-character ID number the same way the focus handler
		// does it.
		if(userInfo.getBirthday() != null && userInfo.getBirthday().length() == 10){
			et_birthday.setText(userInfo.getBirthday());
		}else{
			if(userInfo.getIdCardNo() != null && userInfo.getIdCardNo().length() == 18){
				//身份证
				String year = userInfo.getIdCardNo().substring(6, 10);
				String month = userInfo.getIdCardNo().substring(10, 12);
				String day = userInfo.getIdCardNo().substring(12, 14);
				et_birthday.setText(year + "/" + month + "/" + day);
			}
		}
		et_tel.setText(userInfo.getTel());
		et_qq.setText(userInfo.getQq());
		et_weixin.setText(userInfo.getWeixin());
		et_email.setText(userInfo.getEmail());
		
		// Each flag equal to "Y" makes its field editable with the normal background; any other
		// value locks it with the base_info_edit_no background. Every entry sets every field, so
		// when the list has several entries, the last one decides.
		if (userInfo.getList() != null && userInfo.getList().size() > 0) {
			for (int i = 0; i < userInfo.getList().size(); i++) {
				// 照片
				if (userInfo.getList().get(i).getPhoto().equals("Y")) {
					rl_modify_head.setClickable(true);
				} else {
					rl_modify_head.setClickable(false);
				}
				// 姓名
				if (userInfo.getList().get(i).getUserName().equals("Y")) {
					et_username.setFocusable(true);
					et_username.setFocusableInTouchMode(true);
					et_username.setBackgroundResource(R.drawable.bg_edittext_normal);
				} else {
					et_username.setFocusable(false);
					et_username.setFocusableInTouchMode(false);
					et_username.setBackgroundResource(R.drawable.base_info_edit_no);
				}
				// 身份证
				if (userInfo.getList().get(i).getIdCardNo().equals("Y")) {
					et_idcardno.setFocusable(true);
					et_idcardno.setFocusableInTouchMode(true);
					et_idcardno.setBackgroundResource(R.drawable.bg_edittext_normal);
				} else {
					et_idcardno.setFocusable(false);
					et_idcardno.setFocusableInTouchMode(false);
					et_idcardno.setBackgroundResource(R.drawable.base_info_edit_no);
				}
				// 性别
				if (userInfo.getList().get(i).getSex().equals("Y")) {
					radio_six_boy.setClickable(true);
					radio_six_girl.setClickable(true);
				} else {
					radio_six_boy.setClickable(false);
					radio_six_girl.setClickable(false);
				}
				// 出生日期
				if (userInfo.getList().get(i).getBirthday().equals("Y")) {
					et_birthday.setFocusable(true);
					et_birthday.setFocusableInTouchMode(true);
					et_birthday.setBackgroundResource(R.drawable.bg_edittext_normal);
				} else {
					et_birthday.setFocusable(false);
					et_birthday.setFocusableInTouchMode(false);
					et_birthday.setBackgroundResource(R.drawable.base_info_edit_no);
				}
				//手机号
				if (userInfo.getList().get(i).getTel().equals("Y")) {
					et_tel.setFocusable(true);
					et_tel.setFocusableInTouchMode(true);
					et_tel.setBackgroundResource(R.drawable.bg_edittext_normal);
				} else {
					et_tel.setFocusable(false);
					et_tel.setFocusableInTouchMode(false);
					et_tel.setBackgroundResource(R.drawable.base_info_edit_no);
				}
				// QQ
				if (userInfo.getList().get(i).getQq().equals("Y")) {
					et_qq.setFocusable(true);
					et_qq.setFocusableInTouchMode(true);
					et_qq.setBackgroundResource(R.drawable.bg_edittext_normal);
				} else {
					et_qq.setFocusable(false);
					et_qq.setFocusableInTouchMode(false);
					et_qq.setBackgroundResource(R.drawable.base_info_edit_no);
				}
				//微信
				if (userInfo.getList().get(i).getWeixin().equals("Y")) {
					et_weixin.setFocusable(true);
					et_weixin.setFocusableInTouchMode(true);
					et_weixin.setBackgroundResource(R.drawable.bg_edittext_normal);
				} else {
					et_weixin.setFocusable(false);
					et_weixin.setFocusableInTouchMode(false);
					et_weixin.setBackgroundResource(R.drawable.base_info_edit_no);
				}
				// 邮箱
				if (userInfo.getList().get(i).getEmail().equals("Y")) {
					et_email.setFocusable(true);
					et_email.setFocusableInTouchMode(true);
					et_email.setBackgroundResource(R.drawable.bg_edittext_normal);
				} else {
					et_email.setFocusable(false);
					et_email.setFocusableInTouchMode(false);
					et_email.setBackgroundResource(R.drawable.base_info_edit_no);
				}
			}
		}
	}
	
	/**
	 * Removes any dialog already shown under the same tag, in the same transaction that shows the
	 * new one, so only one code dialog is on screen.
	 */
	private void showInputCodeDialog() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();

		confirmCodeDialog = (ConfirmCodeDialog) fm.findFragmentByTag("confirmCodeDialog");
		if (confirmCodeDialog != null) {
			ft.remove(confirmCodeDialog);
		}

		String tel = et_tel.getText().toString().trim();
		String text = "";
		// An 11-character number is masked in the prompt, for example 12345678901 becomes
		// 123****8901. Other lengths leave the prompt text empty.
		if (tel.length() == 11) {
			String starTel = tel.substring(0, 3) + "****" + tel.substring(7);
			text = "验证码已发送至" + starTel + "的手机，请查收！";
		}
		confirmCodeDialog = ConfirmCodeDialog.newInstance(text);
		confirmCodeDialog.show(ft, "confirmCodeDialog");
		// Not cancelable, so only its confirm and cancel callbacks close it.
		confirmCodeDialog.setCancelable(false);
		confirmCodeDialog.setListener(new ConfirmCodeDialog.CodeListener() {
			@Override
			public void confirm(String code) {
				// A non-empty code submits the form and closes the dialog. An empty code keeps the
				// dialog open and shows a toast.
				if (!TextUtils.isEmpty(code)) {
					finalSubmitInfo(code);
					confirmCodeDialog.dismiss();
				} else {
					ToastUtils.showToast(AtyMyBaseInfo.this, "验证码不能为空");
				}
			}

			@Override
			public void cancel() {
				confirmCodeDialog.dismiss();
			}
		});

	}

	/**
	 * 检查手机号是不是改变所后的操作
	 */
	private void checkTelNumberHasChanged() {
		String currentNumber = et_tel.getText().toString().trim();
		String originNumber = userInfo.getTel();
		if (!TextUtils.equals(currentNumber, originNumber)) {
			receiveValidateCode();
		} else {
			finalSubmitInfo("");
		}
	}

	/**
	 * Requests an SMS code for the new number with "Account-GetAuthCodeCT". On success it keeps
	 * the returned authId and opens the code dialog.
	 */
	private void receiveValidateCode() {
		if(progressDialog == null){
			progressDialog = new ProgressDialog(this,ProgressDialog.THEME_HOLO_LIGHT);
		}
		progressDialog.setMessage("正在校验信息，请稍候...");
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		JSONObject json = new JSONObject();
		JSONObject submitJson = null;
		// The dialog is shown before this check, so the empty-number case must dismiss it again
		// before returning.
		if (TextUtils.isEmpty(et_tel.getText().toString().trim())) {
			progressDialog.dismiss();
			ToastUtils.showToast(this, "修改手机号码不能为空");
			return;
		}
		phoneModified = et_tel.getText().toString().trim();
		try {
			json.put("Func", "Account-GetAuthCodeCT");
			json.put("UserNo", userNo);
			json.put("Tel", phoneModified);
			submitJson = AppUtils.encryptJson(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				Request.Method.POST, ApiUrls.iRecruitApiUrl, submitJson,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject jsonObject) {
						handleValidateResponse(jsonObject);
					}

					public void handleValidateResponse(JSONObject response) {
						progressDialog.dismiss();
						// isOk "1" stores authId and opens the code dialog, and "0" shows the
						// server message. A null parse result shows the server-busy string.
						ChangeTelResult changeTelResult = ResponseParser.parseResponse(response).toChangeTelResult();
						if (changeTelResult != null) {
							if (TextUtils.equals("1", changeTelResult.getIsOk())) {
								authId = changeTelResult.getAuthId();
								showInputCodeDialog();
							} else if (TextUtils.equals("0",changeTelResult.getIsOk())) {
								ToastUtils.showToast(AtyMyBaseInfo.this,changeTelResult.getMsg());
							}
						} else {
							ToastUtils.showToast(AtyMyBaseInfo.this,getResources().getString(R.string.server_busy));
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						progressDialog.dismiss();
						ErrorHandler.handleError(error, AtyMyBaseInfo.this);
					}
				});
		app.addRequest(jsonObjectRequest, TAG);
	}



	/**
	 * Posts every form field with spaces removed, along with sex, authId and the given code, as
	 * "Account-SetUserInfo". When the phone is unchanged, the code is empty.
	 */
	private void finalSubmitInfo(String authCode) {
		if(progressDialog == null){
			progressDialog = new ProgressDialog(this,ProgressDialog.THEME_HOLO_LIGHT);
		}
		progressDialog.setMessage("正在保存……");
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		JSONObject json = new JSONObject();
		JSONObject submitJson = new JSONObject();
		try {
			json.put("Func", "Account-SetUserInfo");
			String userId = App.getInstance().getUserId();
			json.put("UserNo", userId);
			// replaceAll(" ", "") removes only plain spaces; tabs and other whitespace are kept.
			json.put("UserName", et_username.getText().toString().replaceAll(" ", ""));
			json.put("Tel", et_tel.getText().toString().replaceAll(" ", ""));
			json.put("Sex", sex);
			json.put("Birthday", et_birthday.getText().toString().replaceAll(" ", ""));
			json.put("IdCardNo", et_idcardno.getText().toString().replaceAll(" ", ""));
			json.put("Qq", et_qq.getText().toString().replaceAll(" ", ""));
			json.put("Weixin", et_weixin.getText().toString().replaceAll(" ", ""));
			json.put("Email", et_email.getText().toString().replaceAll(" ", ""));
			json.put("AuthId", authId);
			json.put("AuthCode", authCode);
			
			 submitJson = AppUtils.encryptJson(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				Request.Method.POST, ApiUrls.iRecruitApiUrl, submitJson,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject jsonObject) {
						handleSubmitResponse(jsonObject);
					}

					public void handleSubmitResponse(JSONObject response) {
						progressDialog.dismiss();
						// isOk "1" copies the ID number, phone and name into AppPreferences, shows
						// the message and leaves the screen through onBackPressed, which also
						// cancels other pending requests.
						CommonResult commonResult = ResponseParser.parseResponse(response).toCommonResultRaw();
						String isOk = commonResult.getIsOk();
						String msg = commonResult.getMsg();

						if (isOk.equals("0")) {
							ToastUtils.showToast(AtyMyBaseInfo.this, msg);
						} else if (isOk.equals("1")) {
							// 更新身份证号,tel
							String cardNo = et_idcardno.getText().toString().replaceAll(" ", "");
							String userTel = et_tel.getText().toString().replaceAll(" ", "");
							String userName = et_username.getText().toString().replaceAll(" ", "");
							
							AppPreferences.setIdCard(AtyMyBaseInfo.this, cardNo);
							AppPreferences.setUserTelNum(AtyMyBaseInfo.this, userTel);
							AppPreferences.setUserName(AtyMyBaseInfo.this, userName);
							
							ToastUtils.showToast(AtyMyBaseInfo.this, msg);
							onBackPressed();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						progressDialog.dismiss();
						ErrorHandler.handleError(error, AtyMyBaseInfo.this);
					}
				});
		app.addRequest(jsonObjectRequest, TAG);
	}

	/**
	 * Shows the photo-source popup in the middle of main_view and starts the camera or gallery
	 * flow the user picks.
	 */
	public void showPopFormBottom() {
		// 加载popupWindow的布局文件
		PhotoSourcePopup popup = new PhotoSourcePopup(this);
		popup.showAtLocation((View) findViewById(R.id.main_view), Gravity.CENTER, 0, 0);
		popup.setCallback(new PhotoSourcePopup.PhotoSourceCallback() {
			@Override
			public void onTakePicture() {
				// TedPermission asks for storage and camera access; the camera is launched only
				// from the granted callback.
				new TedPermission(AtyMyBaseInfo.this)
						.setPermissions(
								Manifest.permission.READ_EXTERNAL_STORAGE,
								Manifest.permission.CAMERA,
								Manifest.permission.WRITE_EXTERNAL_STORAGE)
						.setPermissionListener(new PermissionListener() {
							@Override
							public void onPermissionGranted() {
								Uri imageUri=null;
								 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
									//兼容版本处理，Android 7.0 以上通过 FileProvider 获取 Uri
							         if (android.support.v4.content.ContextCompat.checkSelfPermission(AtyMyBaseInfo.this, Manifest.permission.CAMERA)
										== PackageManager.PERMISSION_GRANTED && android.support.v4.content.ContextCompat.checkSelfPermission(AtyMyBaseInfo.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
										imageUri = FileProvider.getUriForFile(AtyMyBaseInfo.this, "com.zentaria.irecruit.camera.fileprovider", new File(HEADIMG_PATH));
									} else {
										ActivityCompat.requestPermissions(AtyMyBaseInfo.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
									}
							    } else {
									imageUri = Uri.fromFile(new File(HEADIMG_PATH));
							    }
								Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
								// The camera is told to write the full image to the given URI;
								// onActivityResult then reads that file for cropping.
								intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
								intent.putExtra("android.intent.extra.videoQuality", 0);
								startActivityForResult(intent,REQUESTCODE_TAKE);
							}
							@Override
							public void onPermissionDenied(ArrayList<String> arrayList) {
								ToastUtils.showToast(AtyMyBaseInfo.this, "请开启相应权限");
							}
						}).check();
			}
			@SuppressLint("InlinedApi")
			@Override
			public void onPickPicture() {
				// Opens an image picker: ACTION_GET_CONTENT below API 19 and ACTION_OPEN_DOCUMENT
				// from 19. The result is turned into a file path in onActivityResult.
				new TedPermission(AtyMyBaseInfo.this)
						.setPermissions(
								Manifest.permission.READ_EXTERNAL_STORAGE,
								Manifest.permission.CAMERA,
								Manifest.permission.WRITE_EXTERNAL_STORAGE)
						.setPermissionListener(new PermissionListener() {
							@Override
							public void onPermissionGranted() {
								Intent intent;
								intent = new Intent(Intent.ACTION_GET_CONTENT);
								if (Build.VERSION.SDK_INT < 19) {
									intent.setAction(Intent.ACTION_GET_CONTENT);
								} else {
									intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
								}
								intent.addCategory(Intent.CATEGORY_OPENABLE);
								intent.setType("image/*");
								// These crop extras ask for a square 80x80 result returned in the
								// intent. The result handler reads only the chosen URI, so the
								// picture is cropped again by startPhotoZoom.
								intent.putExtra("crop", "true");
								intent.putExtra("aspectX", 1);
								intent.putExtra("aspectY", 1);
								intent.putExtra("outputX", 80);
								intent.putExtra("outputY", 80);
								intent.putExtra("return-data", true);
								startActivityForResult(intent, REQUESTCODE_PICK);
							}
							@Override
							public void onPermissionDenied(ArrayList<String> arrayList) {
								ToastUtils.showToast(AtyMyBaseInfo.this, "请开启相应权限");
							}
						}).check();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled, so cancelling the camera, picker or crop leaves everything
		// unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUESTCODE_TAKE:
				// The camera wrote its photo to HEADIMG_PATH, so the crop reads that file, from
				// Android 7.0 through the same FileProvider address the camera was given.
				// Cropping then overwrites it in place.
				startPhotoZoom(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(AtyMyBaseInfo.this, "com.zentaria.irecruit.camera.fileprovider", new File(HEADIMG_PATH)) : Uri.fromFile(new File(HEADIMG_PATH)));
				break;
			case REQUESTCODE_PICK:
				// Resolves the picked content URI to a file path through the DATA column. When
				// that column is null, BarcodeUtils.getPathFromUri is tried.
				String[] proj = { MediaStore.Images.Media.DATA };
				String path = "";
				Cursor cursor = null;
				try {
					cursor = getContentResolver().query(data.getData(), proj,
							null, null, null);
					if (cursor.moveToFirst()) {
						int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						path = cursor.getString(column_index);
						if (path == null) {
							path = BarcodeUtils.getPathFromUri(getApplicationContext(), data.getData());
						}
					}
					// With no path found, cropping is not started. Any exception here is
					// swallowed, and the cursor is always closed in finally.
					if (!TextUtils.isEmpty(path)) {
						startPhotoZoom(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(AtyMyBaseInfo.this, "com.zentaria.irecruit.camera.fileprovider", new File(path)) : Uri.fromFile(new File(path)));
					}
				} catch (Exception e) {
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}

				break;
			case REQUESTCODE_CUTTING:
				// The crop wrote its output to HEADIMG_PATH, so that file, not the returned
				// intent, is decoded and uploaded.
				if (data != null) {
					setPicToView(HEADIMG_PATH);
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Launches the system crop action on the given image, asking for a 7:8 aspect and a 400x450
	 * output.
	 */
	private void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		// On API 24 and above, the crop app needs read permission to open the FileProvider content
		// URI it is given.
		if (Build.VERSION.SDK_INT >= 24) { 
	    	intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);    
	    }
		intent.setDataAndType(uri, "image/*"); // 打开的Uri
		intent.putExtra("crop", true); // 是否可裁剪
		intent.putExtra("aspectX", 7); // X方向的比例 7:8
		intent.putExtra("aspectY", 8);
		intent.putExtra("outputX", 400); // 输出图片大小
		intent.putExtra("outputY", 450);
		intent.putExtra("return-data", false); // 如果输出的图片大小很大，只能选择false

		// The output goes to a plain file URI for HEADIMG_PATH, which the crop result handler then
		// reads.
		intent.putExtra("output", Uri.fromFile(new File(HEADIMG_PATH)));
		startActivityForResult(intent, REQUESTCODE_CUTTING);
	}

	/**
	 * Decodes the cropped file, encodes it as JPEG Base64 through AppUtils and uploads it. A file
	 * that fails to decode shows an error toast instead.
	 */
	private void setPicToView(String path) {
		photo = BitmapFactory.decodeFile(path);
		if (photo != null) {
			String jpegBase64String = AppUtils.bitmapToJpegBase64(photo);
			uploadHeadImg(jpegBase64String);
		} else {
			ToastUtils.showToast(this, "修改头像出错");
		}
	}

	/**
	 * 上传图片
	 * 
	 * @param base64Image
	 */

	@SuppressLint("InlinedApi")
	private void uploadHeadImg(String base64Image) {
		// Always replaces the shared progressDialog with a new one.
		progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
		progressDialog.setMessage("提交信息……");
		progressDialog.show();
		JSONObject json = new JSONObject();
		JSONObject submitJson = new JSONObject();
		try {
			json.put("Func", "Account-SetUserPhoto");
			json.put("UserNo", App.getInstance().getUserId());
			// The Base64 image travels with the encrypted request through encryptJsonWithDevice,
			// not as a field of json.
			submitJson = AppUtils.encryptJsonWithDevice(json, base64Image);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				Request.Method.POST, ApiUrls.iRecruitApiUrl, submitJson,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject jsonObject) {
						handleUploadResponse(jsonObject);
					}
					public void handleUploadResponse(JSONObject response) {
						progressDialog.dismiss();
						CommonResult commResult = ResponseParser.parseResponse(response).toCommonResultRaw();
						String isOk = commResult.getIsOk();
						String msg = commResult.getMsg();
						if (isOk.equals("0")) {
							ToastUtils.showToast(AtyMyBaseInfo.this, msg);
						} else if (isOk.equals("1")) {
							//更新头像
							photo = BitmapFactory.decodeFile(HEADIMG_PATH);
							if(photo == null){
								photo = BitmapFactory.decodeResource(getResources(),R.drawable.frg_my_head);
							}
							BitmapDrawable bd = new BitmapDrawable(BitmapUtils.toRoundBitmap(photo));
							img_head_icon.setBackgroundDrawable(bd);
							img_head_icon.getBackground().setAlpha(0);  // 0～255透明度值
							img_head_icon.setImageBitmap(BitmapUtils.toRoundBitmap(photo));
							ToastUtils.showToast(AtyMyBaseInfo.this, msg);
						}
					}
				},new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						progressDialog.dismiss();
						ErrorHandler.handleError(error, AtyMyBaseInfo.this);
					}
				});
		app.addRequest(jsonObjectRequest, TAG);
	}
	
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		app.removeActivityAndCancel(this, TAG);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.btn_go:
			onBackPressed();
			break;
		// btn_over is the save button; it checks whether a phone change needs verification before
		// submitting.
		case R.id.btn_over:
			checkTelNumberHasChanged();
			break;
		case R.id.rl_modify_head:
			showPopFormBottom();
			break;
		}
	}
	@Override
	protected void onDestroy() {
		if(confirmCodeDialog != null && confirmCodeDialog.isAdded()){
			confirmCodeDialog.dismiss();
			confirmCodeDialog = null;
		}
		super.onDestroy();
	}
}
