/*
 * Adds one extra string, Param, to what MenuBean already holds.
 */
package com.zentaria.lib.ichat.bean;

public class GridViewItemInfo extends MenuBean {

    private String Param;

    public String getParam() {
        return Param;
    }

    public void setParam(String param) {
        Param = param;
    }
}
