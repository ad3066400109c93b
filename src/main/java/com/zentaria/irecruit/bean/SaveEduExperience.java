/*
 * Result bean that adds one string, EduExpIdOut, to whatever CommonResult already carries.
 */
package com.zentaria.irecruit.bean;

public class SaveEduExperience extends CommonResult
{
	private String EduExpIdOut;

	public String getEduExpIdOut()
	{
		return EduExpIdOut;
	}

	public void setEduExpIdOut(String eduExpIdOut)
	{
		EduExpIdOut = eduExpIdOut;
	}

	
	
	

}
