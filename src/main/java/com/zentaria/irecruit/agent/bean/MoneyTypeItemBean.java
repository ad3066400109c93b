/*
 * One reward item: its type id and type text, item name, company, job name and number, and the
 * reward amounts, all strings as sent, plus a boolean CheckedFlag. It is Serializable with only
 * String and boolean fields, so it can be passed in an Intent or Bundle as it is.
 */
package com.zentaria.irecruit.agent.bean;

import java.io.Serializable;

public class MoneyTypeItemBean implements Serializable {
    private String RewardTypeId;
    private String ItemName;
    /**
     * Amounts such as CashReward, SurplusReward and JobReward are text, so any arithmetic on them
     * needs parsing first.
     */
    private String CashReward;
    private String CompanyName;
    private String JobName;
    private String JobNo;
    private String SurplusReward;
    private String JobReward;
    private String RewardType;
    /**
     * CheckedFlag is the only boolean and starts false, whereas CashRewardFlag is a string that
     * stays null until set, so the two are tested differently.
     */
    private boolean CheckedFlag;
    private String CashRewardFlag;

    public String getRewardTypeId() {
        return RewardTypeId;
    }

    public void setRewardTypeId(String rewardTypeId) {
        this.RewardTypeId = rewardTypeId;
    }

    public String getItemName() {
        return ItemName;
    }

    public void setItemName(String itemName) {
        this.ItemName = itemName;
    }

    public void setCashReward(String cashReward) {
        this.CashReward = cashReward;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        this.CompanyName = companyName;
    }

    public String getJobName() {
        return JobName;
    }

    public void setJobName(String jobName) {
        this.JobName = jobName;
    }

    public String getJobNo() {
        return JobNo;
    }

    public void setJobNo(String jobNo) {
        this.JobNo = jobNo;
    }

    public String getSurplusReward() {
        return SurplusReward;
    }

    public void setSurplusReward(String surplusReward) {
        this.SurplusReward = surplusReward;
    }

    public void setJobReward(String jobReward) {
        this.JobReward = jobReward;
    }

    public String getRewardType() {
        return RewardType;
    }

    public void setRewardType(String rewardType) {
        this.RewardType = rewardType;
    }

    public boolean isCheckedFlag() {
        return CheckedFlag;
    }

    public void setCheckedFlag(boolean checkedFlag) {
        this.CheckedFlag = checkedFlag;
    }

    public String getCashRewardFlag() {
        return CashRewardFlag;
    }

    public void setCashRewardFlag(String cashRewardFlag) {
        this.CashRewardFlag = cashRewardFlag;
    }
}
