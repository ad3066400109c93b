/*
 * Holds one record as eleven String fields, each with a getter and a setter. Nothing is parsed,
 * checked or derived, so every value reads back exactly as it was set, and a field that was never
 * set reads back as null. Lists of these records are carried by PreRegisterResult.
 */
package com.zentaria.irecruit.bean;

public class PreRegisterBean {

	private String AppointMonth;
	private String CompanyTel;
	/**
	 * EnrollNum, NeedNum and SurplusDays look numeric but are stored as text. A caller that
	 * compares them or does arithmetic with them must parse them first and handle null or
	 * non-numeric values itself.
	 */
	private String EnrollNum;
	private String Id;
	private String JobName;
	private String MonthSalary;
	private String NeedNum;
	private String OrderName;
	private String PlaceColor;
	private String SurplusDays;
	private String WorkPlace;

	public String getId() {
		return Id;
	}

	public void setId(String Id) {
		this.Id = Id;
	}

	public String getOrderName() {
		return OrderName;
	}

	public void setOrderName(String OrderName) {
		this.OrderName = OrderName;
	}

	public String getJobName() {
		return JobName;
	}

	public void setJobName(String JobName) {
		this.JobName = JobName;
	}

	public String getNeedNum() {
		return NeedNum;
	}

	public void setNeedNum(String NeedNum) {
		this.NeedNum = NeedNum;
	}

	public String getEnrollNum() {
		return EnrollNum;
	}

	public void setEnrollNum(String EnrollNum) {
		this.EnrollNum = EnrollNum;
	}

	public String getSurplusDays() {
		return SurplusDays;
	}

	public void setSurplusDays(String SurplusDays) {
		this.SurplusDays = SurplusDays;
	}

	public String getCompanyTel() {
		return CompanyTel;
	}

	public void setCompanyTel(String CompanyTel) {
		this.CompanyTel = CompanyTel;
	}

	public String getWorkPlace() {
		return WorkPlace;
	}

	public void setWorkPlace(String WorkPlace) {
		this.WorkPlace = WorkPlace;
	}


	public String getAppointMonth() {
		return AppointMonth;
	}

	/**
	 * This setter and the ones below assign the field straight from the argument, with no trimming
	 * or validation. An empty string and null therefore stay distinct values.
	 */
	public void setAppointMonth(String appointMonth) {
		AppointMonth = appointMonth;
	}

	public String getMonthSalary() {
		return MonthSalary;
	}

	public void setMonthSalary(String monthSalary) {
		MonthSalary = monthSalary;
	}

	public String getPlaceColor() {
		return PlaceColor;
	}

	public void setPlaceColor(String placeColor) {
		PlaceColor = placeColor;
	}
}
