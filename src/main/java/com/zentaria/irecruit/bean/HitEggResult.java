/*
 * Holds the egg-game result items; getList returns the stored list itself, not a copy.
 */
package com.zentaria.irecruit.bean;

import java.util.List;

public class HitEggResult extends CommonResult {
    private List<HitEggResultItem> List;

    public List<HitEggResultItem> getList() {
        return List;
    }

    public void setList(List<HitEggResultItem> list) {
        this.List = list;
    }
}
