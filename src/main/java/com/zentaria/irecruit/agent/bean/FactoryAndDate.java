package com.zentaria.irecruit.agent.bean;

import com.zentaria.irecruit.bean.CommonResult;

public class FactoryAndDate extends CommonResult {
    private String ExceptDate;
    private String FactoryId;

    public void setExceptDate(String exceptDate) {
        this.ExceptDate = exceptDate;
    }

    public void setFactoryId(String factoryId) {
        this.FactoryId = factoryId;
    }
}
