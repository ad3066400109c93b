/*
 * Holds one record's strings, an optional list of RecordItemListBean children and two Boolean view
 * flags. Every accessor passes values straight through without checks or conversion. hopeIndate
 * and the other date- or status-like values stay plain strings, so any formatting or comparison
 * must happen outside this class.
 */
package com.zentaria.irecruit.bean;

import java.util.List;

public class RecordItemBean {


    private String recId;
    private String recName;
    private String recPhone;
    private String recStatus;
    private String hopeFactory;
    private String hopeIndate;
    private String recType;
    private String linkUrl;
    /**
     * Null until setListBean is called. The getter returns this same reference, so callers who
     * modify the list modify the bean's list.
     */
    private List<RecordItemListBean> listBean;

    /**
     * These flags start as false, so getExpandWebview and getExpandList return false rather than
     * null unless a setter stores null. The accessor names drop the is prefix of the fields.
     */
    private Boolean isExpandWebview=false;
    private Boolean isExpandList=false;

    public Boolean getExpandWebview() {
        return isExpandWebview;
    }

    public void setExpandWebview(Boolean expandWebview) {
        isExpandWebview = expandWebview;
    }

    public Boolean getExpandList() {
        return isExpandList;
    }

    public void setExpandList(Boolean expandList) {
        isExpandList = expandList;
    }

    public String getHopeIndate() {
        return hopeIndate;
    }

    public void setHopeIndate(String hopeIndate) {
        this.hopeIndate = hopeIndate;
    }

    public String getHopeFactory() {
        return hopeFactory;
    }

    public void setHopeFactory(String hopeFactory) {
        this.hopeFactory = hopeFactory;
    }

    public String getRecId() {
        return recId;
    }

    public void setRecId(String recId) {
        this.recId = recId;
    }

    public String getRecName() {
        return recName;
    }

    public void setRecName(String recName) {
        this.recName = recName;
    }

    public String getRecPhone() {
        return recPhone;
    }

    public void setRecPhone(String recPhone) {
        this.recPhone = recPhone;
    }

    public String getRecStatus() {
        return recStatus;
    }

    public void setRecStatus(String recStatus) {
        this.recStatus = recStatus;
    }

    public List<RecordItemListBean> getListBean() {
        return listBean;
    }

    public void setListBean(List<RecordItemListBean> listBean) {
        this.listBean = listBean;
    }

    public String getRecType() {
        return recType;
    }

    public void setRecType(String recType) {
        this.recType = recType;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}
