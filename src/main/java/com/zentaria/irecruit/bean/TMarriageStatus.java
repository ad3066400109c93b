/*
 * Extends LitePal's DataSupport, so each instance maps to a stored record with three string
 * fields. TMSRank is text, so any ordering by it compares characters.
 */
package com.zentaria.irecruit.bean;

import org.litepal.crud.DataSupport;

public class TMarriageStatus extends DataSupport
{
	private String TMSId;
	private String TMSName;
	private String TMSRank;

	public String getTMSId()
	{
		return TMSId;
	}

	public void setTMSId(String TMSId)
	{
		this.TMSId = TMSId;
	}

	public String getTMSName()
	{
		return TMSName;
	}

	public void setTMSName(String TMSName)
	{
		this.TMSName = TMSName;
	}

	public String getTMSRank()
	{
		return TMSRank;
	}

	public void setTMSRank(String TMSRank)
	{
		this.TMSRank = TMSRank;
	}

	/**
	 * Returns TMSName alone, so anything that shows the object as text shows just the name, or
	 * null when it is unset.
	 */
	@Override
	public String toString()
	{
		return TMSName;
	}

	/**
	 * The constants are upper-cased forms of the three field names; nothing in this class reads
	 * them.
	 */
	public static class TAG
	{
		public static final String TMSID = "TMSID";
		public static final String TMSNAME = "TMSNAME";
		public static final String TMSRANK = "TMSRANK";
	}
}
