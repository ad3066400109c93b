/*
 * Extends CommonResult with a user name, a CorName, an enroll date and a current state, all
 * strings, plus a list of TraceRecordBean records.
 */
package com.zentaria.irecruit.bean;

import java.util.List;

public class DispatchLaborBean extends CommonResult {
    private String UserName;
    private String CorName;
    /**
     * EnrollDate is kept as text; nothing here parses it or checks its format.
     */
    private String EnrollDate;
    private String CurState;
    private List<TraceRecordBean> Records;

    public void setUserName(String userName) {
        this.UserName = userName;
    }

    public void setCorName(String corName) {
        this.CorName = corName;
    }

    public void setEnrollDate(String enrollDate) {
        this.EnrollDate = enrollDate;
    }

    public void setCurState(String curState) {
        this.CurState = curState;
    }

    /**
     * Stores the list reference as given; null is accepted, and getRecords then returns null.
     */
    public void setRecords(List<TraceRecordBean> records) {
        this.Records = records;
    }

    public String getCorName() {
        return CorName;
    }

    public String getCurState() {
        return CurState;
    }

    public String getEnrollDate() {
        return EnrollDate;
    }

    public List<TraceRecordBean> getRecords() {
        return Records;
    }

    public String getUserName() {
        return UserName;
    }
}
