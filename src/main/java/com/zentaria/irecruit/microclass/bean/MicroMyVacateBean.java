/*
 * Holds a leave result as CommonResult status fields plus a list of leave records, null until
 * setList runs.
 */
package com.zentaria.irecruit.microclass.bean;

import com.zentaria.irecruit.bean.CommonResult;

import java.util.List;

public class MicroMyVacateBean extends CommonResult {
	private static final long serialVersionUID = 1L;
	private List<LeaveRecord> list;

	public List<LeaveRecord> getList() {
		return list;
	}

	public void setList(List<LeaveRecord> list) {
		this.list = list;
	}

}
