/*
 * Holds a plan result as CommonResult status fields plus a list of month entries, null until
 * setList runs.
 */
package com.zentaria.irecruit.microclass.bean;

import com.zentaria.irecruit.bean.CommonResult;

import java.util.List;

public class MicroMyPlan extends CommonResult {
	private static final long serialVersionUID = 1L;
	private List<PlanMonth> list;

	public List<PlanMonth> getList() {
		return list;
	}

	public void setList(List<PlanMonth> list) {
		this.list = list;
	}

}
