/*
 * Holds one menu entry as eleven string fields, each with a plain getter and setter, plus a
 * toString that prints them all. It extends nothing and does no checking or conversion on any
 * value.
 */
package com.zentaria.irecruit.bean;

public class SecondMenuItem
{
	private String PicUrl;
	private String LinkTo;
	private String LinkType;
	private String ItemName;
	private String ItemId;
	private String AndroidClass;
    /**
     * Pressed and NeedLogin are strings rather than booleans, so any flag meaning is decided by
     * whoever compares their text.
     */
    private String Pressed;
	private String NeedLogin;
	/**
	 * Both colour fields are kept as raw text; nothing here parses or validates them, so a bad
	 * value only shows up where a caller converts it.
	 */
	private String PressedColor;
	private String UnPressedColor;
	private String Parameter;
	public String getPicUrl()
	{
		return PicUrl;
	}
	public void setPicUrl(String picUrl)
	{
		PicUrl = picUrl;
	}
	public String getLinkTo()
	{
		return LinkTo;
	}
	public void setLinkTo(String linkTo)
	{
		LinkTo = linkTo;
	}
	public String getLinkType()
	{
		return LinkType;
	}
	public void setLinkType(String linkType)
	{
		LinkType = linkType;
	}
	public String getItemName()
	{
		return ItemName;
	}
	public void setItemName(String itemName)
	{
		ItemName = itemName;
	}
	public String getItemId()
	{
		return ItemId;
	}
	public void setItemId(String itemId)
	{
		ItemId = itemId;
	}
	public String getAndroidClass()
	{
		return AndroidClass;
	}
	public void setAndroidClass(String androidClass)
	{
		AndroidClass = androidClass;
	}
	public String getPressed()
	{
		return Pressed;
	}
	public void setPressed(String pressed)
	{
		Pressed = pressed;
	}
	public String getNeedLogin()
	{
		return NeedLogin;
	}
	public void setNeedLogin(String needLogin)
	{
		NeedLogin = needLogin;
	}
	public String getPressedColor()
	{
		return PressedColor;
	}
	public void setPressedColor(String pressedColor)
	{
		PressedColor = pressedColor;
	}
	public String getUnPressedColor()
	{
		return UnPressedColor;
	}
	public void setUnPressedColor(String unPressedColor)
	{
		UnPressedColor = unPressedColor;
	}
	public String getParameter()
	{
		return Parameter;
	}
	public void setParameter(String parameter)
	{
		Parameter = parameter;
	}
	/**
	 * Fields print in a different order from their declaration: Pressed comes right after PicUrl
	 * and AndroidClass near the end. A null field prints as the word null.
	 */
	@Override
	public String toString()
	{
		return "SecondMenuItem [PicUrl=" + PicUrl + ", Pressed=" + Pressed
				+ ", LinkTo=" + LinkTo + ", LinkType=" + LinkType
				+ ", ItemName=" + ItemName + ", ItemId=" + ItemId
				+ ", NeedLogin=" + NeedLogin + ", PressedColor=" + PressedColor
				+ ", UnPressedColor=" + UnPressedColor + ", AndroidClass="
				+ AndroidClass + ", Parameter=" + Parameter + "]";
	}

}
