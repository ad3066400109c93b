/*
 * Describes one PDF courseware item: an int id plus title, URL, type and total as strings, and
 * every string getter returns an empty string instead of null.
 */
package com.zentaria.irecruit.videoplayer.bean;

import java.io.Serializable;

public class PdfBean implements Serializable {
    private int    pdfId;
    private String pdfTitle;
    private String PdfUrl;
    private String CoursewareType;
    private String pdfTotal;

    /**
     * Leaves pdfId at 0 and all strings null, which the getters report as 0 and empty strings.
     */
    public PdfBean() {
    }

    /**
     * Leaves CoursewareType null, so getCoursewareType returns "" until setCoursewareType is
     * called.
     */
    public PdfBean(int pdfId, String pdfTitle, String PdfUrl, String pdfTotal) {
        this.pdfId = pdfId;
        this.pdfTitle = pdfTitle;
        this.PdfUrl = PdfUrl;
        this.pdfTotal = pdfTotal;
    }

    public String getCoursewareType() {
        return CoursewareType == null ? "" : CoursewareType;
    }

    public void setCoursewareType(String CoursewareType) {
        this.CoursewareType = CoursewareType;
    }

    public String getPdfTotal() {
        return pdfTotal == null ? "" : pdfTotal;
    }

    public void setPdfTotal(String pdfTotal) {
        this.pdfTotal = pdfTotal;
    }

    public int getPdfId() {
        return pdfId;
    }

    public void setPdfId(int pdfId) {
        this.pdfId = pdfId;
    }

    public String getPdfTitle() {
        return pdfTitle == null ? "" : pdfTitle;
    }

    public void setPdfTitle(String pdfTitle) {
        this.pdfTitle = pdfTitle;
    }

    public String getPdfUrl() {
        return PdfUrl == null ? "" : PdfUrl;
    }

    public void setPdfUrl(String pdfUrl) {
        this.PdfUrl = pdfUrl;
    }
}
