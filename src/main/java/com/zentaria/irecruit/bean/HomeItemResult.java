/*
 * Carries one item's display and link data as 27 string fields plus a serial version, each behind
 * a plain getter and setter with no checks or conversions. Values that look numeric or boolean,
 * such as OrderId, RowNum, ImgScale, WScale, IsShare and NeedLogin, stay as text, so callers parse
 * them and must cope with null or malformed values. toString renders the fields into one bracketed
 * line.
 */
package com.zentaria.irecruit.bean;

import java.io.Serializable;

public class HomeItemResult implements Serializable{
    /**
     * Fixed at 1 so serialized instances keep matching this class while its field layout stays
     * compatible.
     */
    private static final long serialVersionUID = 1L;
    private String RowType;
    private String IsShare;
    private String ShareIcon;
    private String PicUrl;
    private String LinkTo;
    private String LinkType;
    private String PlaceColor;
    private String ItemName;
    private String ItemDesc;
    private String NeedLogin;
    private String MenuId;
    /**
     * Holds a class name as plain text; this class does no lookup or loading of it.
     */
    private String AndroidClass;
    private String Parameter;
    private String Type ;
    
    /**
     * Prop1 through Prop6 are untyped extra slots; nothing here gives them a meaning, so whoever
     * fills and reads them decides their use.
     */
    private String Prop1 ;
    
    private String Prop2 ;
    private String Prop3 ;
    private String Prop4 ;
	private String Prop5 ;
	private String Prop6 ;
	private String OrderId;
	private String ImgScale;
	/**
	 * Because getWScale and getPType start with two capitals, standard JavaBeans introspection
	 * keeps the property names WScale and PType unchanged, while getRowType becomes rowType.
	 */
	private String WScale;
	private String PType;
	private String RowNum;
	    
    
	public String getRowType() {
        return RowType;
    }

    public void setRowType(String rowType) {
        this.RowType = rowType;
    }

    public String getPlaceColor() {
        return PlaceColor;
    }

    public void setPlaceColor(String placeColor) {
        this.PlaceColor = placeColor;
    }

    public String getProp5() {
        return Prop5;
    }

    public void setProp5(String prop5) {
        this.Prop5 = prop5;
    }

    public String getShareIcon() {
        return ShareIcon;
    }

    public void setShareIcon(String shareIcon) {
        this.ShareIcon = shareIcon;
    }

    public String getIsShare() {
        return IsShare;
    }

    public void setIsShare(String isShare) {
        this.IsShare = isShare;
    }

    public String getParameter() {
        return Parameter;
    }

    public void setParameter(String parameter) {
        this.Parameter = parameter;
    }

    public String getPicUrl() {
        return PicUrl;
    }

    public void setPicUrl(String picUrl) {
        this.PicUrl = picUrl;
    }

    public String getLinkTo() {
        return LinkTo;
    }

    public void setLinkTo(String linkTo) {
        this.LinkTo = linkTo;
    }

    public String getLinkType() {
        return LinkType;
    }

    public void setLinkType(String linkType) {
        this.LinkType = linkType;
    }

    public String getItemName() {
        return ItemName;
    }

    public void setItemName(String itemName) {
        this.ItemName = itemName;
    }

    public String getItemDesc() {
        return ItemDesc;
    }

    public void setItemDesc(String itemDesc) {
        this.ItemDesc = itemDesc;
    }

    public String getProp1() {
        return Prop1;
    }

    public void setProp1(String prop1) {
        this.Prop1 = prop1;
    }

    public String getProp2() {
        return Prop2;
    }

    public void setProp2(String prop2) {
        this.Prop2 = prop2;
    }

    public String getProp3() {
        return Prop3;
    }

    public void setProp3(String prop3) {
        this.Prop3 = prop3;
    }

    public String getProp4() {
        return Prop4;
    }

    public void setProp4(String prop4) {
        this.Prop4 = prop4;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        this.Type = type;
    }

    public String getAndroidClass() {
        return AndroidClass;
    }

    public void setAndroidClass(String androidClass) {
        this.AndroidClass = androidClass;
    }

    public String getMenuId() {
        return MenuId;
    }

    public void setMenuId(String menuId) {
        this.MenuId = menuId;
    }

    public String getNeedLogin() {
        return NeedLogin;
    }

    public void setNeedLogin(String needLogin) {
        this.NeedLogin = needLogin;
    }

	public String getOrderId() {
		return OrderId;
	}

	public void setOrderId(String orderId) {
		OrderId = orderId;
	}

	public String getImgScale() {
		return ImgScale;
	}

	public void setImgScale(String imgScale) {
		ImgScale = imgScale;
	}

	public String getWScale() {
		return WScale;
	}

	public void setWScale(String wScale) {
		WScale = wScale;
	}

	public String getPType() {
		return PType;
	}

	public void setPType(String pType) {
		PType = pType;
	}

	public String getRowNum() {
		return RowNum;
	}

	public void setRowNum(String rowNum) {
		RowNum = rowNum;
	}

	public String getProp6() {
		return Prop6;
	}

	public void setProp6(String prop6) {
		Prop6 = prop6;
	}

	/**
	 * Lists 26 of the 27 fields, leaving out RowType, in an order different from the declarations;
	 * a null field prints as the text null. Example: with only PicUrl set to a.png, the result
	 * begins HomeItemResult [PicUrl=a.png, LinkTo=null, LinkType=null.
	 */
	@Override
	public String toString() {
		return "HomeItemResult [PicUrl=" + PicUrl + ", LinkTo=" + LinkTo
				+ ", LinkType=" + LinkType + ", ItemName=" + ItemName
				+ ", ItemDesc=" + ItemDesc + ", NeedLogin=" + NeedLogin
				+ ", MenuId=" + MenuId + ", AndroidClass=" + AndroidClass
				+ ", Parameter=" + Parameter + ", Type=" + Type + ", Prop1="
				+ Prop1 + ", Prop2=" + Prop2 + ", Prop3=" + Prop3 + ", Prop4="
				+ Prop4 + ", Prop5=" + Prop5 + ", Prop6=" + Prop6
				+ ", OrderId=" + OrderId + ", IsShare=" + IsShare
				+ ", ShareIcon=" + ShareIcon + ", PlaceColor=" + PlaceColor
				+ ", ImgScale=" + ImgScale + ", WScale=" + WScale + ", PType="
				+ PType + ", RowNum=" + RowNum + "]";
	}
	
	
    
}
