/*
 * Dialog with three cyclic wheels for year, month and day that returns the chosen date to an
 * OnDateSetListener. onCreate binds the wheels, sets their text size from the screen width and
 * attaches listeners. It then sets the wheels to today and records the selection. Year and month
 * change listeners swap the day wheel's adapter for 31, 30, 29 or 28 days using month lists and
 * the Gregorian leap rule. Each finished scroll copies the wheel indexes into selectedYear,
 * selectedMonth and selectedDay, which the OK button reports before dismissing.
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

public class DateWheelDialog extends Dialog implements View.OnClickListener {

	private Context context;
	private WheelView yearWheel;
	private WheelView monthWheel;
	private WheelView dayWheel;

	/**
	 * Year wheel index 0 is minYear, so index i stands for year 1900 + i across the 1900 to 2100
	 * range.
	 */
	private static int minYear = 1900;
	private static int maxYear = 2100;

	private int selectedYear;
	private int selectedMonth;
	private int selectedDay;

	/**
	 * Wheel indexes captured once at creation, used as the bounds that clampSelection compares
	 * against.
	 */
	private int baseYearIndex;
	private int baseMonthIndex;
	private int baseDayIndex;

	private Button okButton;
	private Button cancelButton;
	private Calendar calendar;
	
	private OnDateSetListener listener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_date_layout);

		// bindViews must run first because every later step touches the wheels it looks up;
		// setDate then shows today, and readSelection lets OK report that date even if the user
		// never scrolls.
		bindViews();
		applyTextSize();
		addListeners();
		setDate(calendar);

		readSelection();
		rememberBaseSelection();
	}

	private void rememberBaseSelection() {
		baseYearIndex = yearWheel.getCurrentItem();
		baseMonthIndex = monthWheel.getCurrentItem();
		baseDayIndex = dayWheel.getCurrentItem();
	}

	private void applyTextSize() {
		int textSize = screenTextSize(getWindow().getWindowManager());

		dayWheel.TEXT_SIZE = textSize;
		monthWheel.TEXT_SIZE = textSize;
		yearWheel.TEXT_SIZE = textSize;
	}

	/**
	 * Also creates the Calendar (current time) that onCreate passes to setDate; the day wheel gets
	 * no adapter here because setDate chooses its day count.
	 */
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
		dayWheel.setCyclic(true);
		dayWheel.setLabel(getContext().getString(R.string.sys_date_day));
	}
	
	/**
	 * Held as strings because the listeners test membership with String.valueOf(index + 1), e.g.
	 * month index 3 becomes "4", found in shortMonthList, so 30 days.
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

	public DateWheelDialog(Context context) {
		super(context, R.style.dialog);
		this.context = context;
	}

	/**
	 * Uses the new year with the month currently shown, e.g. index 124 is 2024 and, with month
	 * index 1 ("2") in neither list, 2024 % 4 == 0 and 2024 % 100 != 0 gives 29 days.
	 */
	private final OnWheelChangedListener yearChangeListener = new OnWheelChangedListener() {
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			Log.d("DEV", "wheelListener_year");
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
	 * Uses the new month with the current year, e.g. February with year index 0 (1900): 1900 % 100
	 * == 0 and 1900 % 400 != 0, so 28 days.
	 */
	private final OnWheelChangedListener monthChangeListener = new OnWheelChangedListener() {
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			Log.d("DEV", "wheelListener_month");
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
	 * The wheels exist only after onCreate has run bindViews, so this must be called after that
	 * point. The selected fields are not refreshed here; they change at the next finished scroll.
	 */
	public DateWheelDialog setDate(Calendar currentDate) {
		int year;
		int month;
		int date;
		if (currentDate != null) {
			year = currentDate.get(Calendar.YEAR);
			month = currentDate.get(Calendar.MONTH);
			date = currentDate.get(Calendar.DATE);

			// Calendar.MONTH is zero-based like the month wheel index, so it is used as is, while
			// the year is shifted by minYear, e.g. 2024 becomes index 124.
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

			// Set after the day adapter is chosen so the index falls within that month's length;
			// Calendar.DATE is 1-based, hence the minus one.
			dayWheel.setCurrentItem(date - 1);
			
			Log.i("555", date + "");
		}

		return this;
	}

	private boolean canScroll(Context context) {
		return false;
	}

	private boolean clampToMin = false;

	// 限制选择不超过对话框打开时的日期（clampToMin 时不早于该日期）
	private void clampSelection(int wheel0, int wheel1, int wheel2) {
		if (clampToMin) {
			if (wheel0 < baseYearIndex) {
				wheel0 = baseYearIndex;
			}
			yearWheel.setCurrentItem(wheel0);
			if (wheel0 == baseYearIndex && wheel1 < baseMonthIndex) {
				wheel1 = baseMonthIndex;
			}
			monthWheel.setCurrentItem(wheel1);
			dayWheel.setCurrentItem((wheel0 == baseYearIndex && wheel1 == baseMonthIndex && wheel2 < baseDayIndex)
					? baseDayIndex : wheel2);

		} else {
			if (wheel0 > baseYearIndex) {
				wheel0 = baseYearIndex;
			}
			yearWheel.setCurrentItem(wheel0);
			if (wheel0 == baseYearIndex && wheel1 > baseMonthIndex) {
				wheel1 = baseMonthIndex;
			}
			monthWheel.setCurrentItem(wheel1);
			dayWheel.setCurrentItem((wheel0 == baseYearIndex && wheel1 == baseMonthIndex && wheel2 > baseDayIndex)
					? baseDayIndex : wheel2);
		}

	}

	/**
	 * Shared by all three wheels, so a finished scroll on any of them refreshes every selected
	 * field.
	 */
	OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
		@Override
		public void onScrollingFinished(WheelView wheel) {
			boolean scroll = canScroll(context);
			if (scroll) {
				clampSelection(yearWheel.getCurrentItem(), monthWheel.getCurrentItem(), dayWheel.getCurrentItem());
			}
			readSelection();
		}

		@Override
		public void onScrollingStarted(WheelView wheel) {

		}
	};

	/**
	 * Picks a wheel text size by display width in pixels, e.g. width 720 falls in the 541 to 800
	 * band and gives 40, while 1080 gives 55.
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
			return 55;
		}

	}

	/**
	 * Reads currently selected date from wheels.
	 */
	private void readSelection() {
		// Turns wheel indexes into calendar values: year index plus 1900, with month and day
		// shifted to start at 1.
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
				// Sends the month as 1 to 12, unlike Calendar.MONTH, together with the values from
				// the last readSelection.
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
