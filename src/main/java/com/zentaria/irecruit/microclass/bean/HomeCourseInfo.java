/*
 * Carries the common reply fields plus a list of course types, each holding its courses. The inner
 * classes are non-static, so each one is created through a HomeCourseInfo instance.
 * CourseType.fill stores one list in two fields, and CourseDetail.fill copies its arguments into
 * fields, writing some of them into two fields. setCourseType and CourseInfo.setCourseInfo are
 * thin entry points onto these fill methods.
 */
package com.zentaria.irecruit.microclass.bean;

import com.zentaria.irecruit.bean.CommonResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of GetTrainingMain: the course types of the micro-class home, each with its courses.
 */
public class HomeCourseInfo extends CommonResult {
    /**
     * Null until setCourseTypes runs; the list is stored as given.
     */
    private List<CourseType> courseTypes;

    public List<CourseType> getCourseTypes() {
        return courseTypes;
    }

    public void setCourseTypes(List<CourseType> courseTypes) {
        this.courseTypes = courseTypes;
    }

    public class CourseType {
        public String typeId;
        public String typeName;
        public List<CourseDetail> courseList;
        /** The same list as courseList. */
        public List<CourseDetail> courses;

        /**
         * courseList and courses are set to the same list object, so a change made through one is
         * seen through the other, until either field is reassigned directly.
         */
        public void fill(String typeId, String typeName, List<CourseDetail> courseList) {
            this.typeId = typeId;
            this.typeName = typeName;
            this.courseList = courseList;
            this.courses = courseList;
        }

        /**
         * Copies a list of any CourseDetail subtype, such as CourseInfo, into a new ArrayList to
         * fit the field type, so later changes to the caller's list are not seen. A null list
         * throws NullPointerException.
         */
        public void setCourseType(String typeId, String typeName, List<? extends CourseDetail> courseList) {
            fill(typeId, typeName, new ArrayList<CourseDetail>(courseList));
        }
    }

    /** One course; type "0" is a class with limited places, "1" an online course. */
    public class CourseDetail {
        /**
         * All fields are public strings that stay null until fill runs.
         */
        public String detailUrl;
        public String courseId;
        public String name;
        public String date;
        public String size;
        public String studyCount;
        public String type;
        public String isSeries;
        public String limitCount;
        public String totalCount;
        public String coverUrl;
        public String imageUrl;
        public String time;
        public String schId;
        public String perId;
        public String collectId;

        /**
         * schedule goes into date, enrollNumber into studyCount, isOnline into type, timeLength
         * into time and isCollect into collectId. limitNumber fills both limitCount and
         * totalCount, picUrl fills coverUrl and imageUrl, and schId fills schId and perId. Each
         * pair starts equal and diverges only if one field is assigned directly.
         */
        public void fill(String detailUrl, String courseId, String name, String schedule, String size,
                String enrollNumber, String isOnline, String isSeries, String limitNumber, String picUrl,
                String timeLength, String schId, String isCollect) {
            this.detailUrl = detailUrl;
            this.courseId = courseId;
            this.name = name;
            this.date = schedule;
            this.size = size;
            this.studyCount = enrollNumber;
            this.type = isOnline;
            this.isSeries = isSeries;
            this.limitCount = limitNumber;
            this.totalCount = limitNumber;
            this.coverUrl = picUrl;
            this.imageUrl = picUrl;
            this.time = timeLength;
            this.schId = schId;
            this.perId = schId;
            this.collectId = isCollect;
        }

        /**
         * Lets collectId change alone after fill.
         */
        public void setCollectId(String collectId) {
            this.collectId = collectId;
        }
    }

    /**
     * Passes its thirteen arguments unchanged, in the same order, to fill.
     */
    public class CourseInfo extends CourseDetail {
        public void setCourseInfo(String detailUrl, String courseId, String name, String schedule, String size,
                String enrollNumber, String isOnline, String isSeries, String limitNumber, String picUrl,
                String timeLength, String schId, String isCollect) {
            fill(detailUrl, courseId, name, schedule, size, enrollNumber, isOnline, isSeries, limitNumber,
                    picUrl, timeLength, schId, isCollect);
        }
    }

    /** A course as the grid shows it; enrollType "0" is a class with limited places. */
    public class CourseItem {
        /**
         * Bare public fields with no setter or fill method; callers assign each one directly.
         */
        public String schId;
        public String enrollType;
        public String personCount;
        public String capacity;
        public String courseDetailUrl;
        public String coverUrl;
        public String name;
        public String time;
        public String size;
    }
}
