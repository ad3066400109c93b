/*
 * Holds five string values from one result, each behind a plain getter and setter.
 */
package com.zentaria.irecruit.bean;

public class HitEggResultItem {
	/**
	 * IsAward is a String, not a boolean, so callers compare its text themselves; Resttimes and
	 * Winresult keep lowercase inner letters, and their accessors follow that spelling.
	 */
	private String IsAward;
	private String AwardName;
	private String AwardPic;
	private String Resttimes; 
	private String Winresult;
	public String getWinresult() {
		return Winresult;
	}
	public void setWinresult(String winresult) {
		this.Winresult = winresult;
	}
	public String getResttimes() {
		return Resttimes;
	}
	public void setResttimes(String resttimes) {
		this.Resttimes = resttimes;
	}
	public String getAwardPic() {
		return AwardPic;
	}
	public void setAwardPic(String awardPic) {
		this.AwardPic = awardPic;
	}
	public String getAwardName() {
		return AwardName;
	}
	public void setAwardName(String awardName) {
		this.AwardName = awardName;
	}
	public String getIsAward() {
		return IsAward;
	}
	public void setIsAward(String isAward) {
		this.IsAward = isAward;
	}
	
	
}
