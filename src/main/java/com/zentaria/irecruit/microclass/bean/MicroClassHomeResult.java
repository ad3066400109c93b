/*
 * Carries the common reply fields plus course type groups, each with a list of courses. Both inner
 * classes are non-static and hold public fields filled by their setAll methods. These methods copy
 * each argument into one field, and unlike HomeCourseInfo, no value is written to two fields.
 */
package com.zentaria.irecruit.microclass.bean;

import com.zentaria.irecruit.bean.CommonResult;

import java.util.List;

/**
 * Reply of GetTrainingMain as the search screen reads it: course type groups with their courses.
 */
public class MicroClassHomeResult extends CommonResult {
    /**
     * Null until setCourseTypes runs; the list is stored as given.
     */
    private List<CourseTypeGroup> courseTypes;

    public List<CourseTypeGroup> getCourseTypes() {
        return courseTypes;
    }

    public void setCourseTypes(List<CourseTypeGroup> courseTypes) {
        this.courseTypes = courseTypes;
    }

    public class CourseTypeGroup {
        public String typeId;
        public String typeName;
        public List<CourseInfo> courseGroup;

        /**
         * Stores the list reference itself, so later changes to the caller's list show here.
         */
        public void setAll(String typeId, String typeName, List<CourseInfo> courseGroup) {
            this.typeId = typeId;
            this.typeName = typeName;
            this.courseGroup = courseGroup;
        }
    }

    /** One course; contentType "0" is a class with limited places, "1" an online course. */
    public class CourseInfo {
        public String courseDetailUrl;
        public String courseId;
        public String courseName;
        public String courseDate;
        public String fileSize;
        public String studyCount;
        public String contentType;
        public String isSeries;
        public String totalCount;
        public String imageUrl;
        public String timeLength;
        public String schoolId;
        public String collectId;

        /**
         * Every argument is a String, so a swapped pair still compiles and its values land in the
         * wrong fields; the argument order must match the field order.
         */
        public void setAll(String courseDetailUrl, String courseId, String courseName, String courseDate,
                String fileSize, String studyCount, String contentType, String isSeries, String totalCount,
                String imageUrl, String timeLength, String schoolId, String collectId) {
            this.courseDetailUrl = courseDetailUrl;
            this.courseId = courseId;
            this.courseName = courseName;
            this.courseDate = courseDate;
            this.fileSize = fileSize;
            this.studyCount = studyCount;
            this.contentType = contentType;
            this.isSeries = isSeries;
            this.totalCount = totalCount;
            this.imageUrl = imageUrl;
            this.timeLength = timeLength;
            this.schoolId = schoolId;
            this.collectId = collectId;
        }

        /**
         * Lets collectId change alone after setAll has filled the rest.
         */
        public void setCollectId(String collectId) {
            this.collectId = collectId;
        }
    }
}
