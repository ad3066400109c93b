/*
 * A serializable data holder for a relation process result. It keeps a set of status strings
 * (button status, result flag, message, server address, dialog type) with a person's name, ID card
 * and instructions, plus a list of nested ListBean records. Each ListBean describes one related
 * entry with its number, name, review state, dates, remark, file URL and display color. The
 * getters and setters only store and return values; no field is checked, converted or defaulted
 * beyond Java's null and zero.
 */
package com.zentaria.irecruit.accuratedistribution.beans;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape, and adding, removing
 * or renaming a field changes the serialized form.
 */
public class GetRelationProcessBean implements Serializable {

    /**
     * Every field here, the flag-like IsOK included, is a plain String and stays null until its
     * setter runs, so readers must handle null and compare text values themselves.
     */
    private String ButtonStatus;
    private String EmpName;
    private String IdCard;
    private String Instructions;
    private String IsOK;
    private String Msg;
    private String ServerIP;
    private String DialogType;
    /**
     * The field has the same name as the java.util.List type. Java resolves each use by context,
     * so List in a type position still means the interface and bare List in an expression means
     * this field.
     */
    private List<ListBean> List;

    public String getButtonStatus() {
        return ButtonStatus;
    }

    public void setButtonStatus(String ButtonStatus) {
        this.ButtonStatus = ButtonStatus;
    }

    public String getEmpName() {
        return EmpName;
    }

    public void setEmpName(String EmpName) {
        this.EmpName = EmpName;
    }

    public String getIdCard() {
        return IdCard;
    }

    public void setIdCard(String IdCard) {
        this.IdCard = IdCard;
    }

    public String getInstructions() {
        return Instructions;
    }

    public void setInstructions(String Instructions) {
        this.Instructions = Instructions;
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

    public List<ListBean> getList() {
        return List;
    }

    /**
     * The given list is stored by reference, so later changes made by the caller show through
     * getList.
     */
    public void setList(List<ListBean> List) {
        this.List = List;
    }

    /**
     * It is static, so an entry can be created and serialized on its own without an enclosing
     * GetRelationProcessBean.
     */
    public static class ListBean implements Serializable {

        /**
         * The only primitive field, so it reads 0 rather than null when it was never set.
         */
        private int RelationNo;
        private String RempName;
        private String ReviewStatus;
        private String CreateDate;
        private String ReviewDate;
        private String ReviewRemark;
        private String FileUrl;
        private String ReviewColor;

        public String getReviewColor() {
            return ReviewColor;
        }

        /**
         * Unlike the other setters, the parameter here is lower-case, so the plain assignment
         * already reaches the field without this.
         */
        public void setReviewColor(String reviewColor) {
            ReviewColor = reviewColor;
        }

        public int getRelationNo() {
            return RelationNo;
        }

        public void setRelationNo(int RelationNo) {
            this.RelationNo = RelationNo;
        }

        public String getRempName() {
            return RempName;
        }

        public void setRempName(String RempName) {
            this.RempName = RempName;
        }

        public String getReviewStatus() {
            return ReviewStatus;
        }

        public void setReviewStatus(String ReviewStatus) {
            this.ReviewStatus = ReviewStatus;
        }

        public String getCreateDate() {
            return CreateDate;
        }

        public void setCreateDate(String CreateDate) {
            this.CreateDate = CreateDate;
        }

        public String getReviewDate() {
            return ReviewDate;
        }

        public void setReviewDate(String ReviewDate) {
            this.ReviewDate = ReviewDate;
        }

        public String getReviewRemark() {
            return ReviewRemark;
        }

        public void setReviewRemark(String ReviewRemark) {
            this.ReviewRemark = ReviewRemark;
        }

        public String getFileUrl() {
            return FileUrl;
        }

        public void setFileUrl(String FileUrl) {
            this.FileUrl = FileUrl;
        }
    }
}
