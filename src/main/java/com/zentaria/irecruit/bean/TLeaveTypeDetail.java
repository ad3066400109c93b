/*
 * LitePal model holding LRID, an ID, a name and a rank, all strings, with TAG constants spelled
 * exactly like the fields. LRID shares its name with a field of TLeaveReason. No accessor checks
 * or converts its value.
 */
package com.zentaria.irecruit.bean;

import org.litepal.crud.DataSupport;

public class TLeaveTypeDetail extends DataSupport {
    public static class TAG {
        public static final String LRID = "LRID";

        public static final String LTDID = "LTDID";

        public static final String LTDNAME = "LTDNAME";

        public static final String LRANK = "LRANK";
    }


    private String LRID;
    private String LTDID;
    private String LTDNAME;
    private String LRANK;

    public String getLRANK() {
        return LRANK;
    }

    public void setLRANK(String LRANK) {
        this.LRANK = LRANK;
    }

    public String getLRID() {
        return LRID;
    }

    public String getLTDID() {
        return LTDID;
    }

    public String getLTDNAME() {
        return LTDNAME;
    }

    public void setLRID(String LRID) {
        this.LRID = LRID;
    }

    public void setLTDID(String LTDID) {
        this.LTDID = LTDID;
    }

    public void setLTDNAME(String LTDNAME) {
        this.LTDNAME = LTDNAME;
    }

    /**
     * Lists all four fields in declaration order. An unset field prints as the word null, for
     * example LRANK=null.
     */
    @Override
    public String toString() {
        return "TLeaveTypeDetail [LRID=" + LRID + ", LTDID=" + LTDID + ", LTDNAME=" + LTDNAME + ", LRANK=" + LRANK + "]";
    }
}
