/*
 * Serializable trace entry of a date, a title and a detail, all kept as plain text; the date is
 * never parsed, so any format it arrives in passes through unchanged.
 */
package com.zentaria.irecruit.bean;

import java.io.Serializable;

public class TraceRecordBean implements Serializable {
    private String Date;
    private String Title;
    private String Detail;

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        this.Date = date;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        this.Title = title;
    }

    public String getDetail() {
        return Detail;
    }

    public void setDetail(String detail) {
        this.Detail = detail;
    }
}
