/*
 * Holds a leave list result with its own isOk and msg fields, read by the getter overrides below.
 */
package com.zentaria.irecruit.microclass.bean;

import com.zentaria.irecruit.bean.CommonResult;

import java.util.ArrayList;
import java.util.List;

public class MicroClassMyVacateList extends CommonResult {
	private String isOk;
	private String msg;
	/**
	 * Starts as an empty ArrayList, unlike the list in MicroMyVacateBean, so iterating it before
	 * any setter call does not throw.
	 */
	private List<LeaveRecord> vacateList = new ArrayList<LeaveRecord>();// vacateList：请假列表
	
	
	@Override
	public String getIsOk() {
		return isOk;
	}

	public void setIsOk(String isOk) {
		this.isOk = isOk;
	}

	@SuppressWarnings("hiding")
	@Override
	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public List<LeaveRecord> getVacateList() {
		return vacateList;
	}

	public void setVacateList(List<LeaveRecord> vacateList) {
		this.vacateList = vacateList;
	}
}
