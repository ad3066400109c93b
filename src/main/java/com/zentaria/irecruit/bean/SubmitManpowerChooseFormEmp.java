/*
 * Serializable holder for the four status strings IsOK, Msg, ServerIP and DialogType, field for
 * field the same as ResultBean, with plain getters and setters. Nothing is validated, and every
 * field stays null until its setter runs.
 */
package com.zentaria.irecruit.bean;

import java.io.Serializable;

public class SubmitManpowerChooseFormEmp implements Serializable {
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
