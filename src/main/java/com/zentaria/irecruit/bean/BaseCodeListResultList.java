/*
 * Carries a list of DropDataBeanItem entries on top of CommonResult, stored and returned by
 * reference.
 */
package com.zentaria.irecruit.bean;

import java.util.List;

public class BaseCodeListResultList extends CommonResult {
    private List<DropDataBeanItem> List;

    public List<DropDataBeanItem> getList() {
        return List;
    }

    public void setList(List<DropDataBeanItem> list) {
        this.List = list;
    }
}
