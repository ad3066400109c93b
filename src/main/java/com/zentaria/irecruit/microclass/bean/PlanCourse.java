/*
 * Holds one course of a plan month as three strings: id, name and score.
 */
package com.zentaria.irecruit.microclass.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One course of a month of my study plan.
 */
public class PlanCourse {
    private String courseId;
    public String getCourseId() {
        return courseId;
    }
    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }
    private String courseName;
    public String getCourseName() {
        return courseName;
    }
    /**
     * getName and getGrade are further getters for courseName and eduScore, with no conversion, so
     * the score stays text.
     */
    public String getName() {
        return courseName;
    }
    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }
    private String eduScore;
    public String getEduScore() {
        return eduScore;
    }
    public String getGrade() {
        return eduScore;
    }
    public void setEduScore(String eduScore) {
        this.eduScore = eduScore;
    }
}
