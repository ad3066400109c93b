/*
 * Lets the user pick a year, month and day on three wheels bounded by optional minimum and maximum
 * calendars, with 1900 and 2100 used when a bound is null. onCreate must keep its order: bounds
 * first, then wheels whose adapters depend on them, text size, listeners, the initial date, the
 * first read of the selection and the saved indexes. Each wheel holds an index rather than a
 * value. In the minimum year the month wheel starts at minMonth, and in the minimum month the day
 * wheel starts at minDay, so indexes are shifted back to real values. Changing year or month
 * rebuilds the lower wheels' adapters for month length and leap years, and finishing a scroll
 * refreshes the year, month and day that OK passes to the listener.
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

public class WheelDateDialog extends Dialog implements android.view.View.OnClickListener {
	private Button cancelButton, okButton;

	// 年份范围，由传入的最小、最大日期覆盖
	private static int minYear = 1900, maxYear = 2100;
	/**
	 * year, month and day hold real calendar values once updateSelection runs; the min and max
	 * fields hold 1-based months and days read from the bounding calendars.
	 */
	private int year, month, day, minMonth, minDay, maxMonth, maxDay;
	/**
	 * Wheel indexes captured once in onCreate after the initial date is applied; clampPosition
	 * compares against these.
	 */
	private int savedYear, savedMonth, savedDay;
	private WheelView yearWheel, monthWheel, dayWheel;
	private OnDateSetListener dateLis;
	/**
	 * Months are looked up as decimal strings, so computed month numbers go through String.valueOf
	 * first; February is the one month in neither list.
	 */
	private String[] longMonthArray = { "1", "3", "5", "7", "8", "10", "12" };
	private String[] shortMonthArray = { "4", "6", "9", "11" };
	final List<String> longMonthList = Arrays.asList(longMonthArray);
	final List<String> shortMonthList = Arrays.asList(shortMonthArray);

	private Context context;
	private Calendar minCalendar, maxCalendar;

	public WheelDateDialog(Context context, Calendar calendarMin,
			Calendar calendarMax) {
		super(context, R.style.dialog);
		this.minCalendar =calendarMin ;
		this.maxCalendar =calendarMax ;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_date_layout);
		initBound();
		initView();
		initTextSize();
		initEvent();
		setDate(minCalendar);
		updateSelection();
		saveSelectedPoint();
	}

	private void initBound() {
		if (null != minCalendar) {
			minYear = minCalendar.get(Calendar.YEAR);
			// Calendar.MONTH is zero-based, so one is added to get 1 to 12.
			minMonth = minCalendar.get(Calendar.MONTH) + 1;
			minDay = minCalendar.get(Calendar.DAY_OF_MONTH);
		} else {
			minYear = 1900;
			minMonth = MIN_MONTH;
			minDay = MIN_DAY;
		}
		if (null != maxCalendar) {
			maxYear = maxCalendar.get(Calendar.YEAR);
			maxMonth = maxCalendar.get(Calendar.MONTH) + 1;
			maxDay = maxCalendar.get(Calendar.DAY_OF_MONTH);
		} else {
			maxYear = 2100;
			maxMonth = 12;
			maxDay = MAX_DAY;
		}
	}

	private void saveSelectedPoint() {
		savedYear = yearWheel.getCurrentItem();
		savedMonth = monthWheel.getCurrentItem();
		savedDay = dayWheel.getCurrentItem();
	}

	private void initTextSize() {
		int textSize = computeTextSize(getWindow().getWindowManager());
		dayWheel.TEXT_SIZE = textSize;
		monthWheel.TEXT_SIZE = textSize;
		yearWheel.TEXT_SIZE = textSize;
	}

	private void initView() {
		cancelButton = (Button) this.findViewById(R.id.alertCancel);
		okButton = (Button) this.findViewById(R.id.alertOk);
		yearWheel = (WheelView) findViewById(R.id.year);
		// Index 0 is minYear, so a year is recovered throughout as index plus minYear, e.g. index
		// 3 with minYear 2020 gives 2023.
		yearWheel.setAdapter(new NumericWheelAdapter(minYear, maxYear));
		yearWheel.setCyclic(false);
		yearWheel.setLabel(getContext().getString(R.string.sys_date_year));
		monthWheel = (WheelView) findViewById(R.id.month);
		// When both bounds fall in one year the months are cut at both ends; otherwise the first
		// year runs from minMonth to December.
		if (minYear == maxYear) {
			monthWheel.setAdapter(new NumericWheelAdapter(minMonth, maxMonth));
		} else {
			monthWheel.setAdapter(new NumericWheelAdapter(minMonth, 12));
		}
		monthWheel.setCyclic(false);
		monthWheel.setLabel(getContext().getString(R.string.sys_date_month));
		dayWheel = (WheelView) findViewById(R.id.day);
		dayWheel.setCyclic(false);
		dayWheel.setLabel(getContext().getString(R.string.sys_date_day));
	}

	private void initEvent() {
		yearWheel.addChangingListener(yearChangeListener);
		monthWheel.addChangingListener(monthChangeListener);
		yearWheel.addScrollingListener(scrollListener);
		monthWheel.addScrollingListener(scrollListener);
		dayWheel.addScrollingListener(scrollListener);
		cancelButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
	}

	// 设定最小日期，如果小于最小日期，返回到最小日
	private boolean isClampMin = false;
	// 月份滚轮监听事件
	private final OnWheelChangedListener monthChangeListener = new OnWheelChangedListener() {

		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			Log.d("JOE", "wheelListener_month");
			year = yearWheel.getCurrentItem()+minYear;
			// Converts the index to a month number; in the minimum year index 0 is minMonth, so
			// with minMonth 5 index 2 gives 2 + 1 + 4 = 7, a 31-day month.
			int showMonthDay=newValue+1;
			if (year == minYear) {
				showMonthDay += (minMonth - 1);
			}
			if (longMonthList.contains(String.valueOf(showMonthDay))) {
				// Only the exact boundary month is narrowed: the minimum month starts at minDay
				// and the maximum month ends at maxDay.
				if (year == minYear && minMonth == showMonthDay) {
					dayWheel.setAdapter(new NumericWheelAdapter(minDay, MAX_DAY));
				} else if (year == maxYear && maxMonth == showMonthDay) {
					dayWheel.setAdapter(new NumericWheelAdapter(MIN_DAY, maxDay));
				} else {
					dayWheel.setAdapter(new NumericWheelAdapter(MIN_DAY, MAX_DAY));
				}
			} else if (shortMonthList.contains(String.valueOf(showMonthDay))) {
				if (year == minYear && minMonth == showMonthDay) {
					dayWheel.setAdapter(new NumericWheelAdapter(minDay, 30));
				} else if (year == maxYear && maxMonth == showMonthDay) {
					dayWheel.setAdapter(new NumericWheelAdapter(1, maxDay));
				} else {
					dayWheel.setAdapter(new NumericWheelAdapter(MIN_DAY, 30));
				}
			} else {
				// Gregorian leap rule: divisible by 4 but not by 100, or divisible by 400, so 2000
				// gets 29 February days and 1900 gets 28.
				if ((yearWheel.getCurrentItem() + minYear) % 4 == 0
						&& (yearWheel.getCurrentItem() + minYear) % 100 != 0
						|| (yearWheel.getCurrentItem() + minYear) % 400 == 0) {
					if (year == minYear && minMonth == showMonthDay) {
						dayWheel.setAdapter(new NumericWheelAdapter(minDay, 29));
					} else if (year == maxYear && maxMonth == showMonthDay) {
						dayWheel.setAdapter(new NumericWheelAdapter(1, maxDay));
					} else {
						dayWheel.setAdapter(new NumericWheelAdapter(MIN_DAY, 29));
					}
				} else {
					if (year == minYear && minMonth == showMonthDay) {
						dayWheel.setAdapter(new NumericWheelAdapter(minDay, 28));
					} else if (year == maxYear && maxMonth == showMonthDay) {
						dayWheel.setAdapter(new NumericWheelAdapter(1, maxDay));
					} else {
						dayWheel.setAdapter(new NumericWheelAdapter(MIN_DAY, 28));
					}
				}
			}
		}
	};

	// 判断是不是润年滚轮监听事件
	private final OnWheelChangedListener yearChangeListener = new OnWheelChangedListener() {

		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			Log.d("JOE", "wheelListener_year");
			int curent = newValue + minYear;
			if (curent == minYear) {
				// Boundary years get a month adapter trimmed to the bound; any other year shows
				// all twelve months.
				monthWheel.setAdapter(new NumericWheelAdapter(minMonth, 12));
			} else if (curent == maxYear) {
				monthWheel.setAdapter(new NumericWheelAdapter(1, maxMonth));
			} else {
				monthWheel.setAdapter(new NumericWheelAdapter(MIN_MONTH, 12));
			}
			// Same offset as the month listener: in the minimum year index 0 means minMonth, so
			// the index is shifted before the long and short month lookups.
			if (longMonthList.contains(String.valueOf(monthWheel
					.getCurrentItem() + 1 + (curent == minYear ? minMonth - 1 : 0)))) {
				dayWheel.setAdapter(new NumericWheelAdapter(MIN_DAY, MAX_DAY));
			} else if (shortMonthList.contains(String.valueOf(monthWheel
					.getCurrentItem() + 1 + (curent == minYear ? minMonth - 1 : 0)))) {
				dayWheel.setAdapter(new NumericWheelAdapter(MIN_DAY, 30));
			} else {
				if (curent % 4 == 0 && curent % 100 != 0 || curent % 400 == 0) {
					dayWheel.setAdapter(new NumericWheelAdapter(MIN_DAY, 29));
				} else {
					dayWheel.setAdapter(new NumericWheelAdapter(MIN_DAY, 28));
				}
			}
		}
	};

	// 设定最小值
	final static int MIN_MONTH = 1;
	final static int MIN_DAY = 1;

	// 设定最大月（针对最大月份天数）
	final static int MAX_DAY = 31;

	private void clampPosition(int year2, int monthOfYear, int dayOfMonth) {
		// 设定最小日期，如果小于最小日期，返回到最小日；否则不超过保存的日期
		if (isClampMin) {
			if (year2 < savedYear) {
				year2 = savedYear;
			}
			yearWheel.setCurrentItem(year2);
			if (year2 == savedYear && monthOfYear < savedMonth) {
				monthOfYear = savedMonth;
			}
			monthWheel.setCurrentItem(monthOfYear);
			dayWheel.setCurrentItem(year2 == savedYear
					&& monthOfYear == savedMonth && dayOfMonth < savedDay ? savedDay
					: dayOfMonth);
		} else {
			if (year2 > savedYear) {
				year2 = savedYear;
			}
			yearWheel.setCurrentItem(year2);
			if (year2 == savedYear && monthOfYear > savedMonth) {
				monthOfYear = savedMonth;
			}
			monthWheel.setCurrentItem(monthOfYear);
			dayWheel.setCurrentItem(year2 == savedYear
					&& monthOfYear == savedMonth && dayOfMonth > savedDay ? savedDay
					: dayOfMonth);
		}
	}

	// 滚动监听事件
	OnWheelScrollListener scrollListener = new OnWheelScrollListener() {

		@Override
		public void onScrollingFinished(WheelView wheel) {
			if (isChangeAllowed(context)) {
				clampPosition(yearWheel.getCurrentItem(),
						monthWheel.getCurrentItem(),
						dayWheel.getCurrentItem());
			}
			// Runs after a scroll finishes on any of the three wheels, so the values handed to the
			// listener on OK follow the latest wheel positions.
			updateSelection();
		}

		@Override
		public void onScrollingStarted(WheelView wheel) {

		}
	};

	private boolean isChangeAllowed(Context context) {
		return false;
	}

	/**
	 * 获取当前选取的年月日
	 */
	private void updateSelection() {
		// Reverses the adapter offsets: in the minimum year the month is shifted by minMonth - 1,
		// and in the minimum month the day by minDay - 1, e.g. minDay 10 and index 5 give day 15.
		year = yearWheel.getCurrentItem() + minYear;
		if (year == minYear) {
			month = monthWheel.getCurrentItem() + 1 + (minMonth - 1);
		} else {
			month = monthWheel.getCurrentItem() + 1;
			// Month and day are capped to the maximum bound or to the month's length, so a stale
			// index from a longer adapter cannot produce a day such as 31 in April.
			if (year == maxYear && month > maxMonth) {
				month = maxMonth;
			}
		}
		if (year == minYear && month == minMonth) {
			day = dayWheel.getCurrentItem() + 1 + (minDay - 1);
		} else if (year == maxYear && month == maxMonth) {
			day = dayWheel.getCurrentItem() + 1;
			if (day > maxDay) {
				day = maxDay;
			}
		} else {
			day = dayWheel.getCurrentItem() + 1;
			if (longMonthList.contains(String.valueOf(month))) {
				if (day > 31) {
					day = 31;
				}
			} else if (shortMonthList.contains(String.valueOf(month))) {
				if (day > 30) {
					day = 30;
				}
			} else {
				if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {
					if (day > 29) {
						day = 29;
					}
				} else {
					if (day > 28) {
						day = 28;
					}
				}
			}
		}
	}

	/**
	 * 设置默认时间
	 */
	public WheelDateDialog setDate(Calendar calendar) {
		// A null calendar leaves the wheels untouched and just returns this for chaining.
		if (null != calendar) {
			int year_temp = calendar.get(Calendar.YEAR);
			int month_temp = calendar.get(Calendar.MONTH);
			int day_temp = calendar.get(Calendar.DAY_OF_MONTH);
			// The year wheel is positioned by its offset from minYear, while the month and day
			// wheels are reset to their first items.
			yearWheel.setCurrentItem(year_temp - minYear);
			monthWheel.setCurrentItem(0);
			// When both bounds share one month the days run exactly from minDay to maxDay;
			// otherwise they start at minDay and end at the length of the calendar's month.
			if (minYear == maxYear && minMonth == maxMonth) {
				dayWheel.setAdapter(new NumericWheelAdapter(minDay, maxDay));
			} else {
				if (longMonthList.contains(String.valueOf(month_temp + 1))) {
					dayWheel.setAdapter(new NumericWheelAdapter(minDay, MAX_DAY));
				} else if (shortMonthList.contains(String.valueOf(month_temp + 1))) {
					dayWheel.setAdapter(new NumericWheelAdapter(minDay, 30));
				} else {
					if (year_temp % 4 == 0 && year_temp % 100 != 0
							|| year_temp % 400 == 0) {
						dayWheel.setAdapter(new NumericWheelAdapter(minDay, 29));
					} else {
						dayWheel.setAdapter(new NumericWheelAdapter(minDay, 28));
					}
				}
			}
			dayWheel.setCurrentItem(0);
			Log.i("555", day_temp+ "");
		}
		return this;
	}

	/**
	 * Chooses the wheel text size from screen width in bands, e.g. a 720-pixel-wide screen falls
	 * in the 541 to 800 band and gets 40, and anything wider than 800 gets 55.
	 */
	public static int computeTextSize(WindowManager wm) {
		int screenWidth = wm.getDefaultDisplay().getWidth();
		int screenHeight = wm.getDefaultDisplay().getHeight();

		int textSize = 40;

		if (screenWidth <= 240) {
			textSize = 20;
		} else if (screenWidth <= 320) {
			textSize = 24;
		} else if (screenWidth <= 480) {
			textSize = 34;
		} else if (screenWidth <= 540) {
			textSize = 36;
		} else if (screenWidth <= 800) {
			textSize = 40;
		} else {
			textSize = 55;
		}

		return textSize;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 取消事件
		case R.id.alertCancel:
			dismiss();
			break;
		// 确定事件
		case R.id.alertOk:
			// OK reports the values last computed by updateSelection and closes the dialog even
			// when no listener is set; cancel only closes.
			if (dateLis != null) {
				dateLis.onDateSet(year, month, day);
			}
			dismiss();
			break;
		}
	}

	// 自定义的日期改变监听事件
	public interface OnDateSetListener {
		// 点击确定时回调所选日期
		void onDateSet(int year, int month, int day);

	}

	/**
	 * The listener is read only when OK is pressed, so it can be set any time before then.
	 */
	public void setOnDateSetListener(OnDateSetListener dateLis) {
		this.dateLis = dateLis;
	}

}
