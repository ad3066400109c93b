/*
 * Wraps one list of MajorFieldBean entries; it is Serializable but does not extend CommonResult,
 * unlike the result classes beside it.
 */
package com.zentaria.irecruit.bean;

import java.io.Serializable;
import java.util.List;

public class ReportOnlineBean implements Serializable {
    private List<MajorFieldBean> MajorFieldBeans_list;

    public List<MajorFieldBean> getMajorFieldBeans_list() {
        return MajorFieldBeans_list;
    }

    public void setMajorFieldBeans_list(List<MajorFieldBean> majorFieldBeans_list) {
        this.MajorFieldBeans_list = majorFieldBeans_list;
    }
}
