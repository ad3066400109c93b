/*
 * Holds one record as seventeen String fields, each with a plain getter and setter and no checks
 * or derived values. The image, link and code fields sit alongside the status and time fields.
 * Every field reads back as null until it is set.
 */
package com.zentaria.irecruit.bean;

public class PrizeRecordsItem {
	private String AwardName;
	private String GiftTime;
	private String GiftAddress;
	private String DrawId;
	private String AwardId;
	/**
	 * GetGiftTime is a separate field from GiftTime. Its accessors are getGetGiftTime and
	 * setGetGiftTime, and even though the setter's parameter is named giftTime, it writes only
	 * GetGiftTime.
	 */
	private String GetGiftTime;
	private String AwardType;
	private String CtPicurl;//短图片链接,短图片链接
	private String CtUrl;//推广地址
	private String CtId;//推广码
	/**
	 * Status and StatusDesc are stored independently, and setting one never updates the other. A
	 * caller that changes the status must set both to keep them matching.
	 */
	private String Status;
	private String StatusDesc;
	private String CreateDt;//时间
	private String DrawBgPic;//分享背景图片
	private String AwardPic;//活动大图
	/**
	 * AwardNum is kept as text like every other field, so leading zeros or letters in it survive
	 * unchanged.
	 */
	private String AwardNum;//奖品编号
	private String DrawTitle;

	public String getDrawTitle() {
		return DrawTitle;
	}

	public void setDrawTitle(String drawTitle) {
		this.DrawTitle = drawTitle;
	}

	public String getAwardNum() {
		return AwardNum;
	}

	public void setAwardNum(String awardNum) {
		this.AwardNum = awardNum;
	}

	public String getAwardPic() {
		return AwardPic;
	}

	public void setAwardPic(String awardPic) {
		this.AwardPic = awardPic;
	}

	public String getDrawBgPic() {
		return DrawBgPic;
	}

	public void setDrawBgPic(String drawBgPic) {
		DrawBgPic = drawBgPic;
	}

	public String getCreateDt() {
		return CreateDt;
	}

	public void setCreateDt(String createDt) {
		CreateDt = createDt;
	}

	public String getAwardName() {
		return AwardName;
	}

	public void setAwardName(String AwardName) {
		this.AwardName = AwardName;
	}

	public String getGiftTime() {
		return GiftTime;
	}

	public void setGiftTime(String GiftTime) {
		this.GiftTime = GiftTime;
	}

	public String getGiftAddress() {
		return GiftAddress;
	}

	public void setGiftAddress(String GiftAddress) {
		this.GiftAddress = GiftAddress;
	}

	public String getDrawId() {
		return DrawId;
	}

	public void setDrawId(String DrawId) {
		this.DrawId = DrawId;
	}

	public String getAwardId() {
		return AwardId;
	}

	public void setAwardId(String AwardId) {
		this.AwardId = AwardId;
	}

	public String getGetGiftTime() {
		return GetGiftTime;
	}

	public void setGetGiftTime(String giftTime) {
		this.GetGiftTime = giftTime;
	}

	public String getAwardType() {
		return AwardType;
	}

	public void setAwardType(String awardType) {
		this.AwardType = awardType;
	}

	public String getCtPicurl() {
		return CtPicurl;
	}

	public void setCtPicurl(String ctPicurl) {
		CtPicurl = ctPicurl;
	}

	public String getCtUrl() {
		return CtUrl;
	}

	public void setCtUrl(String ctUrl) {
		CtUrl = ctUrl;
	}

	public String getCtId() {
		return CtId;
	}

	public void setCtId(String ctId) {
		CtId = ctId;
	}

	public String getStatus() {
		return Status;
	}

	public String getStatusDesc() {
		return StatusDesc;
	}

	public void setStatus(String status) {
		Status = status;
	}

	public void setStatusDesc(String statusDesc) {
		this.StatusDesc = statusDesc;
	}
}
