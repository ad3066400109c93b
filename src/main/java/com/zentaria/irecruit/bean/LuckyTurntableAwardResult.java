/*
 * Holds the turntable award entries as a list that is null until setList assigns one.
 */
package com.zentaria.irecruit.bean;

import java.util.List;

public class LuckyTurntableAwardResult extends CommonResult {
    private List<LuckyTurntableAwardResultInfo> List;

    public List<LuckyTurntableAwardResultInfo> getList() {
        return List;
    }

    public void setList(List<LuckyTurntableAwardResultInfo> list) {
        this.List = list;
    }
}
