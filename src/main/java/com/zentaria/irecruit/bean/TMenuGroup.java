/*
 * Plain bean for a menu group: six string fields with getters and setters, a TAG holder of name
 * constants, and a toString listing every field.
 */
package com.zentaria.irecruit.bean;

public class TMenuGroup
{
	private String GroupID;
	private String GroupName;
	private String GroupPID;
	private String GroupTitle;
	private String GroupType;
	/**
	 * GroupHoriNum is stored as text, so a caller that needs a count must parse it and handle null
	 * or non-numeric values itself.
	 */
	private String GroupHoriNum;
	public String getGroupHoriNum()
	{
		return GroupHoriNum;
	}

	public void setGroupHoriNum(String groupHoriNum)
	{
		GroupHoriNum = groupHoriNum;
	}

	public String getGroupID()
	{
		return GroupID;
	}

	public void setGroupID(String groupID)
	{
		GroupID = groupID;
	}

	public String getGroupName()
	{
		return GroupName;
	}

	public void setGroupName(String groupName)
	{
		GroupName = groupName;
	}

	public String getGroupPID()
	{
		return GroupPID;
	}

	public void setGroupPID(String groupPID)
	{
		GroupPID = groupPID;
	}

	public String getGroupTitle()
	{
		return GroupTitle;
	}

	public void setGroupTitle(String groupTitle)
	{
		GroupTitle = groupTitle;
	}

	public String getGroupType()
	{
		return GroupType;
	}

	public void setGroupType(String groupType)
	{
		GroupType = groupType;
	}

	/**
	 * Each constant's value matches its field name exactly, in the same mixed case, unlike
	 * TMarriageStatus.TAG, which upper-cases its names; nothing in this class reads them.
	 */
	public static class TAG
	{
		public static final String GroupID = "GroupID";
		public static final String GroupName = "GroupName";
		public static final String GroupPID = "GroupPID";
		public static final String GroupTitle = "GroupTitle";
		public static final String GroupType = "GroupType";
		public static final String GroupHoriNum = "GroupHoriNum";
	}

	/**
	 * GroupHoriNum prints first, ahead of GroupID, and a null field prints as the word null.
	 */
	@Override
	public String toString()
	{
		return "TMenuGroup [GroupHoriNum=" + GroupHoriNum + ", GroupID=" + GroupID + ", GroupName=" + GroupName + ", GroupPID=" + GroupPID + ", GroupTitle=" + GroupTitle + ", GroupType=" + GroupType + "]";
	}

}
