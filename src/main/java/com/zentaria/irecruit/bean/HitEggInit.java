/*
 * Holds the egg-game start items as a list that stays null until setList is called.
 */
package com.zentaria.irecruit.bean;

import java.util.List;

public class HitEggInit extends CommonResult {
    private List<HitEggInitItem> List;

    public List<HitEggInitItem> getList() {
        return List;
    }

    public void setList(List<HitEggInitItem> list) {
        this.List = list;
    }
}
