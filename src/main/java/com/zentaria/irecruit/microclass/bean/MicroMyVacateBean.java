package com.zentaria.irecruit.microclass.bean;

import com.zentaria.irecruit.bean.CommonResult;

import java.util.List;

public class MicroMyVacateBean extends CommonResult {
	private static final long serialVersionUID = 1L;
	/**
	 * Null until set; setList stores the given list itself, not a copy.
	 */
	private List<VacateRecord> list;

	public List<VacateRecord> getList() {
		return list;
	}

	public void setList(List<VacateRecord> list) {
		this.list = list;
	}

}
