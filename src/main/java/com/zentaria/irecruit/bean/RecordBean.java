/*
 * Carries four text values, RecTtl, RecOnGoing, RecIn and RecEx, and a list of RecordItemBean
 * entries on top of CommonResult.
 */
package com.zentaria.irecruit.bean;

import java.util.List;

public class RecordBean extends CommonResult {
    /**
     * Kept as text; any arithmetic on these needs parsing first, which throws
     * NumberFormatException on non-numeric text.
     */
    private String RecTtl;
    private String RecOnGoing;
    private String RecIn;
    private String RecEx;
    /**
     * Null until setListItem runs; nothing here swaps in an empty list.
     */
    private List<RecordItemBean> ListItem;

    public void setRecTtl(String recTtl) {
        this.RecTtl = recTtl;
    }

    public void setRecOnGoing(String recOnGoing) {
        this.RecOnGoing = recOnGoing;
    }

    public void setRecIn(String recIn) {
        this.RecIn = recIn;
    }

    public void setRecEx(String recEx) {
        this.RecEx = recEx;
    }

    public void setListItem(List<RecordItemBean> listItem) {
        this.ListItem = listItem;
    }

    public List<RecordItemBean> getListItem() {
        return ListItem;
    }

    public String getRecEx() {
        return RecEx;
    }

    public String getRecIn() {
        return RecIn;
    }

    public String getRecOnGoing() {
        return RecOnGoing;
    }
}
