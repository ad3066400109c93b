/*
 * Serializable reward record for one worker: return date, reward status, name, number and factory,
 * plus a list of WorkAgainRewardBeanList steps. UserNo has a setter but no getter, so it can't be
 * read back through this class.
 */
package com.zentaria.irecruit.bean;

import java.io.Serializable;
import java.util.List;

public class WorkAgainRewardBean implements Serializable {
    private String BackDate;
    /**
     * This status is separate from the status on each listed step; nothing here derives one from
     * the other.
     */
    private String RewStatus;
    private String UserName;
    private String UserNo;
    private String WorkFactory;
    private List<WorkAgainRewardBeanList> List;

    public void setBackDate(String backDate) {
        this.BackDate = backDate;
    }

    public void setRewStatus(String rewStatus) {
        this.RewStatus = rewStatus;
    }

    public void setUserName(String userName) {
        this.UserName = userName;
    }

    public void setUserNo(String userNo) {
        this.UserNo = userNo;
    }

    public void setWorkFactory(String workFactory) {
        this.WorkFactory = workFactory;
    }

    public void setList(List<WorkAgainRewardBeanList> list) {
        this.List = list;
    }

    public String getBackDate() {
        return BackDate;
    }

    public List<WorkAgainRewardBeanList> getList() {
        return List;
    }

    public String getRewStatus() {
        return RewStatus;
    }

    public String getUserName() {
        return UserName;
    }

    public String getWorkFactory() {
        return WorkFactory;
    }
}
