/*
 * Holds one job as the server describes it to an agent: id and name, company and address, salary
 * text, remaining count, QR link, map position, the enrolment switches and the description blocks.
 * Every value is a String, coordinates and counts included, so callers parse what they need and
 * must allow for null, the value of any field never set. Each getter and setter only reads or
 * writes its field.
 */
package com.zentaria.irecruit.agent.bean;

import com.zentaria.irecruit.bean.CommonResult;
import java.util.List;

/**
 * A job that an agent recruits for: its company and place, the link its QR code carries, the
 * four Control flags ("0" open, "1" only with an order) and how enrolment is taken
 * (IsNeedDevice, IsAllowEdit, IsAllowPhoto, OcrType), and the blocks of its description (List).
 */
public class AgentJobResult extends CommonResult {
    /**
     * Field names begin with a capital while the accessors follow JavaBean style, so a mapper that
     * binds by field name sees JobIdOut and one that binds by property sees jobIdOut; renaming
     * either a field or an accessor changes which key fills it.
     */
    private String JobIdOut;
    private String JobName;
    private String CompanyName;
    private String CompanyAdd;
    private String CompanyCity;
    private String SalaryRange;
    /**
     * SurplusTimes is kept as text; nothing here checks that it is a number or that it is not
     * negative.
     */
    private String SurplusTimes;
    private String LinkTo;
    /**
     * Longitude and Latitude are separate strings; a caller placing a map marker must parse both
     * and handle either being null or not numeric.
     */
    private String Longitude;
    private String Latitude;
    private String Control1;
    private String Control2;
    private String Control3;
    private String Control4;
    /**
     * These four enrolment settings are stored as given, with no check of their values in this
     * class.
     */
    private String IsNeedDevice;
    private String IsAllowEdit;
    private String IsAllowPhoto;
    private String OcrType;
    /**
     * The field is named List like its type; in type positions the name still resolves to
     * java.util.List, while the bare name List in an expression means this field.
     */
    private List<AgentJobDesc> List;

    public String getJobIdOut() {
        return JobIdOut;
    }

    public void setJobIdOut(String jobIdOut) {
        this.JobIdOut = jobIdOut;
    }

    public String getJobName() {
        return JobName;
    }

    public void setJobName(String jobName) {
        this.JobName = jobName;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        this.CompanyName = companyName;
    }

    public String getCompanyAdd() {
        return CompanyAdd;
    }

    public void setCompanyAdd(String companyAdd) {
        this.CompanyAdd = companyAdd;
    }

    public String getCompanyCity() {
        return CompanyCity;
    }

    public void setCompanyCity(String companyCity) {
        this.CompanyCity = companyCity;
    }

    public String getSalaryRange() {
        return SalaryRange;
    }

    public void setSalaryRange(String salaryRange) {
        this.SalaryRange = salaryRange;
    }

    public String getSurplusTimes() {
        return SurplusTimes;
    }

    public void setSurplusTimes(String surplusTimes) {
        this.SurplusTimes = surplusTimes;
    }

    public String getLinkTo() {
        return LinkTo;
    }

    public void setLinkTo(String linkTo) {
        this.LinkTo = linkTo;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String longitude) {
        this.Longitude = longitude;
    }

    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String latitude) {
        this.Latitude = latitude;
    }

    public String getControl1() {
        return Control1;
    }

    public void setControl1(String control1) {
        this.Control1 = control1;
    }

    public String getControl2() {
        return Control2;
    }

    public void setControl2(String control2) {
        this.Control2 = control2;
    }

    public String getControl3() {
        return Control3;
    }

    public void setControl3(String control3) {
        this.Control3 = control3;
    }

    public String getControl4() {
        return Control4;
    }

    public void setControl4(String control4) {
        this.Control4 = control4;
    }

    public String getIsNeedDevice() {
        return IsNeedDevice;
    }

    public void setIsNeedDevice(String isNeedDevice) {
        this.IsNeedDevice = isNeedDevice;
    }

    public String getIsAllowEdit() {
        return IsAllowEdit;
    }

    public void setIsAllowEdit(String isAllowEdit) {
        this.IsAllowEdit = isAllowEdit;
    }

    public String getIsAllowPhoto() {
        return IsAllowPhoto;
    }

    public void setIsAllowPhoto(String isAllowPhoto) {
        this.IsAllowPhoto = isAllowPhoto;
    }

    public String getOcrType() {
        return OcrType;
    }

    public void setOcrType(String ocrType) {
        this.OcrType = ocrType;
    }

    public List<AgentJobDesc> getList() {
        return List;
    }

    public void setList(List<AgentJobDesc> list) {
        this.List = list;
    }
}
