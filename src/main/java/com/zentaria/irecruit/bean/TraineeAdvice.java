/*
 * CommonResult carrying a list of TraineeAdviceList entries; the list reads null until setList is
 * called.
 */
package com.zentaria.irecruit.bean;

import java.util.List;

public class TraineeAdvice extends CommonResult {
    private List<TraineeAdviceList> List;

    public void setList(List<TraineeAdviceList> list) {
        this.List = list;
    }
	public List<TraineeAdviceList> getList() {
		return List;
	}
}
