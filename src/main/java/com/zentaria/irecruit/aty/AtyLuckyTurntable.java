/*
 * Runs a lucky-turntable draw screen. initView builds the pointer, pointer background, start label
 * and already-drawn overlay in code, and initData reads the intent's itemInfo and posts an
 * encrypted "Draw-Draw" request. If that request succeeds, its response fills in the rules,
 * remaining count, colours and images, builds an AtyLuckyTurntableView from the award list and
 * stacks all the views in rl_id_luckypan. Tapping the pointer spins it and posts "Draw-DrawResult"
 * with the draw id saved earlier. A positive award id turns the pointer to that sector, and a
 * 3-second TurntableCountDown then re-enables or locks the pointer and shows the prize dialog. A
 * separate "Frame-GetMoreList" request configures the floating button that toClass acts on.
 */
package com.zentaria.irecruit.aty;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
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
import com.zentaria.irecruit.bean.LuckyTurntableAward;
import com.zentaria.irecruit.bean.LuckyTurntableAwardResult;
import com.zentaria.irecruit.bean.SuspendBean;
import com.zentaria.irecruit.bean.SuspendMenuBean;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.LogUtils2;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.view.AtyLuckyTurntableView;
import com.zentaria.irecruit.view.LuckyTurntableAlreadyDialog;
import com.zentaria.irecruit.view.LuckyTurntableDialog;
import com.zentaria.irecruit.view.NetworkErrorDialog;
import com.zentaria.irecruit.view.SuspendMenuPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 转盘抽奖
 */
public class AtyLuckyTurntable extends AtyBase implements OnClickListener {

	/**
	 * The activity itself, kept so the anonymous Volley listeners can show dialogs, toasts and
	 * errors against it.
	 */
	private Context context = this;
	/**
	 * Every request here is queued under this tag, and onBackPressed passes it to
	 * removeActivityAndCancel.
	 */
	private static final String TAG = AtyLuckyTurntable.class.getSimpleName();

	private FrameLayout rl_id_luckypan;
	private ProgressBar refresh_turntable_progressbar;
	private ImageView id_lucky_turntable_pointer, id_lucky_turntable_already,
			id_lucky_turntable_pointer_bg, img_suspend;
	private LinearLayout ll_id_big_bg;
	private ImageView id_lucky_turntable_title;
	private TextView id_lucky_turntable_resttimes, id_lucky_turntable_start,
			id_lucky_turntable_rule_content;
	private TextView title, tv_winning_record, tv_suspend;
	private Button btn_back, btn_lucky_prize_records, btn_lucky_event_details,
			btn_lucky_close;
	private RelativeLayout rly_lucky_show;
	private LinearLayout ll_lucky_show;
	/**
	 * strDrawID is set from the award-info response and sent as DrawId by luckyTurntableResult, so
	 * it is null until that response has arrived.
	 */
	private String url, strDrawID;
	// 传值参数
	private String key = "";
	GridViewItemInfo itemInfo;
	ArrayList<HashMap<String, Object>> mData;
	/**
	 * Pointer size: half the first value of app.getIntegerList() wide and two thirds of it high,
	 * reapplied on every pointer tap.
	 */
	private FrameLayout.LayoutParams params;
	private LuckyTurntableAwardResult luckyTurntableAwardResult;
	private AtyLuckyTurntableView mLuckyPanView;

	/**
	 * Number of award sectors, taken from getList2() of the award-info response; it sizes the
	 * per-sector arrays and is the divisor in the stopping-angle formula.
	 */
	private int Strlong;
	/**
	 * Award ids by sector index, parallel to the names, colours and images handed to the wheel;
	 * luckyTurntableResult searches it to find the winning sector.
	 */
	private String[] idNumber;
	private int awardId;
	/**
	 * Draws left after the latest result; TurntableCountDown.onFinish reads it to decide whether
	 * the pointer becomes clickable again.
	 */
	private int restTimes = 0;
	private List<SuspendMenuBean> listSuspend = new ArrayList<SuspendMenuBean>();
	/**
	 * isShow, showType and beanSuspend are filled by the initMoreMenu response and read by
	 * toClass; until then a floating-button tap does nothing.
	 */
	private boolean isShow = false;
	private String showType = "";
	private SuspendBean beanSuspend = new SuspendBean();
	/**
	 * Kept in a field so onBackPressed can cancel it and its onFinish does not open the prize
	 * dialog after the screen is left.
	 */
	private TurntableCountDown turntableCountDown;

	/**
	 * initView must run before initData, because initData's callbacks use the views it creates.
	 * The floating-menu request needs itemInfo, which initData assigns, plus its row type and menu
	 * id.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_lucky_turntable);
		initView();
		initData();
		// 获取悬浮菜单数据
		if (itemInfo != null && itemInfo.getRowType() != null
				&& itemInfo.getMenuID() != null) {
			initMoreMenu();
		}
	}

	/**
	 * Looks up the layout views and creates four views in code that join rl_id_luckypan only once
	 * award info arrives. With a first value of 1080, the pointer is 540x720 and the pointer
	 * background and overlay are 270x270.
	 */
	private void initView() {
		// 悬浮按钮
		tv_suspend = (TextView) findViewById(R.id.tv_suspend);
		img_suspend = (ImageView) findViewById(R.id.img_suspend);
		tv_suspend.setOnClickListener(this);
		img_suspend.setOnClickListener(this);
		// end
		ll_id_big_bg = (LinearLayout) findViewById(R.id.ll_id_big_bg);
		btn_lucky_prize_records = (Button) findViewById(R.id.btn_lucky_prize_records);
		btn_lucky_event_details = (Button) findViewById(R.id.btn_lucky_event_details);
		btn_lucky_close = (Button) findViewById(R.id.btn_lucky_close);
		ll_lucky_show = (LinearLayout) findViewById(R.id.ll_lucky_show);
		rly_lucky_show = (RelativeLayout) findViewById(R.id.rly_lucky_show);
		rl_id_luckypan = (FrameLayout) findViewById(R.id.rl_id_luckypan);
		params = new FrameLayout.LayoutParams(
				app.getIntegerList().get(0) / 2,
				app.getIntegerList().get(0) * 2 / 3);
		params.gravity = Gravity.CENTER;
		id_lucky_turntable_pointer = new ImageView(this);
		id_lucky_turntable_pointer.setLayoutParams(params);
		id_lucky_turntable_title = (ImageView) findViewById(R.id.id_lucky_turntable_title);
		id_lucky_turntable_resttimes = (TextView) findViewById(R.id.id_lucky_turntable_resttimes);
		id_lucky_turntable_pointer_bg = new ImageView(this);
		FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(
				app.getIntegerList().get(0) / 4,
				app.getIntegerList().get(0) / 4);
		params1.gravity = Gravity.CENTER;
		id_lucky_turntable_pointer_bg.setLayoutParams(params1);
		btn_back = (Button) findViewById(R.id.btn_back);
		title = (TextView) findViewById(R.id.title);
		tv_winning_record = (TextView) findViewById(R.id.tv_winning_record);
		id_lucky_turntable_rule_content = (TextView) findViewById(R.id.id_lucky_turntable_rule_content);
		id_lucky_turntable_start = new TextView(this);
		// -2 is WRAP_CONTENT for both dimensions, so the centred label takes the size of its
		// two-line text.
		FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(-2, -2);
		params2.gravity = Gravity.CENTER;
		id_lucky_turntable_start.setLayoutParams(params2);
		id_lucky_turntable_start.setText("开始\n抽奖");
		id_lucky_turntable_start.setTextSize(20);
		id_lucky_turntable_start.setTextColor(getResources().getColor(
				R.color.white));
		TextPaint tp = id_lucky_turntable_start.getPaint();
		tp.setFakeBoldText(true);
		title.setText("转盘抽奖");

		// The pointer is created without an id, so onClick recognises it by comparing against the
		// pointer's own getId() after the switch rather than with a case label.
		id_lucky_turntable_pointer.setOnClickListener(this);
		id_lucky_turntable_pointer.setClickable(true);
		btn_back.setOnClickListener(this);
		btn_lucky_prize_records.setOnClickListener(this);
		btn_lucky_event_details.setOnClickListener(this);
		btn_lucky_close.setOnClickListener(this);
		// 抽奖结束之后
		id_lucky_turntable_already = new ImageView(this);
		// The overlay shares params1 with the pointer background, so when shown it covers exactly
		// that centre area.
		id_lucky_turntable_already.setLayoutParams(params1);
		id_lucky_turntable_already
				.setImageResource(R.drawable.lucky_turntable_pointer_bg);
		// ImageView.setAlpha(int) takes 0 to 255, so 180 leaves the overlay partly see-through; it
		// stays GONE until no draws are left.
		id_lucky_turntable_already.setAlpha(180);
		id_lucky_turntable_already.setVisibility(View.GONE);
		// 加载进度
		refresh_turntable_progressbar = (ProgressBar) findViewById(R.id.refresh_turntable_progressbar);
	}

	/**
	 * With no network only a NetworkErrorDialog appears and the wheel and pointer are never added,
	 * so nothing on the wheel can be tapped.
	 */
	private void initData() {
		rly_lucky_show.setVisibility(View.GONE);
		itemInfo = (GridViewItemInfo) getIntent().getSerializableExtra(
				"itemInfo");
		if (itemInfo == null) {
			key = "";
		} else if (itemInfo.getParameter() == null) {
			key = "";
		} else {
			key = itemInfo.getParameter();
		}

		if (getNetworkstate()) {
			initLuckyTurntableInfoAsync();
		} else {
			NetworkErrorDialog dialog = new NetworkErrorDialog(context);
			dialog.show();
		}
	}

	/**
	 * Stops the pending countdown first, then removes this activity and cancels requests under
	 * TAG, so no late callback updates a finished screen.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (turntableCountDown != null) {
			turntableCountDown.cancel();
		}
		App.getInstance().removeActivityAndCancel(this, TAG);
	}

	/**
	 * The switch handles views that have layout ids. The event-details button toggles the rules
	 * panel, and the close button only hides it.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.btn_lucky_prize_records: // 点击我的奖品
			Intent intent = new Intent(AtyLuckyTurntable.this,
					AtyPrizeRecords.class);
			startActivity(intent);
			break;
		case R.id.btn_lucky_event_details:// 点击活动详情
			if (ll_lucky_show.getVisibility() == View.VISIBLE)
				ll_lucky_show.setVisibility(View.GONE);
			else
				ll_lucky_show.setVisibility(View.VISIBLE);
			break;
		case R.id.btn_lucky_close://点击关闭
			ll_lucky_show.setVisibility(View.GONE);
			break;

		case R.id.tv_suspend:
			toClass();
			break;

		case R.id.img_suspend:
			toClass();
			break;
		case R.id.tv_winning_record:
			Intent intent1 = new Intent(AtyLuckyTurntable.this,
					AtyPrizeRecords.class);
			startActivity(intent1);
			break;
		default:
			break;
		}
		// Pointer tap: the pointer becomes unclickable so a second tap cannot send a second draw
		// while one is pending. It then spins a full turn every 400 ms around its centre,
		// repeating forever (-1 is INFINITE), until the result animation or resetPointer replaces
		// it.
		if (v.getId() == id_lucky_turntable_pointer.getId()) {
			id_lucky_turntable_pointer.setClickable(false);
			mLuckyPanView.getWidth();
			id_lucky_turntable_pointer.setLayoutParams(params);
			RotateAnimation anim = new RotateAnimation(0f, 360f,
					id_lucky_turntable_pointer.getWidth() / 2,
					id_lucky_turntable_pointer.getHeight() / 2);
			anim.setInterpolator(new LinearInterpolator());
			anim.setDuration(400);
			anim.setFillAfter(true);
			anim.setRepeatCount(-1);
			id_lucky_turntable_pointer.clearAnimation();
			id_lucky_turntable_pointer.startAnimation(anim);
			startTurntable();
		}
	}

	/**
	 * 开始转动
	 */
	private void startTurntable() {
		// Offline, the spin started by the tap is undone by resetPointer so the user can try
		// again.
		if (getNetworkstate()) {
			luckyTurntableResult();
		} else {
			resetPointer();
			NetworkErrorDialog dialog = new NetworkErrorDialog(this);
			dialog.show();
		}
	}

	/**
	 * Every failure path calls this: clearAnimation stops the endless spin and the pointer becomes
	 * tappable again.
	 */
	private void resetPointer() {
		id_lucky_turntable_pointer.clearAnimation();
		id_lucky_turntable_pointer.setClickable(true);
	}

	/**
	 * 获取大转盘奖项信息
	 */
	private void initLuckyTurntableInfoAsync() {
		// The progress bar is hidden again in both the success and error listeners.
		refresh_turntable_progressbar.setVisibility(View.VISIBLE);
		JSONObject json = new JSONObject();
		JSONObject requestJson = new JSONObject();
		// If building the JSON throws, the exception is only printed and requestJson stays the
		// empty object created above, which is still posted.
		try {
			json.put("Func", "Draw-Draw");
			json.put("DeviceId", AppUtils.getStoredImei(context));
			json.put("UserNo", getSysUserID());
			json.put("ActId", key);
			requestJson = AppUtils.encryptJson(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JsonObjectRequest objectRequest = new JsonObjectRequest(
				Request.Method.POST, ApiUrls.iRecruitApiUrl, requestJson,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject result) {
						parseAwardInfo(result);
					}

					// Only IsOK "1" builds the wheel, and "0" or "2" just toast the server
					// message. Entry 0 of getList() holds the draw settings, and getList2() holds
					// one entry per sector.
					public void parseAwardInfo(JSONObject result) {
						refresh_turntable_progressbar.setVisibility(View.GONE);
						LuckyTurntableAward landingModel = ResponseParser
								.parseResponse(result).toLuckyTurntableAward();
						if (landingModel.getIsOK().equals("1")) {
							rly_lucky_show.setVisibility(View.VISIBLE);
							id_lucky_turntable_rule_content
									.setText(landingModel.getList().get(0)
											.getRuleDesc());
							id_lucky_turntable_resttimes
									.setText("您还有"
											+ landingModel.getList().get(0)
													.getResttimes().trim()
											+ "次抽奖机会");
							ll_id_big_bg.setBackgroundColor(Color
									.parseColor(landingModel.getList().get(0)
											.getBgColor()));
							// An empty or "null" rest count counts as none left, and other
							// non-numeric values make parseInt throw. Zero or less locks
							// the pointer and shows the already-drawn overlay and dialog.
							String rest = landingModel.getList().get(0)
									.getResttimes().trim();
							if (rest.equals("") || rest.equals("null")
									|| Integer.parseInt(rest) <= 0) {
								id_lucky_turntable_start.setText("已抽奖");
								id_lucky_turntable_already
										.setVisibility(View.VISIBLE);
								id_lucky_turntable_pointer
										.setClickable(false);
								LuckyTurntableAlreadyDialog dialog = new LuckyTurntableAlreadyDialog(
										AtyLuckyTurntable.this);
								dialog.show();
							}
							strDrawID = landingModel.getList().get(0)
									.getDrawId();
							// The three images are set in order; if one download throws, the later
							// ones in this block stay unset while the wheel is still built below.
							try {
								id_lucky_turntable_title
										.setImageBitmap(AppUtils
												.downloadBitmap(landingModel
														.getList().get(0)
														.getDrawTitlePic()));
								id_lucky_turntable_pointer_bg
										.setImageBitmap(AppUtils
												.downloadBitmap(landingModel
														.getList().get(0)
														.getPointerOutPic()));
								id_lucky_turntable_pointer
										.setImageBitmap(AppUtils
												.downloadBitmap(landingModel
														.getList().get(0)
														.getPointerPic()));
							} catch (InterruptedException e) {
								e.printStackTrace();
							} catch (ExecutionException e) {
								e.printStackTrace();
							}
							id_lucky_turntable_title
									.setScaleType(ScaleType.FIT_XY);
							// The four arrays are filled by the same index, so sector i's name,
							// colour, image and id all come from getList2().get(i).
							Strlong = landingModel.getList2().size();
							String[] mStrs = new String[Strlong];
							for (int i = 0; i < Strlong; i++) {
								mStrs[i] = landingModel.getList2().get(i)
										.getAwardName();
							}
							String[] intColos = new String[Strlong];
							for (int i = 0; i < Strlong; i++) {
								intColos[i] = landingModel.getList2().get(i)
										.getAwardBgColor();
							}
							String[] imgs = new String[Strlong];
							for (int j = 0; j < Strlong; j++) {
								imgs[j] = landingModel.getList2().get(j)
										.getAwardPic();
							}
							idNumber = new String[Strlong];
							for (int j = 0; j < Strlong; j++) {
								idNumber[j] = landingModel.getList2().get(j)
										.getId();
							}
							// The wheel is a square of the first value with a ninth of it as left
							// and right padding, e.g. 1080 gives 1080x1080 with 120 on each side.
							mLuckyPanView = new AtyLuckyTurntableView(
									AtyLuckyTurntable.this);
							FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
									app.getIntegerList().get(0),
									app.getIntegerList().get(0));
							params.gravity = Gravity.CENTER;
							mLuckyPanView.setLayoutParams(params);
							mLuckyPanView.setPadding(
									app.getIntegerList().get(0) / 9,
									0,
									app.getIntegerList().get(0) / 9,
									0);
							mLuckyPanView.setStrs(mStrs);
							mLuckyPanView.setIntColors(intColos);
							mLuckyPanView.setmImgs(imgs);
							mLuckyPanView.setmItemCount(Strlong);
							mLuckyPanView.setbgcolor(Color
									.parseColor(landingModel.getList().get(0)
											.getBgColor()));
							mLuckyPanView.setbgSurround(landingModel.getList()
									.get(0).getTurntablePic());
							// FrameLayout draws later children on top, so this order puts the
							// wheel at the bottom, then the pointer background, pointer and start
							// label, with the already-drawn overlay above all.
							rl_id_luckypan.addView(mLuckyPanView);
							rl_id_luckypan
									.addView(id_lucky_turntable_pointer_bg);
							rl_id_luckypan.addView(id_lucky_turntable_pointer);
							rl_id_luckypan.addView(id_lucky_turntable_start);
							rl_id_luckypan
									.addView(id_lucky_turntable_already);
							refresh_turntable_progressbar.setVisibility(View.GONE);
						} else if (landingModel.getIsOK().equals("0")) {
							ToastUtils.showToast(context,
									landingModel.getMsg());
						} else if (landingModel.getIsOK().equals("2")) {
							ToastUtils.showToast(context,
									landingModel.getMsg());
						}
					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						refresh_turntable_progressbar.setVisibility(View.GONE);
						ErrorHandler.handleError(error, context);
					}
				});
		app.addRequest(objectRequest, TAG);
	}

	/**
	 * 获取抽奖结果
	 */
	private void luckyTurntableResult() {
		JSONObject json = new JSONObject();
		JSONObject requestJson = new JSONObject();
		try {
			json.put("Func", "Draw-DrawResult");
			json.put("DeviceId", AppUtils.getStoredImei(context));
			json.put("UserNo", getSysUserID());
			json.put("DrawId", strDrawID);
			requestJson = AppUtils.encryptJson(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JsonObjectRequest objectRequest = new JsonObjectRequest(
				Request.Method.POST, ApiUrls.iRecruitApiUrl, requestJson,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject result) {
						parseResultInfo(result);
					}

					public void parseResultInfo(JSONObject result) {
						LuckyTurntableAwardResult landingModel = ResponseParser
								.parseResponse(result)
								.toLuckyTurntableAwardResult();
						// Any status other than "1" stops the spin and re-enables the pointer; "0"
						// and "2" also toast the message.
						if (!landingModel.getIsOK().equals("1")) {
							resetPointer();
						}
						if (landingModel.getIsOK().equals("1")) {
							// The award id must be numeric, as Integer.parseInt throws otherwise.
							awardId = Integer.parseInt(landingModel.getList()
									.get(0).getAwardId());
							// Only a positive award id starts the stopping animation and the
							// countdown. Otherwise the spin stops and the pointer is enabled again.
							if (awardId <= 0) {
								resetPointer();
							}
							if (awardId > 0) {

								int angle = 0;
								int num = 0;
								// num becomes the 1-based position of the sector whose id equals
								// awardId, or 0 if none matches.
								for (int i = 0; i < Strlong; i++) {
									if (idNumber[i].equals(Integer
											.toString(awardId))) {
										num = i + 1;
										break;
									} else {
										num = 0;
									}
								}
								// 指针停在所中奖项扇区的中间，并多转一圈
								angle = ((num - 1) * 360 + 180) / Strlong;
								angle = angle + 360;
								// The count is shown as the server sent it, untrimmed. The parsed
								// value below treats an empty string or "null" as 0.
								id_lucky_turntable_resttimes.setText("您还有"
										+ landingModel.getList().get(0)
												.getResttimes() + "次抽奖机会");
								String s1 = landingModel.getList().get(0)
										.getResttimes().trim();
								if (s1.equals("") || s1.equals("null")) {
									restTimes = 0;
								} else {
									restTimes = Integer.parseInt(s1);
								}
								// The rotation starts from 0 rather than where the spin left off,
								// slows down over 2.5 s and holds the final angle through
								// fillAfter.
								RotateAnimation anim = new RotateAnimation(0f,
										angle, id_lucky_turntable_pointer
												.getWidth() / 2,
										id_lucky_turntable_pointer.getHeight() / 2);
								anim.setInterpolator(new DecelerateInterpolator());
								anim.setDuration(2500);
								anim.setFillAfter(true);
								anim.setRepeatCount(0);
								id_lucky_turntable_pointer.clearAnimation();
								id_lucky_turntable_pointer
										.startAnimation(anim);
								// Saved for TurntableCountDown.onFinish, which builds the prize
								// dialog from its first list entry.
								luckyTurntableAwardResult = landingModel;
								// Three seconds outlasts the 2.5 s stopping animation, so the
								// dialog opens after the pointer has come to rest.
								turntableCountDown = new TurntableCountDown(3 * 1000, 1000);
								turntableCountDown.start();
							}
						} else if (landingModel.getIsOK().equals("0")) {
							ToastUtils.showToast(context,
									landingModel.getMsg());
						} else if (landingModel.getIsOK().equals("2")) {
							ToastUtils.showToast(context,
									landingModel.getMsg());
						}
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {

						resetPointer();
						ErrorHandler.handleError(error, context);
					}
				});
		app.addRequest(objectRequest, TAG);
	}

	/**
	 * lucky turntable countdown
	 */
	class TurntableCountDown extends CountDownTimer {

		public TurntableCountDown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Ticks only log the whole seconds left.
			LogUtils2.logDebug(this.getClass(), "left time : "
					+ millisUntilFinished / 1000);
		}

		@Override
		public void onFinish() {
			// With draws left the pointer becomes tappable again. Otherwise the label reads "已抽奖"
			// and the overlay appears, and the pointer stays unclickable. The prize dialog opens
			// in both cases.
			if (restTimes > 0) {
				id_lucky_turntable_pointer.setClickable(true);
			} else {
				id_lucky_turntable_start.setText("已抽奖");
				id_lucky_turntable_already.setVisibility(View.VISIBLE);
			}
			// pop
			LuckyTurntableDialog dialog = new LuckyTurntableDialog(
					AtyLuckyTurntable.this,
					luckyTurntableAwardResult.getList().get(0));
			dialog.show();
		}
	}

	/**
	 * Does nothing until the menu response has set isShow. "TabList" opens a drop-down popup
	 * listing listSuspend, but only if the list is non-empty. "ToInfo" opens either a web view
	 * (link type "W") or the activity class the bean names (link type "N", only when that class is
	 * non-null). Any other show type is ignored.
	 */
	@SuppressLint("NewApi")
	private void toClass() {
		if (isShow) {
			if (showType.equals("TabList")) {

				if (listSuspend == null || listSuspend.size() <= 0)
					return;

				SuspendMenuPopup popup = new SuspendMenuPopup(this);
				popup.setCallback(new SuspendMenuPopup.SuspendMenuCallback() {
					@Override
					public List<SuspendMenuBean> getItems() {
						return listSuspend;
					}

					@Override
					public void onItemSelected(int position) {
					}
				});

				popup.showAsDropDown(findViewById(R.id.img_suspend),
						0, 0, Gravity.BOTTOM);
			} else if (showType.equals("ToInfo")) {
				if (beanSuspend.getLinkType().equals("W")) {
					Intent intent = new Intent(AtyLuckyTurntable.this,
								AtyWebView.class);
						// The web view receives flag 1, the item name, the link URL, and the menu
						// id and row type inside an itemInfo extra, the same key this screen reads
						// in initData.
						GridViewItemInfo info = new GridViewItemInfo();
						info.setFlag(1);
						info.setMenuName(beanSuspend.getItemName());
						info.setWebURL(beanSuspend.getLinkTo());
						info.setMenuID(beanSuspend.getMenuId());
						info.setRowType(beanSuspend.getRowType());
						intent.putExtra("itemInfo", info);
						startActivity(intent);
				} else if (beanSuspend.getLinkType().equals("N")) {
					if (beanSuspend.getAndroidClass() != null) {
						Intent intent = new Intent(AtyLuckyTurntable.this,
								beanSuspend.getAndroidClass());
						GridViewItemInfo info = new GridViewItemInfo();
						info.setMenuID(beanSuspend.getMenuId());
						info.setRowType(beanSuspend.getRowType());
						intent.putExtra("itemInfo", info);
						startActivity(intent);
					}

				}

			}
		}
	}

	/**
	 * Asks for the floating-button configuration of this menu item. It needs itemInfo's row type
	 * and menu id, which onCreate checks before calling.
	 */
	private void initMoreMenu() {
		JSONObject json = new JSONObject();
		JSONObject requestJson = new JSONObject();
		try {
			json.put("Func", "Frame-GetMoreList");
			json.put("AccountId", App.getInstance().getUserId());
			json.put("AppVersion", AppUtils.getEncryptedAppVersion(this));
			json.put("DeviceId", AppUtils.getStoredImei(this));
			json.put("Type", itemInfo.getRowType());
			json.put("MenuId", itemInfo.getMenuID());
			requestJson = AppUtils.encryptJson(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JsonObjectRequest objectRequest = new JsonObjectRequest(
				Request.Method.POST, ApiUrls.iRecruitApiUrl, requestJson,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject result) {

						SuspendBean models = ResponseParser
								.parseResponse(result).toSuspendBean();
						// Only status "1" keeps the bean; the button is configured only when
						// IsShow is "Y". A picture URL takes priority over a text name, and
						// whichever is shown gets a 25 px right margin.
						if (models != null) {
							if (models.getIsOk().equals("1")) {
								beanSuspend = models;
								if (models.getIsShow().equals("Y")) {
									isShow = true;
									showType = models.getShowType();
									if (!TextUtils.isEmpty(models.getPicUrl())) {
										img_suspend.setVisibility(View.VISIBLE);
										// 加载图片
										AppUtils.loadImageWithDefault(
												img_suspend,
												R.drawable.banner_default,
												models.getPicUrl());

										((RelativeLayout.LayoutParams) img_suspend
												.getLayoutParams()).rightMargin = 25;
									} else if (!TextUtils.isEmpty(models
											.getName())) {
										tv_suspend
												.setVisibility(View.VISIBLE);
										tv_suspend.setText(models.getName());
										((RelativeLayout.LayoutParams) tv_suspend
												.getLayoutParams()).rightMargin = 25;
									}

									// listSuspend is replaced only by a non-empty list, so an
									// empty or missing list keeps the empty list it started with,
									// and toClass then returns without a popup.
									if (models.getList() != null
											&& models.getList().size() > 0) {
										listSuspend = models.getList();
									}
								}
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ErrorHandler.handleError(error, AtyLuckyTurntable.this);
					}
				});
		app.addRequest(objectRequest, TAG);
	}
}
