/*
 * Holds one element of RewardTrack's list2: a RewMonth label with RewGive and RewWait values. All
 * three are Strings, so any numeric use needs parsing first.
 */
package com.zentaria.irecruit.bean;

public class RewardTrackHistogram {
	private String RewMonth;
	private String RewGive;
	private String RewWait;

	public String getRewMonth() {
		return RewMonth;
	}

	public void setRewMonth(String rewMonth) {
		RewMonth = rewMonth;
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
}
