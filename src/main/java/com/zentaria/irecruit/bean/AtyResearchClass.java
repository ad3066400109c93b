/*
 * Holds one survey class as an id plus the AtyResearchClassName entries under it. The getter
 * returns the stored list itself, so edits made through it change this object.
 */
package com.zentaria.irecruit.bean;

import java.io.Serializable;
import java.util.List;

public class AtyResearchClass implements Serializable {
    private String ClassId;
    private List<AtyResearchClassName> ListClassName;

    public void setClassId(String classId) {
        this.ClassId = classId;
    }

    public void setListClassName(List<AtyResearchClassName> listClassName) {
        this.ListClassName = listClassName;
    }

    public String getClassId() {
        return ClassId;
    }

    public List<AtyResearchClassName> getListClassName() {
        return ListClassName;
    }
}
