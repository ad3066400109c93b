/*
 * Holds the outcome of one turntable draw: the award's background color, id, name, number and
 * picture, IsAward, the remaining count Resttimes and the DrawId. All are Strings with plain
 * accessors, and the class defines no toString.
 */
package com.zentaria.irecruit.bean;

public class LuckyTurntableAwardResultInfo {
	private String AwardBgColor;
	private String AwardId;
	private String AwardName;
	private String AwardNum;
	private String AwardPic;
	/**
	 * IsAward and Resttimes are text, so callers must compare or parse them. Both are null until
	 * their setters run.
	 */
	private String IsAward;
	private String Resttimes;
	private String DrawId;

	public String getAwardBgColor() {
		return AwardBgColor;
	}

	public void setAwardBgColor(String awardBgColor) {
		AwardBgColor = awardBgColor;
	}

	public String getAwardName() {
		return AwardName;
	}

	public void setAwardName(String awardName) {
		AwardName = awardName;
	}

	public String getAwardNum() {
		return AwardNum;
	}

	public void setAwardNum(String awardNum) {
		AwardNum = awardNum;
	}

	public String getAwardPic() {
		return AwardPic;
	}

	public void setAwardPic(String awardPic) {
		AwardPic = awardPic;
	}

	public String getAwardId() {
		return AwardId;
	}

	public void setAwardId(String awardId) {
		AwardId = awardId;
	}

	public String getIsAward() {
		return IsAward;
	}

	public void setIsAward(String isAward) {
		IsAward = isAward;
	}

	public String getResttimes() {
		return Resttimes;
	}

	public void setResttimes(String resttimes) {
		Resttimes = resttimes;
	}

	public String getDrawId() {
		return DrawId;
	}

	public void setDrawId(String drawId) {
		DrawId = drawId;
	}
	
	
}
