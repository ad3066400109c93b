/*
 * Holds one LitePal DataSupport record with three String fields, each stored as given.
 */
package com.zentaria.irecruit.bean;

import org.litepal.crud.DataSupport;

public class TTYSSHukouType extends DataSupport {
	
	private String TTId;
	private String TTName;
	private String TTRank;
	
	

	public String getTTId() {
		return TTId;
	}
	public void setTTId(String tTId) {
		TTId = tTId;
	}
	public String getTTName() {
		return TTName;
	}
	public void setTTName(String tTName) {
		TTName = tTName;
	}
	public String getTTRank() {
		return TTRank;
	}
	public void setTTRank(String tTRank) {
		TTRank = tTRank;
	}
	@Override
	public String toString() {
		// Returns TTName alone, so anything that shows the object through toString displays that
		// name, or null if unset.
		return TTName;
	}

	/**
	 * Values are fully upper case, e.g. TTID, while the field is spelled TTId, so keys and field
	 * names differ in case.
	 */
	public static class TAG{
	   	 public static final String TTID="TTID";
	   	 public static final String TTNAME="TTNAME";
	   	 public static final String TTRANK="TTRANK";
	 	}
}
