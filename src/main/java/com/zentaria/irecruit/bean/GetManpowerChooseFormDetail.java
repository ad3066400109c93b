/*
 * Holds a response with the IsOK flag and the Msg, ServerIP and DialogType strings, plus a List of
 * ListBean rows. These fields are declared here directly rather than inherited from CommonResult.
 */
package com.zentaria.irecruit.bean;

import java.io.Serializable;
import java.util.List;

public class GetManpowerChooseFormDetail implements Serializable {


    private String IsOK;
    private String Msg;
    private String ServerIP;
    private String DialogType;
    private List<ListBean> List;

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

    public List<ListBean> getList() {
        return List;
    }

    public void setList(List<ListBean> List) {
        this.List = List;
    }

    /**
     * Each row carries EmpName, EmpNo and ChooseDate as strings. ChooseDate is not parsed, so its
     * format is whatever the sender supplies. This ListBean is a different class from
     * GetManpowerChooseForm.ListBean despite the same simple name, so imports must pick the right
     * outer class.
     */
    public static class ListBean implements Serializable {

        private String EmpName;
        private String EmpNo;
        private String ChooseDate;

        public String getEmpName() {
            return EmpName;
        }

        public void setEmpName(String EmpName) {
            this.EmpName = EmpName;
        }

        public String getEmpNo() {
            return EmpNo;
        }

        public void setEmpNo(String EmpNo) {
            this.EmpNo = EmpNo;
        }

        public String getChooseDate() {
            return ChooseDate;
        }

        public void setChooseDate(String ChooseDate) {
            this.ChooseDate = ChooseDate;
        }
    }
}
