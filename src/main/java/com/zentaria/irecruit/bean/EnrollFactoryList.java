/*
 * One serializable factory entry for EnrollPoint.FactoryList: a FactoryDesc and a FactoryId
 * string, stored and returned unchanged and null until set.
 */
package com.zentaria.irecruit.bean;

import java.io.Serializable;

public class EnrollFactoryList implements Serializable {
    private String FactoryDesc;
    private String FactoryId;

    public String getFactoryDesc() {
        return FactoryDesc;
    }

    public void setFactoryDesc(String factoryDesc) {
        this.FactoryDesc = factoryDesc;
    }

    public void setFactoryId(String factoryId) {
        this.FactoryId = factoryId;
    }

    public String getFactoryId() {
        return FactoryId;
    }
}
