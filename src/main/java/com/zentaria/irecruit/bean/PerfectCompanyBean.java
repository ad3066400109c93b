/*
 * Holds one company option: its id, its name and an IsSelect text flag, each null until set.
 */
package com.zentaria.irecruit.bean;

import java.io.Serializable;

public class PerfectCompanyBean implements Serializable {
    private String CompanyID;
    /**
     * Text, not boolean; whether this option is chosen is read by comparing the String.
     */
    private String IsSelect;
    private String CompanyName;

    public String getCompanyID() {
        return CompanyID;
    }

    public void setCompanyID(String companyID) {
        this.CompanyID = companyID;
    }

    public String getIsSelect() {
        return IsSelect;
    }

    public void setIsSelect(String isSelect) {
        this.IsSelect = isSelect;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        this.CompanyName = companyName;
    }
}
