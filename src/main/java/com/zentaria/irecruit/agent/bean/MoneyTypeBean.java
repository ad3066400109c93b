/*
 * Extends the CommonResult reply with a surplus total, a string as sent, and a list of reward
 * items under TypeList rather than the List name most replies here use.
 */
package com.zentaria.irecruit.agent.bean;

import com.zentaria.irecruit.bean.CommonResult;
import java.util.List;

public class MoneyTypeBean extends CommonResult {
    private String SurplusTtl;
    private List<MoneyTypeItemBean> TypeList;

    public String getSurplusTtl() {
        return SurplusTtl;
    }

    public void setSurplusTtl(String surplusTtl) {
        this.SurplusTtl = surplusTtl;
    }

    public List<MoneyTypeItemBean> getTypeList() {
        return TypeList;
    }

    public void setTypeList(List<MoneyTypeItemBean> typeList) {
        this.TypeList = typeList;
    }
}
