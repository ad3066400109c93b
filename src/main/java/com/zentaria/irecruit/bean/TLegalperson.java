package com.zentaria.irecruit.bean;

import org.litepal.crud.DataSupport;

/**
 * Two-field type extending DataSupport. The TAG strings equal the field names exactly, including the mixed
 * case LName.
 */
public class TLegalperson extends DataSupport {
    public static class TAG {

        public static final String LID = "LID";

        public static final String LName = "LName";
    }


    private String LID;
    private String LName;

    public String getLID() {
        return LID;
    }

    public String getLName() {
        return LName;
    }

    public void setLID(String LID) {
        this.LID = LID;
    }

    public void setLName(String LName) {
        this.LName = LName;
    }
}
