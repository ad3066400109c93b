/*
 * Holds one scheduled class as string fields: schedule id, calendar, name, place, time, length,
 * lecturer and link. It implements Serializable so default Java serialization can write it out,
 * and every field is a String, which is itself serializable. No serialVersionUID is declared, so
 * one is computed from the class shape, and adding or removing a field changes it.
 */
package com.zentaria.irecruit.microclass.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One scheduled class as the sign-in screens show it.
 */
public class MicroClassCourse implements Serializable {
    private String schId;
    public String getSchId() {
        return schId;
    }
    public void setSchId(String schId) {
        this.schId = schId;
    }
    /**
     * calendar and courseTime are separate strings, and nothing here ties them together or parses
     * them.
     */
    private String calendar;
    public String getCalendar() {
        return calendar;
    }
    public void setCalendar(String calendar) {
        this.calendar = calendar;
    }
    private String courseName;
    public String getCourseName() {
        return courseName;
    }
    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }
    private String coursePlace;
    public String getCoursePlace() {
        return coursePlace;
    }
    public void setCoursePlace(String coursePlace) {
        this.coursePlace = coursePlace;
    }
    private String courseTime;
    public String getCourseTime() {
        return courseTime;
    }
    public void setCourseTime(String courseTime) {
        this.courseTime = courseTime;
    }
    /**
     * courseLength is text kept apart from courseTime, with no unit fixed here.
     */
    private String courseLength;
    public String getCourseLength() {
        return courseLength;
    }
    public void setCourseLength(String courseLength) {
        this.courseLength = courseLength;
    }
    private String courseLecturer;
    public String getCourseLecturer() {
        return courseLecturer;
    }
    public void setCourseLecturer(String courseLecturer) {
        this.courseLecturer = courseLecturer;
    }
    private String courseUrl;
    public String getCourseUrl() {
        return courseUrl;
    }
    public void setCourseUrl(String courseUrl) {
        this.courseUrl = courseUrl;
    }
}
