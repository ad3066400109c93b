/*
 * Holds one education entry of a resume as a serializable bean: school name and address, education
 * date, a date range, major, education type and level. Id and ResumeId are Strings here, while
 * BaseInfo holds ids of the same name as int, so matching the two needs a conversion. All
 * accessors only read or assign their fields.
 */
package com.zentaria.irecruit.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM-derived value changes whenever the members change.
 */
public class Edu implements Serializable {
    private String Id;
    private String ResumeId;
    private String EduDate;
    private String SchoolName;
    private String EduLevel;
    /**
     * EduDate, DateFrom and DateTo are independent strings. Nothing checks that DateFrom comes
     * before DateTo or that either agrees with EduDate.
     */
    private String DateFrom;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        this.Id = id;
    }

    public String getResumeId() {
        return ResumeId;
    }

    public void setResumeId(String resumeId) {
        this.ResumeId = resumeId;
    }

    public String getEduDate() {
        return EduDate;
    }

    public void setEduDate(String eduDate) {
        EduDate = eduDate;
    }

    public String getSchoolName() {
        return SchoolName;
    }

    public void setSchoolName(String schoolName) {
        SchoolName = schoolName;
    }

    public String getEduLevel() {
        return EduLevel;
    }

    public void setEduLevel(String eduLevel) {
        EduLevel = eduLevel;
    }

    public String getDateFrom() {
        return DateFrom;
    }

    public void setDateFrom(String dateFrom) {
        DateFrom = dateFrom;
    }

    public String getDateTo() {
        return DateTo;
    }

    public void setDateTo(String dateTo) {
        DateTo = dateTo;
    }

    public String getMajorId() {
        return MajorId;
    }

    public void setMajorId(String majorId) {
        MajorId = majorId;
    }

    public String getMajorName() {
        return MajorName;
    }

    public void setMajorName(String majorName) {
        MajorName = majorName;
    }

    public String getEduType() {
        return EduType;
    }

    public void setEduType(String eduType) {
        EduType = eduType;
    }

    public String getSchoolAddr() {
        return SchoolAddr;
    }

    public void setSchoolAddr(String schoolAddr) {
        SchoolAddr = schoolAddr;
    }

    public String getEduLevelId() {
        return EduLevelId;
    }

    public void setEduLevelId(String eduLevelId) {
        EduLevelId = eduLevelId;
    }

    public String getEduTypeId() {
        return EduTypeId;
    }

    public void setEduTypeId(String eduTypeId) {
        EduTypeId = eduTypeId;
    }

    /**
     * Fields declared after the accessors are still ordinary instance fields, because their
     * position in the class body has no effect on their use in the methods above.
     */
    private String DateTo;
    private String MajorId;
    private String MajorName;
    private String EduType;
    private String SchoolAddr;
    /**
     * EduLevelId and EduTypeId pair with EduLevel and EduType, and like MajorId with MajorName,
     * each half is set on its own.
     */
    private String EduLevelId;
    private String EduTypeId;

}
