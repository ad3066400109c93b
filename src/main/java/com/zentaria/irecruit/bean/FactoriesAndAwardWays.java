/*
 * Bundles three SimpleKeyValueBean lists (Factories, AwardWays and Relations) with a user card ID
 * and phone on top of the CommonResult fields; each setter stores its value as given.
 */
package com.zentaria.irecruit.bean;

import java.util.List;

public class FactoriesAndAwardWays extends CommonResult {
    private List<SimpleKeyValueBean> Factories;
    /**
     * UserCardID and UserPhone are plain strings; nothing here checks their format or length.
     */
    private String UserCardID;
    private String UserPhone;
    private List<SimpleKeyValueBean> AwardWays;
    /**
     * Each list is null until set and is kept by reference, so later changes to the caller's list
     * show through the getter.
     */
    private List<SimpleKeyValueBean> Relations;

    public List<SimpleKeyValueBean> getFactories() {
        return Factories;
    }

    public void setFactories(List<SimpleKeyValueBean> factories) {
        this.Factories = factories;
    }

    public void setUserCardID(String userCardID) {
        this.UserCardID = userCardID;
    }

    public void setUserPhone(String userPhone) {
        this.UserPhone = userPhone;
    }

    public void setAwardWays(List<SimpleKeyValueBean> awardWays) {
        this.AwardWays = awardWays;
    }

    public void setRelations(List<SimpleKeyValueBean> relations) {
        this.Relations = relations;
    }

    public List<SimpleKeyValueBean> getAwardWays() {
        return AwardWays;
    }

    public List<SimpleKeyValueBean> getRelations() {
        return Relations;
    }

    public String getUserCardID() {
        return UserCardID;
    }

    public String getUserPhone() {
        return UserPhone;
    }
}
