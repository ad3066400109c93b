/*
 * Groups plan courses under a month. It keeps a string list, a typed course list and an unfold
 * flag, all set independently.
 */
package com.zentaria.irecruit.microclass.bean;

import java.util.List;

public class MicroMyPlanList {
    private String month;
    /**
     * A string held beside listItem; nothing keeps the two in step.
     */
    private String list;
    private List<PlanCourse> listItem;
    /**
     * Starts true, so a new group reports unfolded until setUnfold(false) is called.
     */
    private boolean unfold=true;
    public String getMonth() {
        return month;
    }
    public void setMonth(String month) {
        this.month = month;
    }
    public String getList() {
        return list;
    }
    public void setList(String list) {
        this.list = list;
    }
    public List<PlanCourse> getListItem() {
        return listItem;
    }
    public void setListItem(List<PlanCourse> listItem) {
        this.listItem = listItem;
    }
    public boolean isUnfold() {
        return unfold;
    }
    public void setUnfold(boolean unfold) {
        this.unfold = unfold;
    }




}
