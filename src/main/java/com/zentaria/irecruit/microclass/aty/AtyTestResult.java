/*
 * Shows the outcome of either a course challenge or an online exam, chosen by the runtime type of
 * the "test_result" extra, and picks the matching title and result picture. confirmTestType must
 * run before initData because it sets testType and the result object that initData reads. The
 * retest button is shown only for challenges; it reopens the matching start screen with the course
 * ID and name, then closes this one.
 */
package com.zentaria.irecruit.microclass.aty;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.aty.AtyBase;
import com.zentaria.irecruit.microclass.bean.MicroClassOnlineTestResult;
import com.zentaria.irecruit.microclass.bean.TestResult;

import java.io.Serializable;

/**
 * 考试、挑战结果展示界面
 * 
 */
public class AtyTestResult extends AtyBase implements View.OnClickListener {

	private final static String TAG = "AtyTestResult";

	private Button btn_back;
	private Button btn_retest;
	private Button btn_back_home;
	private TextView title;
	private ImageView img_result;
	private Context context;
	private TestResult examResult;
	private MicroClassOnlineTestResult challengeResult;
	private String testType;
	private String courseName;
	private String courseId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_test_result);

		context = this;
		app.addActivity(this);

		// The course ID is kept only to pass on to the retest screen; the course name also titles
		// challenge results.
		courseId = getIntent().getStringExtra("course_id");
		courseName = getIntent().getStringExtra("course_name");

		confirmTestType();
		findView();
		initData();

	}

	/**
	 * 确定考试或者课程挑战
	 */
	private void confirmTestType() {

		Serializable obj = getIntent().getSerializableExtra("test_result");
		if (obj != null) {
			if (obj instanceof MicroClassOnlineTestResult) {
				challengeResult = (MicroClassOnlineTestResult) obj;

				// "2" marks a challenge and "1" an exam; initData and startIndex branch on these
				// same strings.
				testType = "2";
			} else if (obj instanceof TestResult) {
				examResult = (TestResult) obj;
				testType = "1";
			}
		}
	}

	/**
	 * 查找View
	 */
	private void findView() {

		btn_back = (Button) findViewById(R.id.btn_back);
		title = (TextView) findViewById(R.id.title);

		img_result = (ImageView) findViewById(R.id.img_result);

		btn_retest = (Button) findViewById(R.id.btn_retest);
		btn_back_home = (Button) findViewById(R.id.btn_back_home);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		if ("2".equals(testType)) {
			title.setText(courseName);

			// Challenge results arrive as the strings "true" or "false"; any other value leaves
			// the layout's default image.
			if ("true".equals(challengeResult.getResult())) {
				img_result.setImageResource(R.drawable.test_challenge_ok);
			} else if ("false".equals(challengeResult.getResult())) {
				img_result.setImageResource(R.drawable.test_challenge_ng);
				
			}
			
			btn_retest.setVisibility(View.VISIBLE);
			btn_retest.setOnClickListener(this);
		} else if ("1".equals(testType)) {
			title.setText("线上考试");
			btn_retest.setVisibility(View.GONE);
			// Exam codes are "1" passed, "2" failed and "3" pending; any other value keeps the
			// default image.
			if ("1".equals(examResult.getExamResult())) {

				img_result.setImageResource(R.drawable.test_exam_ok);

			} else if ("2".equals(examResult.getExamResult())) {

				img_result.setImageResource(R.drawable.test_exam_ng);

				
			} else if ("3".equals(examResult.getExamResult())) {
				img_result.setImageResource(R.drawable.test_exam_pending);

			}
		}

		btn_back.setOnClickListener(this);
		btn_back_home.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		// There is no break here, so the back button falls through and behaves exactly like the
		// home button.
		case R.id.btn_back:

		case R.id.btn_back_home:
			onBackPressed();
			break;
		case R.id.btn_retest:
			startIndex();
			// The new start screen is launched before this one closes, so the user lands on it.
			onBackPressed();
			break;
		default:
			break;
		}
	}

	/**
	 * 重新挑战或者考试
	 */
	private void startIndex() {

		Intent i = null;
		if (testType.equals("2")) {

			i = new Intent(context, AtyMyChallengeIndex.class);
		} else if (testType.equals("1")) {

			i = new Intent(context, AtyTestOnLineStartIndex.class);
		}
		i.putExtra("course_id", courseId);
		i.putExtra("course_name", courseName);
		startActivity(i);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Removes this activity from the app's tracked list and cancels requests tagged with TAG.
		app.removeActivityAndCancel(this, TAG);
		finish();
	}

}
