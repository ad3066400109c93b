/*
 * Serializable holder for the four status strings IsOK, Msg, ServerIP and DialogType, with plain
 * getters and setters that neither check nor convert values. Every field is null until set, and
 * the same four fields recur unchanged in several other types of this package.
 */
package com.zentaria.irecruit.bean;

import java.io.Serializable;

public class ResultBean implements Serializable {
    private String IsOK;
    private String Msg;
    private String ServerIP;
    private String DialogType;

    public String getIsOK() {
        return IsOK;
    }

    public void setIsOK(String isOK) {
        IsOK = isOK;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String msg) {
        Msg = msg;
    }

    public String getServerIP() {
        return ServerIP;
    }

    public void setServerIP(String serverIP) {
        ServerIP = serverIP;
    }

    public String getDialogType() {
        return DialogType;
    }

    public void setDialogType(String dialogType) {
        DialogType = dialogType;
    }
}
