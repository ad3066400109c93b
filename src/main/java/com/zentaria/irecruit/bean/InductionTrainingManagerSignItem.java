/*
 * Extends LitePal's DataSupport, so each instance can be stored and queried through LitePal's
 * model methods, and it is Serializable as well. It holds six strings: IsSignIn, IsSignOff,
 * RowNum, UserNo, Name and Cid.
 */
package com.zentaria.irecruit.bean;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

public class InductionTrainingManagerSignItem extends DataSupport implements Serializable {

    private static final long serialVersionUID = 1L;
    private String IsSignIn;
    private String IsSignOff;
    /**
     * RowNum is a string, so sorting rows by it compares text and puts "10" before "2".
     */
    private String RowNum;
    private String UserNo;
    private String Name;
    private String Cid;

    public String getRowNum() {
        return RowNum;
    }

    public void setRowNum(String rowNum) {
        RowNum = rowNum;
    }

    public String getUserNo() {
        return UserNo;
    }

    public void setUserNo(String userNo) {
        UserNo = userNo;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getIsSignIn() {
        return IsSignIn;
    }

    public void setIsSignIn(String isSignIn) {
        IsSignIn = isSignIn;
    }

    public String getIsSignOff() {
        return IsSignOff;
    }

    public void setIsSignOff(String isSignOff) {
        IsSignOff = isSignOff;
    }

    public String getCid() {
        return Cid;
    }

    public void setCid(String cid) {
        Cid = cid;
    }
}
