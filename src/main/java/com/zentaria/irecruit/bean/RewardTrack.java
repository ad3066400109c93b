/*
 * Holds a summary made of the IsOK and Msg status text, ServerIP, and several totals kept as
 * String. It also holds a list of RewardTrackDetail entries and a list2 of RewardTrackHistogram
 * entries. Together with RewardTrackDetail and RewardTrackDetailItem, it forms a three-level tree:
 * summary, then entry, then dated item. No total is computed from the lists; each value is stored
 * exactly as it was set.
 */
package com.zentaria.irecruit.bean;

import java.util.List;

public class RewardTrack {
	private String IsOK;
	private String Msg;
	private String RewEmp;
	private String RewFinish;
	private String NoRew;
	private String RewTtl;
	private String ServerIP;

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

	public String getServerIP() {
		return ServerIP;
	}

	public void setServerIP(String serverIP) {
		ServerIP = serverIP;
	}

	public String getRewEmp() {
		return RewEmp;
	}

	public void setRewEmp(String rewEmp) {
		RewEmp = rewEmp;
	}

	public String getRewFinish() {
		return RewFinish;
	}

	public void setRewFinish(String rewFinish) {
		RewFinish = rewFinish;
	}

	public String getNoRew() {
		return NoRew;
	}

	public void setNoRew(String noRew) {
		NoRew = noRew;
	}

	public String getRewTtl() {
		return RewTtl;
	}

	public void setRewTtl(String rewTtl) {
		RewTtl = rewTtl;
	}

	public String getRewAdded() {
		return RewAdded;
	}

	public void setRewAdded(String rewAdded) {
		RewAdded = rewAdded;
	}

	public String getRewGive() {
		return RewGive;
	}

	public void setRewGive(String rewGive) {
		RewGive = rewGive;
	}

	public String getRewWait() {
		return RewWait;
	}

	public void setRewWait(String rewWait) {
		RewWait = rewWait;
	}

	public List<RewardTrackDetail> getList() {
		return list;
	}

	public void setList(List<RewardTrackDetail> list) {
		this.list = list;
	}

	public List<RewardTrackHistogram> getList2() {
		return list2;
	}

	public void setList2(List<RewardTrackHistogram> list2) {
		this.list2 = list2;
	}

	/**
	 * These fields are declared after the accessors that use them, which Java permits. RewAdded,
	 * RewGive and RewWait are text, like the totals above.
	 */
	private String RewAdded;
	private String RewGive;
	private String RewWait;
	private List<RewardTrackDetail> list;
	private List<RewardTrackHistogram> list2;
}
