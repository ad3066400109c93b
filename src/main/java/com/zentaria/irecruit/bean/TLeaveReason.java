/*
 * LitePal model holding an ID, a name and a rank as strings, each with a plain getter and setter.
 * The TAG constants equal the field names exactly, including the mixed-case LRName and LRRank.
 * LRID is also a field name in TLeaveTypeDetail.
 */
package com.zentaria.irecruit.bean;

import org.litepal.crud.DataSupport;

public class TLeaveReason extends DataSupport {
    public static class TAG {
        public static final String LRID = "LRID";

        public static final String LRName = "LRName";

        public static final String LRRank = "LRRank";
    }



    private String LRID;
    private String LRName;

    private String LRRank;

    public String getLRRank() {
        return LRRank;
    }

    public void setLRRank(String LRRank) {
        this.LRRank = LRRank;
    }

    public String getLRID() {
        return LRID;
    }

    public void setLRID(String LRID) {
        this.LRID = LRID;
    }

    public String getLRName() {
        return LRName;
    }

    public void setLRName(String LRName) {
        this.LRName = LRName;
    }
}
