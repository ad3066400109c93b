/*
 * Describes one turntable award: background color, name, number, picture, DrawId, Id and IsAward,
 * all as Strings with plain accessors.
 */
package com.zentaria.irecruit.bean;

public class LuckyTurntableAwardInfo{
	
	private String AwardBgColor;
	private String AwardName;
	private String AwardNum;
	private String AwardPic;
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
	public String getDrawId() {
		return DrawId;
	}
	public void setDrawId(String drawId) {
		DrawId = drawId;
	}
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public String getIsAward() {
		return IsAward;
	}
	public void setIsAward(String isAward) {
		IsAward = isAward;
	}
	/**
	 * Id and IsAward are declared after the methods. Java allows fields anywhere in a class body,
	 * and the getters above read them.
	 */
	private String Id;
	private String IsAward;
	/**
	 * The text shows DrawId under the label id and does not include Id or IsAward, so the printed
	 * form reflects only the five values named in it.
	 */
	@Override
	public String toString() {
		return "LuckyTurntableAwardInfo [awardBgColor=" + AwardBgColor + ", awardName=" + AwardName
				+ ", awardNum=" + AwardNum + ", awardPic=" + AwardPic + ", id=" + DrawId + "]";
	}
	

	
	
	
}
