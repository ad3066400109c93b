/*
 * One reward row: a cash amount, a RecName, a description and a reward type, all text, and the
 * class is Serializable.
 */
package com.zentaria.irecruit.bean;

import java.io.Serializable;

public class MyRewardItem implements Serializable {
    /**
     * CashNum is text. Double.parseDouble("50.5") gives 50.5, while null throws
     * NullPointerException and non-numeric text throws NumberFormatException.
     */
    private String CashNum;
    private String RecName;
    private String RewardDesc;
    private String RewardType;

    public void setCashNum(String cashNum) {
        this.CashNum = cashNum;
    }

    public void setRecName(String recName) {
        this.RecName = recName;
    }

    public void setRewardDesc(String rewardDesc) {
        this.RewardDesc = rewardDesc;
    }

    public void setRewardType(String rewardType) {
        this.RewardType = rewardType;
    }

    public String getCashNum() {
        return CashNum;
    }

    public String getRecName() {
        return RecName;
    }

    public String getRewardDesc() {
        return RewardDesc;
    }

    public String getRewardType() {
        return RewardType;
    }
}
