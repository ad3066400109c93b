/*
 * LitePal model with five string fields: FID and LMTID, named as in TLeaveMainType, plus its own
 * ID, name and unit. The TAG constants equal the field names exactly. The accessors store and
 * return values unchanged, with no checks, and every field is null until set.
 */
package com.zentaria.irecruit.bean;

import org.litepal.crud.DataSupport;

public class TLeaveSubType extends DataSupport {
    public static class TAG {
        public static final String FID = "FID";

        public static final String LMTID = "LMTID";

        public static final String LSTID = "LSTID";

        public static final String LSTNAME = "LSTNAME";

        public static final String LSTUNIT = "LSTUNIT";

    }

    private String FID;
    private String LMTID;
    private String LSTID;
    private String LSTNAME;
    private String LSTUNIT;

    public String getFID() {
        return FID;
    }

    public String getLMTID() {
        return LMTID;
    }

    public String getLSTID() {
        return LSTID;
    }

    public String getLSTNAME() {
        return LSTNAME;
    }

    /**
     * The setters follow the getters here rather than sitting beside them. The exception is
     * LSTUNIT, whose getter and setter pair comes last.
     */
    public void setFID(String FID) {
        this.FID = FID;
    }

    public void setLMTID(String LMTID) {
        this.LMTID = LMTID;
    }

    public void setLSTID(String LSTID) {
        this.LSTID = LSTID;
    }

    public void setLSTNAME(String LSTNAME) {
        this.LSTNAME = LSTNAME;
    }

    public String getLSTUNIT() {
        return LSTUNIT;
    }

    public void setLSTUNIT(String LSTUNIT) {
        this.LSTUNIT = LSTUNIT;
    }
}
