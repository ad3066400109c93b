/*
 * Holds one LitePal DataSupport record with three String fields, each stored as given.
 */
package com.zentaria.irecruit.bean;

import org.litepal.crud.DataSupport;

public class TTYSSHukouAddress extends DataSupport {
	
	private String TAId;
	private String TAName;
	private String TARank;
	
	
	

	public String getTAId() {
		return TAId;
	}
	public void setTAId(String tAId) {
		TAId = tAId;
	}
	public String getTAName() {
		return TAName;
	}
	public void setTAName(String tAName) {
		TAName = tAName;
	}
	public String getTARank() {
		return TARank;
	}
	public void setTARank(String tARank) {
		TARank = tARank;
	}
	@Override
	public String toString() {
		// Returns TAName alone, so anything that shows the object through toString displays that
		// name, or null if unset.
		return TAName;
	}

	
	/**
	 * Values are fully upper case, e.g. TAID, while the field is spelled TAId, so keys and field
	 * names differ in case.
	 */
	public static class TAG{
	   	 public static final String TAID="TAID";
	   	 public static final String TANAME="TANAME";
	   	 public static final String TARANK="TARANK";
	 	}
}
