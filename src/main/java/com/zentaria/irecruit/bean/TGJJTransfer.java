package com.zentaria.irecruit.bean;

import org.litepal.crud.DataSupport;

/**
 * The TAG values are uppercase while the fields are lowercase: LPID versus lpid. They match field
 * names only where case is ignored. Extends DataSupport.
 */
public class TGJJTransfer extends DataSupport {
    public static class TAG {
        public static final String LPID = "LPID";

        public static final String RTID = "RTID";

        public static final String GJJID = "GJJID";

        public static final String GJJNAME = "GJJNAME";


    }

    private String lpid;
    private String rtid;
    private String gjjid;
    private String gjjname;

    public String getLpid() {
        return lpid;
    }

    public void setLpid(String lpid) {
        this.lpid = lpid;
    }

    public String getRtid() {
        return rtid;
    }

    public void setRtid(String rtid) {
        this.rtid = rtid;
    }

    public String getGjjid() {
        return gjjid;
    }

    public void setGjjid(String gjjid) {
        this.gjjid = gjjid;
    }

    public String getGjjname() {
        return gjjname;
    }

    public void setGjjname(String gjjname) {
        this.gjjname = gjjname;
    }
}
