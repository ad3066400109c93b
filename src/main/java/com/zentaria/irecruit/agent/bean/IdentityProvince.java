package com.zentaria.irecruit.agent.bean;

import java.io.Serializable;
import java.util.List;

public class IdentityProvince implements Serializable {
    private String ProvinceName;
    private List List;

    public String getProvinceName() {
        return ProvinceName;
    }

    public List getList() {
        return List;
    }
}
