/*
 * Result bean that adds one string, WorkExpIdOut, to whatever CommonResult already carries.
 */
package com.zentaria.irecruit.bean;

public class SaveWorkExperience extends CommonResult 
{
	private String WorkExpIdOut;

	public String getWorkExpIdOut()
	{
		return WorkExpIdOut;
	}

	public void setWorkExpIdOut(String workExpIdOut)
	{
		WorkExpIdOut = workExpIdOut;
	}
	
	

}
