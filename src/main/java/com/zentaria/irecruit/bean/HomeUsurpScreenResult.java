/*
 * Carries a list of AdList entries, null until setAdList runs; the getter returns that same list.
 */
package com.zentaria.irecruit.bean;

import java.util.List;

public class HomeUsurpScreenResult extends CommonResult {
    private List<AdList> AdList;

    public List<AdList> getAdList() {
        return AdList;
    }

    public void setAdList(List<AdList> adList) {
        this.AdList = adList;
    }
}
