/*
 * Lists calendar days on top of CommonResult. Each day is a DayOfCalendar holding an action date
 * and a count, both as Strings.
 */
package com.zentaria.irecruit.bean;

import java.io.Serializable;
import java.util.List;

public class CheckCalendar extends CommonResult {
    private List<com.zentaria.irecruit.bean.CheckCalendar.DayOfCalendar> DayList;

    public void setDayList(List<com.zentaria.irecruit.bean.CheckCalendar.DayOfCalendar> dayList) {
        this.DayList = dayList;
    }

    /**
     * DayOfCalendar is a non-static inner class, so creating one directly needs an enclosing
     * CheckCalendar, as in calendar.new DayOfCalendar().
     */
    public class DayOfCalendar implements Serializable {
        private String ActDate;
        private String CheNum;

        public void setActDate(String actDate) {
            this.ActDate = actDate;
        }

        public void setCheNum(String cheNum) {
            this.CheNum = cheNum;
        }

        /**
         * The date comes back as the stored text, with no parsing.
         */
        public String getActDate() {
            return ActDate;
        }

        public String getCheNum() {
            return CheNum;
        }
    }

    public List<com.zentaria.irecruit.bean.CheckCalendar.DayOfCalendar> getDayList() {
        return DayList;
    }
}
