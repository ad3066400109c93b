package com.zentaria.irecruit.agent.bean;

import java.io.Serializable;

public class IdentityCounty implements Serializable {
    private String CountyName;

    public String getCountyName() {
        return CountyName;
    }
}
