package com.zentaria.irecruit.bean;

import java.util.List;

public class NdaDialogResult extends CommonResult {
    private List<NDAControlBean> List;
    private List<NDAProjectBean> List2;
    private String IsSelectAll;

    public List<NDAControlBean> getList() {
        return List;
    }

    public List<NDAProjectBean> getList2() {
        return List2;
    }

    public String getIsSelectAll() {
        return IsSelectAll;
    }
}
