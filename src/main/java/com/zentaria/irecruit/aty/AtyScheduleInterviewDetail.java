/*
 * Lets the user pick a single interview date and confirm it. newCalendar holds the date, and
 * initData renders it into tv_interview_date. Tapping that label opens a DateWheelDialog; its
 * year, month and day are joined into a slash string, parsed back into newCalendar and rendered
 * again. The submit button only shows a success dialog through AppUtils; this class sends nothing.
 * Back navigation removes the activity through the shared app object, tagged with the simple class
 * name.
 */
package com.zentaria.irecruit.aty;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.DateUtils;
import com.zentaria.irecruit.view.DateWheelDialog;

import java.util.Calendar;

public class AtyScheduleInterviewDetail extends AtyBase implements View.OnClickListener {

	private static final String TAG = AtyScheduleInterviewDetail.class.getSimpleName();
	private Button  btn_sumit, btn_back;
	private TextView tv_interview_date, title;

	private Calendar newCalendar = Calendar.getInstance();
	private Calendar newCalendar1 = Calendar.getInstance();
	private Calendar newCalendar2 = Calendar.getInstance();
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_schdule_interview_detail);
		initView();
		// initView must run first so that tv_interview_date exists before initData sets its text.
		initData();
	}

	private void initView() {
		context = this;
		title = (TextView) findViewById(R.id.title);
		tv_interview_date = (TextView) findViewById(R.id.tv_interview_date);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_sumit = (Button) findViewById(R.id.btn_sumit);

		title.setText("面试排配");

		btn_back.setOnClickListener(this);
		btn_sumit.setOnClickListener(this);
		tv_interview_date.setOnClickListener(this);
	}

	private void initData() {
		// Uses slashes, the same separator that onDateSet uses when it builds the string it
		// parses.
		String time = DateUtils.formatTime(newCalendar.getTimeInMillis(), "yyyy/MM/dd");
		tv_interview_date.setText(time);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_interview_date:
			DateWheelDialog dialog = new DateWheelDialog(AtyScheduleInterviewDetail.this);
			dialog.setOnDateSetListener(new DateWheelDialog.OnDateSetListener() {
				@Override
				public void onDateSet(int year, int month, int day) {
					// No zero padding is added, so day 5 contributes "/5" rather than "/05".
					String selectedDate = Integer.toString(year) + "/" + month
							+ "/" + day;
					Calendar tempCalendar = Calendar.getInstance();
					tempCalendar = newCalendar;
					// Only newCalendar feeds initData; replacing it here and then calling initData
					// refreshes the label.
					newCalendar = DateUtils.parseDate(selectedDate);
					initData();
				}
			});
			dialog.show();
			break;
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.btn_sumit:
			// Shows a success dialog with an empty third argument; no network call happens on this
			// path.
			AppUtils.showSuccessDialog(context, "安排并发送通知", "");
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		app.removeActivityAndCancel(this, TAG);
	}

}
