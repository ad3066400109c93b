/*
 * Holds an induction-training sign result: ServerIP, status text in IsOK and Msg, and a list of
 * InductionTrainingManagerSignItem entries.
 */
package com.zentaria.irecruit.bean;

import java.util.List;

public class InductionTrainingManagerSign {

	private String ServerIP;
	private String IsOK;
	private String Msg;
	private List<InductionTrainingManagerSignItem> list;
	public String getServerIP() {
		return ServerIP;
	}
	public void setServerIP(String serverIP) {
		ServerIP = serverIP;
	}
	public String getIsOK() {
		return IsOK;
	}
	public void setIsOK(String isOK) {
		IsOK = isOK;
	}
	public String getMsg() {
		return Msg;
	}
	public void setMsg(String msg) {
		Msg = msg;
	}
	/**
	 * Hands back the same list object that setList stored, so edits through either reference are
	 * shared; the value is null until a list is set.
	 */
	public List<InductionTrainingManagerSignItem> getList() {
		return list;
	}
	public void setList(List<InductionTrainingManagerSignItem> list) {
		this.list = list;
	}
	
	
}
