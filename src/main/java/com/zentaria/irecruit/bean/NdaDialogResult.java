package com.zentaria.irecruit.bean;

import java.util.List;

public class NdaDialogResult extends CommonResult {
    private String List;
    private String List2;
    private String IsSelectAll;

    public String getList() {
        return List;
    }

    public String getList2() {
        return List2;
    }

    public String getIsSelectAll() {
        return IsSelectAll;
    }
}
