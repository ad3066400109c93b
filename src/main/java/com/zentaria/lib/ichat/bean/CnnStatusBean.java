package com.zentaria.lib.ichat.bean;

/**
 * The XMPP connection state posted on the event bus: a status code and its description.
 */
public class CnnStatusBean {

    private String str;
    private String des;

    public CnnStatusBean(String str, String des) {
        this.str = str;
        this.des = des;
    }

    public String getStr() {
        return str;
    }

    public String getDes() {
        return des;
    }
}
