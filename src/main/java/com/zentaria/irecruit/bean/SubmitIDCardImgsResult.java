/*
 * Result bean that adds a tip text and a tip image string to CommonResult.
 */
package com.zentaria.irecruit.bean;

public class SubmitIDCardImgsResult extends CommonResult
{
	private String Tip;
	private String TipImg;

	public String getTipImg() {
		return TipImg;
	}

	public void setTipImg(String tipImg) {
		TipImg = tipImg;
	}

	public String getTip()
	{
		return Tip;
	}

	public void setTip(String tips)
	{
		Tip = tips;
	}
	
}
