/*
 * Holds one series or type: its id, name, cover and books, on top of the CommonResult fields. The
 * id and the name each have two getters and two setters bound to one field, so series-style and
 * type-style names read and write the same value. getCode and getMessage forward to getIsOk and
 * getMsg.
 */
package com.zentaria.irecruit.microclass.bean;

import com.zentaria.irecruit.bean.CommonResult;
import com.zentaria.irecruit.bean.BookInfo;
import java.util.ArrayList;
import java.util.List;

/**
 * A series (or book type) with its books; the reply of GetBooksByTypeDetail.
 */
public class BookListResponse extends CommonResult {
    private String seriesId;
    public String getSeriesId() {
        return seriesId;
    }
    public String getSerieId() {
        return seriesId;
    }
    public void setSeriesId(String seriesId) {
        this.seriesId = seriesId;
    }
    public void setTypeId(String seriesId) {
        this.seriesId = seriesId;
    }
    private String seriesName;
    public String getSeriesName() {
        return seriesName;
    }
    public String getSerieName() {
        return seriesName;
    }
    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }
    public void setTypeName(String seriesName) {
        this.seriesName = seriesName;
    }
    private String coverUrl;
    public String getCoverUrl() {
        return coverUrl;
    }
    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }
    /**
     * The book list starts empty and has no setter. getBooks returns the live list, so callers add
     * to it directly.
     */
    private List<BookInfo> books = new ArrayList<BookInfo>();
    public List<BookInfo> getBooks() {
        return books;
    }
    public String getCode() {
    return getIsOk();
    }
    public String getMessage() {
    return getMsg();
    }
}
