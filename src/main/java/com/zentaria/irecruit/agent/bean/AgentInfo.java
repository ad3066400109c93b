/*
 * Plain data holder with three independent string fields (note, code and label), each read and
 * written through its own getter and setter, with no checks.
 */
package com.zentaria.irecruit.agent.bean;

public class AgentInfo {
	private String note;
	private String code;
	private String label;

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
