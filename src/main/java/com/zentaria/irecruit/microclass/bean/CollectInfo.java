/*
 * Holds one collected course as plain string fields with getters and setters, and no value is
 * checked or converted. Four fields also have a second getter under another name (getImageUrl,
 * getMinutes, getClassHours, getDetailUrl) that reads the same field. A caller using either name
 * sees the same value, and a setter change shows through both.
 */
package com.zentaria.irecruit.microclass.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One collected course.
 */
public class CollectInfo {
    private String dataId;
    public String getDataId() {
        return dataId;
    }
    public void setDataId(String dataId) {
        this.dataId = dataId;
    }
    private String schId;
    public String getSchId() {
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
    /**
     * picUrl is read by both getPicUrl and getImageUrl, and setPicUrl is its only writer.
     */
    private String picUrl;
    public String getPicUrl() {
        return picUrl;
    }
    public String getImageUrl() {
        return picUrl;
    }
    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
    /**
     * courseTime is kept as text, and getMinutes returns it unchanged without parsing it into a
     * number.
     */
    private String courseTime;
    public String getCourseTime() {
        return courseTime;
    }
    public String getMinutes() {
        return courseTime;
    }
    public void setCourseTime(String courseTime) {
        this.courseTime = courseTime;
    }
    private String studyHours;
    public String getStudyHours() {
        return studyHours;
    }
    public String getClassHours() {
        return studyHours;
    }
    public void setStudyHours(String studyHours) {
        this.studyHours = studyHours;
    }
    /**
     * getDetailUrl returns the same courseDetailUrl string.
     */
    private String courseDetailUrl;
    public String getCourseDetailUrl() {
        return courseDetailUrl;
    }
    public String getDetailUrl() {
        return courseDetailUrl;
    }
    public void setCourseDetailUrl(String courseDetailUrl) {
        this.courseDetailUrl = courseDetailUrl;
    }
}
