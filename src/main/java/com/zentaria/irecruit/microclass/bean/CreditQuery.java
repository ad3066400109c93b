package com.zentaria.irecruit.microclass.bean;

import com.zentaria.irecruit.bean.CommonResult;

import java.util.List;

public class CreditQuery extends CommonResult {
	/**
	 * Changing this value makes Java serialization reject instances written with 1.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * All three lists stay null until their setters run.
	 */
	private List<CreditSummary> ctt;
	private List<CreditDetailItem> list;
	private List<CreditQueryItem> list1;

	public List<CreditSummary> getCtt() {
		return ctt;
	}

	public void setCtt(List<CreditSummary> ctt) {
		this.ctt = ctt;
	}

	public List<CreditDetailItem> getList() {
		return list;
	}

	public void setList(List<CreditDetailItem> list) {
		this.list = list;
	}

	public List<CreditQueryItem> getList1() {
		return list1;
	}

	public void setList1(List<CreditQueryItem> list1) {
		this.list1 = list1;
	}
}
