package com.zentaria.irecruit.agent.bean;

import java.io.Serializable;

public class DistributeTypeItem implements Serializable {
    private String TypeDesc;

    public String getTypeDesc() {
        return TypeDesc;
    }
}
