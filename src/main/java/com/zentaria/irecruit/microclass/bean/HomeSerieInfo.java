/*
 * Carries the common reply fields plus a series name, row and column counts kept as strings, and a
 * list of series.
 */
package com.zentaria.irecruit.microclass.bean;

import com.zentaria.irecruit.bean.CommonResult;
import java.util.ArrayList;
import java.util.List;

/**
 * The series block of the home tab (older reply shape).
 */
public class HomeSerieInfo extends CommonResult {
    private String seriesName;
    public String getSeriesName() {
        return seriesName;
    }
    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }
    /**
     * rowNum and columnNum are text, so callers parse them before using them as counts.
     */
    private String rowNum;
    public String getRowNum() {
        return rowNum;
    }
    public void setRowNum(String rowNum) {
        this.rowNum = rowNum;
    }
    private String columnNum;
    public String getColumnNum() {
        return columnNum;
    }
    public void setColumnNum(String columnNum) {
        this.columnNum = columnNum;
    }
    /**
     * Starts empty and has no setter, so it is filled in place through the getter.
     */
    private List<MCCourseSerie> serieList = new ArrayList<MCCourseSerie>();
    public List<MCCourseSerie> getSerieList() {
        return serieList;
    }
}
