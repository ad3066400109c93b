/*
 * Holds a response as plain strings: four status fields (isOK, msg, dialogType, serverIP), nine
 * profile and flag fields, and a list of RegisterXxtInfoItem entries. Because the class implements
 * Serializable, the item type implements it too, so the list can serialize with the parent. Flags
 * such as isRegister, isOpenfire and isIpControl are text rather than booleans, so callers compare
 * strings. Any unset field reads as null.
 */
package com.zentaria.lib.ichat.bean;

import java.io.Serializable;
import java.util.List;

public class RegisterXxtInfo implements Serializable {
    /**
     * These carry the same four status names as PTalkHomeBean, but in lowerCamel spelling, so a
     * case-sensitive name-based mapper sees different keys for the two classes.
     */
    private String isOK;
    private String msg;
    private String dialogType;
    private String serverIP;

    private String empName;
    private String isRegister;
    private String isOpenfire;
    private String empNoAct;
    private String formCode;
    private String chineseName;
    private String enName;
    private String isIpControl;
    private String companyId;

    /**
     * Null until setList is called; getList returns the stored reference unchanged, null included,
     * so callers must check for null before iterating.
     */
    private List<RegisterXxtInfoItem> list;

    public String getIsOK() {
        return isOK;
    }

    public void setIsOK(String isOK) {
        this.isOK = isOK;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getDialogType() {
        return dialogType;
    }

    public void setDialogType(String dialogType) {
        this.dialogType = dialogType;
    }

    public String getServerIP() {
        return serverIP;
    }

    public void setServerIP(String serverIP) {
        this.serverIP = serverIP;
    }

    public String getEmpName() {
        return empName;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public String getIsRegister() {
        return isRegister;
    }

    public void setIsRegister(String isRegister) {
        this.isRegister = isRegister;
    }

    public String getIsOpenfire() {
        return isOpenfire;
    }

    public void setIsOpenfire(String isOpenfire) {
        this.isOpenfire = isOpenfire;
    }

    public String getEmpNoAct() {
        return empNoAct;
    }

    public void setEmpNoAct(String empNoAct) {
        this.empNoAct = empNoAct;
    }

    public String getFormCode() {
        return formCode;
    }

    public void setFormCode(String formCode) {
        this.formCode = formCode;
    }

    public String getChineseName() {
        return chineseName;
    }

    public void setChineseName(String chineseName) {
        this.chineseName = chineseName;
    }

    public String getEnName() {
        return enName;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    public String getIsIpControl() {
        return isIpControl;
    }

    public void setIsIpControl(String isIpControl) {
        this.isIpControl = isIpControl;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public List<RegisterXxtInfoItem> getList() {
        return list;
    }

    public void setList(List<RegisterXxtInfoItem> list) {
        this.list = list;
    }


}
