/*
 * Holds one leave request as string fields, with no checks or conversions.
 */
package com.zentaria.irecruit.microclass.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One leave request for a class; its id is the class schedule id.
 */
public class LeaveRecord {
    private String schId;
    public String getSchId() {
        return schId;
    }
    /**
     * getId returns schId, so the record has no separate id field, and setSchId changes both
     * values.
     */
    public String getId() {
        return schId;
    }
    public void setSchId(String schId) {
        this.schId = schId;
    }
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
    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }
    private String studyDate;
    public String getStudyDate() {
        return studyDate;
    }
    /**
     * getCourseDate and getCourseTime are further names for studyDate and studyTime, returned
     * unchanged.
     */
    public String getCourseDate() {
        return studyDate;
    }
    public void setStudyDate(String studyDate) {
        this.studyDate = studyDate;
    }
    private String studyTime;
    public String getStudyTime() {
        return studyTime;
    }
    public String getCourseTime() {
        return studyTime;
    }
    public void setStudyTime(String studyTime) {
        this.studyTime = studyTime;
    }
}
