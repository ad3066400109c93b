/*
 * Holds two strings, ttlScore and yearDefine, through plain getters and setters. There is no
 * validation, and both start as null.
 */
package com.zentaria.irecruit.microclass.bean;

public class CreditTtlTime {
    private String ttlScore;
    private String yearDefine;
    public String getTtlScore() {
        return ttlScore;
    }
    public void setTtlScore(String ttlScore) {
        this.ttlScore = ttlScore;
    }
    public String getYearDefine() {
        return yearDefine;
    }
    public void setYearDefine(String yearDefine) {
        this.yearDefine = yearDefine;
    }

}
