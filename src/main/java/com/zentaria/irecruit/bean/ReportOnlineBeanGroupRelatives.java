/*
 * Wraps a list of ReportGroupRelatives; since that class declares no fields, each element holds no
 * data of its own.
 */
package com.zentaria.irecruit.bean;

import java.io.Serializable;
import java.util.List;

public class ReportOnlineBeanGroupRelatives implements Serializable {
    private List<ReportGroupRelatives> ReportGroupRelatives_list;

    public List<ReportGroupRelatives> getReportGroupRelatives_list() {
        return ReportGroupRelatives_list;
    }

    public void setReportGroupRelatives_list(List<ReportGroupRelatives> reportGroupRelatives_list) {
        this.ReportGroupRelatives_list = reportGroupRelatives_list;
    }
}
