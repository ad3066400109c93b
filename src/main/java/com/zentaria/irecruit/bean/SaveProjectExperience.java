/*
 * Result bean that adds one string, ProjectIdOut, to whatever CommonResult already carries.
 */
package com.zentaria.irecruit.bean;

public class SaveProjectExperience extends CommonResult
{
	private String ProjectIdOut;

	public String getProjectIdOut()
	{
		return ProjectIdOut;
	}

	public void setProjectIdOut(String projectIdOut)
	{
		ProjectIdOut = projectIdOut;
	}
	
	

}
