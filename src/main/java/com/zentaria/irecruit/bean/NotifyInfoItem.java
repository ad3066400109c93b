/*
 * Holds one notice: title, author, time and content, each a String with a plain getter and setter.
 * InformTime is stored as text with no parsing, so any sorting or formatting by time is left to
 * callers.
 */
package com.zentaria.irecruit.bean;

public class NotifyInfoItem {

	private String InformTitle;
	private String InformAuthor;
	private String InformTime;
	private String InformContent;
	public String getInformTitle() {
		return InformTitle;
	}
	public void setInformTitle(String informTitle) {
		InformTitle = informTitle;
	}
	public String getInformAuthor() {
		return InformAuthor;
	}
	public void setInformAuthor(String informAuthor) {
		InformAuthor = informAuthor;
	}
	public String getInformTime() {
		return InformTime;
	}
	public void setInformTime(String informTime) {
		InformTime = informTime;
	}
	public String getInformContent() {
		return InformContent;
	}
	public void setInformContent(String informContent) {
		InformContent = informContent;
	}
	
	
}
