/*
 * Serializable answer to a pre-registration check. It says whether any position can still be
 * applied for and gives the order and job names, remaining application count, company address and
 * city, salary range, and links to the company details and the enrolment page. It also records
 * whether the applicant has already enrolled, carries a note, and lists the individual positions
 * as PreRegisterJobBean entries.
 */
package com.zentaria.irecruit.agent.bean;

import java.io.Serializable;
import java.util.List;

public class PreRegisterJobResult implements Serializable{

	/**
	 * IsOK and HasCardno are flags held as text, so callers compare string values rather than test
	 * a boolean.
	 */
	private String IsOK;//是否有职位可报
	private String OrderName ;//订单名称
	private String JobName ;//各个职位名称
	private String SurplusTimes;//职位剩余报名次数
	private String CompanyAdd;//公司地址
	private String SalaryRange;//薪资范围
	private String LinkTo;//公司详情链接地址
	private String HasCardno;//是否已报名
	private String EnrollPage;//报名信息介绍页地址
	private String companyCity;//城市
	private String Msg;//备注


	public String getCompanyCity() {
		return companyCity;
	}

	public void setCompanyCity(String companyCity) {
		this.companyCity = companyCity;
	}


	/**
	 * In an expression inside this class, the bare name List means this field; in a type position
	 * it still means java.util.List. The field is null until setList gives it a value.
	 */
	private List<PreRegisterJobBean> List ;

	public String getIsOK() {
		return IsOK;
	}
	public void setIsOK(String isOK) {
		IsOK = isOK;
	}

	public String getMsg() {
		return Msg;
	}

	public void setMsg(String msg) {
		Msg = msg;
	}

	public String getOrderName() {
		return OrderName;
	}
	public void setOrderName(String orderName) {
		OrderName = orderName;
	}
	public String getJobName() {
		return JobName;
	}
	public void setJobName(String jobName) {
		JobName = jobName;
	}
	public String getSurplusTimes() {
		return SurplusTimes;
	}
	public void setSurplusTimes(String surplusTimes) {
		SurplusTimes = surplusTimes;
	}
	public String getCompanyAdd() {
		return CompanyAdd;
	}
	public void setCompanyAdd(String companyAdd) {
		CompanyAdd = companyAdd;
	}
	public String getSalaryRange() {
		return SalaryRange;
	}
	public void setSalaryRange(String salaryRange) {
		SalaryRange = salaryRange;
	}
	public String getLinkTo() {
		return LinkTo;
	}
	public void setLinkTo(String linkTo) {
		LinkTo = linkTo;
	}
	public String getHasCardno() {
		return HasCardno;
	}
	public void setHasCardno(String hasCardno) {
		HasCardno = hasCardno;
	}
	public String getEnrollPage() {
		return EnrollPage;
	}
	public void setEnrollPage(String enrollPage) {
		EnrollPage = enrollPage;
	}
	public List<PreRegisterJobBean> getList() {
		return List;
	}
	public void setList(List<PreRegisterJobBean> list) {
		List = list;
	}

}
