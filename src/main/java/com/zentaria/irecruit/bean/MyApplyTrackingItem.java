/*
 * Carries one entry's text fields, a nested list of MyApplyTrackingSubItem and three Boolean flags
 * that exist only on the object. Every text property is a plain pass-through string, so values
 * such as AddDate or CurStatusId are kept as received and never parsed. The flags change only
 * through their setters, and nothing here ties one flag to another or to the nested list.
 */
package com.zentaria.irecruit.bean;

import java.util.List;

public class MyApplyTrackingItem {

    private String LinkUrl;
    private String TypeId;
    private String UserName;
    private String ChannelMain;
    private String JobDesc;
    private String AddDate;
    private String RecName;
    private String RecPhone;
    private String PointName;
    private String CurStatusId;
    private String CurStatusDesc;
    private String StatusDesc;
    private String FactoryDesc;
    /**
     * These are Boolean wrappers rather than primitives, and they start as false. The getters
     * therefore return false rather than null until a setter runs, unless that setter stores null.
     */
    private Boolean isExpand = false;
    private Boolean isExpandWebview=false;
    private Boolean isExpandList=false;
    /**
     * This field shares its name with the java.util.List type. Java keeps field names and type
     * names apart, so it compiles, but in an expression inside this class the bare word List means
     * this field. It stays null until setList is called.
     */
    private List<MyApplyTrackingSubItem> List;

    public String getLinkUrl() {
        return LinkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        LinkUrl = linkUrl;
    }

    public String getRecPhone() {
        return RecPhone;
    }

    public void setRecPhone(String recPhone) {
        RecPhone = recPhone;
    }

    /**
     * The getter and setter names drop the is prefix of the fields. isExpandList is reached
     * through getExpandList, isExpand through getExpand, and isExpandWebview through
     * getExpandWebview.
     */
    public Boolean getExpandList() {
        return isExpandList;
    }

    public void setExpandList(Boolean expandList) {
        isExpandList = expandList;
    }

    public Boolean getExpand() {
        return isExpand;
    }

    public void setExpand(Boolean expand) {
        isExpand = expand;
    }

    public Boolean getExpandWebview() {
        return isExpandWebview;
    }

    public void setExpandWebview(Boolean expandWebview) {
        isExpandWebview = expandWebview;
    }

    public String getTypeId() {
        return TypeId;
    }

    public void setTypeId(String typeId) {
        TypeId = typeId;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getChannelMain() {
        return ChannelMain;
    }

    public void setChannelMain(String channelMain) {
        ChannelMain = channelMain;
    }

    public String getJobDesc() {
        return JobDesc;
    }

    public void setJobDesc(String jobDesc) {
        JobDesc = jobDesc;
    }

    public String getAddDate() {
        return AddDate;
    }

    public void setAddDate(String addDate) {
        AddDate = addDate;
    }

    public String getRecName() {
        return RecName;
    }

    public void setRecName(String recName) {
        RecName = recName;
    }

    public String getPointName() {
        return PointName;
    }

    public void setPointName(String pointName) {
        PointName = pointName;
    }

    public String getStatusDesc() {
        return StatusDesc;
    }

    public void setStatusDesc(String statusDesc) {
        StatusDesc = statusDesc;
    }


    /**
     * Returns the stored reference itself, so changes made through it alter this item's list.
     * Returns null if setList was never called.
     */
    public List<MyApplyTrackingSubItem> getList() {
        return List;
    }

    public void setList(List<MyApplyTrackingSubItem> list) {
        List = list;
    }

    public String getFactoryDesc() {
        return FactoryDesc;
    }

    public void setFactoryDesc(String factoryDesc) {
        FactoryDesc = factoryDesc;
    }

    public String getCurStatusId() {
        return CurStatusId;
    }

    public void setCurStatusId(String curStatusId) {
        CurStatusId = curStatusId;
    }

    public String getCurStatusDesc() {
        return CurStatusDesc;
    }

    public void setCurStatusDesc(String curStatusDesc) {
        CurStatusDesc = curStatusDesc;
    }





    /**
     * Renders every field, including the three flags and the nested list, whose elements use their
     * own toString. LinkUrl is placed after RecPhone rather than in declaration order. A null
     * string field appears inside its quotes, for example UserName='null'.
     */
    @Override
    public String toString() {
        return "MyApplyTrackingItem{" +
                "TypeId='" + TypeId + '\'' +
                ", UserName='" + UserName + '\'' +
                ", ChannelMain='" + ChannelMain + '\'' +
                ", JobDesc='" + JobDesc + '\'' +
                ", AddDate='" + AddDate + '\'' +
                ", RecName='" + RecName + '\'' +
                ", RecPhone='" + RecPhone + '\'' +
                ", LinkUrl='" + LinkUrl + '\'' +
                ", PointName='" + PointName + '\'' +
                ", CurStatusId='" + CurStatusId + '\'' +
                ", CurStatusDesc='" + CurStatusDesc + '\'' +
                ", StatusDesc='" + StatusDesc + '\'' +
                ", FactoryDesc='" + FactoryDesc + '\'' +
                ", isExpand=" + isExpand +
                ", isExpandWebview=" + isExpandWebview +
                ", isExpandList=" + isExpandList +
                ", List=" + List +
                '}';
    }
}
