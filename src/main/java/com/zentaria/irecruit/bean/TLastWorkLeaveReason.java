/*
 * LitePal model holding an ID, a name and a rank, all strings with plain accessors. The TAG names
 * are uppercase and match the fields only when case is ignored, such as TLWLRID for TLWLRId. The
 * rank constant is TLWLRANK for the field TLWLRank, whose prefix is TLWL, not TLWLR.
 */
package com.zentaria.irecruit.bean;

import org.litepal.crud.DataSupport;

public class TLastWorkLeaveReason extends DataSupport {

    public static class TAG {
        public static final String TLWLRID = "TLWLRID";

        public static final String TLWLRNAME = "TLWLRNAME";

        public static final String TLWLRANK = "TLWLRANK";
    }

    private String TLWLRId;
    private String TLWLRName;
    private String TLWLRank;

    public String getTLWLRId() {
        return TLWLRId;
    }

    public void setTLWLRId(String TLWLRId) {
        this.TLWLRId = TLWLRId;
    }

    public String getTLWLRName() {
        return TLWLRName;
    }

    public void setTLWLRName(String TLWLRName) {
        this.TLWLRName = TLWLRName;
    }

    public String getTLWLRank() {
        return TLWLRank;
    }

    public void setTLWLRank(String TLWLRank) {
        this.TLWLRank = TLWLRank;
    }
}
