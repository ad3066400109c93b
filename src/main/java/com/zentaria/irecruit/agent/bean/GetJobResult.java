/*
 * Serializable summary of one job opening offered to agents. It combines company and job names,
 * needed and enrolled head counts, days left, the number of reward places, a recruiter phone, the
 * linked order id, display styling and tags. Every value is a String with plain accessors and no
 * checks.
 */
package com.zentaria.irecruit.agent.bean;

import java.io.Serializable;

public class GetJobResult implements Serializable{
	/**
	 * Id identifies the job itself and is separate from OrderId, which links the job to an order.
	 */
	private String Id;
	private String CompanyName;
	private String JobName;
	/**
	 * NeedNum and EnrollNum are counts as text. To show places left, a caller parses both: "10"
	 * needed and "7" enrolled leave 3.
	 */
	private String NeedNum;
	private String EnrollNum;
	private String SurplusDays;
	private String RewardNum;//奖励名额
	private String CompanyTel;//招聘人员电话
	private String OrderId;//订单id
	private String WaterMark;//水印
	private String WaterMarkColor;//水印背景色
	private String WorkPlace;//工作地点
	private String PlaceColor;//地点底色
	/**
	 * tags is one String, and splitting it into separate labels is left to the caller.
	 */
	private String tags;//标签


	public String getTags() {
		return tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public String getWaterMark() {
		return WaterMark;
	}

	public void setWaterMark(String waterMark) {
		WaterMark = waterMark;
	}

	public String getWaterMarkColor() {
		return WaterMarkColor;
	}

	public void setWaterMarkColor(String waterMarkColor) {
		WaterMarkColor = waterMarkColor;
	}

	public String getPlaceColor() {
		return PlaceColor;
	}

	public void setPlaceColor(String placeColor) {
		PlaceColor = placeColor;
	}

	public String getWorkPlace() {
		return WorkPlace;
	}

	public void setWorkPlace(String workPlace) {
		WorkPlace = workPlace;
	}

	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public String getCompanyName() {
		return CompanyName;
	}
	public void setCompanyName(String companyName) {
		CompanyName = companyName;
	}
	public String getJobName() {
		return JobName;
	}
	public void setJobName(String jobName) {
		JobName = jobName;
	}
	public String getNeedNum() {
		return NeedNum;
	}
	public void setNeedNum(String needNum) {
		NeedNum = needNum;
	}
	public String getEnrollNum() {
		return EnrollNum;
	}
	public void setEnrollNum(String enrollNum) {
		EnrollNum = enrollNum;
	}
	public String getSurplusDays() {
		return SurplusDays;
	}
	public void setSurplusDays(String surplusDays) {
		SurplusDays = surplusDays;
	}
	public String getRewardNum() {
		return RewardNum;
	}
	public void setRewardNum(String rewardNum) {
		RewardNum = rewardNum;
	}
	public String getCompanyTel() {
		return CompanyTel;
	}
	public void setCompanyTel(String companyTel) {
		CompanyTel = companyTel;
	}

	public String getOrderId() {
		return OrderId;
	}

	public void setOrderId(String orderId) {
		OrderId = orderId;
	}


}
