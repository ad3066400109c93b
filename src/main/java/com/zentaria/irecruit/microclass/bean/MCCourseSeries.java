package com.zentaria.irecruit.microclass.bean;

import com.zentaria.irecruit.bean.CommonResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of GetBooksByTypeTotal: the course series, each with its books.
 */
public class MCCourseSeries extends CommonResult {
    private List<MCCourseSerie> serieList = new ArrayList<MCCourseSerie>();

    public List<MCCourseSerie> getSerieList() {
        return serieList;
    }
}
