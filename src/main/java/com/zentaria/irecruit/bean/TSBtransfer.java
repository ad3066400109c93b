/*
 * Holds one LitePal DataSupport record of three String fields, LPID, SBTID and SBTNAME, each set
 * and read without checks. It does not override toString, and its TAG constants repeat the field
 * names exactly.
 */
package com.zentaria.irecruit.bean;

import org.litepal.crud.DataSupport;

public class TSBtransfer extends DataSupport {
	private String LPID;
	private String SBTID;
	private String SBTNAME;

	

	public String getLPID() {
		return LPID;
	}

	public String getSBTID() {
		return SBTID;
	}

	public String getSBTNAME() {
		return SBTNAME;
	}



	public void setLPID(String lPID) {
		LPID = lPID;
	}

	public void setSBTID(String sBTID) {
		SBTID = sBTID;
	}

	public void setSBTNAME(String sBTNAME) {
		SBTNAME = sBTNAME;
	}

	public static class TAG{
	   	 public static final String LPID="LPID";
	   	 public static final String SBTID="SBTID";
	   	 public static final String SBTNAME="SBTNAME";
	 	}
	
}
