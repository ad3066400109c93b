/*
 * One tracking-history step: its add date, status text and remark, all Strings.
 */
package com.zentaria.irecruit.bean;

public class MyApplyTrackingSubItem {
    /**
     * AddDate is kept as the text it was given, and nothing here parses or orders it by date.
     */
    private String AddDate;
    private String StatusDesc;
    private String RemarkDesc;


    public String getAddDate() {
        return AddDate;
    }

    public void setAddDate(String addDate) {
        AddDate = addDate;
    }

    public String getStatusDesc() {
        return StatusDesc;
    }

    public void setStatusDesc(String statusDesc) {
        StatusDesc = statusDesc;
    }

    public String getRemarkDesc() {
        return RemarkDesc;
    }

    public void setRemarkDesc(String remarkDesc) {
        RemarkDesc = remarkDesc;
    }
}
