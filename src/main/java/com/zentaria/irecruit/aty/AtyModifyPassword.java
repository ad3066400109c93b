/*
 * Lets a user change their password, using server-side settings fetched when the screen opens.
 * initData requests the settings with the stored ID card as UserNo. The reply decides whether an
 * entry-date field is shown and whether a face check is needed. On submit the fields are checked,
 * then onModifyPWD sends the change, either directly or after the face-check screen returns
 * RESULT_OK. getPwdSetting links the two steps and stays null until the settings reply is parsed,
 * so a submit before then skips the date and face checks.
 */
package com.zentaria.irecruit.aty;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.AppPreferences;
import com.zentaria.irecruit.bean.CommonResult;
import com.zentaria.irecruit.bean.GetPwdSetting;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.login.aty.AtyRegister;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.view.NetworkErrorDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class AtyModifyPassword extends AtyBase implements View.OnClickListener
{
	private static final String TAG = AtyModifyPassword.class.getSimpleName();
	protected TextView title;
	protected Button btn_back ;
    protected EditText oldPWD_et,newPWD_et,confrirmNewPWD_et,et_infactory_time;
	protected Button forgetpwd_submit_bt;
	protected TextView  modifypwd_forgetpwd_bt;
	/**
	 * Captured when submit is pressed and read later by onModifyPWD. That call may only happen
	 * after the face-check screen returns.
	 */
	protected  String strNewPWD,strOldPWD,strconfrirmNewPWD;
	protected String strAccountNO = null;
	
	protected String deviceID,phoneNumber;
	protected ProgressDialog progressDialog;
	protected CommonResult modifyPWDResult;
	/**
	 * Null until the settings reply parses. After that, its NeedInDate and NeedFace values control
	 * submit.
	 */
	private GetPwdSetting getPwdSetting;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_modifypwd);
		oldPWD_et =(EditText) findViewById(R.id.modifypwd_oldpwd_et);
		newPWD_et =(EditText) findViewById(R.id.modifypwd_newpwd_et);
		confrirmNewPWD_et =(EditText) findViewById(R.id.modifypwd_confirmnewpwd_et);
		et_infactory_time = (EditText) findViewById(R.id.et_infactory_time);
		
		title =(TextView) findViewById(R.id.title);
		title.setText(getString(R.string.title_modify_pwd)); 
		btn_back =(Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		forgetpwd_submit_bt=(Button) findViewById(R.id.modifypwd_submit_bt);
		forgetpwd_submit_bt.setOnClickListener(this);
		
		modifypwd_forgetpwd_bt =(TextView) findViewById(R.id.modifypwd_forgetpwd_bt);
		modifypwd_forgetpwd_bt.setOnClickListener(this);
		
		deviceID =AppUtils.getEncryptedImei(this);
		

		initData();
	}

	private void initData() {
		
		progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
		progressDialog.setMessage(getString(R.string.point_message));
		// Because the dialog can't be cancelled, only the success or error listener closes it, so
		// the form is blocked until the settings request ends.
		progressDialog.setCancelable(false);
		progressDialog.show();

		JSONObject dataInfo = new JSONObject();
		try {
			dataInfo.put("UserNo", AppPreferences.getIdCard(this));
			dataInfo.put("Func", "Account-GetPwdSetting");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		final JSONObject requestData = AppUtils.encryptJson(dataInfo);

		final JsonObjectRequest getPwdSetting_request = new JsonObjectRequest(
				Method.POST, ApiUrls.iRecruitApiUrl, requestData,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						if (progressDialog != null)
							progressDialog.dismiss();

						// A null response does nothing beyond closing the dialog. A response that
						// parses to no settings shows the server-error toast.
						if (response != null) {
							getPwdSetting = ResponseParser.parseResponse(response).toGetPwdSetting();
							if (getPwdSetting != null) {
								if (getPwdSetting.getIsOk().equals("1")) {
									// "Y" stores EmpNo as Euid and EmpName as user name, then
									// shows and focuses the date field. "N" hides the field. Any
									// other value leaves the field as the layout set it.
									if (getPwdSetting.getNeedInDate().equals("Y")) {
										AppPreferences.setEuid(AtyModifyPassword.this, getPwdSetting.getEmpNo());
										AppPreferences.setUserName(AtyModifyPassword.this, getPwdSetting.getEmpName());
										et_infactory_time.setVisibility(View.VISIBLE);
										et_infactory_time.requestFocus();
									} else if (getPwdSetting.getNeedInDate().equals("N")) {
										et_infactory_time.setVisibility(View.GONE);
									}
								} else if (getPwdSetting.getIsOk().equals("0")) {
									ToastUtils.showToast(AtyModifyPassword.this,getPwdSetting.getMsg());
								}
							} else {
								ToastUtils.showToastRes(AtyModifyPassword.this,R.string.server_error);
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (progressDialog != null)
							progressDialog.dismiss();
						ErrorHandler.handleError(error, AtyModifyPassword.this);
					}
				});

		app.addRequest(getPwdSetting_request, TAG);
		
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Also runs when returning from the face check, after onActivityResult. The submitted
		// values were already copied into the string fields, so clearing the inputs does not
		// change what onModifyPWD sends.
		oldPWD_et.setText("");
		newPWD_et.setText("");
		confrirmNewPWD_et.setText("");
	}
	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
			case R.id.modifypwd_submit_bt:
				if(getNetworkstate())
				{
					// Checks run in this order: old password, new password, confirmation, entry
					// date (only when NeedInDate is "Y"), then match. For example, new "abc" with
					// confirmation "abd" passes the empty checks and stops at the check_pwd toast.
					strNewPWD = newPWD_et.getText().toString().trim();
					strOldPWD = oldPWD_et.getText().toString().trim();
					strconfrirmNewPWD=confrirmNewPWD_et.getText().toString().trim();
					strAccountNO = getSysUserID();
					
					if (TextUtils.isEmpty(strOldPWD)) {
						AppUtils.showToast(this, "旧密码不能为空");
					} else if (TextUtils.isEmpty(strNewPWD)) {
						AppUtils.showToast(this, "新密码不能为空");
					} else if (TextUtils.isEmpty(strconfrirmNewPWD)) {
						AppUtils.showToast(this, "确认密码不能为空");
					} else if (getPwdSetting != null && getPwdSetting.getNeedInDate().equals("Y") && TextUtils.isEmpty(et_infactory_time.getText().toString())) {
						ToastUtils.showToast(AtyModifyPassword.this, "请输入入集团日期");
					} else if (!TextUtils.equals(strNewPWD, strconfrirmNewPWD)) {
						AppUtils.showToast(this,getString(R.string.check_pwd));
					} else {
						// NeedFace "Y" sends the user to the face-check screen with request 0x10.
						// Otherwise the change is sent right away.
						if (getPwdSetting != null && getPwdSetting.getNeedFace().equals("Y")) {
							Intent intent = new Intent();
							intent.putExtra("workStation", false);
							intent.putExtra("pocketmanager", false);
							intent.putExtra("NATIVEONLYFACE", true);
							intent.setClass(AtyModifyPassword.this,AtyCheckFaceLiving.class);
							startActivityForResult(intent, 0x10);
						} else {
							onModifyPWD();
						}
					}
				} else {
					new NetworkErrorDialog(AtyModifyPassword.this).show();
				}
				break;
			case R.id.modifypwd_forgetpwd_bt:
				Intent intent=new Intent();
				intent.setClass(this, AtyRegister.class);
				intent.putExtra("TYPE", "忘记密码");
				// The result of request 0x14 is not handled, since onActivityResult only acts on
				// 0x10.
				startActivityForResult(intent, 0x14);
				break;
			case R.id.btn_back:
				onBackPressed();
				break;
		}
	}

	/**
	 * Submits the password change to the server.
	 * */
	private void onModifyPWD()
	{
		progressDialog=new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
		progressDialog.setMessage(getString(R.string.setmessge_modify_pwd));
		progressDialog.show();
		JSONObject userinfo = new JSONObject();
		JSONObject requestData = new JSONObject();
		try {
			userinfo.put("Func", "AccountIII-ChangePasswordByOldPWD");
			userinfo.put("AccountId", strAccountNO);
			userinfo.put("OldPassword", strOldPWD);
			userinfo.put("NewPassword", strNewPWD);
			// The entry date is sent only when the field is visible; otherwise InGroupDate is an
			// empty string.
			userinfo.put("InGroupDate", et_infactory_time.getVisibility() == View.VISIBLE? et_infactory_time.getText().toString():"");
			requestData = AppUtils.encryptJson(userinfo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		JsonObjectRequest modifyPWDRequest = new JsonObjectRequest(Method.POST, ApiUrls.iRecruitApiUrl, requestData, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				handleResponse(response);
			}

			void handleResponse(JSONObject response) {
				progressDialog.dismiss();
				// On success the three inputs are cleared and the screen stays open. IsOk "0"
				// shows the server message, and any other value only closes the dialog.
				CommonResult modifyPWDResult =ResponseParser.parseResponse(response).toCommonResultBasic();
				if (modifyPWDResult!=null) {
					if (modifyPWDResult.getIsOk().equals("1")) {
						ToastUtils.showToast(AtyModifyPassword.this,"密码修改成功");
						newPWD_et.setText("");
						oldPWD_et.setText("");
						confrirmNewPWD_et.setText("");
					}else if (modifyPWDResult.getIsOk().equals("0")) {
						ToastUtils.showToast(AtyModifyPassword.this,modifyPWDResult.getMsg());
					}
				}
			}
		},new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				progressDialog.dismiss();
				ErrorHandler.handleError(error,AtyModifyPassword.this);
			}
		});
		app.addRequest(modifyPWDRequest,TAG);

	}
	
	/**
	 * @description 本机号码与人事系统不一致！
	 * */
	private void showNormalDia(){
		// The OK button starts a new instance of this screen on top of the current one.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(R.drawable.icon_test);
		builder.setTitle("本機號碼與人事系統不一致");
		builder.setMessage("请联系HR改手机号GL：555+01001 ZZ：555+01002 TY：555+01003");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent =new Intent();
				intent.setClass(AtyModifyPassword.this, AtyModifyPassword.class);
				startActivity(intent);
			}
		});
		AlertDialog ad =builder.create();
		ad.show();
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		app.removeActivityAndCancel(this, TAG);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK face check sends the change; a cancelled or failed check sends nothing.
		if(requestCode == 0x10 && resultCode == RESULT_OK) {
			onModifyPWD();
		}							
	}

	@Override
	public void onmygc() {
	}
}
