package com.zentaria.irecruit.agent.bean;

import java.io.Serializable;

/**
 * One way an enrolment may be distributed: the text shown (TypeDesc) and the value sent
 * (TypeValue).
 */
public class DistributeTypeItem implements Serializable {
    private String TypeDesc;
    private String TypeValue;

    public String getTypeDesc() {
        return TypeDesc;
    }

    public void setTypeDesc(String typeDesc) {
        this.TypeDesc = typeDesc;
    }

    public String getTypeValue() {
        return TypeValue;
    }

    public void setTypeValue(String typeValue) {
        this.TypeValue = typeValue;
    }
}
