/*
 * Holds two independent lists on top of the CommonResult fields: FrgMineList entries in List and
 * FrgMineTabList entries in List2, each set and read on its own.
 */
package com.zentaria.irecruit.bean;

import java.util.List;

public class FrgMine extends CommonResult {
    private List<FrgMineList> List;
    private List<FrgMineTabList> List2;

    public List<FrgMineList> getList() {
        return List;
    }

    public void setList(List<FrgMineList> list) {
        this.List = list;
    }

    public List<FrgMineTabList> getList2() {
        return List2;
    }

    public void setList2(List<FrgMineTabList> list2) {
        this.List2 = list2;
    }
}
