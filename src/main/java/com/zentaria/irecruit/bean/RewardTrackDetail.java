/*
 * Holds one entry of RewardTrack's list: six String fields plus a nested list of
 * RewardTrackDetailItem entries. Nothing is derived from the nested list, so RewStatus and
 * DetailInfo hold only what was set on them directly.
 */
package com.zentaria.irecruit.bean;

import java.util.List;

public class RewardTrackDetail {
	private String RecId;
	private String RecName;
	private String RecPhone;
	private String InDate;
	private String RewStatus;
	private String DetailInfo;

	public String getRecId() {
		return RecId;
	}

	public void setRecId(String recId) {
		RecId = recId;
	}

	public String getRecName() {
		return RecName;
	}

	public void setRecName(String recName) {
		RecName = recName;
	}

	public String getRecPhone() {
		return RecPhone;
	}

	public void setRecPhone(String recPhone) {
		RecPhone = recPhone;
	}

	public String getInDate() {
		return InDate;
	}

	public void setInDate(String inDate) {
		InDate = inDate;
	}

	public String getRewStatus() {
		return RewStatus;
	}

	public void setRewStatus(String rewStatus) {
		RewStatus = rewStatus;
	}

	public String getDetailInfo() {
		return DetailInfo;
	}

	public void setDetailInfo(String detailInfo) {
		DetailInfo = detailInfo;
	}

	public List<RewardTrackDetailItem> getList() {
		return list;
	}

	public void setList(List<RewardTrackDetailItem> list) {
		this.list = list;
	}

	/**
	 * Declared last but used by getList and setList above. It is null until setList is called, so
	 * callers should check it before iterating.
	 */
	private List<RewardTrackDetailItem> list;
}
