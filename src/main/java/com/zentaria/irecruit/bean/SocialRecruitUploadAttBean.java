package com.zentaria.irecruit.bean;

/**
 * Adds one string, AttUrl, to CommonResult. It is null until setAttUrl is called.
 */
public class SocialRecruitUploadAttBean extends CommonResult
{
	private String AttUrl;

	public String getAttUrl()
	{
		return AttUrl;
	}

	public void setAttUrl(String attUrl)
	{
		AttUrl = attUrl;
	}
	
	
}
