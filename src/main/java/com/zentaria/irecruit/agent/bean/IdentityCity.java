package com.zentaria.irecruit.agent.bean;

import java.io.Serializable;
import java.util.List;

public class IdentityCity implements Serializable {
    private String Title;
    private String CityName;
    private List List;

    public String getTitle() {
        return Title;
    }

    public String getCityName() {
        return CityName;
    }

    public List getList() {
        return List;
    }
}
