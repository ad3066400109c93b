/*
 * Holds one LitePal DataSupport record with two String fields, RTID and RTName, stored without
 * checks, plus TAG constants that spell those same names.
 */
package com.zentaria.irecruit.bean;

import org.litepal.crud.DataSupport;

public class TResidenceType extends DataSupport {
	
	private String RTID;
	private String RTName;
	
	

	
	public static class TAG{
	   	 public static final String RTID="RTID";
	   	 public static final String RTName="RTName";
	 	}
	public String getRTID() {
		return RTID;
	}
	public String getRTName() {
		return RTName;
	}
	public void setRTID(String rTID) {
		RTID = rTID;
	}
	public void setRTName(String rTName) {
		RTName = rTName;
	}

}
