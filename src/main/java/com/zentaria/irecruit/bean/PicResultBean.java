/*
 * Holds five string properties whose getters turn null into an empty string, so readers never
 * receive null. The setters store whatever they are given, null included.
 */
package com.zentaria.irecruit.bean;

public class PicResultBean {
    private String IsOK;
    private String Msg;
    private String ServerIP;
    private String DialogType;
    private String ImgUrls;


    /**
     * For example, after setIsOK(null) this returns an empty string while the field itself still
     * holds null.
     */
    public String getIsOK() {
        return IsOK ==null?"":IsOK;
    }

    public void setIsOK(String IsOK) {
        this.IsOK = IsOK;
    }


    public String getMsg() {
        return Msg==null?"":Msg;
    }

    public void setMsg(String Msg) {
        this.Msg = Msg;
    }

    public String getServerIP() {
        return ServerIP==null?"":ServerIP;
    }

    public void setServerIP(String ServerIP) {
        this.ServerIP = ServerIP;
    }

    public String getDialogType() {
        return DialogType==null?"":DialogType;
    }

    public void setDialogType(String DialogType) {
        this.DialogType = DialogType;
    }

    public String getImgUrls() {
        return ImgUrls==null?"":ImgUrls;
    }

    public void setImgUrls(String imgUrls) {
        ImgUrls = imgUrls;
    }
}
