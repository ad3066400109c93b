/*
 * CommonResult carrying a list of WorkAgainRewardBean entries, null until setList is called.
 */
package com.zentaria.irecruit.bean;

import java.util.List;

public class WorkAgainReward extends CommonResult {
    private List<WorkAgainRewardBean> List;

    public void setList(List<WorkAgainRewardBean> list) {
        this.List = list;
    }

    public List<WorkAgainRewardBean> getList() {
        return List;
    }
}
