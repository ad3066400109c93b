/*
 * Dialog that lets the user pick a year and month on cyclic wheels and returns them to an
 * OnDateSetListener. It uses the same layout and day-count logic as the full date dialog. The day
 * wheel is hidden but still gets an adapter and a current item from setDate, so a day value is
 * still produced. onCreate binds the views, sizes the text, attaches listeners and sets the wheels
 * to today. Each finished scroll updates the selected fields that OK reports; nothing here limits
 * the range the user can pick.
 */
package com.zentaria.irecruit.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.zentaria.irecruit.R;
import com.zentaria.lib.widget.whellview.NumericWheelAdapter;
import com.zentaria.lib.widget.whellview.OnWheelChangedListener;
import com.zentaria.lib.widget.whellview.OnWheelScrollListener;
import com.zentaria.lib.widget.whellview.WheelView;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class YearMonthWheelDialog extends Dialog implements View.OnClickListener {

	private WheelView yearWheel;
	private WheelView monthWheel;
	private WheelView dayWheel;

	/**
	 * Shared by all instances; year index i stands for 1900 + i, up to 2100.
	 */
	private static int minYear = 1900;
	private static int maxYear = 2100;

	private int selectedYear;
	private int selectedMonth;
	private int selectedDay;

	private Button okButton;
	private Button cancelButton;
	private Calendar calendar;
	
	private OnDateSetListener listener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_date_layout);

		// bindViews must come first since the other steps use the wheels; readSelection at the end
		// lets OK report today's year and month without any scroll.
		bindViews();
		applyTextSize();
		addListeners();
		setDate(calendar);

		readSelection();
	}

	private void applyTextSize() {
		int textSize = screenTextSize(getWindow().getWindowManager());

		dayWheel.TEXT_SIZE = textSize;
		monthWheel.TEXT_SIZE = textSize;
		yearWheel.TEXT_SIZE = textSize;
	}

	private void bindViews() {
		cancelButton = (Button) findViewById(R.id.alertCancel);
		okButton = (Button) findViewById(R.id.alertOk);
		calendar = Calendar.getInstance();

		yearWheel = (WheelView) findViewById(R.id.year);
		yearWheel.setAdapter(new NumericWheelAdapter(minYear, maxYear));
		yearWheel.setCyclic(true);
		yearWheel.setLabel(getContext().getString(R.string.sys_date_year));

		monthWheel = (WheelView) findViewById(R.id.month);
		monthWheel.setAdapter(new NumericWheelAdapter(1, 12));
		monthWheel.setCyclic(true);
		monthWheel.setLabel(getContext().getString(R.string.sys_date_month));

		dayWheel = (WheelView) findViewById(R.id.day);
		// Hidden with GONE, yet the day listeners still replace its adapter and setDate still sets
		// its item, so selectedDay keeps tracking a valid day.
		dayWheel.setVisibility(View.GONE);
		dayWheel.setCyclic(true);
		dayWheel.setLabel(getContext().getString(R.string.sys_date_day));
		
	}
	
	/**
	 * Compared as strings against String.valueOf(monthIndex + 1), e.g. index 11 gives "12", a
	 * 31-day month.
	 */
	private String[] longMonths = new String[] { "1", "3", "5", "7", "8",
			"10", "12" };
	private String[] shortMonths = new String[] { "4", "6", "9", "11" };
	final List<String> longMonthList = Arrays.asList(longMonths);
	final List<String> shortMonthList = Arrays.asList(shortMonths);
	
	private void addListeners() {
		yearWheel.addChangingListener(yearChangeListener);
		monthWheel.addChangingListener(monthChangeListener);
		yearWheel.addScrollingListener(scrollListener);
		monthWheel.addScrollingListener(scrollListener);
		dayWheel.addScrollingListener(scrollListener);
		cancelButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
	}

	public YearMonthWheelDialog(Context context) {
		super(context, R.style.dialog);
	}

	/**
	 * Recomputes the hidden day range for the new year, e.g. index 100 (2000) with February: 2000
	 * % 400 == 0 gives 29 days.
	 */
	private final OnWheelChangedListener yearChangeListener = new OnWheelChangedListener() {
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			int h = minYear + newValue;
			if (longMonthList.contains(String.valueOf(monthWheel.getCurrentItem() + 1))) {
    			dayWheel.setAdapter(new NumericWheelAdapter(1,31));
    		} else if (shortMonthList.contains(String.valueOf(monthWheel.getCurrentItem() + 1))) {
    			dayWheel.setAdapter(new NumericWheelAdapter(1,30));

    		} else if ((h % 4 == 0 && h % 100 != 0) || (h % 400 == 0)) {
    			dayWheel.setAdapter(new NumericWheelAdapter(1,29));

    		} else {
    			dayWheel.setAdapter(new NumericWheelAdapter(1,28));
    		}
		}
	};

	/**
	 * Recomputes the day range for the new month using the year currently on the wheel, e.g. month
	 * index 8 ("9") is a short month, so 30 days.
	 */
	private final OnWheelChangedListener monthChangeListener = new OnWheelChangedListener() {
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			int n = newValue + 1;
			if (longMonthList.contains(String.valueOf(n))) {
    			dayWheel.setAdapter(new NumericWheelAdapter(1,31));

    		} else if (shortMonthList.contains(String.valueOf(n))) {
    			dayWheel.setAdapter(new NumericWheelAdapter(1,30));

    		} else if ((yearWheel.getCurrentItem() + minYear) % 4 == 0 && (yearWheel.getCurrentItem() + minYear) % 100 != 0
    				|| (yearWheel.getCurrentItem() + minYear) % 400 == 0) {
    			dayWheel.setAdapter(new NumericWheelAdapter(1,29));

    		} else {
    			dayWheel.setAdapter(new NumericWheelAdapter(1,28));
    		}
		}
	};

	/**
	 * Needs the wheels from onCreate, so it must be called after the dialog is created. The
	 * selected fields only change at the next finished scroll.
	 */
	public YearMonthWheelDialog setDate(Calendar currentDate) {
		int year;
		int month;
		int date;
		if (currentDate != null) {
			year = currentDate.get(Calendar.YEAR);
			month = currentDate.get(Calendar.MONTH);
			date = currentDate.get(Calendar.DATE);

			// Year is shifted by minYear (e.g. 2024 becomes index 124), while zero-based
			// Calendar.MONTH maps straight to the month index.
			yearWheel.setCurrentItem(year - minYear);
			monthWheel.setCurrentItem(month);
			if (longMonthList.contains(String.valueOf(month + 1))) {
    			dayWheel.setAdapter(new NumericWheelAdapter(1,31));
    		} else if (shortMonthList.contains(String.valueOf(month + 1))) {
    			dayWheel.setAdapter(new NumericWheelAdapter(1,30));

    		} else if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0)) {
    			dayWheel.setAdapter(new NumericWheelAdapter(1,29));

    		} else {
    			dayWheel.setAdapter(new NumericWheelAdapter(1,28));
    		}

			// Placed after the adapter is chosen so the day index fits the month's length.
			dayWheel.setCurrentItem(date - 1);
			
			Log.i("555", date + "");
		}

		return this;
	}

	/**
	 * Any wheel finishing a scroll refreshes all three selected fields.
	 */
	OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
		@Override
		public void onScrollingFinished(WheelView wheel) {
			readSelection();
		}

		@Override
		public void onScrollingStarted(WheelView wheel) {

		}
	};

	/**
	 * Same width bands as the full date dialog but capped at 50, e.g. width 600 gives 40 and 1080
	 * gives 50.
	 */
	public static int screenTextSize(WindowManager window) {
		int width = window.getDefaultDisplay().getWidth();
		window.getDefaultDisplay().getHeight();
		if (width <= 240) {
			return 20;
		} else if (width <= 320) {
			return 24;
		} else if (width <= 480) {
			return 34;
		} else if (width <= 540) {
			return 36;
		} else if (width <= 800) {
			return 40;
		} else {
			return 50;
		}

	}

	/**
	 * Reads currently selected date from wheels.
	 */
	private void readSelection() {
		// Maps wheel indexes to values: year index plus 1900, with month and day shifted to start
		// at 1.
		selectedYear = minYear + yearWheel.getCurrentItem();
		selectedMonth = 1 + monthWheel.getCurrentItem();
		selectedDay = 1 + dayWheel.getCurrentItem();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.alertCancel:
			dismiss();
			break;

		case R.id.alertOk:
			if (listener != null) {
				// The day passed on comes from the hidden wheel, so it is the day set at creation
				// unless a day listener changed the adapter.
				listener.onDateSet(selectedYear, selectedMonth, selectedDay);
			}
			dismiss();

			break;
		}
	}

	public interface OnDateSetListener {
		void onDateSet(int year, int monthOfYear, int dayOfMonth);
	}

	public void setOnDateSetListener(OnDateSetListener listener) {
		this.listener = listener;
	}
}
