/*
 * Holds a credit query result: the CommonResult status fields plus three separate lists, each null
 * until its setter is called.
 */
package com.zentaria.irecruit.microclass.bean;

import com.zentaria.irecruit.bean.CommonResult;

import java.util.List;

public class CreditQuery extends CommonResult {
	private static final long serialVersionUID = 1L;

	private List<CreditTtlTime> ctt;
	/**
	 * list and list1 hold different element types, CreditQueryList and CreditTargetList, so
	 * getList and getList1 are not interchangeable.
	 */
	private List<CreditQueryList> list;
	private List<CreditTargetList> list1;

	public List<CreditTtlTime> getCtt() {
		return ctt;
	}

	public void setCtt(List<CreditTtlTime> ctt) {
		this.ctt = ctt;
	}

	public List<CreditQueryList> getList() {
		return list;
	}

	public void setList(List<CreditQueryList> list) {
		this.list = list;
	}

	public List<CreditTargetList> getList1() {
		return list1;
	}

	public void setList1(List<CreditTargetList> list1) {
		this.list1 = list1;
	}
}
