/*
 * Shows the user's name, id and avatar next to the current champion of one course's challenge
 * ring, and starts the challenge test. The course id and name arrive as intent extras under
 * COURSE_ID and COURSE_NAME, and the same keys pass them on to AtyTestForOnlineCourse. onCreate
 * binds the views, then initData sends two independent requests: one for the avatar image and one
 * for the champion info. A successful champion reply is stored in info and drawn by refreshView
 * from the first champion entry. Both requests are tagged TAG, so the back path can cancel them.
 */
package com.zentaria.irecruit.microclass.aty;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.AppPreferences;
import com.zentaria.irecruit.aty.AtyBase;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.microclass.bean.ChampionInfo;
import com.zentaria.irecruit.utils.AesCrypto;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.BitmapUtils;
import com.zentaria.irecruit.utils.JsonResultParser2;
import com.zentaria.irecruit.view.NetworkErrorDialog;

import java.net.URLEncoder;

import org.json.JSONObject;

public class AtyMyChallengeIndex extends AtyBase implements OnClickListener {

	private static final String TAG = AtyMyChallengeIndex.class.getSimpleName();

	/**
	 * Intent extra keys, read in onCreate and reused when starting the test screen.
	 */
	public static final String COURSE_ID = "course_id";
	public static final String COURSE_NAME = "course_name";

	private Context context;
	private Button btn_back, btn_start_challenge;
	private TextView title, tv_tester_name, tv_tester_id;
	private ImageView head_icon;
	private ProgressBar pb_loading;
	private TextView tv_no_champion;

	private LinearLayout ll_champion;
	private ImageView img_champion, img_champion_grade;
	private TextView tv_champion_name, tv_champion_day, tv_champion_score, tv_champion_win_rate, tv_champion_right_rate,
			tv_champion_game_time;

	/**
	 * Indexed directly by the parsed level, so only levels 0 through 14 have an image, and level 0
	 * shows fanxing_star_1.
	 */
	private int[] level = { R.drawable.fanxing_star_1, R.drawable.fanxing_star_2, R.drawable.fanxing_star_3,
			R.drawable.fanxing_star_4, R.drawable.fanxing_star_5, R.drawable.fanxing_star_6, R.drawable.fanxing_star_7,
			R.drawable.fanxing_star_8, R.drawable.fanxing_star_9, R.drawable.fanxing_star_10,
			R.drawable.fanxing_star_11, R.drawable.fanxing_star_12, R.drawable.fanxing_star_13,
			R.drawable.fanxing_star_14, R.drawable.fanxing_star_15 };

	private String courseId, courseName;

	/**
	 * The last reply with code "1"; refreshView reads only this field.
	 */
	private ChampionInfo info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.aty_micro_class_challenge_index);

		courseId = getIntent().getStringExtra(COURSE_ID);
		courseName = getIntent().getStringExtra(COURSE_NAME);
		context = this;
		app.addActivity(this);

		initView();
		initData();
	}

	private void initView() {

		btn_back = (Button) findViewById(R.id.btn_back);

		title = (TextView) findViewById(R.id.title);

		head_icon = (ImageView) findViewById(R.id.img_head_icon);

		tv_tester_name = (TextView) findViewById(R.id.tv_tester_name);

		tv_tester_id = (TextView) findViewById(R.id.tv_tester_id);

		pb_loading = (ProgressBar) findViewById(R.id.pb_loading);

		tv_no_champion = (TextView) findViewById(R.id.tv_no_champion);

		ll_champion = (LinearLayout) findViewById(R.id.ll_champion_info);

		img_champion = (ImageView) findViewById(R.id.img_champion);

		tv_champion_name = (TextView) findViewById(R.id.tv_champion_name);

		img_champion_grade = (ImageView) findViewById(R.id.img_champion_grade);

		tv_champion_day = (TextView) findViewById(R.id.tv_champion_day);

		tv_champion_score = (TextView) findViewById(R.id.tv_champion_score);

		tv_champion_win_rate = (TextView) findViewById(R.id.tv_champion_win_rate);

		tv_champion_game_time = (TextView) findViewById(R.id.tv_champion_game_time);

		tv_champion_right_rate = (TextView) findViewById(R.id.tv_champion_right_rate);

		btn_start_challenge = (Button) findViewById(R.id.btn_start_challenge);
		btn_start_challenge.setOnClickListener(this);
		btn_back.setOnClickListener(this);
	}

	private void initData() {
		title.setText(courseName);
		tv_tester_name.setText(app.getUserName());
		tv_tester_id.setText(app.getUserId());
		getHeadImg();
		getChampionInfo();
	}

	private void getHeadImg() {
		// Unlike the champion request, this URL uses the stored user type and getSysUserID without
		// encryption.
		String url = String.format(ApiUrls.userPhotoUrl, AppPreferences.getUserType(this), getSysUserID());
		// Max width and height of 0 tell Volley not to downscale, and ARGB_8888 keeps full colour
		// for the round crop.
		ImageRequest imgRequest = new ImageRequest(url, new Listener<Bitmap>() {
			@Override
			public void onResponse(Bitmap bitmap) {
				if (bitmap != null) {
					// The raw bitmap is set as a fully transparent background, and the visible
					// image is the round-cropped copy from BitmapUtils.
					BitmapDrawable drawable = new BitmapDrawable(bitmap);
					head_icon.setBackgroundDrawable(drawable);
					head_icon.getBackground().setAlpha(0);
					head_icon.setImageBitmap(BitmapUtils.toRoundBitmap(bitmap));
				} else {
					// A null bitmap or a failed request both fall back to the default profile
					// icon.
					head_icon.setImageResource(R.drawable.icon_profile);
				}
			}
		}, 0, 0, Config.ARGB_8888, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				head_icon.setImageResource(R.drawable.icon_profile);
			}
		});
		app.addRequest(imgRequest, TAG);
	}

	private void getChampionInfo() {

		if (getNetworkstate()) {
			try {
				// The user id and the course id are AES-encrypted, and the device id comes already
				// encrypted. All three are URL-encoded and fill championUrl's slots in the order
				// user, device, course.
				String url = String.format(ApiUrls.championUrl, URLEncoder.encode(AesCrypto.encrypt(app.getUserId())),
						URLEncoder.encode(AppUtils.getEncryptedImei(this)),
						URLEncoder.encode(AesCrypto.encrypt(courseId)));
				JsonObjectRequest request = new JsonObjectRequest(Method.GET, url, null, new Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						JsonResultParser2 parser = new JsonResultParser2(response);
						ChampionInfo info = parser.parseRingMain();
						// The spinner is hidden before any branch, so every parsed outcome,
						// including a null result, removes it.
						pb_loading.setVisibility(View.GONE);
						if (info != null) {
							// Code "0" shows the message without showing the start button, "1"
							// fills the champion card and shows the button, "2" shows the message
							// and the button, and "5" or any other code changes nothing else.
							if ("0".equals(info.getIsOk())) {
								tv_no_champion.setText(info.getMsg());
								tv_no_champion.setVisibility(View.VISIBLE);
							} else if ("1".equals(info.getIsOk())) {
								if (AtyMyChallengeIndex.this.info == null) {
									AtyMyChallengeIndex.this.info = new ChampionInfo();
								}
								// Stored before refreshView, which reads the field rather than the
								// local reply.
								AtyMyChallengeIndex.this.info = info;
								refreshView();
								btn_start_challenge.setVisibility(View.VISIBLE);
							} else if ("2".equals(info.getIsOk())) {
								tv_no_champion.setText(info.getMsg());
								tv_no_champion.setVisibility(View.VISIBLE);
								btn_start_challenge.setVisibility(View.VISIBLE);
							} else if ("5".equals(info.getIsOk())) {
							}
						} else {
							tv_no_champion.setText(getResources().getString(R.string.server_error));
							tv_no_champion.setVisibility(View.VISIBLE);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Only ErrorHandler reacts to a transport error; the spinner and the tip
						// are left as they were.
						ErrorHandler.handle(error, context);
					}
				});
				app.addRequest(request, TAG);
			} catch (Exception e) {
				// Exceptions while building the URL are only logged, so the spinner keeps showing.
				e.printStackTrace();
			}
		} else {
			pb_loading.setVisibility(View.GONE);
			new NetworkErrorDialog(context).show();
		}

	}

	private void refreshView() {
		img_champion.setVisibility(View.GONE);
		// Only the first champion is used, so the reply must carry a non-empty champions list with
		// a numeric level and a numeric game time.
		img_champion_grade.setImageResource(level[Integer.parseInt(info.getChampions().get(0).getLevel())]);
		tv_champion_name.setText(info.getChampions().get(0).getName());
		tv_champion_day.setText(info.getChampions().get(0).getChampionDays());
		tv_champion_score.setText(info.getChampions().get(0).getScore());
		tv_champion_win_rate.setText(info.getChampions().get(0).getWinRate());
		tv_champion_right_rate.setText(info.getChampions().get(0).getRightRate());
		// The game time is in seconds. For example, 3725 gives hours 1, minutes 125/60 = 2 and
		// seconds 5, shown as "1:02:05"; 75 gives hours 0, which drops the hours part and shows
		// "01:15".
		long time = Long.parseLong(info.getChampions().get(0).getGameTime());
		long hours = time / 3600;
		long minutes = (time % 3600) / 60;
		long seconds = time % 60;
		tv_champion_game_time.setText((hours == 0 ? "" : hours + ":")
				+ (minutes >= 10 ? minutes : ("0" + minutes))
				+ ":"
				+ (seconds >= 10 ? seconds : ("0" + seconds)));
		ll_champion.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.btn_start_challenge:
			// The test screen gets the same course extras, and onBackPressed then closes this
			// screen, so backing out of the test does not return here.
			Intent intent = new Intent(this, AtyTestForOnlineCourse.class);
			intent.putExtra(COURSE_ID, courseId);
			intent.putExtra(COURSE_NAME, courseName);
			startActivity(intent);
			onBackPressed();
			break;
		default:
			break;
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Both calls are given TAG, covering the avatar and champion requests queued under it.
		app.cancelRequests(TAG);
		app.removeActivityAndCancel(this, TAG);
		finish();
	}
}
