/*
 * Serializable holder for six string properties, the four status fields shared with other types
 * here plus EmpNo and EmpName, each with a plain getter and setter and no checks. No
 * serialVersionUID is declared, so Java computes one from the class shape, and changing its
 * members changes that value.
 */
package com.zentaria.irecruit.bean;

import java.io.Serializable;

public class OnlineUser implements Serializable {
    private String IsOK;
    private String Msg;
    private String DialogType;
    private String ServerIP;
    private String EmpNo;
    private String EmpName;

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

    public String getDialogType() {
        return DialogType;
    }

    public void setDialogType(String dialogType) {
        DialogType = dialogType;
    }

    public String getServerIP() {
        return ServerIP;
    }

    public void setServerIP(String serverIP) {
        ServerIP = serverIP;
    }

    public String getEmpNo() {
        return EmpNo;
    }

    public void setEmpNo(String empNo) {
        EmpNo = empNo;
    }

    public String getEmpName() {
        return EmpName;
    }

    public void setEmpName(String empName) {
        EmpName = empName;
    }
}
