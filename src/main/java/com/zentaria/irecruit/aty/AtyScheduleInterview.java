/*
 * Shows a year-month label that the user can change and passes control on to the detail screen.
 * The label can be changed in three ways: a YearMonthWheelDialog chosen date is parsed into
 * newCalendar, and the left and right buttons replace newCalendar with what
 * DateUtils.subtractPeriod or addPeriod return. After each change, initData re-renders the label
 * from newCalendar. newCalendar is therefore the one piece of state the label reflects.
 */
package com.zentaria.irecruit.aty;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.utils.DateUtils;
import com.zentaria.irecruit.view.YearMonthWheelDialog;

import java.util.Calendar;

public class AtyScheduleInterview extends AtyBase implements View.OnClickListener {

	private static final String TAG = AtyScheduleInterview.class.getSimpleName();

	private Button btn_left, btn_right,btn_back;
	private TextView tv_do_this, tv_year, title;

	/**
	 * Reassigned by every handler below rather than edited in place; starts at the moment the
	 * activity is created.
	 */
	private Calendar newCalendar = Calendar.getInstance();
	private Calendar nowCalendar = Calendar.getInstance();
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_schdule_interview);
		initView();
		// Must follow initView, because initData writes to tv_year, which stays null until
		// initView looks it up.
		initData();
	}

	private void initView() {
		context = this;
		title = (TextView) findViewById(R.id.title);
		btn_back = (Button) findViewById(R.id.btn_back);
		tv_year = (TextView) findViewById(R.id.tv_year);
		tv_do_this = (TextView) findViewById(R.id.tv_do_this);
		btn_right = (Button) findViewById(R.id.btn_right);
		btn_left = (Button) findViewById(R.id.btn_left);

		title.setText("面试排配");
		
		btn_left.setOnClickListener(this);
		btn_right.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		tv_year.setOnClickListener(this);
		tv_do_this.setOnClickListener(this);
	}

	/**
	 * Reads only newCalendar, so calling it after every assignment keeps the label in step with
	 * the latest value.
	 */
	private void initData() {
		String time = DateUtils.formatTime(newCalendar.getTimeInMillis(), "yyyyMM");
		tv_year.setText(time);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_year:
			YearMonthWheelDialog dialog = new YearMonthWheelDialog(AtyScheduleInterview.this);
			dialog.setOnDateSetListener(new YearMonthWheelDialog.OnDateSetListener() {
				@Override
				public void onDateSet(int year, int month, int day) {
					// Month and day are joined without zero padding, so values 7 and 3 end the
					// string with "/7/3"; the slash form is what DateUtils.parseDate receives.
					String selectedDate = Integer.toString(year) + "/" + month
							+ "/" + day;
					newCalendar = DateUtils.parseDate(selectedDate);
					initData();
				}
			});
			dialog.show();
			break;
		case R.id.btn_right:
			// The returned calendar replaces newCalendar, and the label is then redrawn from it.
			newCalendar = DateUtils.addPeriod(newCalendar);
			initData();
			break;
		case R.id.btn_left:
			newCalendar = DateUtils.subtractPeriod(newCalendar);
			initData();
			break;
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.tv_do_this:
			// Starts the detail screen with no extras, so the month shown here is not handed over.
			Intent intent = new Intent(context, AtyScheduleInterviewDetail.class);
			startActivity(intent);
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		// After default back handling, the activity and its simple class name are handed to the
		// app object's removeActivityAndCancel.
		super.onBackPressed();
		app.removeActivityAndCancel(this, TAG);
	}


}
