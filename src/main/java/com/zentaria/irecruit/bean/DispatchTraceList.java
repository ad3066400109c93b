/*
 * One serializable trace entry with DisId, DisName, EnrollDate, RecruitPoint and StatusDesc
 * strings, plus a nested list of DispatchTraceListItem steps. DispatchTrace, DispatchTraceList and
 * DispatchTraceListItem thus form a three-level tree.
 */
package com.zentaria.irecruit.bean;

import java.io.Serializable;
import java.util.List;

public class DispatchTraceList implements Serializable {
    private String DisId;
    private String DisName;
    private String EnrollDate;
    private String RecruitPoint;
    /**
     * StatusDesc is free text as sent; no status values are checked here.
     */
    private String StatusDesc;
    private List<DispatchTraceListItem> List;

    public void setDisId(String disId) {
        this.DisId = disId;
    }

    public void setDisName(String disName) {
        this.DisName = disName;
    }

    public void setEnrollDate(String enrollDate) {
        this.EnrollDate = enrollDate;
    }

    public void setRecruitPoint(String recruitPoint) {
        this.RecruitPoint = recruitPoint;
    }

    public void setStatusDesc(String statusDesc) {
        this.StatusDesc = statusDesc;
    }

    /**
     * Keeps the given list reference. The field is named List, yet List<...> in its declaration
     * still resolves to java.util.List.
     */
    public void setList(List<DispatchTraceListItem> list) {
        this.List = list;
    }

    public String getDisName() {
        return DisName;
    }

    public String getEnrollDate() {
        return EnrollDate;
    }

    public List<DispatchTraceListItem> getList() {
        return List;
    }

    public String getRecruitPoint() {
        return RecruitPoint;
    }

    public String getStatusDesc() {
        return StatusDesc;
    }
}
