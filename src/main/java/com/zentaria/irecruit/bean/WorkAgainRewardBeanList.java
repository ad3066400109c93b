/*
 * Serializable reward step with an action date, a description and a status, all as text; it holds
 * no link back to the WorkAgainRewardBean whose list contains it.
 */
package com.zentaria.irecruit.bean;

import java.io.Serializable;

public class WorkAgainRewardBeanList implements Serializable {
    private String ActDate;
    private String RewDesc;
    private String RewStatus;

    public void setActDate(String actDate) {
        this.ActDate = actDate;
    }

    public void setRewDesc(String rewDesc) {
        this.RewDesc = rewDesc;
    }

    public void setRewStatus(String rewStatus) {
        this.RewStatus = rewStatus;
    }

    public String getActDate() {
        return ActDate;
    }

    public String getRewDesc() {
        return RewDesc;
    }

    public String getRewStatus() {
        return RewStatus;
    }
}
