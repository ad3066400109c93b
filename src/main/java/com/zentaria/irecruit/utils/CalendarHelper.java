/*
 * Computes the figures a month grid needs: whether a year is a leap year, how many days a month
 * has, the weekday of the 1st (0 for Sunday to 6 for Saturday), the trailing days of the previous
 * month that fill the first row, and the total number of cells. Months are 1-based throughout, and
 * getFirstWeekday converts them to Calendar's 0-based month. The daysInMonth and firstWeekday
 * fields are overwritten by each call. getPrevMonthDays reads firstWeekday right after calling
 * getFirstWeekday, so concurrent use of one instance would mix results.
 */
package com.zentaria.irecruit.utils;

import java.util.Calendar;

/**
 * 获取日历信息
 */
public class CalendarHelper {
    private int daysInMonth = 0;
    private int firstWeekday = 0;
    /**
     * 判断是否闰年
     *
     * @param year
     */
    public boolean isLeapYear(int year) {
        // A year divisible by 100 is a leap year only when it is also divisible by 400 (2000 is,
        // 1900 is not). Any other year is a leap year when it is divisible by 4 (2024).
        if (year % 100 == 0 && year % 400 == 0) {
            return true; /**世纪闰年 */
        } else if (year % 100 != 0 && year % 4 == 0) {
            return true; /**普通闰年 */
        } else {
            return false;
        }
    }

    /**
     * 获取当月总天数
     *
     * @param isLeap
     * @param month
     */
    public int getDaysInMonth(boolean isLeap, int month) {
        // For a month outside 1..12 the default branch leaves daysInMonth as the previous call set
        // it (0 on a fresh instance).
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                daysInMonth = 31;
                break; /**大月 */
            case 4:
            case 6:
            case 9:
            case 11:
                daysInMonth = 30;
                break; /**小月 */
            case 2:
                if (isLeap) {
                    daysInMonth = 29;
                } else {
                    daysInMonth = 28;
                }
                break; /**如果2月份是闰年的话 */
            default:
                break;
        }
        return daysInMonth;
    }

    /**
     * 获取当月第一天对应的星期
     *
     * @param year
     * @param month
     */
    public int getFirstWeekday(int year, int month) {
        /**获取当月第一天对应的星期 */
        Calendar cal = Calendar.getInstance();
        /**设置设置类的时间为指定时间 */
        cal.set(year, month - 1, 1); /**month-1的原因是因为Calendar的month从0开始 */
        /**获取该天对应的星期;-1的目的是为了从0开始 */
        firstWeekday = cal.get(Calendar.DAY_OF_WEEK) - 1;
        // Calendar.DAY_OF_WEEK runs from SUNDAY=1 to SATURDAY=7, so the result is 0..6 with Sunday
        // as 0; 1 June 2024 was a Saturday, giving 6.
        return firstWeekday;
    }

    /**
     * 获取上月日历 @先判断是否闰年；
     *
     * @param year
     * @param month
     * @return
     */

    public int[] getPrevMonthDays(int year, int month) {

        // 上个月在月历中显示的天数等于本月1号对应的星期
        getFirstWeekday(year, month);
        // The array length equals the weekday of the 1st, so a month starting on Wednesday (3)
        // shows three days of the previous month.
        int[] prevDate = new int[firstWeekday];
        //上个月的总天数（1月的上个月为12月）
        int prevMonth = month == 1 ? 12 : month - 1;
        // For January the previous month is December, which always has 31 days, so the current
        // year's leap flag only matters when March looks back at February.
        int daysInPrevMonth = getDaysInMonth(isLeapYear(year), prevMonth);
        //上月中显示的天数从后往前 存入数组
        for (int i = firstWeekday - 1; i >= 0; i--) {
            // Fills from the last slot backwards so the array ends with the previous month's final
            // day; firstWeekday 3 before a 30-day month gives {28, 29, 30}.
            prevDate[i] = daysInPrevMonth;
            daysInPrevMonth--;
        }

        return prevDate;
    }

    /**
     * The cell count is leading days plus days in the month plus trailing days up to Saturday.
     * getFirstWeekday(year, month + 1) gives the weekday of next month's 1st, and for month 12
     * Calendar's lenient set rolls over to January of the next year. Example: June 2024 starts on
     * Saturday (6) and has 30 days, and July 1 is a Monday (1), so the count is 6 + 30 + (7 - 1) =
     * 42.
     */
    public int getCellCount(int year, int month) {
        /**下月第一天对应的星期 */
        int lastWeekday = getFirstWeekday(year, month + 1);
        int count = 0;/**月历中格子的数量 */
        // A value of 0 means next month begins on Sunday, so this month ends on Saturday and needs
        // no trailing cells.
        if (lastWeekday == 0) {/**如果下月第一天对应的值为0，则表明该月的最后一天为星期六 */
            count = getFirstWeekday(year, month) +
                    getDaysInMonth(isLeapYear(year), month);
        } else {
            count = getFirstWeekday(year, month) +
                    getDaysInMonth(isLeapYear(year), month) +
                    (7 - getFirstWeekday(year, month + 1));
        }
        return count;
    }
}
