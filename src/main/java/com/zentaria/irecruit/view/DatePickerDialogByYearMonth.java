/*
 * Shows a dialog with scrolling wheels for picking a year and month, and hands the pick to an
 * OnDateSetListener when OK is pressed. The day wheel is built but hidden. onCreate builds the
 * wheels from the layout, sizes their text by screen width and binds listeners. It then selects
 * the given Calendar, or today if none was given. The year and month change listeners rebuild the
 * day wheel so its length matches the month, and the scroll-finished listener copies the wheel
 * positions into the year, month and day fields that OK reports.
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

/**
 * 设置时间,没有精确到天<br><br>
 * 使用方法:
 * <pre>
 * DatePickerDialogByYearMonth builder = new DatePickerDialogByYearMonth(this);
 * builder.setOnDateSetListener(this);
 * </pre>
 */
public class DatePickerDialogByYearMonth extends Dialog implements
        View.OnClickListener
{
    private WheelView yearWheel;
    private WheelView monthWheel;
    /**
     * Hidden in initViews but still read: its position supplies the day reported on OK and the day
     * in getSelectedDate.
     */
    private WheelView dayWheel;
    private Button cancelButton;
    private Button okButton;
    /**
     * Date to preselect, set by the constructor or setDate and read in onCreate, where null is
     * replaced by the current date.
     */
    private Calendar calendar;
    
    /**
     * Last values copied from the wheels by updateSelection; month here is 1-based (1 to 12),
     * unlike Calendar.MONTH.
     */
    private int year;
    private int month;
    private int day;
    
    private OnDateSetListener dateListener;
    
    /**
     * Bounds of the year wheel; a year is stored as item index year - minYear, so 1900 is item 0
     * and 2100 is item 200.
     */
    private static int minYear = 1900;
    private static int maxYear = 2100;
    
    public DatePickerDialogByYearMonth(Context context)
    {
        super(context, R.style.dialog);
    }
    public DatePickerDialogByYearMonth(Context context, Calendar calendar)
    {
        super(context, R.style.dialog);
        this.calendar = calendar;
    }
    
    /**
     * Month numbers are kept as strings so they can be matched against String.valueOf(month); a
     * month in neither list is February, whose length depends on the leap-year test.
     */
    private String[] longMonths = {"1", "3", "5", "7", "8", "10", "12"};
    private String[] shortMonths = {"4", "6", "9", "11"};
    
    final List<String> longMonthList = Arrays.asList(longMonths);
    final List<String> shortMonthList = Arrays.asList(shortMonths);
    private final OnWheelChangedListener yearChangedListener = new OnWheelChangedListener()
    {
        
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue)
        {
            
            // newValue is the year wheel's new item index, so item 100 gives 1900 + 100 = 2000.
            // Only February's length depends on the year, but the day wheel is rebuilt whatever
            // month is showing.
            int cYear = newValue + minYear;
            if (longMonthList.contains(String.valueOf(monthWheel.getCurrentItem() + 1)))
            {
                dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
            }
            else if (shortMonthList.contains(String.valueOf(monthWheel
                    .getCurrentItem() + 1)))
            {
                dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
            }
            else
            {
                // Gregorian leap rule: 2024 and 2000 get 29 days, while 1900 (divisible by 100 but
                // not by 400) gets 28.
                if ((cYear % 4 == 0 && cYear % 100 != 0) || cYear % 400 == 0)
                    dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
                else
                    dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
            }
        }
        
    };
    
    private final OnWheelChangedListener monthChangedListener = new OnWheelChangedListener()
    {
        
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue)
        {
            
            // Month items start at 1, so item 0 is January and item 1 (February) falls through to
            // the leap-year branch below.
            int currentMonth = newValue + 1;
            if (longMonthList.contains(String.valueOf(currentMonth)))
            {
                dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
            }
            else if (shortMonthList.contains(String.valueOf(currentMonth)))
            {
                dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
            }
            else
            {
                
                // Same leap rule as the year listener, applied to the year currently on the year
                // wheel.
                if ((yearWheel.getCurrentItem() + minYear) % 4 == 0
                        && (yearWheel.getCurrentItem() + minYear) % 100 != 0
                        || (yearWheel.getCurrentItem() + minYear) % 400 == 0)
                    dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
                else
                    dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
            }
            
        }
        
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, since every findViewById there reads from it.
        setContentView(R.layout.dialog_date_layout);
        initViews();
        applyTextSize();
        bindListeners();
        // initViews leaves the day wheel without an adapter, and setSelectedDate sets one itself,
        // so the day wheel has a range before any change listener has fired.
        setSelectedDate(calendar);
        // Without this, pressing OK before any scroll would report the fields' default of zero.
        updateSelection(); //初始化选择后对选中的年月日进行更新
        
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
        // Fall back to today when no date was given
        if (calendar == null)
        {
            calendar = Calendar.getInstance();
        }
        
        yearWheel = (WheelView)findViewById(R.id.year);
        // Cyclic, so scrolling past 2100 wraps back to 1900.
        yearWheel.setAdapter(new NumericWheelAdapter(minYear, maxYear));
        yearWheel.setCyclic(true);
        yearWheel.setLabel(getContext().getString(R.string.sys_date_year));
        
        monthWheel = (WheelView)findViewById(R.id.month);
        monthWheel.setAdapter(new NumericWheelAdapter(1, 12));
        monthWheel.setCyclic(true);
        monthWheel.setLabel(getContext().getString(R.string.sys_date_month));
        dayWheel = (WheelView)findViewById(R.id.day);
        
        // The day wheel gets no adapter here; setSelectedDate supplies one, and the change
        // listeners replace it when the year or month moves.
        dayWheel.setVisibility(View.GONE);
        dayWheel.setCyclic(true);
        dayWheel.setLabel(getContext().getString(R.string.sys_date_day));
        
    }
    
    private void bindListeners()
    {
        
        // Change listeners keep the day range in step with the year and month, and scroll
        // listeners on all three wheels refresh the stored selection when a scroll ends.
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
           
           // The fields change only when a scroll finishes, not on each item passed, so onClick
           // reports the settled positions.
           updateSelection();
        }
        
        @Override
        public void onScrollingStarted(WheelView wheel)
        {
            
        }
    };
    
    private void updateSelection()
    {
        
        year = yearWheel.getCurrentItem() + minYear;
        month = monthWheel.getCurrentItem() + 1;
        day = dayWheel.getCurrentItem()+1;
       
    }
    
    public void setDate(String date)
    {
        
        // Replaces the date read in onCreate, so it affects the wheels only when called before the
        // dialog is first shown; a null result falls back to today in initViews.
        calendar = DateUtils.parseDate(date);
    }
    
    public Calendar getSelectedDate()
    {
        
        // Read from the wheels directly rather than from the stored fields. The month item is
        // already zero-based as Calendar expects, and the time-of-day fields keep the current
        // time.
        Calendar calendar2 = Calendar.getInstance();
        calendar2.set(yearWheel.getCurrentItem() + minYear,
                monthWheel.getCurrentItem(), dayWheel.getCurrentItem() + 1);
        return calendar2;
    }
    
    public DatePickerDialogByYearMonth setSelectedDate(Calendar calendar)
    {
        
        if (calendar != null)
        {
            int cYear = calendar.get(Calendar.YEAR);
            int cMonth = calendar.get(Calendar.MONTH);
            int cDay = calendar.get(Calendar.DAY_OF_MONTH);
            // The item index is the offset from minYear; for example, 2024 selects item 124.
            yearWheel.setCurrentItem(cYear - minYear);
            
            // Calendar.MONTH is zero-based and matches the month wheel's item index directly; the
            // +1 below converts it for the month-length lists.
            monthWheel.setCurrentItem(cMonth);
            if (longMonthList.contains(String.valueOf(cMonth + 1)))
            {
                dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
            }
            else if (shortMonthList.contains(String.valueOf(cMonth + 1)))
            {
                dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
            }
            else
            {
                if ((cYear % 4 == 0 && cYear % 100 != 0) || cYear % 400 == 0)
                    dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
                else
                    dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
            }
            // Done after the adapter is set, so day 31 lands on item 30 of a 31-item wheel.
            dayWheel.setCurrentItem(cDay - 1);
            Log.i("555", cDay+"");
        }
        return this;
    }
    
    public static int getTextSizeForScreen(WindowManager wManager)
    {
        
        // Only the width decides the size; for example, a 720-pixel-wide display falls in the 541
        // to 800 band and gets 40.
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
            return 50;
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
                    // Passes the fields from the last updateSelection, with a 1-based month, not
                    // the Calendar from getSelectedDate.
                    dateListener.onDateSet(year, month , day);
                    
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
    
}
