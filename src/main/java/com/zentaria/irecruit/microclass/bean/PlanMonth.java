/*
 * Holds one plan month: a subject name, year-month text, its courses, and an open flag.
 */
package com.zentaria.irecruit.microclass.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One month of my study plan with its courses; expanded is the list's open state.
 */
public class PlanMonth {
    private String subjectName;
    public String getSubjectName() {
        return subjectName;
    }
    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }
    private String yearMonth;
    public String getYearMonth() {
        return yearMonth;
    }
    public String getMonth() {
        return yearMonth;
    }
    public void setYearMonth(String yearMonth) {
        this.yearMonth = yearMonth;
    }
    /**
     * Null until set; the list is stored as given.
     */
    private List<PlanCourse> courses;
    public List<PlanCourse> getCourses() {
        return courses;
    }
    public void setCourses(List<PlanCourse> courses) {
        this.courses = courses;
    }
    /**
     * expanded starts false, so every month begins closed until setExpanded(true) is called;
     * getMonth is just another name for yearMonth.
     */
    private boolean expanded;
    public boolean isExpanded() {
        return expanded;
    }
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
