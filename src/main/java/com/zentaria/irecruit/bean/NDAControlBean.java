/*
 * Names one control by id and name, together with an IsSet value; all three are text and the class
 * is Serializable.
 */
package com.zentaria.irecruit.bean;

import java.io.Serializable;

public class NDAControlBean implements Serializable {
    private String ControlName;
    private String ControlId;
    /**
     * IsSet is text rather than a boolean, so a test on it compares strings; that needs equals,
     * since == compares references.
     */
    private String IsSet;

    public String getControlName() {
        return ControlName;
    }

    public String getControlId() {
        return ControlId;
    }

    public String getIsSet() {
        return IsSet;
    }

    public void setControlName(String controlName) {
        this.ControlName = controlName;
    }

    public void setControlId(String controlId) {
        this.ControlId = controlId;
    }

    public void setIsSet(String isSet) {
        this.IsSet = isSet;
    }
}
