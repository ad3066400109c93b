/*
 * Login chooser screen that sends the user to in-app login or registration, or to a sign-in
 * through another installed app, then decides where to go once a login succeeds. Login and
 * registration come back under request code 20. The other app and the unlock screen come back
 * under request code 200, where result 201 with a Uid starts a server login in
 * authorizeLoginAsync. After a login the screen either opens the item passed in as "itemInfo"
 * (backTOAty) or restarts the main screen (backToAtyMain). The resultCode field collects the
 * outcome, and onBackPressed hands it to the caller.
 */
package com.zentaria.irecruit.login.aty;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.app.AppConfig;
import com.zentaria.irecruit.app.AppPreferences;
import com.zentaria.irecruit.aty.AtyBase;
import com.zentaria.irecruit.aty.AtyMain;
import com.zentaria.irecruit.aty.AtyPublicIntro;
import com.zentaria.irecruit.aty.AtyUnlockAccount;
import com.zentaria.irecruit.aty.AtyWebView;
import com.zentaria.irecruit.bean.GridViewItemInfo;
import com.zentaria.irecruit.bean.LoginResult;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.service.LoadMenuStarter;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.utils.callback.CallbackRegistry;
import com.zentaria.lib.ichat.callback.CallbackType;
import com.zentaria.irecruit.utils.callback.ResultCallback;
import com.zentaria.irecruit.view.NeedIdDialog;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InlinedApi")
public class AtyLoginSelect extends AtyBase implements View.OnClickListener
{
	/**
	 * Tag under which this screen's network request is queued in addRequest.
	 */
	private final static String TAG = AtyBase.class.getSimpleName();
	// 自定义控件
	private TextView title;
	private Button btn_back;
	private Button btn_login;
	private Button btn_enroll;
	private ImageView icon_iportal;
	private ProgressDialog progressDialog;
	/**
	 * Item that led the user here, read from the "itemInfo" extra; null when the screen was opened
	 * without one, and then a finished login just returns result 1.
	 */
	private GridViewItemInfo gInfo = null;
	/**
	 * Result passed to setResult in onBackPressed: 0 by default, 1 after a login that needs
	 * nothing further opened here or after the other app's results 1, 202 and 203, and 11 after
	 * the main screen was restarted.
	 */
	private int resultCode = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Added to the app here and removed again in onBackPressed.
		app.addActivity(this);
		setContentView(R.layout.aty_login_select);
		if (getIntent() != null) {
			gInfo = (GridViewItemInfo) getIntent().getSerializableExtra("itemInfo");
		}
		initView();
		// The storage callback is registered and the phone-state check started only while the
		// REFUSE_PHONE_STATE flag is not set.
		if(!AppPreferences.getPermissionFlag("REFUSE_PHONE_STATE")){
			CallbackRegistry.getInstance().register(CallbackType.CHECK_STORAGE, new ResultCallback() {
				@Override
				public void executeCallback(@NonNull Object obj) {
					handleStorageCheck((CallbackType) obj);
				}

				public void handleStorageCheck(@NonNull CallbackType callbackType){
					// The test is != PERMISSION_DENIED, so this branch runs when phone-state
					// access is granted; it takes priority, and the stored IMEI is cleared and
					// read again.
					if (android.support.v4.content.ContextCompat.checkSelfPermission(App.getInstance(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_DENIED) {
							Log.d("rewrwe","11111111111");
							app.clearImei();
							AppUtils.readImei(AtyLoginSelect.this);
					}else if (android.support.v4.content.ContextCompat.checkSelfPermission(App.getInstance(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED) {
							Log.d("rewrwe","22222222");
							// Without phone-state access but with storage access, the device id is
							// kept as a folder name under IM_DIR.
							File dir = new File(AppConfig.StoragePaths.IM_DIR);
							// An existing entry wins: the first name listed is stored as the
							// "IMEI" preference.
							if (dir.exists() && dir.listFiles().length > 0) {
									app.clearImei();
									AppPreferences.setPermissionState(AtyLoginSelect.this, "IMEI", dir.list()[0]);
							}else{
									// Otherwise the folder is created along with a subfolder named
									// after the currently stored "IMEI" preference, so a later
									// check finds an entry.
									dir.mkdirs();
									File uuidDir = new File(dir.getAbsoluteFile() + "/" +AppPreferences.getPermissionState(AtyLoginSelect.this, "IMEI"));
									uuidDir.mkdirs();
							}
					}
				}
			});
			getPhoneStateWithCheck();
		}
	}
	
	private void initView() {
		title = (TextView) findViewById(R.id.title);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_login = (Button) findViewById(R.id.btn_login);
		btn_enroll = (Button) findViewById(R.id.btn_enroll);
		icon_iportal = (ImageView) findViewById(R.id.icon_iportal);
		
		title.setText("登录");
		
		btn_back.setOnClickListener(this);
		btn_login.setOnClickListener(this);
		btn_enroll.setOnClickListener(this);
		icon_iportal.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_back: {
				// 关闭当前页面
				onBackPressed();
			}
			break;
			case R.id.btn_login:
				//登录
				startActivityForResult(new Intent(AtyLoginSelect.this, AtyLoginNew.class), 20);	
			break;
			case R.id.btn_enroll:
				//注册
				startActivityForResult(new Intent(AtyLoginSelect.this, AtyRegister.class).putExtra("TYPE", "注册"), 20);
			break;
			case R.id.icon_iportal:
				//爱口袋
				authorizeLogin();
			break;
		}
	}
	
	// 爱口袋登录
	private void authorizeLogin(){
		Intent intent_sync;
	    try
	    {
	        PackageManager packageManager = getPackageManager();
	        //判断该组件是否存在
	        intent_sync = new Intent();
	        // getLaunchIntentForPackage returns null when the package is not installed or has no
	        // launch entry, so the toast below covers both cases.
	        if(packageManager.getLaunchIntentForPackage("com.zentaria.iportalandroid")!=null)
	        {
		        // Explicit component with action "login" and a "Key" extra; the reply arrives in
		        // onActivityResult under request code 200.
		        ComponentName component = new ComponentName("com.zentaria.iportalandroid", "com.zentaria.iportal.aty.AtyLogin");
		        intent_sync = new Intent("login");
				Bundle bundle = new Bundle();
				bundle.putString("Key", "iRecurit");
				intent_sync.putExtras(bundle);
		        intent_sync.setComponent(component);
		        startActivityForResult(intent_sync, 200);
	        }else
	        {
				ToastUtils.showToast(AtyLoginSelect.this, "您还未安装爱口袋，无法通过爱口袋登录");
	        }
	    }
	    catch (Exception e)
	    {
	        // Any failure while starting the other app ends in a toast instead of a crash.
	        e.printStackTrace();
			ToastUtils.showToast(AtyLoginSelect.this, "无法启动爱口袋登录");
	    }
	}
	
	// 处理回传信息
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// Login and register share request code 20. Result 11 means the child screen finished a
		// login, so this screen opens the pending item and closes as well.
		if(requestCode == 20 && resultCode == 11){
			// backTOAty runs first because it may show the ID dialog; the condition below repeats
			// its dialog test, so in that case closing waits for the dialog to be dismissed.
			backTOAty();
			if (!(gInfo != null && gInfo.getNeedLogin().equals("I")
					&& TextUtils.isEmpty(AppPreferences.getIdCard(this)))) {
				onBackPressed();
			}
		}
		// 爱口袋返回信息
		if(requestCode == 200)
		{
			try
			{
				// 通过爱口袋账号信息登录
				switch (resultCode)
				{
					// 201 carries the account id in the "Uid" extra; without that extra nothing
					// happens and the screen stays open.
					case 201:
						Bundle mBundle = data.getExtras();
						if(mBundle != null && mBundle.containsKey("Uid")){
							authorizeLoginAsync(mBundle.getString("Uid"));
						}
						break;
					// Results 1, 202 and 203 all close this screen with result 1; 202 and 203
					// first start loading the menu.
					case 1:
						this.resultCode = 1;
						onBackPressed();
						break;
					case 202:
						new LoadMenuStarter(this).startLoad();
						this.resultCode = 1;
						onBackPressed();
						break;
					case 203:
						new LoadMenuStarter(this).startLoad();
						this.resultCode = 1;
						onBackPressed();
						break;
				}
			}
			catch (Exception e)
			{
				// Errors in this branch, including a null data intent for result 201, are logged
				// and otherwise ignored.
				e.printStackTrace();
			}
		}
	}
	// 爱口袋登录服务器交互
	private void authorizeLoginAsync(String uid)
	{
		// The dialog is dismissed in both the success listener and the error listener.
		progressDialog = new ProgressDialog(AtyLoginSelect.this, AlertDialog.THEME_HOLO_LIGHT);
		progressDialog.setMessage("正在登录，请稍候……");
		progressDialog.show();
		
		JSONObject requestJson = new JSONObject();
		JSONObject deviceJson = new JSONObject();
		try {
			requestJson.put("Func", "AccountII-LoginThirdParty");
			requestJson.put("Uid", uid);
			requestJson.put("DeviceId", AppUtils.getStoredImei(this));
			requestJson.put("OsType", "Android");
			requestJson.put("ModelNo", AppUtils.getDeviceModel(this));
			requestJson.put("OsVer", AppUtils.getOsVersion());
			requestJson.put("AppVer", AppUtils.getAppVersionName(this));
			requestJson.put("Province", AppPreferences.getProvince(this));
			requestJson.put("City", AppPreferences.getCity(this));
			requestJson.put("Area", AppPreferences.getArea(this));
			requestJson.put("Longitude", AppPreferences.getLongitude(this));
			requestJson.put("Latitude", AppPreferences.getLatitude(this));
			requestJson.put("LoginPlatform", "AUTHOR");
			
			// The posted body is the encrypted form of requestJson; if a put throws, deviceJson
			// stays the empty object created above and that is what gets posted.
			deviceJson = AppUtils.encryptJson(requestJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ApiUrls.iRecruitApiUrl, deviceJson, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject jObject) {
				handleLoginResult(jObject);
			}

			public void handleLoginResult(JSONObject jObject){
				progressDialog.dismiss();
				LoginResult loginResult = ResponseParser.parseResponse(jObject).toLoginResult();
				// IsOK "0" is a refusal shown as a toast; any value other than "0" or "1" only
				// dismisses the dialog.
				if (loginResult.getIsOK().equals("0")) {
					ToastUtils.showToast(AtyLoginSelect.this, loginResult.getMsg());
				} else if (loginResult.getIsOK().equals("1")) {
					// A locked account opens the unlock screen under request code 200, so its
					// result goes through the same switch as the other app's reply.
					if (loginResult.getIsLocked().equals("Y")) {
						// 账号被锁定，跳转解锁页面
						startActivityForResult(new Intent(AtyLoginSelect.this, AtyUnlockAccount.class).putExtra("Uid", loginResult.getUid()), 200);
					} else if (loginResult.getIsLocked().equals("N")) {
						// 登录成功
						// 将账户信息保存
						AppPreferences.setLogin(AtyLoginSelect.this, true);
						AppPreferences.setUserName(AtyLoginSelect.this,
							loginResult.getUserName());
						AppPreferences.setUserId(AtyLoginSelect.this,
							loginResult.getUid());
						AppPreferences.setUserType(AtyLoginSelect.this,
							loginResult.getRoleID());
						AppPreferences.setChangeUser(AtyLoginSelect.this, true);
						AppPreferences.setToken(AtyLoginSelect.this,
							loginResult.getToken());
						AppPreferences.setUserTelNum(AtyLoginSelect.this,
							loginResult.getTel());
						AppPreferences.setIdCard(AtyLoginSelect.this,
							loginResult.getIdCardNo());
						AppPreferences.setEuid(AtyLoginSelect.this,
							loginResult.getEuid());
						// 跳转到主页面
						backToAtyMain();
						// backToAtyMain set resultCode to 11, so this close reports 11 to the
						// caller.
						onBackPressed();
					} else {
						ToastUtils.showToast(AtyLoginSelect.this, loginResult.getMsg());
					}
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				progressDialog.dismiss();
				ErrorHandler.handleError(error, AtyLoginSelect.this);
			}
		});

		app.addRequest(request, TAG);
	}
		
	/**
	 * Used only after a successful server login; the caller then runs onBackPressed, which returns
	 * the 11 set here.
	 */
	private void backToAtyMain(){
		app.finishAllAtys();
		// 启动主Activity
		startActivity(new Intent(AtyLoginSelect.this, AtyMain.class).putExtra("AtyMain", ""));
		resultCode = 11;
	}

	/**
	 * 跳转到相应页面
	 * */
	private void backTOAty() {
		// Decides where a finished login leads. Example: an item whose getNeedLogin is "I" while
		// no ID card number is stored gets the NeedIdDialog instead of being opened.
		if (gInfo == null) {
			resultCode = 1;
		}else if (gInfo.getNeedLogin().equals("I")
				&& TextUtils.isEmpty(AppPreferences.getIdCard(this))) {
			// 需身份证号之应用
			// 没有身份证号，弹出提示框
			NeedIdDialog idDialog = new NeedIdDialog(this, gInfo, "");
			// This screen closes once the dialog is dismissed, not while it shows.
			idDialog.setOnDismissListener(dialog -> onBackPressed());
			idDialog.show();
		} else if (gInfo.getClassName() == null ||
				gInfo.getClassName().equals(AtyWebView.class.getSimpleName()) ||
				gInfo.getClassName().equals(AtyPublicIntro.class.getSimpleName())) {
			// Items with no class name, or handled by the web view or public intro screens, are
			// not opened from here; result 1 is returned instead.
			resultCode = 1;
		} else {
			// Any other item opens its own screen and receives the item back as "itemInfo".
			Intent intent = new Intent(AtyLoginSelect.this, gInfo.getIntentClass());
			intent.putExtra("itemInfo", gInfo);
			startActivity(intent);
		}

	}
	
	@Override
	public void onBackPressed() {
		// Registered callbacks are cleared here, including the CHECK_STORAGE one from onCreate
		// that refers to this screen.
		CallbackRegistry.getInstance().clearCallbacks();
		app.removeActivity(this);
		// setResult must come before super.onBackPressed, which finishes the screen; a result set
		// afterwards would not reach the caller.
		setResult(resultCode);
		super.onBackPressed();
	}
	
}
