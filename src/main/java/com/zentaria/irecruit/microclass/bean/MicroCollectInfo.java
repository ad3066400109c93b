/*
 * A holder for one collected class entry: name, time, image, course and data ids, study hours, a
 * url and schId. Every field is a string with a plain getter and setter, and toString joins all
 * eight for display or logging.
 */
package com.zentaria.irecruit.microclass.bean;

public class MicroCollectInfo {
    private String className;
    private String classTime;
    private String classImg;
    private String courseId;
    private String dataId;
    private String studyHours;
    private String url;

    /**
     * Set and read on its own; no other field is derived from it.
     */
    private String schId;

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getClassTime() {
        return classTime;
    }

    public void setClassTime(String classTime) {
        this.classTime = classTime;
    }

    public String getClassImg() {
        return classImg;
    }

    public void setClassImg(String classImg) {
        this.classImg = classImg;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public String getStudyHours() {
        return studyHours;
    }
    public void setStudyHours(String studyHours) {
        this.studyHours = studyHours;
    }

    public String getUrl() {
        return url;
    }
    public void setUrl(String url) {
        this.url = url;
    }

    public String getSchId() {
        return schId;
    }

    public void setSchId(String schId) {
        this.schId = schId;
    }

    /**
     * Lists all eight fields in declaration order, inside brackets and prefixed with the class
     * name. String concatenation prints unset fields as the word null, so with only className "A"
     * set the output starts "MicroCollectInfo [className=A, classTime=null". Any new field must be
     * added here by hand.
     */
    @Override
    public String toString() {
        return "MicroCollectInfo [className=" + className + ", classTime="
                + classTime + ", classImg=" + classImg + ", courseId="
                + courseId + ", dataId=" + dataId + ", studyHours="
                + studyHours + ", url=" + url + ", schId=" + schId + "]";
    }
}
