/*
 * Carries the common reply fields plus a series id, name and cover, and the series' books. Because
 * of this, each series object also carries its own reply status fields.
 */
package com.zentaria.irecruit.microclass.bean;

import com.zentaria.irecruit.bean.CommonResult;
import com.zentaria.irecruit.bean.BookInfo;
import java.util.ArrayList;
import java.util.List;

/**
 * A course series with its cover and books.
 */
public class MCCourseSerie extends CommonResult {
    private String serieId;
    public String getSerieId() {
        return serieId;
    }
    public void setSerieId(String serieId) {
        this.serieId = serieId;
    }
    private String serieName;
    public String getSerieName() {
        return serieName;
    }
    public void setSerieName(String serieName) {
        this.serieName = serieName;
    }
    private String serieCover;
    public String getSerieCover() {
        return serieCover;
    }
    public void setSerieCover(String serieCover) {
        this.serieCover = serieCover;
    }
    /**
     * Starts as an empty list and has no setter, so callers add BookInfo entries to the list the
     * getter returns.
     */
    private List<BookInfo> books = new ArrayList<BookInfo>();
    public List<BookInfo> getBooks() {
        return books;
    }
}
