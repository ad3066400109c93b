/*
 * Holds six string properties that are read and written only through plain getters and setters,
 * with no conversion or checks, and every field is null until its setter runs. The first four,
 * IsOK, Msg, ServerIP and DialogType, recur unchanged in other types of this package, and ShowMode
 * and Url are added here.
 */
package com.zentaria.irecruit.bean;

public class LettleHelperBean {
    private String IsOK;
    private String Msg;
    private String ServerIP;
    private String DialogType;
    private String ShowMode;
    private String Url;




    public String getIsOK() {
        return IsOK;
    }

    public void setIsOK(String IsOK) {
        this.IsOK = IsOK;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String Msg) {
        this.Msg = Msg;
    }

    public String getServerIP() {
        return ServerIP;
    }

    public void setServerIP(String ServerIP) {
        this.ServerIP = ServerIP;
    }

    public String getDialogType() {
        return DialogType;
    }

    public void setDialogType(String DialogType) {
        this.DialogType = DialogType;
    }

    public String getShowMode() {
        return ShowMode;
    }

    public void setShowMode(String ShowMode) {
        this.ShowMode = ShowMode;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String Url) {
        this.Url = Url;
    }
}
