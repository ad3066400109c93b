package com.zentaria.irecruit.agent.bean;

import com.zentaria.irecruit.bean.CommonResult;
import java.util.List;

/**
 * The province - city - county tree for the address pickers.
 */
public class IdentityAddr extends CommonResult {
    private List<IdentityProvince> List;

    public List<IdentityProvince> getList() {
        return List;
    }

    public void setList(List<IdentityProvince> list) {
        this.List = list;
    }
}
