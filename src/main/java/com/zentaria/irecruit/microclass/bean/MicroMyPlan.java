package com.zentaria.irecruit.microclass.bean;

import com.zentaria.irecruit.bean.CommonResult;

import java.util.List;

public class MicroMyPlan extends CommonResult {
	private static final long serialVersionUID = 1L;
	/**
	 * Null until set; the caller's list is stored without copying.
	 */
	private List<PlanItem> list;

	public List<PlanItem> getList() {
		return list;
	}

	public void setList(List<PlanItem> list) {
		this.list = list;
	}

}
