package com.zentaria.irecruit.bean;

import java.util.List;

public class GetAgreement extends CommonResult {
    private List List;

    public List getList() {
        return List;
    }
}
