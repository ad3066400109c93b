/*
 * LitePal model with three string fields and a TAG class of matching names. The constants are all
 * uppercase, such as TDID for the field TDId. They line up with the columns LitePal derives from
 * the fields only because SQLite column names ignore case.
 */
package com.zentaria.irecruit.bean;

import org.litepal.crud.DataSupport;

public class TGraduation extends DataSupport {
    public static class TAG {
        public static final String TDID = "TDID";

        public static final String TDNAME = "TDNAME";

        public static final String TDRANK = "TDRANK";
    }


    private String TDId;
    private String TDName;
    private String TDRank;

    public String getTDId() {
        return TDId;
    }

    public void setTDId(String TDId) {
        this.TDId = TDId;
    }

    public String getTDName() {
        return TDName;
    }

    public void setTDName(String TDName) {
        this.TDName = TDName;
    }

    public String getTDRank() {
        return TDRank;
    }

    public void setTDRank(String TDRank) {
        this.TDRank = TDRank;
    }

    /**
     * Returns only TDName, so anything that prints the object shows just the name. It returns null
     * when TDName is unset.
     */
    @Override
    public String toString() {
        return TDName;
    }
}
