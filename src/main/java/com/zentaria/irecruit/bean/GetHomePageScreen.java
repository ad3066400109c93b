package com.zentaria.irecruit.bean;

import java.util.List;

public class GetHomePageScreen extends CommonResult {
    private List List;

    public List getList() {
        return List;
    }
}
