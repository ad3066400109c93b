/*
 * Serializable record of one applicant enrolled under an order. It holds the person's name, age,
 * sex, identity card number and phone, the reward type, and the enrolment status as both a code
 * and readable text. All fields are Strings with plain accessors and no validation.
 */
package com.zentaria.irecruit.agent.bean;

import java.io.Serializable;

public class AgentOrderTrack implements Serializable {
	private String EnrollId;//报名id
	private String ApplyName ;//报名人名字
	private String ApplyAge;//报名人年龄
	private String ApplySex ;//报名人性别
	/**
	 * ApplyCardId and ApplyPhone are ordinary non-transient fields, so they are written out
	 * whenever this object is serialized.
	 */
	private String ApplyCardId;//身份证
	private String ApplyPhone;//用户电话
	private String RewardType;//类型
	/**
	 * StatusFlag is the coded value and StatusDesc its text. Nothing here ties one to the other,
	 * so a caller changing one must set both.
	 */
	private String StatusFlag;//报名状态
	private String StatusDesc;//状态描叙

	public String getRewardType() {
		return RewardType;
	}

	public void setRewardType(String rewardType) {
		RewardType = rewardType;
	}

	public String getEnrollId() {
		return EnrollId;
	}

	public void setEnrollId(String enrollId) {
		EnrollId = enrollId;
	}

	public String getApplyName() {
		return ApplyName;
	}
	public void setApplyName(String applyName) {
		ApplyName = applyName;
	}
	public String getApplyAge() {
		return ApplyAge;
	}
	public void setApplyAge(String applyAge) {
		ApplyAge = applyAge;
	}
	public String getApplySex() {
		return ApplySex;
	}
	public void setApplySex(String applySex) {
		ApplySex = applySex;
	}
	public String getApplyCardId() {
		return ApplyCardId;
	}
	public void setApplyCardId(String applyCardId) {
		ApplyCardId = applyCardId;
	}
	public String getApplyPhone() {
		return ApplyPhone;
	}
	public void setApplyPhone(String applyPhone) {
		ApplyPhone = applyPhone;
	}

	public String getStatusFlag() {
		return StatusFlag;
	}

	public void setStatusFlag(String statusFlag) {
		StatusFlag = statusFlag;
	}

	public String getStatusDesc() {
		return StatusDesc;
	}

	public void setStatusDesc(String statusDesc) {
		StatusDesc = statusDesc;
	}
}
