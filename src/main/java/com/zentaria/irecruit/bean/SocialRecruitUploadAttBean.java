package com.zentaria.irecruit.bean;

/**
 * Adds the uploaded attachment's AttId and AttUrl to CommonResult.
 */
public class SocialRecruitUploadAttBean extends CommonResult
{
	private String AttId;
	private String AttUrl;

	public String getAttId()
	{
		return AttId;
	}

	public void setAttId(String attId)
	{
		AttId = attId;
	}

	public String getAttUrl()
	{
		return AttUrl;
	}

	public void setAttUrl(String attUrl)
	{
		AttUrl = attUrl;
	}
	
	
}
