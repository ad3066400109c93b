/*
 * Runs the launch screen. On creation it registers a connectivity receiver and uses stored
 * preferences to decide whether to show the policy dialog or continue. It may also sign in with a
 * user id passed in the launch intent and refresh the stored user details. Once the policy is
 * accepted, or was accepted earlier, enterHome either opens the guide or asks the server for
 * start-up posters. Posters are shown in a ViewFlow with a countdown per page for the first three
 * pages, and the last page's timer, a skip tap, an empty list or a failed request leads to
 * AtyMain. Every server call sends an encrypted JSON body by POST to one API URL, queued under
 * TAG, and the three shared poster timers are cancelled by page switches, the skip tap and
 * onDestroy.
 */
package com.zentaria.irecruit.welcompager;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.android.widget.CircleFlowIndicator;
import com.zentaria.android.widget.ViewFlow;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.app.AppPreferences;
import com.zentaria.irecruit.aty.AtyBase;
import com.zentaria.irecruit.aty.AtyMain;
import com.zentaria.irecruit.aty.AtyUnlockAccount;
import com.zentaria.irecruit.aty.AtyWebView;
import com.zentaria.irecruit.bean.AdList;
import com.zentaria.irecruit.bean.CommonResult;
import com.zentaria.irecruit.bean.GridViewItemInfo;
import com.zentaria.irecruit.bean.HomeUsurpScreenResult;
import com.zentaria.irecruit.bean.LoginResult;
import com.zentaria.irecruit.bean.UserInfoInit;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.error.NetworkUtil;
import com.zentaria.irecruit.service.LoadMenuStarter;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.LogUtils2;
import com.zentaria.irecruit.utils.PermissionHelper;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.view.MaxHeightWebview;
import com.zentaria.mfrspush.PushPrefs;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the permission-result callback and the click listener used by the skip area
 * home_poster_ly.
 */
public class WelcomeFirstPager extends AtyBase implements ActivityCompat.OnRequestPermissionsResultCallback,View.OnClickListener {

	/**
	 * Matches only the connectivity-change action and is used once in onCreate to register
	 * networkChangeReceiver.
	 */
	private IntentFilter intentFilter;
	/**
	 * Registered in onCreate and unregistered in onDestroy; the null check there covers a destroy
	 * before registration.
	 */
	private  NetworkChangeReceiver networkChangeReceiver;
	private Context context = this;
	/**
	 * Result of checkAndResetOnUpgrade in enterHome; true sends the user to the guide pager
	 * instead of the posters.
	 */
	private boolean needShowGuide;
	private static final String TAG = WelcomeFirstPager.class.getSimpleName();
	private ViewFlow viewFlow;
	private FrameLayout welcome_framelayout;
	private TextView home_poster_tx;
	private LinearLayout home_poster_ly;
	/**
	 * Poster list from the screen-list response. It stays null until a successful non-empty
	 * response, and show() and the poster timers read it.
	 */
	private List<AdList> list = null;

	/**
	 * Countdown for poster page 0; the three timer fields are replaced on page switches and
	 * cancelled by the skip tap and onDestroy.
	 */
	private FirstPosterTimer connectTimeOut = null;
	private SecondPosterTimer connectTimeOut1 = null;
	private ThirdPosterTimer connectTimeOut2 = null;
	/**
	 * Set only when showPolicy builds the dialog, so the connectivity receiver reloads the policy
	 * page only after that dialog exists.
	 */
	private MaxHeightWebview maxHeightWebview=null;
	/**
	 * Page loaded in the policy dialog. startPager swaps it for ApiUrls.privacyPageUrl in the
	 * policy-required branch, and the receiver reloads whichever value is current.
	 */
	private String URL_PERMISSION = com.zentaria.irecruit.utils.ApiUrls.host("https://www.recruitment.example/H5Page/SiglePage/v3/iRecruit/stactichtml/LegalAndPrivacy.html");
	/**
	 * Cleared to false as soon as the policy dialog is shown.
	 */
	private boolean mIscheck=true;
	@Override
	protected void onDestroy() {
		// Cancelling the timers here stops a pending onFinish from snapping pages or starting
		// AtyMain after the activity is gone.
		super.onDestroy();
		if (networkChangeReceiver!=null){
			unregisterReceiver(networkChangeReceiver);
		}
		if (connectTimeOut != null) {
			connectTimeOut.cancel();
		}
		if (connectTimeOut1 != null) {
			connectTimeOut1.cancel();
		}
		if (connectTimeOut2 != null) {
			connectTimeOut2.cancel();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome_first);
		// The receiver is registered before startPager, so a connection that returns while the
		// policy dialog is open reloads its page.
		intentFilter = new IntentFilter();
		intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		networkChangeReceiver = new WelcomeFirstPager.NetworkChangeReceiver();
		registerReceiver(networkChangeReceiver, intentFilter);
		// startPager may open the policy dialog or start the poster request. The views are bound
		// later in this method, which is in time because Volley delivers responses afterwards as
		// main-thread callbacks.
		startPager();
		// The network check and the preference write run on a separate thread, so onCreate does
		// not wait for them.
		checkNetworkState();

		loginIrecurit();

		// User details are refreshed only when a user id is already stored.
		if(!TextUtils.isEmpty(AppPreferences.getUserId(context))){
			getUserInfo();
		}

		welcome_framelayout = (FrameLayout) findViewById(R.id.welcome_framelayout);
		viewFlow = (ViewFlow) findViewById(R.id.screen_viewflow);
		home_poster_tx = (TextView) findViewById(R.id.home_poster_tx);
		home_poster_ly = (LinearLayout) findViewById(R.id.home_poster_ly);
		home_poster_ly.setOnClickListener(this);

		/**
		 * 设置推送图表
		 * */
		PushPrefs.saveIcon(this,R.drawable.icon_test_1);

	}

	public void requestMulti() {
		// Delegates the multi-permission request to PermissionHelper, with this activity receiving
		// the result callback.
		PermissionHelper.requestMultiPermissions(this);
	}

	/**
	 * 从iPortal跳转进入且已登录时，用传入的Uid进行登录
	 */
	private void loginIrecurit() {
		// Without a network only a toast is shown and no login is tried.
		if (getNetworkstate()){
			if(!AppPreferences.isLogin(this)){
				// The extras must carry Key, IsLogin and Uid; a missing IsLogin reads as false
				// from the Bundle, so no login is attempted.
				Bundle bundle = getIntent().getExtras();
				if(bundle!=null){
					if(bundle.containsKey("Key")){
						String key = bundle.getString("Key");
						boolean isLogin = bundle.getBoolean("IsLogin");
						if(key.equals("Iportal")&&isLogin){
							String Iportaluserid = bundle.getString("Uid");
							authorizeLoginAsync(Iportaluserid);

							}
					}
				}


			}
		}else{
			ToastUtils.showToast(context,getResources().getString(R.string.netWork_error));
		}

	}

	private void checkNetworkState() {
		// Runs on a short-lived background thread and only records in preferences whether a
		// network is present.
		new Thread(() -> AppPreferences.setNetworkState(WelcomeFirstPager.this, getNetworkstate())).start();

	}

	private void startPager() {
		AppPreferences.checkAndUpdateVersion(this);
		// Three outcomes. If the policy is flagged as needed and all four permissions are held,
		// the policy is shown with privacyPageUrl. Otherwise, if isFirst is false the policy is
		// shown with the default page, and if it is true the app goes straight to enterHome.
		// showPolicy sets isFirst true when the user agrees.
		if (AppPreferences.isNeedShowPolicy(this) && !lacksPermissions(context, mPermissionsNew)) {
			URL_PERMISSION=ApiUrls.privacyPageUrl;
			showPolicy();
		} else {
			if (!AppPreferences.isFirst(context)) {
				showPolicy();
			} else {
				enterHome();
			}
		}

	}
/**
 * 判断权限集合
 * */
public boolean lacksPermissions(Context mContext, String[] permissions) {
	// Returns true at the first denied permission; an empty array yields false.
	for (String permission : permissions) {
		if (lacksPermission(mContext, permission)) {
			return true;
		}
	}
	return false;
}

/**
 * 判断是否缺少权限
 */
private static boolean lacksPermission(Context mContexts, String permission) {
	// Compares against PERMISSION_DENIED, so any other result counts as held.
	return ContextCompat.checkSelfPermission(mContexts, permission) == PackageManager.PERMISSION_DENIED;
}
//定义权限集合
private String[] mPermissionsNew = new String[]{
		Manifest.permission.CAMERA,
		Manifest.permission.WRITE_EXTERNAL_STORAGE,
		Manifest.permission.READ_PHONE_STATE,
		Manifest.permission.ACCESS_COARSE_LOCATION};
	private void enterHome() {
		// When the guide is needed this activity finishes and no poster request is made.
		needShowGuide = AppPreferences.checkAndResetOnUpgrade(this);
		if (needShowGuide) {
			startActivity(new Intent(this, AtyGuidePager.class));
			finish();
		} else {
			// The screen-list response then decides between the posters and AtyMain.
			checkUsurpScreen();
			if (mIscheck){

			}
		}
	}

	/**自定义用户政策提示框*/
	@SuppressLint("SetJavaScriptEnabled")
	private void showPolicy() {
		// Marks that the policy path was taken before enterHome can run.
		mIscheck=false;
		final View view = getLayoutInflater().inflate(R.layout.permission_all_dialog,null);
		// Not cancelable, so the user must choose back or agree.
		final AlertDialog policyDialog = new AlertDialog.Builder(this, R.style.DialogTheme)
				.setTitle("")
				.setIcon(null).setCancelable(false).setView(view).create();
		final LinearLayout ly_btns = (LinearLayout) view.findViewById(R.id.ly_btns);
		final ImageView line = (ImageView) view.findViewById(R.id.line);
		Window window = policyDialog.getWindow();
		// Zero decor padding plus MATCH_PARENT width lets the dialog span the screen width; the
		// attributes are applied before show.
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
		policyDialog.show();
		// Back closes the dialog and the launch screen without storing any choice.
		view.findViewById(R.id.tv_back).setOnClickListener(v -> {
			policyDialog.dismiss();
			finish();
		});
		// Agreeing needs a network. It then stores the first-run, policy and agreement flags,
		// initializes the SDKs, dismisses the dialog and continues to enterHome. Offline it only
		// shows a toast and the dialog stays open.
		view.findViewById(R.id.tv_agree).setOnClickListener(v -> {
			if(!NetworkUtil.isNetworkAvailable(WelcomeFirstPager.this)) {
				ToastUtils.showToast(WelcomeFirstPager.this,"请检查网络状态");
			}else{
				AppPreferences.setFirst(context, true);
				AppPreferences.setNeedShowPolicy(context, false);
				AppPreferences.setAgreePolicy(context, true);
				App.getInstance().initSdks();
				policyDialog.dismiss();
				enterHome();
			}
		});
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		// 获取屏幕宽、高用
		@SuppressWarnings("unused")
		int width = display.getWidth();
		// Width goes unused. The web view is capped at two thirds of the screen height, computed
		// in integer steps, e.g. a 1920 height gives 1920/3*2 = 1280 pixels.
		int height = display.getHeight();
		maxHeightWebview = (MaxHeightWebview) view.findViewById(R.id.webview);
		maxHeightWebview.setMaxHeight(height/3*2);
		maxHeightWebview.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// The button row and divider are made visible only when loading reaches 100
				// percent.
				if (newProgress == 100){
					ly_btns.setVisibility(View.VISIBLE);
					line.setVisibility(View.VISIBLE);
				}
			}
		});
		// Removes three bridge names the platform web view may add by itself, before the
		// activity's own bridge is added.
		maxHeightWebview.removeJavascriptInterface("searchBoxJavaBridge_");
		maxHeightWebview.removeJavascriptInterface("accessibility");
		maxHeightWebview.removeJavascriptInterface("accessibilityTraversal");
		WebSettings setting = maxHeightWebview.getSettings();
		setting.setJavaScriptEnabled(true);
		maxHeightWebview.getSettings().setAllowFileAccessFromFileURLs(true);
		// Exposes this activity to page scripts under the name "android", through which the page
		// can call getCall.
		maxHeightWebview.addJavascriptInterface(context,"android");
		maxHeightWebview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		// LOAD_NO_CACHE fetches the policy page fresh each time.
		maxHeightWebview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// Mixed-content mode exists from API 21, hence the version check.
		if (Build.VERSION.SDK_INT >= 21) {
			maxHeightWebview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		maxHeightWebview.loadUrl(URL_PERMISSION);

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// Only forwards to the base class, with no extra handling of the results.
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	private void checkUsurpScreen() {
		// Asks the server for start-up posters using the stored user and factory id. If building
		// the JSON fails, the empty object is still sent.
		JSONObject thisJson = new JSONObject();
		JSONObject jsonObject = new JSONObject();

		try {

			thisJson.put("Func", "Frame-ScreenList");
			thisJson.put("UserNo", getSysUserID());
			thisJson.put("WorkFactory", AppPreferences.getHomeFactoryId(this));
			jsonObject = AppUtils.encryptJson(thisJson);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Method 1 is POST in Volley. IsOk "1" with at least one ad shows the posters. IsOk "1"
		// with no ads, any other code or a network error goes to AtyMain, and codes other than "1"
		// also toast the server message.
		JsonObjectRequest jsonrequest = new JsonObjectRequest(1,
				ApiUrls.iRecruitApiUrl, jsonObject, (JSONObject response) -> {

			HomeUsurpScreenResult rs = ResponseParser.parseResponse(response)
					.toHomeUsurpScreenResult();
			if (TextUtils.equals(rs.getIsOk(), "1")) {
				if (rs != null && rs.getAdList() != null
						&& rs.getAdList().size() != 0) {
					list = rs.getAdList();
					show();
				} else {
					startAtyMain();
				}
			} else if (TextUtils.equals(rs.getIsOk(), "2")) {
				startAtyMain();
				ToastUtils.showToastDuration(WelcomeFirstPager.this, rs.getMsg(), Toast.LENGTH_SHORT);
			} else {
				startAtyMain();
				ToastUtils.showToastDuration(WelcomeFirstPager.this, rs.getMsg(), Toast.LENGTH_SHORT);
			}

		},(VolleyError error)-> {
				ErrorHandler.handleError(error, WelcomeFirstPager.this);
				startAtyMain();
		});
		app.addRequest(jsonrequest, TAG);
	}



	private void checkHomeImg() {
		// Sends the welcome request with the user and device id. Every outcome starts a one-second
		// MainRedirectTimer except a null parsed result, and codes other than "1" also toast the
		// server message.
		JSONObject thisJson = new JSONObject();
		JSONObject jsonObject = new JSONObject();

		try {

			thisJson.put("Func", "Frame-Welcome");
			thisJson.put("UserNo", getSysUserID());
			thisJson.put("DeviceId", AppUtils.getStoredImei(context));
			jsonObject = AppUtils.encryptJson(thisJson);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		JsonObjectRequest jsonrequest = new JsonObjectRequest(1,
				ApiUrls.iRecruitApiUrl, jsonObject, (JSONObject response) -> {
			CommonResult rs1 = ResponseParser.parseResponse(response)
					.toCommonResult2();

			if (rs1 != null) {
				if (rs1.getIsOK().equals("1")) {
					WindowManager mWindowManager = getWindowManager();
					DisplayMetrics mDisplayMetrics = new DisplayMetrics();
					mWindowManager.getDefaultDisplay().getMetrics(mDisplayMetrics);
					new MainRedirectTimer(1 * 1000, 1 * 1000).start();

				} else if (rs1.getIsOK().equals("0")) {
					ToastUtils.showToast(WelcomeFirstPager.this, rs1.getMsg());
					new MainRedirectTimer(1 * 1000, 1 * 1000).start();

				} else {
					ToastUtils.showToast(WelcomeFirstPager.this, rs1.getMsg());
					new MainRedirectTimer(1 * 1000, 1 * 1000).start();

				}
			}

		}, (VolleyError error)->{
				ErrorHandler.handleError(error, context);
				new MainRedirectTimer(1 * 1000, 1 * 1000).start();

		});

		app.addRequest(jsonrequest, TAG);
	}




	private void startAtyMain() {
		// Finishing removes the launch screen from the back stack, so pressing back in AtyMain
		// does not return here.
		startActivity(new Intent(WelcomeFirstPager.this, AtyMain.class));
		finish();
	}

	/**
	 * One-shot redirect: with 1000 ms total and a 1000 ms interval it logs the seconds left, then
	 * opens AtyMain and finishes.
	 */
	class MainRedirectTimer extends CountDownTimer {
		public MainRedirectTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			LogUtils2.logDebug(getClass(), "left time : "
					+ millisUntilFinished / 1000);
		}

		@Override
		public void onFinish() {
			startActivity(new Intent(WelcomeFirstPager.this, AtyMain.class));
			finish();
		}
	}

	public void createShotCut() {
		// Adds the launcher shortcut only when the favorites query finds no entry titled with the
		// app name.
		LogUtils2.logDebug("快捷方式否创建", Boolean.valueOf(hasInstallShortcut()) + "");
		if (!hasInstallShortcut()) {
			addShortcut();
		}
	}

	public void createShortCut(Activity activity, String TargetClass, String lunchName, int iconSource) {
		// Builds an INSTALL_SHORTCUT broadcast that starts TargetClass by component name with the
		// given label and icon, asks the launcher not to duplicate it, and records "create" =
		// "yes" in the CreateShortcut preferences with a synchronous commit.
		SharedPreferences mPref = activity.getSharedPreferences("CreateShortcut", Activity.MODE_PRIVATE);
		ComponentName comp = new ComponentName(activity.getApplicationContext(), TargetClass);
		Intent shortcutIntent = new Intent(new Intent(Intent.ACTION_MAIN).setComponent(comp));
		Intent intent = new Intent();
		intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
		intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, lunchName);
		intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				Intent.ShortcutIconResource.fromContext(activity, iconSource));
		intent.putExtra("duplicate", false);
		intent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
		activity.sendBroadcast(intent);
		mPref.edit().putString("create", "yes").commit();
	}

	private boolean hasInstallShortcut() {
		// Queries the launcher2 favorites provider by title, querying again if the first result is
		// null; a non-empty cursor means installed. Any cursor obtained is closed before
		// returning.
		boolean hasInstall = false;
		ContentResolver cr = getContentResolver();
		Uri CONTENT_URI = Uri.parse("content://com.android.launcher2.settings/favorites?notify=true");
		Cursor c = cr.query(CONTENT_URI, new String[]{"_id", "title", "iconResource"}, "title=?",
				new String[]{getString(R.string.app_name)}, null);

		if (c == null) {
			c = getContentResolver().query(CONTENT_URI, new String[]{"_id", "title", "iconResource"},
					"title=?", new String[]{getString(R.string.app_name)}, null);
		}
		if (c != null && c.getCount() > 0) {
			hasInstall = true;
		}
		if (c != null) {
			c.close();
		}
		return hasInstall;
	}

	private void addShortcut() {
		// The shortcut targets this activity's own class, and unlike createShortCut no preference
		// flag is stored.
		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");

		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));
		shortcut.putExtra("duplicate", false);

		Intent shortcutIntent = new Intent(this, getClass());

		shortcutIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");

		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
		Parcelable iconResource = Intent.ShortcutIconResource.fromContext(this, R.drawable.ic_launcher);

		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);

		sendBroadcast(shortcut);
	}



	private void show() {
		// Needs list to be non-null and non-empty, which checkUsurpScreen ensures before calling;
		// setmSideBuffer receives the poster count.
		welcome_framelayout.setVisibility(View.VISIBLE);
		viewFlow.setAdapter(new AdPagerAdapter(this, list));
		viewFlow.setmSideBuffer(list.size());
		CircleFlowIndicator indic = (CircleFlowIndicator) findViewById(R.id.screen_viewflowindic);
		indic.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
		viewFlow.setFlowIndicator(indic);
		viewFlow.setSelection(0);
		// Each switch to page 0, 1 or 2 cancels the other pages' timers and starts a new one for
		// that page. The duration string is read as seconds and scaled by 1050, e.g. "5" gives
		// 5250 ms. A non-integer duration makes parseInt throw, and pages past index 2 start no
		// timer.
		viewFlow.setOnViewSwitchListener((view, position)-> {
				if (position == 0) {
					if (connectTimeOut1 != null) {
						connectTimeOut1.cancel();
					}
					if (connectTimeOut2 != null) {
						connectTimeOut2.cancel();
					}
					connectTimeOut = new FirstPosterTimer(Integer.parseInt(list.get(0).getDuration()) * 1050,
							1000);
					connectTimeOut.start();
				}
				if (position == 1) {
					if (connectTimeOut != null) {
						connectTimeOut.cancel();
					}
					if (connectTimeOut2 != null) {
						connectTimeOut2.cancel();
					}
					connectTimeOut1 = new SecondPosterTimer(Integer.parseInt(list.get(1).getDuration()) * 1050, 1000);
					connectTimeOut1.start();
				}
				if (position == 2) {
					if (connectTimeOut != null) {
						connectTimeOut.cancel();
					}
					if (connectTimeOut1 != null) {
						connectTimeOut1.cancel();
					}
					connectTimeOut2 = new ThirdPosterTimer(Integer.parseInt(list.get(2).getDuration()) * 1050, 1000);
					connectTimeOut2.start();
				}
			});
	}

	/**
	 * Page 0 countdown. It shows the whole seconds left in home_poster_tx, then opens AtyMain when
	 * there is a single poster or snaps to page 1.
	 */
	class FirstPosterTimer extends CountDownTimer {

		public FirstPosterTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division: 5250 ms left shows "5" and 999 ms shows "0".
			home_poster_tx.setText((millisUntilFinished / 1000) + "");
		}

		@Override
		public void onFinish() {
			if (list.size() == 1) {
				startAtyMain();
			} else {
				viewFlow.snapToScreen(1);
			}
		}
	}

	/**
	 * Page 1 countdown. It ends in AtyMain when there are exactly two posters, otherwise it snaps
	 * to page 2.
	 */
	class SecondPosterTimer extends CountDownTimer {
		public SecondPosterTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			home_poster_tx.setText((millisUntilFinished / 1000) + "");
		}

		@Override
		public void onFinish() {
			if (list.size() == 2) {
				startAtyMain();
			} else {
				viewFlow.snapToScreen(2);
			}
		}
	}

	/**
	 * Page 2 countdown. It ends in AtyMain when there are three or more posters; no timer moves
	 * past this page.
	 */
	class ThirdPosterTimer extends CountDownTimer {
		public ThirdPosterTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			home_poster_tx.setText(millisUntilFinished / 1000 + "");
		}

		@Override
		public void onFinish() {
			if (list.size() >= 3) {
				startAtyMain();
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Skip tap. All three timers are cancelled first, so none can snap pages or start AtyMain
		// again after this activity finishes.
		switch (v.getId()) {
			case R.id.home_poster_ly:
				//跳过事件
				if (connectTimeOut != null) {
					connectTimeOut.cancel();
				}
				if (connectTimeOut1 != null) {
					connectTimeOut1.cancel();
				}
				if (connectTimeOut2 != null) {
					connectTimeOut2.cancel();
				}
				startAtyMain();
				break;
			default:
				break;
		}
	}


	/**
	 * Adapter over the poster list. Each view is one ImageView filled by a Volley image request,
	 * and the page-0 request also starts the first countdown.
	 */
	protected class AdPagerAdapter extends BaseAdapter {

		private List<AdList> ads;
		private LayoutInflater inflater;

		public AdPagerAdapter(Context context, List<AdList> ads) {
			this.ads = ads;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// The count is the list size, so the list passed in must not be null.
			return ads.size();
		}

		@Override
		public Object getItem(int position) {
			return ads.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}




		@SuppressLint("InflateParams")
		@Override
		public View getView(final int position, View convertView,
							ViewGroup parent) {

			final ImageView imageView;

			// Reuses a recycled view through its PosterViewHolder tag, inflating only when no view
			// is given.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.aty_main_poster_screen_item,
						null);
				imageView = (ImageView) convertView.findViewById(R.id.imgView);
				PosterViewHolder holder = new PosterViewHolder(imageView);
				convertView.setTag(holder);
			} else {
				PosterViewHolder holder = (PosterViewHolder) convertView
						.getTag();
				imageView = holder.imageView;

			}

			// Only page 0 ties its image load to the timer, so the countdown begins once the first
			// poster is shown or has failed to load.
			if (position == 0) {

				// A maxWidth and maxHeight of 0 ask Volley not to scale the bitmap.
				ImageRequest request = new ImageRequest(ads.get(position).getUrl(),
						(Bitmap response)-> setFirstPosterAndStartTimer(imageView, response),
						0, 0, Bitmap.Config.ARGB_8888, (VolleyError error)-> { ignoreFirstPosterError(error); }
				);

				app.addRequest(request, TAG);

			} else {
				ImageRequest request = new ImageRequest(ads.get(position).getUrl(),
						(Bitmap response)-> setPosterBitmap(imageView, response),

						0, 0, Bitmap.Config.ARGB_8888, (VolleyError error)-> { ignorePosterError(error); }
				);

				app.addRequest(request, TAG);
			}

			return convertView;
		}

		private void setFirstPosterAndStartTimer(ImageView imageView,
												 Bitmap response) {
			// The countdown starts only once the bitmap is on screen.
			imageView.setImageBitmap(response);
			// 拿到图片显示时开始定时器
			if (connectTimeOut != null) {
				connectTimeOut.cancel(); // getView runs more than once for the first poster
			}
			connectTimeOut = new FirstPosterTimer(Integer.parseInt(ads.get(0)
					.getDuration()) * 1050, 1000);
			connectTimeOut.start();

		}

		private void setPosterBitmap(ImageView imageView,
											Bitmap response) {
			imageView.setImageBitmap(response);

		}

		private void ignorePosterError(VolleyError error) {
			// 不作处理

		}

		private void ignoreFirstPosterError(VolleyError error) {
			// 图片加载失败时仍开始定时器
			if (connectTimeOut != null) {
				connectTimeOut.cancel();
			}
			connectTimeOut = new FirstPosterTimer(Integer.parseInt(ads.get(0)
					.getDuration()) * 1050, 1000);
			connectTimeOut.start();
		}

		/**
		 * Holds the ImageView so recycled views skip findViewById.
		 */
		final class PosterViewHolder {
			ImageView imageView = null;

			public PosterViewHolder(ImageView imageView) {
				this.imageView = imageView;
			}
		}
	}


    @JavascriptInterface
    public void getCall(String arg){
        // Called by page script through the "android" bridge with a JSON string. When the string
        // has a url key, that url is opened in AtyWebView inside a GridViewItemInfo extra. Invalid
        // JSON is logged and ignored, and a missing key does nothing.
        try {
            JSONObject jb = new JSONObject(arg);
            if(jb.has("url")){
                String url = jb.getString("url");
                Intent intent = new Intent(getApplicationContext(),AtyWebView.class);
                GridViewItemInfo itemInfo = new GridViewItemInfo();
                itemInfo.setWebURL(url);
                intent.putExtra("itemInfo",itemInfo);
                startActivity(intent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

	@Override
	public void onmygc() {
	}

	/**
	 * 获取用户token
	 */
	private void getToken(String userid) {
		// Requests a token for userid. On "1" it stores the login state, user id, change-user flag
		// and token, and on "0" it toasts the message. Other codes do nothing, and request errors
		// go to ErrorHandler.
		JSONObject thisJson = new JSONObject();
		JSONObject jsonObject = new JSONObject();

		try {
			thisJson.put("Func", "Account-GenerateToken");
			thisJson.put("DeviceId", AppUtils.getStoredImei(context));
			thisJson.put("UserNo", userid);
			jsonObject = AppUtils.encryptJson(thisJson);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		JsonObjectRequest jsonrequest = new JsonObjectRequest(1,
				ApiUrls.iRecruitApiUrl, jsonObject, response-> {
			CommonResult rs = ResponseParser
					.parseResponse(response).toCommonResult2();
					if (rs.getIsOK().equals("1")) {

						AppPreferences.setLogin(context, true);
						AppPreferences
								.setUserId(context, userid);
						AppPreferences
								.setChangeUser(context, true);
						AppPreferences.setToken(context,
								rs.getToken());

					} else if (rs.getIsOK()
							.equals("0")) {
						ToastUtils.showToast(
								context, rs.getMsg());

					}

		}, (VolleyError error)-> ErrorHandler.handleError(error, context));
		app.addRequest(jsonrequest, TAG);
	}


	/**
	 * iPortal登陆的一系列动作
	 */
	private void authorizeLoginAsync(String iportaluserid){
		// Sends the third-party login with device and app details, stored location fields and the
		// LoginPlatform marker.
		JSONObject thisJson = new JSONObject();
		JSONObject jsonObject = new JSONObject();

		try {

			thisJson.put("Func", "AccountII-LoginThirdParty");
			thisJson.put("Uid", iportaluserid);
			thisJson.put("DeviceId", AppUtils.getStoredImei(this));
			thisJson.put("OsType", "Android");
			thisJson.put("ModelNo", AppUtils.getDeviceModel(this));
			thisJson.put("OsVer", AppUtils.getOsVersion());
			thisJson.put("AppVer", AppUtils.getAppVersionName(this));
			thisJson.put("Province",AppPreferences.getProvince(this));
			thisJson.put("City",AppPreferences.getCity(this));
			thisJson.put("Area",AppPreferences.getArea(this));
			thisJson.put("Longitude",AppPreferences.getLongitude(this));
			thisJson.put("Latitude",AppPreferences.getLatitude(this));
			thisJson.put("LoginPlatform","IPORTAL");

			jsonObject = AppUtils.encryptJson(thisJson);
		} catch (JSONException e) {
			e.printStackTrace();

		}

		JsonObjectRequest jsonrequest = new JsonObjectRequest(1,
				ApiUrls.iRecruitApiUrl, jsonObject, response-> {

			LoginResult rs = ResponseParser
					.parseResponse(response).toLoginResult();

			// "0" shows the server message and "1" branches on the lock flag; any other IsOK value
			// is ignored.
			if (rs.getIsOK().equals("0")) {
				ToastUtils.showToast(this, rs.getMsg());

			} else if (rs.getIsOK().equals("1")) {
				if (rs.getIsLocked().equals("Y")) {

					// A locked account goes to AtyUnlockAccount with request code 200 and the
					// returned Uid; nothing is stored here.
					startActivityForResult(new Intent(this,
							AtyUnlockAccount.class).putExtra("Uid", rs
							.getUid()), 200);
				} else if (rs.getIsLocked().equals("N")) {
					// Unlocked: the login flag, profile fields and token are all stored first, and
					// only then does menu loading start.
					AppPreferences.setLogin(
							this, true);
					AppPreferences.setUserName(
							this, rs.getUserName());
					AppPreferences.setUserId(
							this, rs.getUid());
					AppPreferences.setUserType(
							this, rs.getRoleID());
					AppPreferences.setChangeUser(
							this, true);

					AppPreferences.setToken(
							this, rs.getToken());

					AppPreferences.setUserTelNum(
							this, rs.getTel());
					AppPreferences.setIdCard(this,rs.getIdCardNo());
					AppPreferences.setEuid(this, rs.getEuid());


					new LoadMenuStarter(this).startLoad();
				} else {
					ToastUtils.showToast(this, rs.getMsg());
				}
			}

		}, (VolleyError error)->{
			ErrorHandler.handleError(error, this);
		});

		app.addRequest(jsonrequest, TAG);

	}


	private void getUserInfo() {
		// Refreshes the stored profile for the current user id. On "1" it saves the name, phone,
		// site and id card and sets the change-user flag; on "0" it toasts the message.
		JSONObject thisJson = new JSONObject();
		JSONObject jsonObject = new JSONObject();

		try {
			thisJson.put("Func", "Sys-GetInfoByUserId");
			thisJson.put("Uid", getSysUserID());
			jsonObject = AppUtils.encryptJson(thisJson);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		JsonObjectRequest jsonrequest = new JsonObjectRequest(1,
				ApiUrls.iRecruitApiUrl, jsonObject, response-> {

			UserInfoInit rs = ResponseParser
					.parseResponse(response).toUserInfoInit();

			if (rs.getIsOK().equals("1")) {
                AppPreferences.setUserName(context,
                        rs.getUserName());
                // Stores the id that was sent, not one taken from the response.
                AppPreferences.setUserId(context,
                        getSysUserID());
                AppPreferences.setChangeUser(
                        context,
                        true);
                AppPreferences.setUserTelNum(
                        context,
                        rs.getTel());
                AppPreferences.setSite(context,rs.getSite());
				AppPreferences.setIdCard(context,rs.getIdCardNo());
			} else if (rs.getIsOK()
					.equals("0")) {
				ToastUtils.showToast(
						context,
						rs.getMsg());

			}

		}, (VolleyError error)-> ErrorHandler.handleError(error, context));
		app.addRequest(jsonrequest, TAG);
	}


    /**
     * Reacts to every connectivity broadcast. Only an available Wi-Fi or mobile network reloads
     * the policy page, and only once showPolicy has created the web view; other network types are
     * ignored.
     */
    class NetworkChangeReceiver extends BroadcastReceiver {
        @SuppressWarnings("deprecation")
        @Override
        public void onReceive(Context receiverContext, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isAvailable()) {
                switch (networkInfo.getType()) {
                    case ConnectivityManager.TYPE_WIFI:
                    case ConnectivityManager.TYPE_MOBILE:
                        if (maxHeightWebview!=null){
                            maxHeightWebview.loadUrl(URL_PERMISSION);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
