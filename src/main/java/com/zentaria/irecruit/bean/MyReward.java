/*
 * Holds three reward totals as text and a list of reward rows; each is null until its setter runs.
 */
package com.zentaria.irecruit.bean;

import java.util.List;

public class MyReward extends CommonResult {
    /**
     * The all, given and waiting totals are stored as sent; nothing here checks that RewardAll
     * equals the other two added up.
     */
    private String RewardAll;
    private String RewardGive;
    private String RewardWait;
    private List<MyRewardItem> List;

    public void setRewardAll(String rewardAll) {
        this.RewardAll = rewardAll;
    }

    public void setRewardGive(String rewardGive) {
        this.RewardGive = rewardGive;
    }

    public void setRewardWait(String rewardWait) {
        this.RewardWait = rewardWait;
    }

    public void setList(List<MyRewardItem> list) {
        this.List = list;
    }

    public String getRewardAll() {
        return RewardAll;
    }

    public String getRewardGive() {
        return RewardGive;
    }

    public String getRewardWait() {
        return RewardWait;
    }

    public List<MyRewardItem> getList() {
        return List;
    }
}
