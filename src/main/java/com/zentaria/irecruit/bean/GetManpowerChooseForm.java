/*
 * Holds a response listing forms: the IsOK flag and the Msg, ServerIP and DialogType strings, plus
 * a List of ListBean rows. It is Serializable itself and does not extend CommonResult.
 */
package com.zentaria.irecruit.bean;

import java.io.Serializable;
import java.util.List;

public class GetManpowerChooseForm implements Serializable {

    private String IsOK;
    private String Msg;
    private String ServerIP;
    private String DialogType;
    /**
     * A field may be named List because Java keeps type names and variable names apart, so
     * List<ListBean> still means java.util.List. setList needs this.List because its parameter of
     * the same name hides the field.
     */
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
     * One form row, with FormCode, Dept, the counts EmpTtlNum, ChooseNum and WaitChooseNum,
     * IsFinish, Status with StatusColor, and FinishDate, all stored as strings.
     */
    public static class ListBean implements Serializable {

        private String FormCode;
        /**
         * The three counts are independent strings, and nothing here keeps ChooseNum plus
         * WaitChooseNum equal to EmpTtlNum. Arithmetic needs Integer.parseInt, which throws on
         * null or non-numeric text.
         */
        private String EmpTtlNum;
        private String ChooseNum;
        private String WaitChooseNum;
        private String IsFinish;
        private String Status;
        /**
         * StatusColor and FinishDate are kept in whatever text form the sender uses; the bean
         * neither parses nor checks them.
         */
        private String StatusColor;
        private String Dept;
        private String FinishDate;

        public String getFormCode() {
            return FormCode;
        }

        public void setFormCode(String FormCode) {
            this.FormCode = FormCode;
        }

        public String getEmpTtlNum() {
            return EmpTtlNum;
        }

        public void setEmpTtlNum(String EmpTtlNum) {
            this.EmpTtlNum = EmpTtlNum;
        }

        public String getChooseNum() {
            return ChooseNum;
        }

        public void setChooseNum(String ChooseNum) {
            this.ChooseNum = ChooseNum;
        }

        public String getWaitChooseNum() {
            return WaitChooseNum;
        }

        public void setWaitChooseNum(String WaitChooseNum) {
            this.WaitChooseNum = WaitChooseNum;
        }

        public String getIsFinish() {
            return IsFinish;
        }

        public void setIsFinish(String IsFinish) {
            this.IsFinish = IsFinish;
        }

        public String getStatus() {
            return Status;
        }

        public void setStatus(String Status) {
            this.Status = Status;
        }

        public String getStatusColor() {
            return StatusColor;
        }

        public void setStatusColor(String StatusColor) {
            this.StatusColor = StatusColor;
        }

        public String getDept() {
            return Dept;
        }

        public void setDept(String Dept) {
            this.Dept = Dept;
        }

        public String getFinishDate() {
            return FinishDate;
        }

        public void setFinishDate(String FinishDate) {
            this.FinishDate = FinishDate;
        }
    }
}
