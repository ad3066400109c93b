/*
 * Shows a dialog of year, month and day wheels limited to the span between a lower and an upper
 * Calendar, and reports the chosen date to an OnDateSetListener on OK. onCreate first turns the
 * bounds into year, month and day limits, then builds the wheels, selects the lower bound and
 * records those wheel positions as the initial items. In the bound years the month and day wheels
 * start or end part-way through, so an item maps to a date by adding the wheel's first value. The
 * change listeners rebuild these ranges, and updateSelection and getSelectedDate undo the offsets.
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

public class DatePickerDialogControllable extends Dialog implements
        View.OnClickListener
{
    
    private WheelView yearWheel;
    private WheelView monthWheel;
    private WheelView dayWheel;
    private Button cancelButton;
    private Button okButton;
    /**
     * Lower and upper bounds, read by readCalendarLimits in onCreate, where a null lower bound
     * becomes January 1 of minYear.
     */
    private Calendar minCalendar;
    private Calendar maxCalendar;
    /**
     * The date last computed by updateSelection, with a 1-based month; this is what OK reports.
     */
    private int year, month, day;
    /**
     * Wheel item indices recorded right after the lower bound is selected in onCreate;
     * clampToRange compares the wheels against them.
     */
    private int initYear, initMonth, initDay;
    
    /**
     * 1-based month and day of the lower and upper bounds, set by readCalendarLimits. A null lower
     * bound becomes January 1 of minYear; a null upper bound gives month 12 and day 31.
     */
    private int minMonth, minDay;
    private int maxMonth, maxDay;
    
    private OnDateSetListener dateListener;
    
    /**
     * Year-wheel bounds; readCalendarLimits replaces them with the bounds' years, and a year is
     * held as item index year - minYear.
     */
    private static int minYear = 1900;
    private static int maxYear = 2100;
    
    public DatePickerDialogControllable(Context context)
    {
        super(context, R.style.dialog);
        this.context = context;
    }
    
    public DatePickerDialogControllable(Context context, Calendar minCalendar,
            Calendar maxCalendar)
    {
        super(context, R.style.dialog);
        this.minCalendar = minCalendar;
        this.maxCalendar = maxCalendar;
    }
    
    private String[] longMonths = {"1", "3", "5", "7", "8", "10", "12"};
    private String[] shortMonths = {"4", "6", "9", "11"};
    
    final List<String> longMonthList = Arrays.asList(longMonths);
    final List<String> shortMonthList = Arrays.asList(shortMonths);
    /**
     * Starts false, which selects the branch of clampToRange that pulls later positions back to
     * the initial items.
     */
    private boolean enforceMinBound = false;
    private final OnWheelChangedListener yearChangedListener = new OnWheelChangedListener()
    {
        
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue)
        {
            Log.d("JOE", "wheelListener_year");
            // newValue is the item index, so item 0 is minYear. In minYear the month wheel starts
            // at minMonth, in maxYear it ends at maxMonth, and in any other year it runs from 1 to
            // 12.
            int cYear = newValue + minYear;
            
            if (cYear == minYear)
            {
                monthWheel.setAdapter(new NumericWheelAdapter(minMonth, 12)); // 12表示最大月
            }
            else if (cYear == maxYear)
            {
                monthWheel.setAdapter(new NumericWheelAdapter(1, maxMonth));
            }
            else
            {
                monthWheel.setAdapter(new NumericWheelAdapter(1, 12));
            }
            
            // Month items are offset by the wheel's first value: with minMonth 3, item 2 in
            // minYear is May, and item 2 in a later year is March.
            int currentMonth = monthWheel.getCurrentItem() + (cYear == minYear ? minMonth : 1);
            // Only the lower-bound month starts at minDay; for example, a minimum of 2020-03-15
            // gives a day wheel of 15 to 31 for March 2020.
            int firstDay = (cYear == minYear && currentMonth == minMonth) ? minDay : 1;
            if (longMonthList.contains(String.valueOf(currentMonth)))
            {
                dayWheel.setAdapter(new NumericWheelAdapter(firstDay, 31));
            }
            else if (shortMonthList.contains(String.valueOf(currentMonth)))
            {
                dayWheel.setAdapter(new NumericWheelAdapter(firstDay, 30));
            }
            else
            {
                // Gregorian leap rule: 2024 and 2000 get 29 days, while 1900 gets 28.
                if ((cYear % 4 == 0 && cYear % 100 != 0)
                        || cYear % 400 == 0)
                    dayWheel.setAdapter(new NumericWheelAdapter(firstDay, 29));
                else
                    dayWheel.setAdapter(new NumericWheelAdapter(firstDay, 28));
            }
        }
        
    };
    
    private final OnWheelChangedListener monthChangedListener = new OnWheelChangedListener()
    {
        
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue)
        {
            Log.d("JOE", "wheelListener_month");
            // This also sets the year field; updateSelection recomputes it when the scroll ends.
            year = yearWheel.getCurrentItem() + minYear;
            
            int currentMonth;
            if (year == minYear)
            {
                // Equal to newValue + minMonth: with minMonth 3, item 0 is March and item 9 is
                // December.
                currentMonth = (newValue + 1) + (minMonth - 1);
            }
            else
            {
                currentMonth = newValue + 1;
            }
            
            if (longMonthList.contains(String.valueOf(currentMonth)))
            {
                // In the lower-bound month the wheel starts at minDay, and in the upper-bound
                // month it ends at maxDay; for example, a maximum of 2030-08-20 gives 1 to 20 for
                // August 2030.
                if (year == minYear && minMonth == currentMonth)
                {
                    dayWheel.setAdapter(new NumericWheelAdapter(minDay, 31));
                }
                else if (year == maxYear && maxMonth == currentMonth)
                {
                    dayWheel.setAdapter(new NumericWheelAdapter(1, maxDay));
                }
                else
                {
                    dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
                }
                
            }
            else if (shortMonthList.contains(String.valueOf(currentMonth)))
            {
                if (year == minYear && minMonth == currentMonth)
                {
                    dayWheel.setAdapter(new NumericWheelAdapter(minDay, 30));
                }
                else if (year == maxYear && maxMonth == currentMonth)
                {
                    dayWheel.setAdapter(new NumericWheelAdapter(1, maxDay));
                }
                else
                {
                    dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
                }
            }
            else
            {
                // Same leap rule, applied to the year on the year wheel; February then takes the
                // same lower-bound and upper-bound trims as the other months.
                if ((yearWheel.getCurrentItem() + minYear) % 4 == 0
                        && (yearWheel.getCurrentItem() + minYear) % 100 != 0
                        || (yearWheel.getCurrentItem() + minYear) % 400 == 0)
                {
                    if (year == minYear && minMonth == currentMonth)
                    {
                        dayWheel.setAdapter(new NumericWheelAdapter(minDay, 29));
                    }
                    else if (year == maxYear && maxMonth == currentMonth)
                    {
                        dayWheel.setAdapter(new NumericWheelAdapter(1, maxDay));
                    }
                    else
                    {
                        dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
                    }
                    
                }
                else
                {
                    if (year == minYear && minMonth == currentMonth)
                    {
                        dayWheel.setAdapter(new NumericWheelAdapter(minDay, 28));
                    }
                    else if (year == maxYear && maxMonth == currentMonth)
                    {
                        dayWheel.setAdapter(new NumericWheelAdapter(1, maxDay));
                    }
                    else
                    {
                        dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
                    }
                }
            }
        }
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_date_layout);
        // Must run before initViews, whose adapters are built from the limits it sets.
        readCalendarLimits();
        initViews();
        applyTextSize();
        bindListeners();
        // Selects the lower bound, so the dialog opens on the earliest allowed date.
        setSelectedDate(minCalendar);
        updateSelection(); //初始化选择后对选中的年月日进行更新
        // Must follow setSelectedDate and updateSelection so that the recorded initial items are
        // the lower bound's positions.
        saveInitialItems();
        
    }
    
    private void readCalendarLimits()
    {
        
        if (minCalendar == null)
        {
            // Default lower bound: January 1 of minYear, with the current time of day left in
            // place.
            minCalendar = Calendar.getInstance();
            minCalendar.set(minYear, Calendar.JANUARY, 1);
        }
        if (minCalendar != null)
        {
            // The month becomes 1-based here; for example, Calendar.MARCH (2) gives minMonth 3.
            minYear = minCalendar.get(Calendar.YEAR);
            minMonth = minCalendar.get(Calendar.MONTH) + 1;
            minDay = minCalendar.get(Calendar.DAY_OF_MONTH);
        }
        if (maxCalendar != null)
        {
            maxYear = maxCalendar.get(Calendar.YEAR);
            maxMonth = maxCalendar.get(Calendar.MONTH) + 1;
            maxDay = maxCalendar.get(Calendar.DAY_OF_MONTH);
        }
        else
        {
            // Without an upper bound, maxYear keeps its value and December 31 becomes the last
            // allowed day.
            maxMonth = 12;
            maxDay = 31;
        }
    }
    
    private void saveInitialItems()
    {
        
        // Stores item indices, not dates, so clampToRange compares by position on each wheel.
        this.initYear = yearWheel.getCurrentItem();
        this.initMonth = monthWheel.getCurrentItem();
        this.initDay = dayWheel.getCurrentItem();
    }
    
    private void applyTextSize()
    {
        
        // One size is used for all three wheels, chosen from the screen width.
        int screenSize = getTextSizeForScreen(getWindow().getWindowManager());
        dayWheel.TEXT_SIZE = screenSize;
        monthWheel.TEXT_SIZE = screenSize;
        yearWheel.TEXT_SIZE = screenSize;
        
    }
    
    private void initViews()
    {
        
        // Button on popup window for selecting .
        cancelButton = (Button)findViewById(R.id.alertCancel);
        okButton = (Button)findViewById(R.id.alertOk);
        
        // initial WheelView
        yearWheel = (WheelView)findViewById(R.id.year);
        yearWheel.setAdapter(new NumericWheelAdapter(minYear, maxYear));
        // Not cyclic, so the wheels stop at the bounds instead of wrapping from the last item to
        // the first.
        yearWheel.setCyclic(false);
        yearWheel.setLabel(getContext().getString(R.string.sys_date_year));
        
        monthWheel = (WheelView)findViewById(R.id.month);
        // When both bounds fall in the same year, the month wheel spans only minMonth to maxMonth.
        // Otherwise it starts at minMonth, the range for the first year.
        if (minYear == maxYear)
        {
            monthWheel.setAdapter(new NumericWheelAdapter(minMonth, maxMonth));
        }
        else
        {
            monthWheel.setAdapter(new NumericWheelAdapter(minMonth, 12));
        }
        monthWheel.setCyclic(false);
        monthWheel.setLabel(getContext().getString(R.string.sys_date_month));
        dayWheel = (WheelView)findViewById(R.id.day);
        
        // No adapter yet; setSelectedDate supplies the day range.
        dayWheel.setCyclic(false);
        dayWheel.setLabel(getContext().getString(R.string.sys_date_day));
        
    }
    
    private void bindListeners()
    {
        
        // Change listeners rebuild the month and day ranges, and scroll listeners on all three
        // wheels refresh the stored date when a scroll ends.
        yearWheel.addChangingListener(yearChangedListener);
        monthWheel.addChangingListener(monthChangedListener);
        yearWheel.addScrollingListener(scrollListener);
        monthWheel.addScrollingListener(scrollListener);
        dayWheel.addScrollingListener(scrollListener);
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
    }
    
    OnWheelScrollListener scrollListener = new OnWheelScrollListener()
    {
        @Override
        public void onScrollingFinished(WheelView wheel)
        {
            // clampToRange runs only when isDateAllowed reports true, while updateSelection runs
            // after every finished scroll either way.
            if (isDateAllowed(context))
            {
                clampToRange(yearWheel.getCurrentItem(),
                        monthWheel.getCurrentItem(), dayWheel.getCurrentItem()); //超过范围抽取日期显示
            }
            updateSelection();
        }
        
        @Override
        public void onScrollingStarted(WheelView wheel)
        {
        }
    };
    
    // Keeps the wheels on or after (enforceMinBound) or on or before the initial items
    private void clampToRange(int year, int month, int day)
    {
        if (enforceMinBound)
        {
            // An earlier year is raised to the initial one. The month and day are then raised only
            // while the wheels before them equal their initial items; for example, initial items
            // (0,0,4) and a scroll to (0,0,2) give day item 4.
            if (year < initYear)
            {
                year = initYear;
            }
            yearWheel.setCurrentItem(year);
            if (year == initYear && month < initMonth)
            {
                month = initMonth;
            }
            monthWheel.setCurrentItem(month);
            dayWheel.setCurrentItem((year == initYear && month == initMonth && day < initDay) ? initDay : day);
        }
        else
        {
            // The mirror case pulls later positions back: initial items (0,0,0) and a scroll to
            // (2,5,9) give year 0, then month 5 becomes 0, then day 9 becomes 0.
            if (year > initYear)
            {
                year = initYear;
            }
            yearWheel.setCurrentItem(year);
            if (year == initYear && month > initMonth)
            {
                month = initMonth;
            }
            monthWheel.setCurrentItem(month);
            dayWheel.setCurrentItem((year == initYear && month == initMonth && day > initDay) ? initDay : day);
        }
    }
    
    // Converts wheel positions to a date; wheels starting at minMonth/minDay (first year) are offset accordingly
    private void updateSelection()
    {
        
        // The year item is the offset from minYear; in minYear the month item is also offset, so
        // minMonth 3 and item 2 give May.
        year = yearWheel.getCurrentItem() + minYear;
        if (year == minYear)
        {
            month = (monthWheel.getCurrentItem() + 1) + (minMonth - 1);
        }
        else
        {
            month = monthWheel.getCurrentItem() + 1;
            // In maxYear the month is capped at maxMonth.
            month = year == maxYear && month > maxMonth ? maxMonth : month;
        }
        
        if (year == minYear && month == minMonth)
        {
            // At the lower-bound month the day wheel starts at minDay, so minDay 15 and item 3
            // give 18.
            day = (dayWheel.getCurrentItem() + 1) + (minDay - 1);
        }
        else if (year == maxYear && month == maxMonth)
        {
            day = dayWheel.getCurrentItem() + 1;
            // At the upper-bound month the day is capped at maxDay.
            day = day > maxDay ? maxDay : day;
        }
        else
        {
            // Capped to the month's length; for example, item 30 (day 31) read while April is
            // selected gives 30, and in February the cap is 29 or 28 by the leap rule.
            day = dayWheel.getCurrentItem() + 1;
            if (longMonthList.contains(String.valueOf(month)))
            {
                day = day > 31 ? 31 : day;
            }
            else if (shortMonthList.contains(String.valueOf(month)))
            {
                day = day > 30 ? 30 : day;
            }
            else
            {
                if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0)
                {
                    day = day > 29 ? 29 : day;
                }
                else
                {
                    day = day > 28 ? 28 : day;
                }
            }
        }
    }
    
    public void setDate(String date)
    {
        
        // Replaces the lower bound read by readCalendarLimits in onCreate, so it takes effect only
        // if called before the dialog is first shown.
        minCalendar = DateUtils.parseDate(date);
    }
    
    public Calendar getSelectedDate()
    {
        
        Calendar calendar2 = Calendar.getInstance();
        // Applies the same offsets as updateSelection, then converts the month back to Calendar's
        // zero-based form; for example, a minimum of 2020-03-15 with items 0, 0, 0 gives 15 March
        // 2020.
        int cYear = yearWheel.getCurrentItem() + minYear;
        int cMonth = monthWheel.getCurrentItem() + (cYear == minYear ? minMonth : 1);
        int cDay = dayWheel.getCurrentItem() + (cYear == minYear && cMonth == minMonth ? minDay : 1);
        // Other fields, such as the time of day, keep the current time from getInstance.
        calendar2.set(cYear, cMonth - 1, cDay);
        return calendar2;
    }
    
    /**
     * Selects item 0 on the month and day wheels, which is minMonth and minDay for the lower
     * bound. The day wheel starts at minDay; when the bounds share year and month, it runs from
     * minDay to maxDay.
     */
    public DatePickerDialogControllable setSelectedDate(Calendar calendar)
    {
        
        if (calendar != null)
        {
            int cYear = calendar.get(Calendar.YEAR);
            int cMonth = calendar.get(Calendar.MONTH);
            int cDay = calendar.get(Calendar.DAY_OF_MONTH);
            // With the minCalendar passed from onCreate, this is item 0.
            yearWheel.setCurrentItem(cYear - minYear);
            monthWheel.setCurrentItem(0);
            if (minYear == maxYear && minMonth == maxMonth)
            {
                // Same year and month: for example, bounds of June 5 and June 20 give a 16-item
                // wheel running from 5 to 20.
                dayWheel.setAdapter(new NumericWheelAdapter(minDay, maxDay));
            }
            else
            {
                // The month length comes from the given calendar's month; for example, a lower
                // bound of 2021-02-10, in a non-leap year, gives 10 to 28.
                if (longMonthList.contains(String.valueOf(cMonth + 1)))
                {
                    dayWheel.setAdapter(new NumericWheelAdapter(minDay, 31));
                }
                else if (shortMonthList.contains(String.valueOf(cMonth + 1)))
                {
                    dayWheel.setAdapter(new NumericWheelAdapter(minDay, 30));
                }
                else
                {
                    if ((cYear % 4 == 0 && cYear % 100 != 0)
                            || cYear % 400 == 0)
                        dayWheel.setAdapter(new NumericWheelAdapter(minDay, 29));
                    else
                        dayWheel.setAdapter(new NumericWheelAdapter(minDay, 28));
                }
            }
            dayWheel.setCurrentItem(0);
            Log.i("555", cDay + "");
        }
        return this;
    }
    
    public static int getTextSizeForScreen(WindowManager wManager)
    {
        
        // Only the width decides the size; a display wider than 800 pixels gets 55.
        int screenWidth = wManager.getDefaultDisplay().getWidth();
        int screenHeight = wManager.getDefaultDisplay().getHeight();
        
        if (screenWidth <= 240)
        {
            return 20;
        }
        else if (screenWidth <= 320)
        {
            return 24;
        }
        else if (screenWidth <= 480)
        {
            return 34;
        }
        else if (screenWidth <= 540)
        {
            return 36;
        }
        else if (screenWidth <= 800)
        {
            return 40;
        }
        else
        {
            return 55;
        }
    }
    
    @Override
    public void onClick(View v)
    {
        
        switch (v.getId())
        {
            case R.id.alertOk:
                if (dateListener != null)
                {
                    // Passes the fields from the last updateSelection, with a 1-based month.
                    dateListener.onDateSet(year, month, day);
                    
                }
                // The dialog closes on OK whether or not a listener is set.
                dismiss();
                break;
            case R.id.alertCancel:
                dismiss();
                break;
        }
    }
    
    public void setOnDateSetListener(OnDateSetListener listener)
    {
        
        this.dateListener = listener;
    }
    
    /**
     * Callback for the OK button; month is 1 to 12.
     */
    public interface OnDateSetListener
    {
        void onDateSet(int year, int month, int day);
    }
    
    public interface OnDateChangedListener
    {
        void onDateChanged(int year, int month, int day);
    }
    
    private Context context;
    
    private boolean isDateAllowed(Context context)
    {
        return false;
    }
}
