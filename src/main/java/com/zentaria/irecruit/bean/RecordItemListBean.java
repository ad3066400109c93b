/*
 * Holds one log line: its date and a description, both as Strings.
 */
package com.zentaria.irecruit.bean;

import java.io.Serializable;

public class RecordItemListBean implements Serializable {
    /**
     * The date is text; sorting by it as a String matches time order only for fixed-width,
     * year-first formats.
     */
    private String LogDate;
    private String RecLogDesc;

    public String getLogDate() {
        return LogDate;
    }

    public void setLogDate(String logDate) {
        this.LogDate = logDate;
    }

    public String getRecLogDesc() {
        return RecLogDesc;
    }

    public void setRecLogDesc(String recLogDesc) {
        this.RecLogDesc = recLogDesc;
    }
}
