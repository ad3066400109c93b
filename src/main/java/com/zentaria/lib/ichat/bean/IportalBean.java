/*
 * Carries a flat set of string values as a plain serializable holder: eighteen private fields,
 * each exposed through a matching getter and setter, plus a toString that prints them all. No
 * field has an initializer, a check or a value derived from another field. Every value therefore
 * starts as null and stays exactly what the last setter call gave it. Nothing here depends on call
 * order, so setters may run in any sequence and any number of times.
 */
package com.zentaria.lib.ichat.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization computes one from the class shape.
 * Adding, removing or renaming a field changes it, and older serialized copies then fail to read
 * back.
 */
public class IportalBean implements Serializable {
    private String xxtUserNO;//员工编号
    private String type;//业务类型
    private String menuID;//菜单ID
    /**
     * Kept apart from urlWeb further down: the two are set and read independently, and neither
     * setter touches the other.
     */
    private String webURL;//URL地址
    /**
     * Distinct from the singular content field below; each has its own accessor pair, so callers
     * must pick the right one.
     */
    private String contents;//业务内容
    private String value;//参数值
    private String androidClassName;//安卓版入口参数
    private String pocketCategory;//地图编号
    private String pocketModule;//模块编号
    /**
     * Free text like the rest; no set of allowed values is checked anywhere in this class.
     */
    private String contentType;
    private String receiveNo;//接收端应用标识号
    private String serveNo;//发送端应用标识号
    private String title;//消息标题
    private String urlBgi;//图片地址
    private String urlWeb;//URL地址
    private String content;//消息内容
    private String btnTitle;//按钮标题
    private String iconUrl;//图片Url


    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getReceiveNo() {
        return receiveNo;
    }

    public void setReceiveNo(String receiveNo) {
        this.receiveNo = receiveNo;
    }

    public String getServeNo() {
        return serveNo;
    }

    public void setServeNo(String serveNo) {
        this.serveNo = serveNo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrlBgi() {
        return urlBgi;
    }

    public void setUrlBgi(String urlBgi) {
        this.urlBgi = urlBgi;
    }

    public String getUrlWeb() {
        return urlWeb;
    }

    public void setUrlWeb(String urlWeb) {
        this.urlWeb = urlWeb;
    }

    public String getXxtUserNO() {
        return xxtUserNO;
    }

    /**
     * Bean introspection derives the property name xxtUserNO from this getter and setter pair,
     * keeping the capital NO, so name-based mapping must use that spelling.
     */
    public void setXxtUserNO(String xxtUserNO) {
        this.xxtUserNO = xxtUserNO;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMenuID() {
        return menuID;
    }

    public void setMenuID(String menuID) {
        this.menuID = menuID;
    }

    public String getWebURL() {
        return webURL;
    }

    public void setWebURL(String webURL) {
        this.webURL = webURL;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getAndroidClassName() {
        return androidClassName;
    }

    public void setAndroidClassName(String androidClassName) {
        this.androidClassName = androidClassName;
    }

    public String getPocketCategory() {
        return pocketCategory;
    }

    public void setPocketCategory(String pocketCategory) {
        this.pocketCategory = pocketCategory;
    }

    public String getPocketModule() {
        return pocketModule;
    }

    public void setPocketModule(String pocketModule) {
        this.pocketModule = pocketModule;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getBtnTitle() {
        return btnTitle;
    }

    public void setBtnTitle(String btnTitle) {
        this.btnTitle = btnTitle;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    @Override
    public String toString() {
        // Prints all eighteen fields as name='value' in declaration order, inside braces. A null
        // field prints as null within the quotes, and values are not escaped. With single quotes,
        // the result is not JSON text and cannot be fed to a JSON parser.
        return "{" +
                "xxtUserNO='" + xxtUserNO + '\'' +
                ", type='" + type + '\'' +
                ", menuID='" + menuID + '\'' +
                ", webURL='" + webURL + '\'' +
                ", contents='" + contents + '\'' +
                ", value='" + value + '\'' +
                ", androidClassName='" + androidClassName + '\'' +
                ", pocketCategory='" + pocketCategory + '\'' +
                ", pocketModule='" + pocketModule + '\'' +
                ", contentType='" + contentType + '\'' +
                ", receiveNo='" + receiveNo + '\'' +
                ", serveNo='" + serveNo + '\'' +
                ", title='" + title + '\'' +
                ", urlBgi='" + urlBgi + '\'' +
                ", urlWeb='" + urlWeb + '\'' +
                ", content='" + content + '\'' +
                ", btnTitle='" + btnTitle + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                '}';
    }
}
