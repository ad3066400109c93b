/*
 * Holds a list of DropDataBean entries. Unlike BaseCodeListResultList, it does not extend
 * CommonResult.
 */
package com.zentaria.irecruit.bean;

import java.io.Serializable;
import java.util.List;

public class BaseCodeListResult implements Serializable {
    private List<DropDataBean> List;

    public List<DropDataBean> getList() {
        return List;
    }

    public void setList(List<DropDataBean> list) {
        this.List = list;
    }
}
