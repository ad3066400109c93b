/*
 * Carries two separate lists on top of the CommonResult fields: enrollment points in List and
 * factories in FactoryList. Nothing here links an entry of one list to the other.
 */
package com.zentaria.irecruit.bean;

import java.util.List;

public class EnrollPoint extends CommonResult {
    private List<EnrollPointList> List;
    private List<EnrollFactoryList> FactoryList;

    public void setList(List<EnrollPointList> list) {
        this.List = list;
    }

    public void setFactoryList(List<EnrollFactoryList> factoryList) {
        this.FactoryList = factoryList;
    }

    public List<EnrollFactoryList> getFactoryList() {
        return FactoryList;
    }

    public List<EnrollPointList> getList() {
        return List;
    }
}
