/*
 * Holds a list of per-course attendance rows, each with a course name, a day, a status flag and
 * sign-in and sign-out times, all kept as strings. Each time field has two setters, so either pair
 * of property names fills the same value. Getter names differ from field names: getStatus returns
 * attendFlag and getDate returns dayTime.
 */
package com.zentaria.irecruit.microclass.bean;

import com.zentaria.irecruit.bean.CommonResult;

import java.util.List;

/**
 * Reply of GetAttendCourseToday: the classes of a day with my sign-in and sign-out times.
 */
public class AttendCourseToday extends CommonResult {
    /**
     * The wildcard lets a list of CourseItem or of CourseTodayLT be stored. Elements read back as
     * CourseItem, and nothing except null can be added through getList.
     */
    private List<? extends CourseItem> list;

    public List<? extends CourseItem> getList() {
        return list;
    }

    public void setList(List<? extends CourseItem> list) {
        this.list = list;
    }

    /**
     * CourseItem is a non-static inner class, so each row keeps a reference to an enclosing
     * AttendCourseToday and cannot be created without one.
     */
    public class CourseItem {
        private String attendFlag;
        private String courseName;
        private String dayTime;
        private String signInTime;
        private String signOutTime;

        public String getStatus() {
            return attendFlag;
        }
        public void setAttendFlag(String attendFlag) {
            this.attendFlag = attendFlag;
        }
        public String getCourseName() {
            return courseName;
        }
        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }
        public String getDate() {
            return dayTime;
        }
        public void setDayTime(String dayTime) {
            this.dayTime = dayTime;
        }
        public String getSignInTime() {
            return signInTime;
        }
        public void setSignInTime(String signInTime) {
            this.signInTime = signInTime;
        }
        /**
         * setEcardOnTime writes the same field as setSignInTime, so whichever runs last wins;
         * setEcardOffTime and setSignOutTime share a field the same way.
         */
        public void setEcardOnTime(String ecardOnTime) {
            this.signInTime = ecardOnTime;
        }
        public String getSignOutTime() {
            return signOutTime;
        }
        public void setSignOutTime(String signOutTime) {
            this.signOutTime = signOutTime;
        }
        public void setEcardOffTime(String ecardOffTime) {
            this.signOutTime = ecardOffTime;
        }
    }

    /** The same row in the older reply shape. */
    public class CourseTodayLT extends CourseItem {
    }
}
