package com.zentaria.irecruit.bean;

import java.util.List;

public class NDAAndARPA extends CommonResult {
    private List List2;
    private List List;

    public List getList2() {
        return List2;
    }

    public List getList() {
        return List;
    }
}
