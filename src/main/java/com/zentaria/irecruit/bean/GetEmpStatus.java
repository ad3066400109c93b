/*
 * Holds a response as seven strings: the IsOK result flag, Msg, ServerIP, DialogType, EmpStatus,
 * FactoryFlag and Tel. It declares these fields itself instead of extending CommonResult, and it
 * is Serializable directly.
 */
package com.zentaria.irecruit.bean;

import java.io.Serializable;

public class GetEmpStatus implements Serializable {

    /**
     * IsOK is text rather than boolean, so callers compare its string value. Every field reads
     * null until set.
     */
    private String IsOK;
    private String Msg;
    private String ServerIP;
    private String DialogType;
    private String EmpStatus;
    private String FactoryFlag;
    private String Tel;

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

    public String getEmpStatus() {
        return EmpStatus;
    }

    public void setEmpStatus(String EmpStatus) {
        this.EmpStatus = EmpStatus;
    }

    public String getFactoryFlag() {
        return FactoryFlag;
    }

    public void setFactoryFlag(String FactoryFlag) {
        this.FactoryFlag = FactoryFlag;
    }

    public String getTel() {
        return Tel;
    }

    public void setTel(String Tel) {
        this.Tel = Tel;
    }
}
