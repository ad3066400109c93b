/*
 * Extends the CommonResult reply with two strings, ExceptDate and FactoryId, both stored as sent
 * with no parsing or format check, and null until set.
 */
package com.zentaria.irecruit.agent.bean;

import com.zentaria.irecruit.bean.CommonResult;

public class FactoryAndDate extends CommonResult {
    private String ExceptDate;
    private String FactoryId;

    public String getExceptDate() {
        return ExceptDate;
    }

    public void setExceptDate(String exceptDate) {
        this.ExceptDate = exceptDate;
    }

    public String getFactoryId() {
        return FactoryId;
    }

    public void setFactoryId(String factoryId) {
        this.FactoryId = factoryId;
    }
}
