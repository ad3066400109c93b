/*
 * Adds one list of PushData entries to CommonResult, stored as given and null until set.
 */
package com.zentaria.irecruit.bean;

import java.util.List;

public class GetPushListResult extends CommonResult {
    private List<PushData> List;

    public List<PushData> getList() {
        return List;
    }

    public void setList(List<PushData> list) {
        this.List = list;
    }
}
