/*
 * Bundles one phone string with two lists, reward types and factories. Each list is null until its
 * setter runs, and each getter returns the list by reference.
 */
package com.zentaria.irecruit.bean;

import java.util.List;

/**
 * The recommender's phone with the reward types and factories a recommendation may name
 * (GetRewardType).
 */
public class IWantRecommandPhoneAndRewards extends CommonResult {
    private String Telephone;
    /**
     * Rewards and Factorys are independent lists; nothing here ties an entry in one to an entry in
     * the other.
     */
    private List<IWantRecommandRewardsType> Rewards;
    private List<IWantRecommandRewardsFactory> Factorys;

    public String getTelephone() {
        return Telephone;
    }

    public void setTelephone(String telephone) {
        this.Telephone = telephone;
    }

    public List<IWantRecommandRewardsType> getRewards() {
        return Rewards;
    }

    public void setRewards(List<IWantRecommandRewardsType> rewards) {
        this.Rewards = rewards;
    }

    public List<IWantRecommandRewardsFactory> getFactorys() {
        return Factorys;
    }

    public void setFactorys(List<IWantRecommandRewardsFactory> factorys) {
        this.Factorys = factorys;
    }
}
