/*
 * Adds only a list of DispatchTraceList entries to the CommonResult fields, exposed through
 * getList and setList.
 */
package com.zentaria.irecruit.bean;

import java.util.List;

public class DispatchTrace extends CommonResult {
    private List<DispatchTraceList> List;

    public void setList(List<DispatchTraceList> list) {
        this.List = list;
    }

    public List<DispatchTraceList> getList() {
        return List;
    }
}
