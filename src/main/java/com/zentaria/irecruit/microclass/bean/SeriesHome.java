/*
 * Carries the common reply fields plus a title, row and column counts as strings, and a list of
 * series entries.
 */
package com.zentaria.irecruit.microclass.bean;

import com.zentaria.irecruit.bean.CommonResult;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of GetSeriesHome: the series block of the home tab, laid out in rows and columns.
 */
public class SeriesHome extends CommonResult {
    private String title;
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    private String rows;
    public String getRows() {
        return rows;
    }
    public void setRows(String rows) {
        this.rows = rows;
    }
    private String cols;
    public String getCols() {
        return cols;
    }
    /**
     * getColumnCount returns the cols text unchanged, so it must be parsed before use as a number.
     */
    public String getColumnCount() {
        return cols;
    }
    public void setCols(String cols) {
        this.cols = cols;
    }
    /**
     * Starts empty with no setter; getSeriesList and getBooks return the same list object.
     */
    private List<BookListResponse> seriesList = new ArrayList<BookListResponse>();
    public List<BookListResponse> getSeriesList() {
        return seriesList;
    }
    public List<BookListResponse> getBooks() {
        return seriesList;
    }
}
