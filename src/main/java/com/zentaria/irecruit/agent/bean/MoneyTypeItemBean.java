package com.zentaria.irecruit.agent.bean;

import java.io.Serializable;

public class MoneyTypeItemBean implements Serializable {
    private String RewardTypeId;
    private String ItemName;
    private String CashReward;
    private String CompanyName;
    private String JobName;
    private String JobNo;
    private String SurplusReward;
    private String JobReward;
    private String RewardType;
    private boolean CheckedFlag;
    private String CashRewardFlag;

    public void setRewardTypeId(String rewardTypeId) {
        this.RewardTypeId = rewardTypeId;
    }

    public void setItemName(String itemName) {
        this.ItemName = itemName;
    }

    public void setCashReward(String cashReward) {
        this.CashReward = cashReward;
    }

    public void setCompanyName(String companyName) {
        this.CompanyName = companyName;
    }

    public void setJobName(String jobName) {
        this.JobName = jobName;
    }

    public void setJobNo(String jobNo) {
        this.JobNo = jobNo;
    }

    public void setSurplusReward(String surplusReward) {
        this.SurplusReward = surplusReward;
    }

    public void setJobReward(String jobReward) {
        this.JobReward = jobReward;
    }

    public void setRewardType(String rewardType) {
        this.RewardType = rewardType;
    }

    public void setCheckedFlag(boolean checkedFlag) {
        this.CheckedFlag = checkedFlag;
    }

    public void setCashRewardFlag(String cashRewardFlag) {
        this.CashRewardFlag = cashRewardFlag;
    }
}
