/*
 * Holds two lists of title-and-address items, List and List2, of the same element type; they are
 * kept apart and each is null until set.
 */
package com.zentaria.irecruit.bean;

import java.util.List;

public class NDAAndARPA extends CommonResult {
    private List<NDAAndARPAItem> List2;
    private List<NDAAndARPAItem> List;

    public List<NDAAndARPAItem> getList2() {
        return List2;
    }

    public void setList2(List<NDAAndARPAItem> list2) {
        this.List2 = list2;
    }

    public List<NDAAndARPAItem> getList() {
        return List;
    }

    public void setList(List<NDAAndARPAItem> list) {
        this.List = list;
    }
}
