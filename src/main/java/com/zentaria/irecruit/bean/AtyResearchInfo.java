/*
 * Records one respondent of a research survey: survey id, employee number, name, sex, age, ID
 * card, domicile, phone, class number, marital state, education level, special skills, a times
 * limit, and a class id and name. Three values come as a code plus a description
 * (EmpSex/EmpSexDesc, MarryState/MarryStateDesc, EduLevel/EduLevelDesc). Each half is set
 * separately and never checked against the other. Every field is a String, Age and LimitTimes
 * included.
 */
package com.zentaria.irecruit.bean;

import java.io.Serializable;

public class AtyResearchInfo implements Serializable {
    private String SurveyId;
    private String EmpNo;
    private String EmpName;
    /**
     * This is the code half of the sex pair; only its description, EmpSexDesc, has a getter.
     */
    private String EmpSex;
    private String EmpSexDesc;
    /**
     * Age is text, so any range check or arithmetic needs parsing first, and a value that is not a
     * number passes through unchanged.
     */
    private String Age;
    private String EmpCardId;
    private String Domicile;
    private String Telephone;
    /**
     * ClassNo is separate from ClassId and ClassName below, and this class does not link them.
     */
    private String ClassNo;
    /**
     * This is the code half of the marital pair. MarryStateDesc holds the matching text and must
     * be set on its own call.
     */
    private String MarryState;
    private String MarryStateDesc;
    private String EduLevel;
    private String EduLevelDesc;
    private String SpecialSkills;
    /**
     * LimitTimes is a String; a caller that counts against it has to parse it, for example "3" to
     * 3.
     */
    private String LimitTimes;
    private String ClassId;
    private String ClassName;

    public void setSurveyId(String surveyId) {
        this.SurveyId = surveyId;
    }

    public void setEmpNo(String empNo) {
        this.EmpNo = empNo;
    }

    public void setEmpName(String empName) {
        this.EmpName = empName;
    }

    public void setEmpSex(String empSex) {
        this.EmpSex = empSex;
    }

    public void setEmpSexDesc(String empSexDesc) {
        this.EmpSexDesc = empSexDesc;
    }

    public void setAge(String age) {
        this.Age = age;
    }

    public void setEmpCardId(String empCardId) {
        this.EmpCardId = empCardId;
    }

    public void setDomicile(String domicile) {
        this.Domicile = domicile;
    }

    public void setTelephone(String telephone) {
        this.Telephone = telephone;
    }

    public void setClassNo(String classNo) {
        this.ClassNo = classNo;
    }

    public void setMarryState(String marryState) {
        this.MarryState = marryState;
    }

    public void setMarryStateDesc(String marryStateDesc) {
        this.MarryStateDesc = marryStateDesc;
    }

    public void setEduLevel(String eduLevel) {
        this.EduLevel = eduLevel;
    }

    public void setEduLevelDesc(String eduLevelDesc) {
        this.EduLevelDesc = eduLevelDesc;
    }

    public void setSpecialSkills(String specialSkills) {
        this.SpecialSkills = specialSkills;
    }

    public void setLimitTimes(String limitTimes) {
        this.LimitTimes = limitTimes;
    }

    public void setClassId(String classId) {
        this.ClassId = classId;
    }

    public void setClassName(String className) {
        this.ClassName = className;
    }

    public String getAge() {
        return Age;
    }

    public String getClassId() {
        return ClassId;
    }

    public String getClassName() {
        return ClassName;
    }

    public String getDomicile() {
        return Domicile;
    }

    public String getEduLevel() {
        return EduLevel;
    }

    public String getEduLevelDesc() {
        return EduLevelDesc;
    }

    public String getEmpCardId() {
        return EmpCardId;
    }

    public String getEmpName() {
        return EmpName;
    }

    public String getEmpNo() {
        return EmpNo;
    }

    public String getEmpSexDesc() {
        return EmpSexDesc;
    }

    public String getMarryState() {
        return MarryState;
    }

    public String getMarryStateDesc() {
        return MarryStateDesc;
    }

    public String getSpecialSkills() {
        return SpecialSkills;
    }

    public String getTelephone() {
        return Telephone;
    }
}
