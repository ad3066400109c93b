/*
 * Describes one grid item by adding display text, share and login strings, counters and a target
 * Class to what TMenuGuide carries, and implements Serializable so whole items can be written out.
 * Every member is a plain getter or setter with no checks, so callers decide what each value
 * means.
 */
package com.zentaria.irecruit.bean;

import java.io.Serializable;

public class GridViewItemInfo extends TMenuGuide implements Serializable {

    /**
     * Pinned to 1 so serialized items keep matching this class across edits that leave the field
     * layout compatible.
     */
    private static final long serialVersionUID = 1L;

    private String itemDesc;
    private String isShare;
    private String parameter; // 传值
    private String RowType;

    private String myInfoValue;
    private String batchID;
    private int colorId; // 颜色ID
    private int msgCount; // 个人消息总数
    /**
     * Stored as a Class object rather than a class name; Class is Serializable, so this field does
     * not stop the item from being serialized.
     */
    private Class<?> intentClass;
    private String shareIcon;
    /**
     * Like colorId and msgCount, this int defaults to 0 until its setter runs, so a 0 cannot be
     * told apart from never set.
     */
    private int flag;
    private String itemId;
    /**
     * Kept as a String, not a boolean; this class gives its values no meaning.
     */
    private String needLogin ;
    public String getRowType() {
        return RowType;
    }

    public void setRowType(String rowType) {
        this.RowType = rowType;
    }

    public String getShareIcon() {
        return shareIcon;
    }

    public void setShareIcon(String shareIcon) {
        this.shareIcon = shareIcon;
    }

    public String getItemDesc() {
        return itemDesc;
    }

    public void setItemDesc(String itemDesc) {
        this.itemDesc = itemDesc;
    }

    public String getIsShare() {
        return isShare;
    }

    public void setIsShare(String isShare) {
        this.isShare = isShare;
    }

    public String getParameter() {
        return parameter;
    }

    public void setParameter(String parameter) {
        this.parameter = parameter;
    }

    public String getMyInfoValue() {
        return myInfoValue;
    }

    public void setMyInfoValue(String myInfoValue) {
        this.myInfoValue = myInfoValue;
    }

    public String getBatchID() {
        return batchID;
    }

    public void setBatchID(String batchID) {
        this.batchID = batchID;
    }

    public int getColorId() {
        return colorId;
    }

    public void setColorId(int colorId) {
        this.colorId = colorId;
    }

    public int getMsgCount() {
        return msgCount;
    }

    public void setMsgCount(int msgCount) {
        this.msgCount = msgCount;
    }

    public Class<?> getIntentClass() {
        return intentClass;
    }

    public void setIntentClass(Class<?> intentClass) {
        this.intentClass = intentClass;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public String getNeedLogin() {
		return needLogin;
	}

	public void setNeedLogin(String needLogin) {
		this.needLogin = needLogin;
	}


}
