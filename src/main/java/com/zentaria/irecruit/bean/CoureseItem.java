/*
 * Holds three strings, Bid, Text and Enabled, with plain accessors. Enabled is text rather than a
 * boolean, so callers must interpret its value themselves.
 */
package com.zentaria.irecruit.bean;

/**
 * 返回的参数
 */
public class CoureseItem {
    private String Bid;
    private String Text;
    private String Enabled;


    public String getBid() {
        return Bid;
    }

    public void setBid(String bid) {
        Bid = bid;
    }

    public String getText() {
        return Text;
    }

    public void setText(String text) {
        Text = text;
    }

    public String getEnabled() {
        return Enabled;
    }

    public void setEnabled(String enabled) {
        Enabled = enabled;
    }
}
