/*
 * Computes the pieces of a month grid whose weeks start on Sunday: leap years, month lengths, the
 * weekday of the 1st, the trailing days of the previous month that fill the first row, and the
 * total cell count. getDaysInMonth and getFirstWeekday also store their last result in the days
 * and firstWeekday fields, which the other methods overwrite as they call them.
 */
package com.zentaria.irecruit.utils;

import java.util.Calendar;

public class CalendarUtil {
    /**
     * 存放当前月的天数
     */
    private int days = 0;
    /**
     * 存放当前月的第一天是星期几
     */
    private int firstWeekday = 0;


    /**
     * 判断是否为闰年
     */
    public boolean isLeapYear(int year) {
        // A year divisible by 400, or divisible by 4 but not by 100, is a leap year: 2000 and 2024
        // are, 1900 is not.
        if ((year % 100 == 0 && year % 400 == 0) || (year % 100 != 0 && year % 4 == 0)) {
            return true;
        }
        return false;
    }

    /**
     * 计算当前月有多少天
     *
     * @param month 月份
     */
    public int getDaysInMonth(boolean leapYear, int month) {
        // A month outside 1 to 12 matches no case, so the value stored by the previous call (0 at
        // first) is returned.
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                days = 31;
                break;
            case 2:
                if (leapYear) {
                    days = 29;
                } else {
                    days = 28;
                }
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                days = 30;
                break;
        }
        return days;
    }

    /**
     * 取得月的第一天为星期几
     *
     * @param year  年份
     * @param month 月份
     */
    public int getFirstWeekday(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // Calendar months count from 0, and a month value of 13 rolls over to January of the next
        // year, which getCellCount relies on for December.
        calendar.set(year, month - 1, 1);
        // DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so this gives 0 for Sunday up to 6 for
        // Saturday, which is also the number of cells before the 1st.
        firstWeekday = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        return firstWeekday;
    }

    public int[] getPrevMonthDays(int year, int month) {
        firstWeekday = getFirstWeekday(year, month);
        int[] dayList = new int[firstWeekday];
        // January's previous month is December of the previous year
        int prevMonthDays = month == 1 ? getDaysInMonth(isLeapYear(year - 1), 12) : getDaysInMonth(isLeapYear(year), month - 1);
        // Fills the slots from the end, counting down, so the last slot holds the previous month's
        // last day: 3 slots after a 30-day month give 28, 29, 30.
        for (int i = firstWeekday - 1; i >= 0; i--) {
            dayList[i] = prevMonthDays--;
        }
        return dayList;
    }

    public int getCellCount(int year, int month) {
        // If the next month starts on Sunday, the last row is already full; otherwise the row is
        // padded with 7 minus that weekday. For example, a 31-day month starting Wednesday (3) is
        // followed by a month starting Saturday (6), giving 3 + 31 + 1 = 35.
        if (getFirstWeekday(year, month + 1) == 0) {
            return getFirstWeekday(year, month) + getDaysInMonth(isLeapYear(year), month);
        } else {
            return getFirstWeekday(year, month) + getDaysInMonth(isLeapYear(year), month) + (7 - getFirstWeekday(year, month + 1));
        }
    }
}
