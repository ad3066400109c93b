/*
 * Carries two lists, one of NDAControlBean and one of NDAProjectBean, plus a select-all flag, on
 * top of what CommonResult holds; each getter returns what its setter last stored.
 */
package com.zentaria.irecruit.bean;

import java.util.List;

public class NdaDialogResult extends CommonResult {
    private List<NDAControlBean> List;
    private List<NDAProjectBean> List2;
    /**
     * Kept as a String, not a boolean, so callers compare its text; it is null until set.
     */
    private String IsSelectAll;

    public List<NDAControlBean> getList() {
        return List;
    }

    public void setList(List<NDAControlBean> list) {
        this.List = list;
    }

    public List<NDAProjectBean> getList2() {
        return List2;
    }

    public void setList2(List<NDAProjectBean> list2) {
        this.List2 = list2;
    }

    public String getIsSelectAll() {
        return IsSelectAll;
    }

    public void setIsSelectAll(String isSelectAll) {
        this.IsSelectAll = isSelectAll;
    }
}
