/*
 * A year, month and day picker built from three wheel views, which reports the chosen date to a
 * DateSelectListener when OK is tapped. onCreate finds the wheels, attaches listeners and sizes
 * the text, then applies the starting calendar, caches the selected values and records the
 * starting wheel positions. When the year or month wheel changes, the day wheel gets a range for
 * that month's length, and leap years give February 29 days. When any wheel stops scrolling, the
 * cached year, month and day are refreshed, and these are the values that OK passes on. Wheel
 * positions are zero-based offsets: the year index is year minus 1900, the month index is month
 * minus 1, and the day index is day minus 1.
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
import com.zentaria.irecruit.utils.DateUtils;
import com.zentaria.lib.widget.whellview.NumericWheelAdapter;
import com.zentaria.lib.widget.whellview.OnWheelChangedListener;
import com.zentaria.lib.widget.whellview.OnWheelScrollListener;
import com.zentaria.lib.widget.whellview.WheelView;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class DatePickerDialog extends Dialog implements View.OnClickListener{
    private Context context;
    private Calendar calendar;
    private WheelView yearWheel;
    private WheelView monthWheel;
    private WheelView dayWheel;
    private Button cancelButton;
    private Button okButton;
    private DateSelectListener listener;
    /**
     * The year wheel runs from 1900 to 2100 inclusive, so index 0 is 1900 and index 200 is 2100.
     */
    private static int minYear = 1900;
    private static int maxYear = 2100;
    private int year;
    private int month;
    private int day;

    /**
     * Wheel positions taken just after the starting date is applied. clampSelection uses them as
     * its bound.
     */
    private int initYearIndex;
    private int initMonthIndex;
    private int initDayIndex;

    /**
     * Months are kept as strings and matched with String.valueOf of the month number. Month 2 is
     * in neither list, so it falls through to the leap-year check.
     */
    private String[] longMonths = {"1", "3", "5", "7", "8", "10", "12"};
    private String[] shortMonths = {"4", "6", "9", "11"};
    final List<String> longMonthList = Arrays.asList(longMonths);
    final List<String> shortMonthList = Arrays.asList(shortMonths);

    /**
     * Sets the direction in which clampSelection bounds the selection: true keeps it on or after
     * the starting date, and false keeps it on or before that date.
     */
    private boolean minBound = false;

    public DatePickerDialog(Context context) {
        super(context,R.style.dialog);
        this.context = context;
    }

    public DatePickerDialog(Context context, Calendar c) {
        super(context,R.style.dialog);
        this.calendar = c;
    }

    /**
     * setCalendar writes to the wheels, so it has to follow initViews. saveInitIndexes has to
     * follow setCalendar so that the recorded bound is the starting date and not index 0.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_date_layout);
        initViews();

        bindListeners();
        initTextSize();

        setCalendar(calendar);
        updateValues();

        saveInitIndexes();
    }

    private void saveInitIndexes() {
        initYearIndex = yearWheel.getCurrentItem();
        initMonthIndex = monthWheel.getCurrentItem();
        initDayIndex = dayWheel.getCurrentItem();
    }

    private void initTextSize() {
        int textSize = computeTextSize(getWindow().getWindowManager());
        dayWheel.TEXT_SIZE = textSize;
        monthWheel.TEXT_SIZE = textSize;
        yearWheel.TEXT_SIZE = textSize;
    }

    private void initViews() {
        cancelButton = (Button) findViewById(R.id.alertCancel);
        okButton = (Button) findViewById(R.id.alertOk);
        /// 时间
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }

        yearWheel = (WheelView) findViewById(R.id.year);
        yearWheel.setAdapter(new NumericWheelAdapter(minYear, maxYear));
        yearWheel.setCyclic(true);// can cycle loop
        yearWheel.setLabel(getContext().getString(R.string.sys_date_year));// 添加文字

        monthWheel = (WheelView) findViewById(R.id.month);
        monthWheel.setAdapter(new NumericWheelAdapter(1, 12));
        monthWheel.setCyclic(true);
        monthWheel.setLabel(getContext().getString(R.string.sys_date_month));

        // No adapter is set here. setCalendar gives the day wheel one sized to the starting month
        // during onCreate.
        dayWheel = (WheelView) findViewById(R.id.day);
        dayWheel.setCyclic(true);
        dayWheel.setLabel(getContext().getString(R.string.sys_date_day));
    }

    private void bindListeners( ){
        yearWheel.addChangingListener(yearListener);
        monthWheel.addChangingListener(monthListener);

        yearWheel.addScrollingListener(scrollListener);
        monthWheel.addScrollingListener(scrollListener);
        dayWheel.addScrollingListener(scrollListener);

        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
    }

    /**
     * Snaps the wheels back toward the starting position, checking the year first, then the month,
     * then the day. Lower fields are compared only when the higher ones equal the start. With
     * minBound true and a start of 2020-05-10 (indexes 120, 4, 9), a choice of 2019-03-20 has its
     * year raised to 120. The month then equals the start year, so it is raised to 4, and day 19
     * is kept because it is not below 9, giving 2020-05-20.
     */
    private void clampSelection(int yearIndex, int monthIndex, int dayIndex){
        if (minBound) {
            if (yearIndex < initYearIndex) {
                yearIndex = initYearIndex;
            }
            yearWheel.setCurrentItem(yearIndex);
            if (yearIndex == initYearIndex && monthIndex < initMonthIndex) {
                monthIndex = initMonthIndex;
            }
            monthWheel.setCurrentItem(monthIndex);
            dayWheel.setCurrentItem(yearIndex == initYearIndex && monthIndex == initMonthIndex && dayIndex < initDayIndex ? initDayIndex : dayIndex);
        }else{
            if (yearIndex > initYearIndex) {
                yearIndex = initYearIndex;
            }
            yearWheel.setCurrentItem(yearIndex);
            if (yearIndex == initYearIndex && monthIndex > initMonthIndex) {
                monthIndex = initMonthIndex;
            }
            monthWheel.setCurrentItem(monthIndex);
            dayWheel.setCurrentItem(yearIndex == initYearIndex && monthIndex == initMonthIndex && dayIndex > initDayIndex ? initDayIndex : dayIndex);
        }

    }
    /**
     * once years changed, adjust days according to years changed
     */
    private final OnWheelChangedListener yearListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            Log.d("JOE", "wheelListener_year");
            // newValue is the wheel index, so adding minYear gives the calendar year. For example,
            // index 124 gives 2024.
            int currentYear = newValue + minYear;
            if (longMonthList
                    .contains(String.valueOf(monthWheel.getCurrentItem() + 1))) {
                dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
            } else if (shortMonthList.contains(String.valueOf(monthWheel
                    .getCurrentItem() + 1))) {
                dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
            } else {
                // Gregorian leap rule: 2000 is a leap year because 2000 % 400 == 0, while 1900 is
                // not, because 1900 % 100 == 0 and 1900 % 400 != 0.
                if ((currentYear % 4 == 0 && currentYear % 100 != 0)
                        || (currentYear % 400 == 0)) {
                    dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
                } else {
                    dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
                }
            }

        }
    };

    /**
     * once month changed, adjust days according to month changed which is long
     * ? 31 : 30
     */
    private final OnWheelChangedListener monthListener = new OnWheelChangedListener() {

        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            Log.d("JOE", "wheelListener_month");
            // Turns the index into the month number. Index 1 is February, which checks whether the
            // year wheel's current year is a leap year.
            int currentMonth = newValue + 1;

            if (longMonthList.contains(String.valueOf(currentMonth))) {
                dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
            } else if (shortMonthList.contains(String.valueOf(currentMonth))) {
                dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
            } else {
                int currentYear = yearWheel.getCurrentItem() + minYear;
                if ((currentYear % 4 == 0 && currentYear % 100 != 0)
                        || currentYear % 400 == 0) {
                    dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
                } else {
                    dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
                }
            }
        }
    };

    /**
     * once the days|years|months wheels ended scrolling, set days|years|months
     */
    OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
        @Override
        public void onScrollingFinished(WheelView wheel) {
            // The clamp runs only when shouldApplySelection returns true. updateValues runs
            // afterwards so that the cached date matches any snapped positions.
            if(shouldApplySelection(context)){
                clampSelection(yearWheel.getCurrentItem(), monthWheel.getCurrentItem(), dayWheel.getCurrentItem());
            }
            updateValues();
        }

        @Override
        public void onScrollingStarted(WheelView wheel) {
        }
    };

    private void updateValues(){
        // Turns wheel indexes into calendar numbers. The month here is 1 to 12, unlike
        // Calendar.MONTH, which starts at 0.
        year = yearWheel.getCurrentItem() + minYear;
        month = monthWheel.getCurrentItem() + 1;
        day = dayWheel.getCurrentItem() + 1;
    }

    /**
     * The parsed calendar is applied to the wheels in onCreate, so this has an effect only before
     * the dialog is created.
     */
    public void setDateString(String date){
        calendar = DateUtils.parseDate(date);
    }

    public Calendar getCalendar() {
        Calendar c = Calendar.getInstance();
        // Reads the wheels directly rather than the cached fields. The month index matches
        // Calendar's zero-based months, and the time of day stays at the current moment.
        c.set(yearWheel.getCurrentItem() + minYear, monthWheel.getCurrentItem(), dayWheel.getCurrentItem() + 1);
        return c;
    }

    //set current calendar
    public DatePickerDialog setCalendar(Calendar c){
        // A null calendar leaves the wheels unchanged and still returns this, so calls can be
        // chained.
        if (c != null) {
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            // Year index is year minus minYear, so 2024 gives 124. The month from Calendar is
            // already zero-based and is used as the index as it is.
            yearWheel.setCurrentItem(year - minYear);
            monthWheel.setCurrentItem(month);
            if (longMonthList.contains(String.valueOf(month + 1))) {
                dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
            } else if (shortMonthList.contains(String
                    .valueOf(month + 1))) {
                dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
            } else {
                if ((year % 4 == 0 && year % 100 != 0)
                        || year % 400 == 0) {
                    dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
                } else {
                    dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
                }
            }

            // The day is set after the day wheel's adapter has been rebuilt, so the index falls
            // within the new range. For example, day 31 becomes index 30.
            dayWheel.setCurrentItem(day - 1);
            Log.i("555", day + "");
        }

        return this;
    }



    public static int computeTextSize(WindowManager windowManager) {
        // The size is chosen from the display width in pixels: a 720-pixel width falls in the band
        // above 540 and up to 800, giving 40, and 1080 goes past every band, giving 55.
        int width = windowManager.getDefaultDisplay().getWidth();
        int height = windowManager.getDefaultDisplay().getHeight();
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
        }
        return 55;
    }

    @Override
    public void onClick(View v) {
        // Cancel dismisses without a callback. OK passes the cached values from the last scroll
        // end or from onCreate, with the month from 1 to 12 and the day starting at 1.
        switch(v.getId()){
            case R.id.alertCancel:
                dismiss();
                break;
            case R.id.alertOk:
                if (listener != null) {
                    listener.onDateSelected(year, month, day);
                }
                dismiss();
                break;
        }
    }

    public void setListener(DateSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Decides whether the end of a scroll applies clampSelection. As written, it returns false
     * whatever context it is given.
     */
    private boolean shouldApplySelection(final Context context){
        return false;
    }

    public interface DateChangeListener{
        public void onDateChanged(int year, int month, int day);
    }
    /**
     * Receives a month from 1 to 12 and a day starting at 1, unlike Calendar's zero-based month.
     */
    public interface DateSelectListener{
        public void onDateSelected(int year, int month, int day);
    }
}
