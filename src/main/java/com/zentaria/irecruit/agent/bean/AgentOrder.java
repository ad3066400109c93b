/*
 * Serializable record of one order as an agent sees it: the job and company it belongs to,
 * head-count progress, days left, reward amounts and display styling. Every value, counts and
 * money included, is kept as a String with plain get/set pairs and no checks. Callers must parse
 * numbers themselves and be ready for null or non-numeric text.
 */
package com.zentaria.irecruit.agent.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape, and
 * adding or renaming a field changes it.
 */
public class AgentOrder implements Serializable {
	private String OrderId ;//订单id
	private String JobId;//职位id
	private String CompanyName ;//公司名称
	private String JobName ;//工作名称
	/**
	 * NeedNum, EnrollNum, OngoingNum, SuccessNum and FailNum are counts held as text. Nothing here
	 * keeps them consistent with one another, so an enrolled count above the needed count is
	 * stored as given.
	 */
	private String NeedNum ;//需要人数
	private String EnrollNum; //已报名人数
	private String SurplusDays ;//剩余天数
	private String OngoingNum;//发展中人数
	private String SuccessNum ;//成功人数
	private String FailNum ;//失败人数
	/**
	 * PlanReward and Reward are amounts as text, and this class fixes no currency or scale for
	 * them.
	 */
	private String PlanReward ;//计划奖励基金
	private String Reward ;//已领取奖金
	/**
	 * WaterMark and WaterMarkColor go together, as do WorkPlace and PlaceColor: each pair is a
	 * label plus the background colour it is drawn on.
	 */
	private String WaterMark;//水印
	private String WaterMarkColor;//水印背景色
	private String WorkPlace;//工作地点
	private String PlaceColor;//地点底色



	/**
	 * Like every setter here, it stores the reference as given, so null or blank text is accepted
	 * and returned unchanged by the getter.
	 */
	public String getWorkPlace() {
		return WorkPlace;
	}

	public void setWorkPlace(String workPlace) {
		WorkPlace = workPlace;
	}

	public String getPlaceColor() {
		return PlaceColor;
	}

	public void setPlaceColor(String placeColor) {
		PlaceColor = placeColor;
	}

	public String getOrderId() {
		return OrderId;
	}

	public void setOrderId(String orderId) {
		OrderId = orderId;
	}
	public String getJobId() {
		return JobId;
	}
	public void setJobId(String jobId) {
		JobId = jobId;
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
	public String getOngoingNum() {
		return OngoingNum;
	}
	public void setOngoingNum(String ongoingNum) {
		OngoingNum = ongoingNum;
	}
	public String getSuccessNum() {
		return SuccessNum;
	}
	public void setSuccessNum(String successNum) {
		SuccessNum = successNum;
	}
	public String getFailNum() {
		return FailNum;
	}
	public void setFailNum(String failNum) {
		FailNum = failNum;
	}
	public String getPlanReward() {
		return PlanReward;
	}
	public void setPlanReward(String planReward) {
		PlanReward = planReward;
	}
	public String getReward() {
		return Reward;
	}
	public void setReward(String reward) {
		Reward = reward;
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
}
