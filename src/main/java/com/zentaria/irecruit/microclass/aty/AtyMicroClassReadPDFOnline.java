/*
 * Shows a course as a swipeable sequence of page images, one per URL from the launching intent,
 * with a page counter and slider that follow the current page. The intent also supplies the course
 * id and name, whether testing is allowed, and a test mode. The mode decides which of the two test
 * buttons is shown and whether it reacts to taps. Tapping a page toggles the function bar, and
 * swiping hides it. The comment button opens comments for the course, and the test button opens
 * the matching test screen and closes this reader.
 */
package com.zentaria.irecruit.microclass.aty;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.aty.AtyBase;

import java.util.ArrayList;
import java.util.List;

public class AtyMicroClassReadPDFOnline extends AtyBase implements
		ViewPager.OnPageChangeListener, View.OnClickListener {
	private Context context;
	private ViewPager vp_pager;
	private TextView tv_name;
	private SeekBar pageSlider;
	private TextView pageNumber;
	private LinearLayout ll_function_bar, ll_voice, ll_comment, ll_challenge,
			ll_exam;
	List<String> list = new ArrayList<String>();
	private String courseId = "", courseName = "";
	private boolean canTest = true;
	// 测试模式，1：在线考试(ll_exam)，2：趣味挑战(ll_challenge)
	private String testMode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_micro_class_read_pdf_online);
		context = this;
		// Replaces the empty list set at declaration; every page count and page URL below is read
		// from this list.
		list = getIntent().getStringArrayListExtra("URLS");
		courseId = getIntent().getStringExtra("course_id");
		courseName = getIntent().getStringExtra("course_name");
		// A missing "can_test" extra counts as no testing.
		canTest = getIntent().getBooleanExtra("can_test", false);
		testMode = getIntent().getStringExtra("test_mode");
		// initView may force canTest to false and setListener reads canTest, so initView must run
		// before setListener.
		initView();
		initData();
		setListener();
	}

	/**
	 * 初始化界面
	 */
	@SuppressWarnings("deprecation")
	private void initView() {
		vp_pager = (ViewPager) findViewById(R.id.vp_pager);
		tv_name = (TextView) findViewById(R.id.tv_name);
		pageSlider = (SeekBar) findViewById(R.id.pageSlider);
		pageNumber = (TextView) findViewById(R.id.pageNumber);
		ll_function_bar = (LinearLayout) findViewById(R.id.ll_function_bar);
		ll_voice = (LinearLayout) findViewById(R.id.ll_voice);
		ll_comment = (LinearLayout) findViewById(R.id.ll_comment);
		ll_challenge = (LinearLayout) findViewById(R.id.ll_challenge);
		ll_exam = (LinearLayout) findViewById(R.id.ll_exam);
		// Mode "2" colours the challenge button by canTest. Mode "1" colours the exam button by
		// canTest. Any other mode shows a grey challenge button and turns
		// testing off.
		if ("2".equals(testMode)) {
			ll_challenge.setBackgroundColor(Color.parseColor(canTest ? "#732384"
					: "#AAAAAA"));
			ll_challenge.setVisibility(View.VISIBLE);
			ll_exam.setVisibility(View.GONE);
		} else if ("1".equals(testMode)) {
			ll_exam.setBackgroundColor(Color.parseColor(canTest ? "#732384"
					: "#AAAAAA"));
			ll_exam.setVisibility(View.VISIBLE);
			ll_challenge.setVisibility(View.GONE);
		} else {
			ll_challenge.setBackgroundColor(Color.parseColor("#AAAAAA"));
			canTest = false;
			ll_challenge.setVisibility(View.VISIBLE);
			ll_exam.setVisibility(View.GONE);
		}
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		tv_name.setText(courseName);
		vp_pager.setAdapter(new PagerImageAdapter(this));
		vp_pager.setCurrentItem(0);
		// The counter is one-based and the slider is zero-based: with 5 URLs the counter starts at
		// "1/5" and the slider runs 0 to 4, so slider progress equals the page index.
		pageNumber.setText("1/" + list.size());
		pageSlider.setMax(list.size() - 1);
		pageSlider.setProgress(0);
	}

	/**
	 * 设置监听事件
	 */
	private void setListener() {
		vp_pager.setOnPageChangeListener(this);
		ll_voice.setOnClickListener(this);
		ll_comment.setOnClickListener(this);
		// When canTest is false the button gets no listener, so taps on the grey button do
		// nothing.
		ll_challenge.setOnClickListener(canTest ? this : null);
		ll_exam.setOnClickListener(canTest ? this : null);
	}

	private class PagerImageAdapter extends PagerAdapter {
		private LayoutInflater inflater;

		public PagerImageAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object instantiateItem(final ViewGroup view,
				final int currentPage) {
			// Inflated without attaching because the page is added to the container explicitly
			// further down.
			View imageLayout = inflater.inflate(
					R.layout.aty_micro_class_read_pdf_online_pager, view, false);
			assert imageLayout != null;
			NetworkImageView image = (NetworkImageView) imageLayout
					.findViewById(R.id.image);
			image.setImageUrl(list.get(currentPage), app.getImageLoader());
			imageLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Every page toggles the same shared function bar, so a tap on any page shows
					// or hides it.
					if (ll_function_bar.getVisibility() == View.VISIBLE)
						ll_function_bar.setVisibility(View.GONE);
					else
						ll_function_bar.setVisibility(View.VISIBLE);
				}
			});
			// The returned layout is also the key object that isViewFromObject compares against.
			view.addView(imageLayout, 0);
			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// No adapter state is kept, and restoreState ignores whatever it is given.
			return null;
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		// The third argument is the pixel offset of the swipe, so any nonzero value means a page
		// is moving and the bar is hidden.
		if (arg2 != 0) {
			ll_function_bar.setVisibility(View.GONE);
		}
	}

	@Override
	public void onPageSelected(int position) {
		pageNumber.setText((position + 1) + "/" + list.size());
		// Only the slider follows the pager here; no slider listener is set in this class.
		pageSlider.setProgress(position);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_comment:
			Intent intent = new Intent(context, AtyMicroClassCourseComment.class);
			intent.putExtra("course_id", courseId);
			startActivity(intent);
			break;
		case R.id.ll_challenge:
		case R.id.ll_exam:
			// Both buttons share one path; startTestIndex picks the target screen from testMode.
			startTestIndex();
			break;
		default:
			break;
		}

	}

	/**
	 * 跳转到能力测试界面
	 */
	private void startTestIndex() {
		// Mode "2" opens the challenge index and any other mode opens the online test start
		// screen; finish() then closes the reader.
		Intent intent = "2".equals(testMode) ? new Intent(context,
				AtyMyChallengeIndex.class) : new Intent(context,
				AtyTestOnLineStartIndex.class);
		intent.putExtra("course_id", courseId);
		intent.putExtra("course_name", courseName);
		startActivity(intent);
		finish();
	}
}
