/*
 * Wraps the text status IsOK, a message Msg and a list of PreRegisterBean records. IsOK is a
 * string, not a boolean, so callers must compare its text.
 */
package com.zentaria.irecruit.bean;

import java.util.List;

public class PreRegisterResult {
	private String IsOK;
	private String Msg;
	private List<PreRegisterBean> List;

	public String getIsOK() {
		return IsOK;
	}

	public void setIsOK(String IsOK) {
		this.IsOK = IsOK;
	}

	public String getMsg() {
		return Msg;
	}

	public void setMsg(String Msg) {
		this.Msg = Msg;
	}

	/**
	 * Returns the stored list itself, not a copy, and returns null until setList has been called.
	 */
	public List<PreRegisterBean> getList() {
		return List;
	}

	public void setList(List<PreRegisterBean> list) {
		List = list;
	}
}
