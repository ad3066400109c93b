/*
 * Wraps a list of HomeResult entries; the list is null until setList assigns one.
 */
package com.zentaria.irecruit.bean;

import java.util.List;

public class HomeListResult extends CommonResult {
    private List<HomeResult> List;

    public List<HomeResult> getList() {
        return List;
    }

    public void setList(List<HomeResult> list) {
        List = list;
    }
}
