/*
 * Holds one entry keyed by id with date, time, reason and status strings. The date is write-only
 * here, with a setter and no getter.
 */
package com.zentaria.irecruit.microclass.bean;

public class VacateItem{
	
	private String id;
	private String date;
	private String time;
	private String reason;
	private String status;
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
