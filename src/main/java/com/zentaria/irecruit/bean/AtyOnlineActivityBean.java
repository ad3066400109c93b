/*
 * Wraps a list of online activity items on top of CommonResult. The getter returns the same
 * reference that the setter stored.
 */
package com.zentaria.irecruit.bean;

import java.util.List;

public class AtyOnlineActivityBean extends CommonResult {
    private List<AtyOnlineActivityItemBean> List;

    public void setList(List<AtyOnlineActivityItemBean> list) {
        this.List = list;
    }

    public List<AtyOnlineActivityItemBean> getList() {
        return List;
    }
}
