/*
 * Shows the user's courses under three status tabs, each backed by a fragment in
 * R.id.frg_course_status. The tab TextViews carry tags 0 to 2, which index both tvs and frgList,
 * so the order in initView must match initFrgList. changeTab restyles the tabs, hides every other
 * fragment and then shows or adds the chosen one. Fragments are looked up by their class name, so
 * instances the FragmentManager already holds are reused rather than added twice.
 */
package com.zentaria.irecruit.microclass.aty;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.aty.AtyBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的课程
 * 
 */
public class AtyMicroMyCourse extends AtyBase implements View.OnClickListener {
	private static final String TAG = AtyMicroMyCourse.class.getSimpleName();

	private Button btn_back;
	private TextView title , course_one, course_two, course_three, course_four;
	/**
	 * Index equals tab position: 0 to start, 1 pending examination, 2 completion.
	 */
	private List<Fragment> frgList;
	private List<TextView> tvs;
	/**
	 * The fragment shown last, which the next tab switch hides.
	 */
	private Fragment mCurrentFrgment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_micro_my_course);
		app.addActivity(this);
		initView();
		initFrgList();
		setListener();
		// Opens the first tab on start.
		changeTab(0);
	}

	private void initView() {
		title = (TextView) findViewById(R.id.title);
		
		course_one = (TextView) findViewById(R.id.course_one);
		course_two = (TextView) findViewById(R.id.course_two);
		course_three = (TextView) findViewById(R.id.course_three);
		course_four = (TextView) findViewById(R.id.course_four);
		btn_back = (Button) findViewById(R.id.btn_back);
		// These tags are the positions that onClick passes to changeTab.
		course_one.setTag(0);
		course_three.setTag(1);
		course_four.setTag(2);
		tvs = new ArrayList<TextView>();
		tvs.add(course_one);
		tvs.add(course_three);
		tvs.add(course_four);
		
		title.setText("我的课程");
	}

	private void setListener() {
		btn_back.setOnClickListener(this);
		course_one.setOnClickListener(this);
		course_two.setOnClickListener(this);
		course_three.setOnClickListener(this);
		course_four.setOnClickListener(this);
	}

	private void initFrgList() {
		frgList = new ArrayList<Fragment>();
		frgList.add(new FrgMyCourseToStart());
		frgList.add(new FrgMyCoursePendingExamination());
		frgList.add(new FrgMyCourseCompletion());
	}

	/**
	 * For position 1, the second tab becomes non-clickable and highlighted, the others revert to
	 * black on white, and only frgList[1]'s fragment stays visible.
	 */
	private void changeTab(int position) {
		for (int i = 0; i < tvs.size(); i++) {
			if (position == i) {
				tvs.get(i).setClickable(false);
				tvs.get(i).setTextColor(getResources().getColor(R.color.micro_purple));
				tvs.get(i).setBackgroundColor(getResources().getColor(R.color.micro_bg_gray));
			} else {
				tvs.get(i).setClickable(true);
				tvs.get(i).setTextColor(getResources().getColor(R.color.black));
				tvs.get(i).setBackgroundColor(getResources().getColor(R.color.white));
			}
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (mCurrentFrgment != null) {
			ft.hide(mCurrentFrgment);
		}
		// This also hides fragments found by tag that mCurrentFrgment does not reference, such as
		// ones recreated by the FragmentManager, so only one stays visible.
		for (int i = 0; i < frgList.size(); i++) {
			Fragment restored = getSupportFragmentManager().findFragmentByTag(frgList.get(i).getClass().getName());
			if (i != position && restored != null) {
				ft.hide(restored);
			}
		}
		// An existing fragment with this class-name tag wins; otherwise the instance from frgList
		// is used.
		Fragment mFragemnt = getSupportFragmentManager().findFragmentByTag(frgList.get(position).getClass().getName());
		if (mFragemnt == null) {
			mFragemnt = frgList.get(position);
		}
		mCurrentFrgment = mFragemnt;
		if (!mFragemnt.isAdded()) {
			// Adding with the class-name tag is what lets later lookups find this fragment.
			ft.add(R.id.frg_course_status, mFragemnt, mFragemnt.getClass().getName());
		} else {
			ft.show(mFragemnt);
		}

		ft.commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.course_one:
			changeTab((Integer) course_one.getTag());
			break;
		case R.id.course_three:
			changeTab((Integer) course_three.getTag());
			break;
		case R.id.course_four:
			changeTab((Integer) course_four.getTag());
			break;
		default:
			break;
		}
	}

	@Override
	public boolean getNetworkstate() {
		return super.getNetworkstate();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Removes this screen from App and cancels requests tagged with TAG.
		app.removeActivityAndCancel(this, TAG);
	}
}
