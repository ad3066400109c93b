/*
 * Keeps three wheels in step with a start and end date, which lie a hundred years either side of
 * now until set. The year wheel's index is an offset from the start year and the month index
 * equals the Calendar month, so every read and write converts through startDate. Changing the year
 * or month rebuilds the day wheel for that month's length, and getSelectedDate clamps its result
 * into the range.
 */
package com.zentaria.irecruit.view.top.defaults.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.zentaria.lib.widget.whellview.NumericWheelAdapter;
import com.zentaria.lib.widget.whellview.OnWheelChangedListener;
import com.zentaria.lib.widget.whellview.WheelView;

import java.util.Calendar;

/**
 * Year, month and day wheels limited to the range from the start date to the end date.
 */
public class DateTimePickerView extends LinearLayout {
    private final WheelView yearWheel;
    private final WheelView monthWheel;
    private final WheelView dayWheel;
    private Calendar startDate;
    private Calendar endDate;

    public DateTimePickerView(Context context) {
        this(context, null);
    }

    public DateTimePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        yearWheel = addWheel(context);
        monthWheel = addWheel(context);
        dayWheel = addWheel(context);
        startDate = Calendar.getInstance();
        startDate.add(Calendar.YEAR, -100);
        endDate = Calendar.getInstance();
        endDate.add(Calendar.YEAR, 100);
        OnWheelChangedListener refresh = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Month lengths differ, so the day wheel is rebuilt on every year or month change.
                refreshDays();
            }
        };
        yearWheel.addChangingListener(refresh);
        monthWheel.addChangingListener(refresh);
        setSelectedDate(Calendar.getInstance());
    }

    private WheelView addWheel(Context context) {
        WheelView wheel = new WheelView(context);
        addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    public void setStartDate(Calendar startDate) {
        if (startDate != null) {
            // The selection is read before the start changes because the year wheel index is
            // counted from the old start year.
            Calendar selected = getSelectedDate();
            this.startDate = startDate;
            // Rebuilds the year wheel for the new range and keeps the old date, moved to the start
            // if it now falls before it.
            setSelectedDate(clamp(selected));
        }
    }

    public void setEndDate(Calendar endDate) {
        if (endDate != null) {
            Calendar selected = getSelectedDate();
            this.endDate = endDate;
            setSelectedDate(clamp(selected));
        }
    }

    private Calendar clamp(Calendar date) {
        if (date.before(startDate)) {
            // Returns a copy so later changes to the returned date cannot alter the range bound.
            return (Calendar) startDate.clone();
        }
        if (date.after(endDate)) {
            return (Calendar) endDate.clone();
        }
        return date;
    }

    private void setSelectedDate(Calendar date) {
        int minYear = startDate.get(Calendar.YEAR);
        yearWheel.setAdapter(new NumericWheelAdapter(minYear, endDate.get(Calendar.YEAR)));
        monthWheel.setAdapter(new NumericWheelAdapter(1, 12));
        yearWheel.setCurrentItem(date.get(Calendar.YEAR) - minYear);
        // Calendar months run 0 to 11, matching the indices of the 1 to 12 wheel.
        monthWheel.setCurrentItem(date.get(Calendar.MONTH));
        // Days are rebuilt for the new month before the day is chosen, so the day index is set
        // against the right month length.
        refreshDays();
        dayWheel.setCurrentItem(date.get(Calendar.DAY_OF_MONTH) - 1);
    }

    private void refreshDays() {
        Calendar month = Calendar.getInstance();
        month.clear();
        // clear() first drops the current time fields so only year, month and day 1 are set.
        month.set(startDate.get(Calendar.YEAR) + yearWheel.getCurrentItem(), monthWheel.getCurrentItem(), 1);
        int maxDay = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        dayWheel.setAdapter(new NumericWheelAdapter(1, maxDay));
        // Keeps the day inside the new month; e.g. 31 January moved to February 2023 gives 28 days
        // and day index 27.
        if (dayWheel.getCurrentItem() >= maxDay) {
            dayWheel.setCurrentItem(maxDay - 1);
        }
    }

    public Calendar getSelectedDate() {
        Calendar date = Calendar.getInstance();
        date.clear();
        date.set(startDate.get(Calendar.YEAR) + yearWheel.getCurrentItem(), monthWheel.getCurrentItem(),
                dayWheel.getCurrentItem() + 1);
        // The wheels can land outside the range at its edges, e.g. a month before the start month
        // in the start year, so the date is clamped.
        return clamp(date);
    }
}
