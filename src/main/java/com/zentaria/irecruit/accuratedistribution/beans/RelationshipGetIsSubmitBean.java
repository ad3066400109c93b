/*
 * A serializable holder for the outcome of a submit check, stored as seven String fields: result
 * codes, an OK flag, message, server address, dialog type and a submit flag. Its getters and
 * setters only store and return values, so each field is null until set.
 */
package com.zentaria.irecruit.accuratedistribution.beans;

import java.io.Serializable;

public class RelationshipGetIsSubmitBean implements Serializable {

    /**
     * Res and Result are separate fields, and filling one never fills the other.
     */
    private String Res;
    private String Result;
    private String IsOK;
    private String Msg;
    private String ServerIP;
    private String DialogType;
    /**
     * Kept as text like the other flags, so callers compare strings rather than reading a boolean.
     */
    private String IsSubmit;

    public String getRes() {
        return Res;
    }

    public void setRes(String Res) {
        this.Res = Res;
    }

    public String getResult() {
        return Result;
    }

    public void setResult(String Result) {
        this.Result = Result;
    }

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

    public String getIsSubmit() {
        return IsSubmit;
    }

    public void setIsSubmit(String IsSubmit) {
        this.IsSubmit = IsSubmit;
    }
}
