/*
 * Holds one dated line of a RewardTrackDetail: RewDate, RewNum, RewFlag with its text RewFlagDesc,
 * and RewDetail, all as Strings. RewFlag and RewFlagDesc are set separately and never
 * synchronised, so changing one requires setting the other too.
 */
package com.zentaria.irecruit.bean;

public class RewardTrackDetailItem {
	private String RewDate;
	private String RewNum;
	private String RewFlag;
	private String RewFlagDesc;
	private String RewDetail;

	public String getRewDate() {
		return RewDate;
	}

	public void setRewDate(String rewDate) {
		RewDate = rewDate;
	}

	public String getRewNum() {
		return RewNum;
	}

	public void setRewNum(String rewNum) {
		RewNum = rewNum;
	}

	public String getRewFlag() {
		return RewFlag;
	}

	public void setRewFlag(String rewFlag) {
		RewFlag = rewFlag;
	}

	public String getRewFlagDesc() {
		return RewFlagDesc;
	}

	public void setRewFlagDesc(String rewFlagDesc) {
		RewFlagDesc = rewFlagDesc;
	}

	public String getRewDetail() {
		return RewDetail;
	}

	public void setRewDetail(String rewDetail) {
		RewDetail = rewDetail;
	}
}
