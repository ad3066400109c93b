/*
 * Runs an egg-hitting prize screen: onCreate binds the views, reads the "itemInfo" extra and posts
 * an encrypted "Draw-GetKingEgg" request that fills in the remaining attempts, title image, rules
 * and activity id. When that extra carries a row type and menu ID, a second "Frame-GetMoreList"
 * request sets up a floating menu entry that toClass acts on. A hammer tap, allowed only with
 * attempts left and the details panel hidden, plays a sound, vibrates and animates the hammer. The
 * animation's end swaps the egg image and starts a 500 ms timer whose finish opens the result
 * dialog. hitEggResult is the shared state: seeded locally, updated by the init response, handed
 * to the dialog and read back when it is dismissed.
 */
package com.zentaria.irecruit.aty;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.bean.GridViewItemInfo;
import com.zentaria.irecruit.bean.HitEggInit;
import com.zentaria.irecruit.bean.HitEggInitItem;
import com.zentaria.irecruit.bean.HitEggResult;
import com.zentaria.irecruit.bean.HitEggResultItem;
import com.zentaria.irecruit.bean.SuspendBean;
import com.zentaria.irecruit.bean.SuspendMenuBean;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.LogUtils2;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.view.AtyHitGoldenEggResultDialog;
import com.zentaria.irecruit.view.NetworkErrorDialog;
import com.zentaria.irecruit.view.SuspendMenuPopup;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

public class AtyHitGoldenEgg extends AtyBase implements View.OnClickListener {

	/**
	 * Tags every Volley request this screen posts, and is passed to App when the screen is left by
	 * back.
	 */
	private final static String	TAG				= AtyHitGoldenEgg.class.getSimpleName();
	/**
	 * Holds the activity itself, used for the device-id lookup, error handling and the result
	 * dialog.
	 */
	private Context	context	= this;

	private RelativeLayout			rl_hit_egg;
	private LinearLayout			ll_event_details;
	private Button					btn_back, btn_exit, btn_prize_records,
			btn_event_details;
	private TextView title, tv_suspend, tv_hit_egg_details, tv_hit_egg_count;
	private ImageView iv_egg_title, iv_hammer, iv_egg_bg, img_suspend;
	private TranslateAnimation		tAnimation;
	/**
	 * The timer started at the end of each hammer animation; kept in a field so onDestroy can
	 * cancel it.
	 */
	private HitEggCountDown			connectTimeOut;
	private Vibrator				vibrator;
	/**
	 * Always holds a list with at least one item, and only item 0 is read; its rest-times string
	 * gates the hammer.
	 */
	public HitEggResult				hitEggResult;
	private MediaPlayer				music;
	private ProgressBar				progressbar;
	/**
	 * Stays empty until the init response supplies the item id; it is passed to the result dialog.
	 */
	private String					actId			= "";
	/**
	 * The intent item's parameter, sent as ActId in the init request; empty when the extra or its
	 * parameter is null.
	 */
	private String					key				= "";

	/**
	 * Floating-menu state written only by the initMoreMenu response and read by toClass; before
	 * that response isShow is false, so taps on the menu entry do nothing.
	 */
	private List<SuspendMenuBean>	listSuspend		= new ArrayList<SuspendMenuBean>();
	private boolean					isShow			= false;
	private String					showType		= "";
	private SuspendBean				beanSuspend		= new SuspendBean();
	GridViewItemInfo itemInfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_hit_golden_egg);
		// initView must run first because initData writes the title and progress bar, and initData
		// must run before the check below because it assigns itemInfo.
		initView();
		initData();
		if (itemInfo!=null&& itemInfo.getRowType()!=null && itemInfo.getMenuID() != null) {
			initMoreMenu();
		}
	}
	private void initView() {

		tv_suspend = (TextView) findViewById(R.id.tv_suspend);
		img_suspend = (ImageView) findViewById(R.id.img_suspend);
		tv_suspend.setOnClickListener(this);
		img_suspend.setOnClickListener(this);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_exit = (Button) findViewById(R.id.btn_exit);
		btn_exit.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		tv_hit_egg_details = (TextView) findViewById(R.id.tv_hit_egg_details);
		tv_hit_egg_count = (TextView) findViewById(R.id.tv_hit_egg_count);
		btn_back.setOnClickListener(this);
		btn_prize_records = (Button) findViewById(R.id.btn_prize_records);
		btn_prize_records.setOnClickListener(this);
		btn_event_details = (Button) findViewById(R.id.btn_event_details);
		btn_event_details.setOnClickListener(this);
		iv_hammer = (ImageView) findViewById(R.id.iv_hammer);
		iv_hammer.setOnClickListener(this);
		iv_egg_title = (ImageView) findViewById(R.id.iv_egg_title);
		iv_egg_bg = (ImageView) findViewById(R.id.iv_egg_bg);
		ll_event_details = (LinearLayout) findViewById(R.id.ll_event_details);
		rl_hit_egg = (RelativeLayout) findViewById(R.id.rl_hit_egg);
		progressbar = (ProgressBar) findViewById(R.id.refresh_overtime_working_progressbar);
		// The spinner appears only while the init request is in flight.
		progressbar.setVisibility(View.GONE);
	}

	private void initData() {
		itemInfo = (GridViewItemInfo) getIntent().getSerializableExtra("itemInfo");
		if (itemInfo == null)key = "";
		else if (itemInfo.getParameter() == null)key = "";
		else key = itemInfo.getParameter();

		// Seeding one item with "0" lets the hammer handler read item 0 before any response
		// arrives, and a count of 0 blocks hits until the server supplies a real one.
		hitEggResult = new HitEggResult();
		HitEggResultItem item = new HitEggResultItem();
		item.setResttimes("0");
		List<HitEggResultItem> list = new ArrayList<HitEggResultItem>();
		list.add(item);
		hitEggResult.setList(list);

		title.setText("砸金蛋");

		// Without a network no request is sent, so the count stays "0" and the hammer never fires.
		if (this.getNetworkstate()) {
			initDataAsync();
		} else {
			new NetworkErrorDialog(this).show();
		}
	}


	@Override
	public void onBackPressed() {
		super.onBackPressed();
		App.getInstance().removeActivityAndCancel(this, TAG);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A screen closed during the swing or the delay opens no result dialog.
		if (connectTimeOut != null) {
			connectTimeOut.cancel();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.btn_exit:
			// Closes the rules panel, which also re-allows hammer taps.
			ll_event_details.setVisibility(View.GONE);
			break;
		case R.id.btn_prize_records:
			Intent i = new Intent(this, AtyPrizeRecords.class);
			startActivity(i);
			break;
		case R.id.btn_event_details:

			if (ll_event_details.getVisibility() == View.VISIBLE) {
				ll_event_details.setVisibility(View.GONE);
			} else {
				ll_event_details.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.iv_hammer:
			// An empty count stays 0; "3" parses to 3 and permits a hit.
			int num = 0;
			if (!TextUtils.isEmpty(hitEggResult.getList().get(0).getResttimes())) {
				num = Integer.parseInt((hitEggResult.getList().get(0).getResttimes()));
			}
			if (num > 0) {

				// While the rules panel is open, taps with attempts left are ignored and the
				// hammer stays enabled.
				if(ll_event_details.getVisibility() != View.VISIBLE){
					startHitEggAnimation();
					// Disabling blocks further taps during the swing and the delay; only the
					// dialog's dismiss callback turns it back on.
					iv_hammer.setEnabled(false);
					
					vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
					// Wait 10 ms, vibrate 500 ms; the -1 repeat index plays the pattern once.
					long[] pattern = { 10, 500 };
			        vibrator.vibrate(pattern,-1);
				}
				

			}
			break;
		case R.id.img_suspend:
			// The image and the text entry lead to the same action; initMoreMenu makes at most one
			// of them visible.
			toClass();
			break;
		case R.id.tv_suspend:
			toClass();
			break;
		default:
			break;
		}
	}

	/**
	 * Builds the request fields, encrypts them with AppUtils.encryptJson and posts them to the
	 * shared API URL under TAG.
	 */
	public void initDataAsync() {
		progressbar.setVisibility(View.VISIBLE);
		// 类型 FUNC：Draw - GetKingEgg
		// 活动编号 ActId：String
		// 用户工号 UserNo：String
		// 设备号 DeviceId：String

		
		JSONObject back = new JSONObject();
		JSONObject jn = new JSONObject();
		try {
			jn.put("Func", "Draw-GetKingEgg");
			jn.put("ActId", key);
			jn.put("UserNo", this.getSysUserID());
			jn.put("DeviceId", AppUtils.getStoredImei(context));

			back = AppUtils.encryptJson(jn);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		JsonObjectRequest jOblistRequest = new JsonObjectRequest(Request.Method.POST,
				ApiUrls.iRecruitApiUrl, back,

				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject jsonObject) {
						// Hidden again on both the success and the error path.
						progressbar.setVisibility(View.GONE);
						HitEggInit hitEggInit = ResponseParser
								.parseResponse(jsonObject).toHitEggInit();

						if (hitEggInit != null) {
							// Only IsOK "1" with a non-empty list updates the screen; "0" shows
							// the server message, and any other value changes nothing.
							if (hitEggInit.getIsOK().equals("1")
									&& hitEggInit.getList().size() > 0) {
								HitEggInitItem item = hitEggInit.getList().get(
										0);

								try {
									// If the download throws one of the caught exceptions, the
									// title image stays unchanged and the remaining fields below
									// are still filled.
									iv_egg_title
											.setImageBitmap(AppUtils
													.downloadBitmap(item
															.getTitlePic()));
								} catch (InterruptedException e) {
									e.printStackTrace();
								} catch (ExecutionException e) {
									e.printStackTrace();
								}

								tv_hit_egg_count.setText("您还有"
										+ item.getRestTimes() + "次砸蛋机会");
								rl_hit_egg.setVisibility(View.VISIBLE);
								actId = item.getId();
								// Copies the server count into the shared result so the hammer
								// check sees it.
								hitEggResult.getList()
										.get(0)
										.setResttimes(item.getRestTimes());
								tv_hit_egg_details.setText(item.getRegular());
							} else if (hitEggInit.getIsOK().equals("0")) {
								ToastUtils.showToast(AtyHitGoldenEgg.this,
										hitEggInit.getMsg());
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						progressbar.setVisibility(View.GONE);
						ErrorHandler.handleError(volleyError, context);
					}
				});
		app.addRequest(jOblistRequest, TAG);
	}

	private void startHitEggAnimation() {
		music = MediaPlayer.create(this, R.raw.demopage_effect_pop);
        music.start();
        
		WindowManager manager = this.getWindowManager();
		// 屏幕的宽度、高度
		int width = manager.getDefaultDisplay().getWidth();
		int height = manager.getDefaultDisplay().getHeight();
		// Offsets are relative to the hammer's own position; for a 200 by 200 px hammer it moves
		// from (200/4 - 20, 200/4 - 20) = (30, 30) to (-200, 200), bouncing on arrival.
		tAnimation = new TranslateAnimation(
		// fromXDelta:这个参数表示动画开始的点离当前View X坐标上的差值
		// toXDelta, fromYDelta, toYDelta
				(iv_hammer.getWidth() / 4) - 20, -200, (iv_hammer.getHeight() / 4) - 20,
				200);
		// 动画时间
		tAnimation.setInterpolator(new BounceInterpolator());
		tAnimation.setDuration(500);
		// 动画结束后不保持最终位置
		tAnimation.setFillAfter(false);
		iv_hammer.startAnimation(tAnimation);
		tAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The cracked-egg image shows from impact until the dialog is dismissed, which
				// restores egg_bg01.
				iv_egg_bg.setBackgroundResource(R.drawable.egg_bg02);
				// With an interval longer than the duration the timer serves as a single 500 ms
				// delay before the dialog.
				connectTimeOut = new HitEggCountDown(500, 1000);
				connectTimeOut.start();
			}
		});

	}

	/**
	 * Exists only to open the result dialog once its time runs out.
	 */
	class HitEggCountDown extends CountDownTimer {

		public HitEggCountDown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Logs whole seconds, so any value under 1000 ms prints 0.
			LogUtils2.logDebug(this.getClass(),
					"left time : " + millisUntilFinished / 1000);
		}

		@Override
		public void onFinish() {
			AtyHitGoldenEggResultDialog dialog = new AtyHitGoldenEggResultDialog(
					AtyHitGoldenEgg.this.context, hitEggResult, app.getUserId(),
					actId);
			dialog.setCallback(new AtyHitGoldenEggResultDialog.DismissCallback() {

				@Override
				public void onDismiss() {

					// The count text, egg image and hammer are reset only when the shared
					// rest-times value is non-null; otherwise the hammer remains disabled.
					if (hitEggResult.getList().get(0).getResttimes() != null) {
						tv_hit_egg_count.setText("您还有"
								+ hitEggResult.getList().get(0).getResttimes()
								+ "次砸蛋机会");
						iv_egg_bg.setBackgroundResource(R.drawable.egg_bg01);
						iv_hammer.setEnabled(true);
					}

				}
			});
			dialog.show();
		}
	}

	/**
	 * Acts only after the menu response set isShow; "TabList" shows a popup of the fetched items
	 * below the image entry, "ToInfo" opens a web page for link type "W" or the bean's native
	 * class for "N", and any other show type does nothing.
	 */
	@SuppressLint("NewApi")
	private void toClass() {
		if (isShow) {
			if (showType.equals("TabList")) {
				if (listSuspend != null && listSuspend.size() > 0) {
					SuspendMenuPopup pop = new SuspendMenuPopup(this);
					pop.setCallback(new SuspendMenuPopup.SuspendMenuCallback() {

						@Override
						public List<SuspendMenuBean> getItems() {
							return listSuspend;
						}

						@Override
						public void onItemSelected(int position) {

						}
					});
					 // This four-argument showAsDropDown was added in API 19, which is why the
					 // method suppresses the NewApi lint check.
					 pop.showAsDropDown(findViewById(R.id.img_suspend),  0,  0,Gravity.BOTTOM);
				}
			} else if (showType.equals("ToInfo")) {
				if (beanSuspend.getLinkType().equals("W")) {
					Intent i = new Intent(this, AtyWebView.class);
					// Flag 1, the name and the web URL are set only for the web link; both link
					// types pass the menu ID and row type on.
					GridViewItemInfo item = new GridViewItemInfo();
					item.setFlag(1);
					item.setMenuName(beanSuspend.getItemName());
					item.setWebURL(beanSuspend.getLinkTo());
					item.setMenuID(beanSuspend.getMenuId());
					item.setRowType(beanSuspend.getRowType());
					i.putExtra("itemInfo", item);
					startActivity(i);
				} else if (beanSuspend.getLinkType().equals("N")) {
					if (beanSuspend.getAndroidClass() != null) {
						Intent i = new Intent(this, beanSuspend
								.getAndroidClass());
						GridViewItemInfo item = new GridViewItemInfo();
						item.setMenuID(beanSuspend.getMenuId());
						item.setRowType(beanSuspend.getRowType());
						i.putExtra("itemInfo", item);
						startActivity(i);
					}
				}

			}

		}
	}
	/**
	 * Called from onCreate only when itemInfo, its row type and menu ID are non-null; the row type
	 * and menu ID are sent as Type and MenuId.
	 */
	private void initMoreMenu() {
		JSONObject back = new JSONObject();
		JSONObject jn = new JSONObject();
		try {
			jn.put("Func", "Frame-GetMoreList");
			jn.put("AccountId", App.getInstance().getUserId());
			jn.put("AppVersion", AppUtils.getEncryptedAppVersion(this));
			jn.put("DeviceId", AppUtils.getStoredImei(AtyHitGoldenEgg.this));
			jn.put("Type", itemInfo.getRowType());
			jn.put("MenuId", itemInfo.getMenuID());
			back = AppUtils.encryptJson(jn);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		JsonObjectRequest jOblistRequest = new JsonObjectRequest(Request.Method.POST,
				ApiUrls.iRecruitApiUrl, back,

				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject jsonObject) {
						SuspendBean suspendBean = ResponseParser.parseResponse(jsonObject).toSuspendBean();
						if (suspendBean != null&&suspendBean.getIsOk().equals("1")) {
							// The bean is kept whenever IsOk is "1", even when IsShow is not "Y",
							// but toClass ignores it unless isShow was set here.
							beanSuspend= suspendBean;
							if (suspendBean.getIsShow().equals("Y")) {
								isShow = true;
								showType = suspendBean.getShowType();
								// A picture URL takes precedence over a name, so only one entry
								// becomes visible, each with a 25 px right margin.
								if (!TextUtils.isEmpty(suspendBean
										.getPicUrl())) {
									img_suspend.setVisibility(View.VISIBLE);
									AppUtils
											.loadImageWithDefault(
													img_suspend,
													R.drawable.banner_default,
													suspendBean
															.getPicUrl());
									RelativeLayout.LayoutParams tran = (RelativeLayout.LayoutParams) img_suspend
											.getLayoutParams();

									tran.rightMargin = 25;
								} else if (!TextUtils.isEmpty(suspendBean
										.getName())) {
									tv_suspend.setVisibility(View.VISIBLE);
									tv_suspend.setText(suspendBean
											.getName());
									RelativeLayout.LayoutParams tran = (RelativeLayout.LayoutParams) tv_suspend
											.getLayoutParams();

									tran.rightMargin = 25;
								}

								// The list is replaced only when non-empty, so otherwise
								// listSuspend stays the initial empty list and a "TabList" tap
								// shows no popup.
								if (suspendBean.getList() != null
										&& suspendBean.getList().size() > 0) {
									listSuspend = suspendBean.getList();
								}
							}

						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						ErrorHandler.handleError(volleyError, AtyHitGoldenEgg.this);
					}
				});
		app.addRequest(jOblistRequest, TAG);

	}

}
