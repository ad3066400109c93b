/*
 * Shows the start page for an online test. The intent's "BEAN" extra, either a test-list item or a
 * course detail, fills in the title, time limit, question count, pass score and reminder, and
 * supplies the paper ID and schedule ID kept in fields. The user's name, ID and photo fill the
 * tester header; the photo comes from a Volley image request tagged with TAG. Pressing start
 * passes both IDs to AtyTestOnLineForTraining and then closes this screen through onBackPressed,
 * which cancels the tagged requests.
 */
package com.zentaria.irecruit.microclass.aty;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.AppPreferences;
import com.zentaria.irecruit.aty.AtyBase;
import com.zentaria.irecruit.microclass.bean.MicroClassMyCourseDetail;
import com.zentaria.irecruit.microclass.bean.TestOnlineListItem;
import com.zentaria.irecruit.utils.ApiUrls;

import java.io.Serializable;

/**
 * 线上考试主界面
 */
public class AtyTestOnLineStartIndex extends AtyBase implements
		View.OnClickListener {

	private final static String TAG = "AtyTestOnLineStartIndex";

	private Button btn_start_test;
	private Button btn_back;
	private TextView title;
	private Context context;
	private TextView test_title;
	private TextView test_time;
	private TextView test_nums;
	private TextView test_standard;
	private TextView kindly_reminder;
	private TextView tester_name;
	private TextView tester_account;

	private String LIB_ID;// 试卷ID
	private String schId;// 日程ID
	private ImageView head_icon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_online_index);
		// Kept so the click handler can build its intent with this activity as the context.
		context = this;
		// Registered with the app here and removed again in onBackPressed through
		// removeActivityAndCancel.
		app.addActivity(this);
		// Views must be looked up before initData writes into them.
		initView();
		initData();
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		btn_start_test = (Button) findViewById(R.id.btn_start_test);
		test_title = (TextView) findViewById(R.id.test_title);
		title = (TextView) findViewById(R.id.title);
		test_time = (TextView) findViewById(R.id.test_times);
		test_nums = (TextView) findViewById(R.id.test_nums);
		test_standard = (TextView) findViewById(R.id.test_standard);
		kindly_reminder = (TextView) findViewById(R.id.kindly_reminder);
		tester_name = (TextView) findViewById(R.id.tv_tester_name);
		tester_account = (TextView) findViewById(R.id.tv_tester_id);
		btn_back = (Button) findViewById(R.id.btn_back);

		head_icon = (ImageView) findViewById(R.id.img_head_icon);

		btn_back.setOnClickListener(this);
		btn_start_test.setOnClickListener(this);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {

		title.setText("线上考试");

		tester_name.setText(app.getUserName());
		// The same system user ID also fills the photo URL in getHeadImg.
		tester_account.setText(getSysUserID());

		// Any other type, or no extra at all, matches neither branch, so the test fields keep
		// their layout text and LIB_ID and schId stay null.
		Serializable bean = getIntent().getSerializableExtra("BEAN");
		if (bean instanceof TestOnlineListItem) {
			setData((TestOnlineListItem) bean);
		} else if (bean instanceof MicroClassMyCourseDetail) {
			setData((MicroClassMyCourseDetail) bean);
		}

		getHeadImg();

	}

	private void setData(TestOnlineListItem bean) {
		test_title.setText(bean.getCourse_name());
		// The number is joined with a unit label, e.g. a limit of 30 becomes "30分钟".
		test_time.setText(bean.getLimit_time()
				+ "分钟");

		test_nums.setText(bean.getTopic_num()
				+ "题");
		test_standard.setText(bean.getPass_score()
				+ "分");
		kindly_reminder.setText(bean.getTest_comment());

		LIB_ID = bean.getLIB_ID();
		schId = bean.getSchedule_id();
	}
	
	private void setData(MicroClassMyCourseDetail bean) {
		test_title.setText(bean.getCourseName());
		test_time.setText(bean.getTest_limit_time()
				+ "分钟");

		test_nums.setText(bean.getTopic_num()
				+ "题");
		test_standard.setText(bean.getPass_score()
				+ "分");
		// A null or empty comment is mapped to the empty string.
		kindly_reminder.setText(TextUtils.isEmpty(bean.getTestComment())?"":bean.getTestComment());

		// Course details name the paper and schedule IDs differently from list items, but both end
		// up in the same two fields read by onClick.
		LIB_ID = bean.getTest_lib_id();
		schId = bean.getSch_id();
	}

	/**
	 * 获取用户图像
	 */
	private void getHeadImg() {
		// The photo URL template takes the stored user type and the system user ID.
		String url = String.format(ApiUrls.userPhotoUrl, AppPreferences.getUserType(this), getSysUserID());
		// A maximum width and height of 0 make Volley decode the photo at full size, here in
		// ARGB_8888.
		ImageRequest ir = new ImageRequest(url,
				new Response.Listener<Bitmap>() {

					@Override
					public void onResponse(Bitmap response) {
						setHeadImage(response);
					}

					private void setHeadImage(Bitmap response) {
						if (null != response) {
							// The bitmap is set as a background that is then made fully
							// transparent with alpha 0, and also as the image itself.
							BitmapDrawable bd = new BitmapDrawable(
									response);

							head_icon
									.setBackgroundDrawable(bd);
							head_icon.getBackground()
									.setAlpha(0);
							head_icon.setImageBitmap(response);
							
						} else {
							// A null bitmap falls back to the default profile icon, the same icon
							// used when the request fails.
							head_icon.setImageResource(R.drawable.icon_profile);
						}
					}

				}, 0, 0, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {

						head_icon.setImageResource(R.drawable.icon_profile);
						
					}
				});

		// Queued under TAG so that app.cancelRequests(TAG) can drop it if the screen closes before
		// the photo arrives.
		app.addRequest(ir, TAG);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_start_test:
			Intent i = new Intent(context,
					AtyTestOnLineForTraining.class);
			i.putExtra("LIB_ID", LIB_ID);
			i.putExtra("SCH_ID", schId);
			startActivity(i);

			// Closing this screen after launching the test removes it from the back stack, so
			// leaving the test does not return here.
			onBackPressed();
			break;
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Cancelling by tag stops Volley from delivering the photo callback to a closed screen.
		app.cancelRequests(TAG);
		app.removeActivityAndCancel(this, TAG);
		finish();
	}
}
