/*
 * One serializable step of a DispatchTraceList: a FlowDesc and a DetailDesc string, each stored
 * and returned unchanged and null until set.
 */
package com.zentaria.irecruit.bean;

import java.io.Serializable;

public class DispatchTraceListItem implements Serializable {
    private String DetailDesc;
    private String FlowDesc;

    public void setDetailDesc(String detailDesc) {
        this.DetailDesc = detailDesc;
    }

    public void setFlowDesc(String flowDesc) {
        this.FlowDesc = flowDesc;
    }

    public String getDetailDesc() {
        return DetailDesc;
    }

    public String getFlowDesc() {
        return FlowDesc;
    }
}
