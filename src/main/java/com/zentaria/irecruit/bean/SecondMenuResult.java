/*
 * Result bean that adds a group title and two lists of SecondMenuItem to CommonResult.
 */
package com.zentaria.irecruit.bean;

import java.util.List;

public class SecondMenuResult extends CommonResult
{
	/**
	 * The field is named List like its type; Java keeps field and type names apart, so
	 * List<SecondMenuItem> on the next lines still means java.util.List.
	 */
	private List<SecondMenuItem> List;
    private String groupTitle;
	private List<SecondMenuItem> List2;
    
	public String getGroupTitle()
	{
		return groupTitle;
	}

	public void setGroupTitle(String groupTitle)
	{
		this.groupTitle = groupTitle;
	}

	public List<SecondMenuItem> getList()
	{
		return List;
	}

	public void setList(List<SecondMenuItem> list)
	{
		List = list;
	}

	public List<SecondMenuItem> getList2() {
        return List2;
    }
    
    public void setList2(List<SecondMenuItem> list2) {
        List2 = list2;
    }

	/**
	 * Prints both lists but not groupTitle.
	 */
	@Override
	public String toString()
	{
		return "SecondMenuResult [List=" + List + ", List2=" + List2 + "]";
	}

	

}
