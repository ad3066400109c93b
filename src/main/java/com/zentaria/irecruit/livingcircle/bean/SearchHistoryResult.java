/*
 * Wraps a list of strings on top of the CommonResult fields; the getter returns it as set, or null
 * before that.
 */
package com.zentaria.irecruit.livingcircle.bean;

import com.zentaria.irecruit.bean.CommonResult;
import java.util.List;

public class SearchHistoryResult extends CommonResult {
    private List<String> List;

    public List<String> getList() {
        return List;
    }

    public void setList(List<String> list) {
        this.List = list;
    }
}
