/*
 * Carries four string values with plain getters and setters and no checks; RestTimes stays as
 * text, so a caller needing a count must parse it and handle null or non-numeric values itself.
 */
package com.zentaria.irecruit.bean;

public class HitEggInitItem {
	private String Regular;
	private String RestTimes;
	private String TitlePic;
	private String Id;
	
	public String getTitlePic() {
		return TitlePic;
	}
	public void setTitlePic(String titlePic) {
		this.TitlePic = titlePic;
	}
	public String getRegular() {
		return Regular;
	}
	public void setRegular(String regular) {
		this.Regular = regular;
	}
	public String getRestTimes() {
		return RestTimes;
	}
	public void setRestTimes(String restTimes) {
		this.RestTimes = restTimes;
	}
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	

}
