/*
 * Carries an internal-recommendation history result: a status pair (isOK, msg) and four counts,
 * covering all-time and current-year totals and successes, each stored as a String.
 */
package com.zentaria.irecruit.bean;

public class InternalRecommendHistoryInfo {

    private String isOK;
    private String msg;
    private String hisTotal;
    private String hisSuccess;
    /**
     * The counts are Strings, not numbers, so any sum, ratio or comparison needs parsing by the
     * caller. A count that was never set stays null.
     */
    private String CurYearTotal;
    private String CurYearSuccess;



    public String getIsOK() {
        return isOK;
    }

    public void setIsOK(String isOK) {
        this.isOK = isOK;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getHisTotal() {
        return hisTotal;
    }

    public void setHisTotal(String hisTotal) {
        this.hisTotal = hisTotal;
    }

    public String getHisSuccess() {
        return hisSuccess;
    }

    public void setHisSuccess(String hisSuccess) {
        this.hisSuccess = hisSuccess;
    }

    public String getCurYearTotal() {
        return CurYearTotal;
    }

    public void setCurYearTotal(String curYearTotal) {
        CurYearTotal = curYearTotal;
    }

    public String getCurYearSuccess() {
        return CurYearSuccess;
    }

    public void setCurYearSuccess(String curYearSuccess) {
        CurYearSuccess = curYearSuccess;
    }
}
