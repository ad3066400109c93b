/*
 * Holds one relationship record as a LitePal DataSupport row with three String fields, each stored
 * as given, and TAG keys that spell those field names exactly.
 */
package com.zentaria.irecruit.bean;

import org.litepal.crud.DataSupport;

/**
 * 与我的关系表
 */
public class TRelationToMe extends DataSupport {
	  private String TRTMID;
	  private String TRTMNAME;
	  private String TRTMRANK;
	
	  
	public String getTRTMID() {
		return TRTMID;
	}
	public void setTRTMID(String tRTMID) {
		TRTMID = tRTMID;
	}
	public String getTRTMNAME() {
		return TRTMNAME;
	}
	public void setTRTMNAME(String tRTMNAME) {
		TRTMNAME = tRTMNAME;
	}
	public String getTRTMRANK() {
		return TRTMRANK;
	}
	public void setTRTMRANK(String tRTMRANK) {
		TRTMRANK = tRTMRANK;
	}
	@Override
	public String toString() {
		// Returns only TRTMNAME, so anything that shows the object through toString displays that
		// name, or null if it was never set.
		return TRTMNAME;
	}

	public static class TAG{
	   	 public static final String TRTMID="TRTMID";
	   	 public static final String TRTMNAME="TRTMNAME";
	   	 public static final String TRTMRANK="TRTMRANK";
	   	
	 	}
}
