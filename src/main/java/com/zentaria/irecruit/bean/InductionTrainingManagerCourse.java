/*
 * Each count is held as text beside its own getter and setter. The setters rely on this. because
 * their parameters share the field names.
 */
package com.zentaria.irecruit.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One class of a trainer's day with its attendance counts.
 */
public class InductionTrainingManagerCourse implements Serializable {
    private String Cid;
    public String getCid() {
        return Cid;
    }
    public void setCid(String Cid) {
        this.Cid = Cid;
    }
    private String Name;
    public String getName() {
        return Name;
    }
    public void setName(String Name) {
        this.Name = Name;
    }
    private String Time;
    public String getTime() {
        return Time;
    }
    public void setTime(String Time) {
        this.Time = Time;
    }
    /**
     * Counts are text, so compare them only after parsing them: as strings "9" ranks above "25",
     * while as ints 9 is less than 25.
     */
    private String TtlCnt;
    public String getTtlCnt() {
        return TtlCnt;
    }
    public void setTtlCnt(String TtlCnt) {
        this.TtlCnt = TtlCnt;
    }
    private String SignInCnt;
    public String getSignInCnt() {
        return SignInCnt;
    }
    public void setSignInCnt(String SignInCnt) {
        this.SignInCnt = SignInCnt;
    }
    /**
     * Nothing here ties TtlCnt to the sum of the sign-in, sign-off and leave counts; each count is
     * stored as given.
     */
    private String SignOffCnt;
    public String getSignOffCnt() {
        return SignOffCnt;
    }
    public void setSignOffCnt(String SignOffCnt) {
        this.SignOffCnt = SignOffCnt;
    }
    private String LeaveCnt;
    public String getLeaveCnt() {
        return LeaveCnt;
    }
    public void setLeaveCnt(String LeaveCnt) {
        this.LeaveCnt = LeaveCnt;
    }
}
