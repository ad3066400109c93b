/*
 * Holds one course notification as string fields: the read flag, text, date, time, type, course
 * name, link, and the schedule and course ids. No value is checked or converted. Five fields also
 * have a second getter under another name (getContent, getDate, getTime, getTitle, getDetailUrl)
 * that returns the same value.
 */
package com.zentaria.irecruit.microclass.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One course notification.
 */
public class CourseNoticeItem {
    private String id;
    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    /**
     * isRead is a string, not a boolean, so callers compare its text. It is null until set.
     */
    private String isRead;
    public String getIsRead() {
        return isRead;
    }
    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }
    private String noticeDesc;
    public String getNoticeDesc() {
        return noticeDesc;
    }
    public String getContent() {
        return noticeDesc;
    }
    public void setNoticeDesc(String noticeDesc) {
        this.noticeDesc = noticeDesc;
    }
    /**
     * The date and time are kept in separate strings and never combined here; getDate and getTime
     * return them unchanged.
     */
    private String noticeDate;
    public String getNoticeDate() {
        return noticeDate;
    }
    public String getDate() {
        return noticeDate;
    }
    public void setNoticeDate(String noticeDate) {
        this.noticeDate = noticeDate;
    }
    private String noticeTime;
    public String getNoticeTime() {
        return noticeTime;
    }
    public String getTime() {
        return noticeTime;
    }
    public void setNoticeTime(String noticeTime) {
        this.noticeTime = noticeTime;
    }
    private String noticeType;
    public String getNoticeType() {
        return noticeType;
    }
    public void setNoticeType(String noticeType) {
        this.noticeType = noticeType;
    }
    private String courseName;
    public String getCourseName() {
        return courseName;
    }
    /**
     * getTitle returns the course name, so a notice has no title field of its own.
     */
    public String getTitle() {
        return courseName;
    }
    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }
    private String linkUrl;
    public String getLinkUrl() {
        return linkUrl;
    }
    /**
     * getDetailUrl returns the same linkUrl.
     */
    public String getDetailUrl() {
        return linkUrl;
    }
    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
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
}
