/*
 * Model for LitePal, the SQLite object mapper. Its five string fields become columns, and each is
 * reached through a plain getter and setter. A row pairs a type ID and name with a child ID, a
 * child name and an order value.
 */
package com.zentaria.irecruit.bean;

import org.litepal.crud.DataSupport;

/**
 * Extends DataSupport. Each TAG string equals its field name character for character, including the mixed
 * case TCCHILDOrder. Keep each pair in step when renaming.
 */
public class TCommonType extends DataSupport {

    public static class TAG {
        public static final String TCTYPEID = "TCTYPEID";

        public static final String TCTYPENAME = "TCTYPENAME";

        public static final String TCCHILDID = "TCCHILDID";

        public static final String TCCHILDNAME = "TCCHILDNAME";

        public static final String TCCHILDOrder = "TCCHILDOrder";
    }

    /**
     * All five values, TCCHILDOrder included, are strings, so sorting on that column compares text
     * rather than numbers. For example, "10" sorts before "9".
     */
    private String TCTYPEID;
    private String TCTYPENAME;
    private String TCCHILDID;
    private String TCCHILDNAME;
    private String TCCHILDOrder;


    public String getTCTYPEID() {
        return TCTYPEID;
    }

    public void setTCTYPEID(String TCTYPEID) {
        this.TCTYPEID = TCTYPEID;
    }

    public String getTCTYPENAME() {
        return TCTYPENAME;
    }

    public void setTCTYPENAME(String TCTYPENAME) {
        this.TCTYPENAME = TCTYPENAME;
    }

    public String getTCCHILDID() {
        return TCCHILDID;
    }

    public void setTCCHILDID(String TCCHILDID) {
        this.TCCHILDID = TCCHILDID;
    }

    public String getTCCHILDNAME() {
        return TCCHILDNAME;
    }

    public void setTCCHILDNAME(String TCCHILDNAME) {
        this.TCCHILDNAME = TCCHILDNAME;
    }

    public String getTCCHILDOrder() {
        return TCCHILDOrder;
    }

    public void setTCCHILDOrder(String TCCHILDOrder) {
        this.TCCHILDOrder = TCCHILDOrder;
    }

}
