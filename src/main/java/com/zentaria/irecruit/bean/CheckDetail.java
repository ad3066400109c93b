/*
 * Holds an overall CheckAll value and a list of CheckPoint entries on top of CommonResult. Each
 * entry names a point and its count as Strings.
 */
package com.zentaria.irecruit.bean;

import java.io.Serializable;
import java.util.List;

public class CheckDetail extends CommonResult {
    /**
     * CheckAll is text, and nothing here checks it against the per-point counts in Points.
     */
    private String CheckAll;
    private List<com.zentaria.irecruit.bean.CheckDetail.CheckPoint> Points;

    public void setCheckAll(String checkAll) {
        this.CheckAll = checkAll;
    }

    public void setPoints(List<com.zentaria.irecruit.bean.CheckDetail.CheckPoint> points) {
        this.Points = points;
    }

    /**
     * CheckPoint is a non-static inner class, so creating one directly takes an enclosing
     * CheckDetail, as in detail.new CheckPoint().
     */
    public class CheckPoint implements Serializable {
        private String PointName;
        private String CheNum;

        public void setPointName(String pointName) {
            this.PointName = pointName;
        }

        public void setCheNum(String cheNum) {
            this.CheNum = cheNum;
        }

        public String getCheNum() {
            return CheNum;
        }

        public String getPointName() {
            return PointName;
        }
    }

    public String getCheckAll() {
        return CheckAll;
    }

    public List<com.zentaria.irecruit.bean.CheckDetail.CheckPoint> getPoints() {
        return Points;
    }
}
