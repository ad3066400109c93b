/*
 * LitePal model with six string fields, each with a plain getter and setter. Its TAG constants
 * spell the field names exactly, including the mixed-case LMTName. FID and LMTID are also fields
 * of TLeaveSubType under the same names. Every field is null until set, and nothing here checks
 * that an ID is present or unique.
 */
package com.zentaria.irecruit.bean;

import org.litepal.crud.DataSupport;

public class TLeaveMainType extends DataSupport {
    public static class TAG {
        public static final String FID = "FID";

        public static final String LMTID = "LMTID";

        public static final String LMTName = "LMTName";

        public static final String LMTDESC = "LMTDESC";

        public static final String LMTUNIT = "LMTUNIT";

        public static final String LMTRANKID = "LMTRANKID";
    }


    /**
     * LMTRANKID, like every field here, is a string, so sorting on it compares text: "10" comes
     * before "2". The fields are declared in a different order from TAG, which does not matter for
     * lookups by name.
     */
    private String LMTRANKID;
    private String LMTID;
    private String LMTName;
    private String LMTDESC;
    private String FID;
    private String LMTUNIT;

    public String getLMTRANKID() {
        return LMTRANKID;
    }

    public void setLMTRANKID(String LMTRANKID) {
        this.LMTRANKID = LMTRANKID;
    }

    public String getLMTID() {
        return LMTID;
    }

    public void setLMTID(String LMTID) {
        this.LMTID = LMTID;
    }

    public String getLMTName() {
        return LMTName;
    }

    public void setLMTName(String LMTName) {
        this.LMTName = LMTName;
    }

    public String getLMTDESC() {
        return LMTDESC;
    }

    public void setLMTDESC(String LMTDESC) {
        this.LMTDESC = LMTDESC;
    }

    public String getFID() {
        return FID;
    }

    public void setFID(String FID) {
        this.FID = FID;
    }

    public String getLMTUNIT() {
        return LMTUNIT;
    }

    public void setLMTUNIT(String LMTUNIT) {
        this.LMTUNIT = LMTUNIT;
    }
}
