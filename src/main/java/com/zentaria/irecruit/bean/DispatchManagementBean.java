/*
 * Extends CommonResult with six counts (all, in and ongoing, each for the month and for the year)
 * plus a list of DispatchManagementList rows.
 */
package com.zentaria.irecruit.bean;

import java.util.List;

public class DispatchManagementBean extends CommonResult {
    /**
     * The counts are strings, so arithmetic needs parsing first: as text "5" sorts after "12", and
     * only Integer.parseInt gives the numeric order.
     */
    private String MonthAll;
    private String MonthIn;
    private String MonthOnGoing;
    private String YearAll;
    private String YearIn;
    private String YearOnGoing;
    /**
     * Named List like its type; Java keeps type and variable names apart, so List<...> still means
     * java.util.List while this.List means the field.
     */
    private List<DispatchManagementList> List;

    public void setMonthAll(String monthAll) {
        this.MonthAll = monthAll;
    }

    public void setMonthIn(String monthIn) {
        this.MonthIn = monthIn;
    }

    public void setMonthOnGoing(String monthOnGoing) {
        this.MonthOnGoing = monthOnGoing;
    }

    public void setYearAll(String yearAll) {
        this.YearAll = yearAll;
    }

    public void setYearIn(String yearIn) {
        this.YearIn = yearIn;
    }

    public void setYearOnGoing(String yearOnGoing) {
        this.YearOnGoing = yearOnGoing;
    }

    public void setList(List<DispatchManagementList> list) {
        this.List = list;
    }

    public List<DispatchManagementList> getList() {
        return List;
    }

    public String getMonthAll() {
        return MonthAll;
    }

    public String getMonthIn() {
        return MonthIn;
    }

    public String getMonthOnGoing() {
        return MonthOnGoing;
    }

    public String getYearAll() {
        return YearAll;
    }

    public String getYearIn() {
        return YearIn;
    }

    public String getYearOnGoing() {
        return YearOnGoing;
    }
}
