/*
 * Serializable result holder with status strings, two flags kept as strings, and a list of
 * ListBean entries, each of which carries its own list of ImageInfo. The getters differ in how
 * they treat null. getIsRegister, and the ListBean getters for RecMsg, IsRequired and
 * listImageInfo, substitute an empty value, while every other getter returns the field as stored.
 */
package com.zentaria.irecruit.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Picbean implements Serializable {
    private String IsOK;
    private String Msg;
    private String ServerIP;
    private String DialogType;
    private String IsRegister;
    private String IsUpload;

    /**
     * This field is named like the java.util.List type. It is returned and replaced by reference
     * and is null until setList is called.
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


    /**
     * Among the outer fields only IsRegister is null-guarded; getIsUpload, for instance, returns
     * null when the field is unset.
     */
    public String getIsRegister() {
        return IsRegister==null?"":IsRegister;
    }

    public void setIsRegister(String IsRegister) {
        this.IsRegister = IsRegister;
    }

    public String getIsUpload() {
        return IsUpload;
    }

    public void setIsUpload(String isUpload) {
        IsUpload = isUpload;
    }

    public List<ListBean> getList() {
        return List;
    }

    public void setList(List<ListBean> List) {
        this.List = List;
    }

    /**
     * This is a static nested type, so entries can be created without a Picbean instance. All its
     * numeric-looking values, MaxNum included, are kept as strings and never parsed here.
     */
    public static class ListBean {
        private String IsRequired;
        private String RecMsg;
        private String MaxNum;
        private String PicRemark;
        private String Url;
        private String DataType;
        private String DataTypeid;
        private List<ImageInfo> listImageInfo;

        public String getRecMsg() {
            return RecMsg==null?"":RecMsg;
        }

        public void setRecMsg(String recMsg) {
            RecMsg = recMsg;
        }

        public String getIsRequired() {
            return IsRequired==null?"":IsRequired;
        }

        public void setIsRequired(String isRequired) {
            IsRequired = isRequired;
        }

        /**
         * When the field is null, this returns a new empty ArrayList on every call without storing
         * it, so items added to that list are not kept by the bean. Store a list with
         * setListImageInfo before adding to it. Once a list is set, the stored list itself is
         * returned.
         */
        public List<ImageInfo> getListImageInfo() {
            if (listImageInfo == null) {
                return new ArrayList<ImageInfo>();
            }
            return listImageInfo;
        }

        public void setListImageInfo(List<ImageInfo> listImageInfo) {
            this.listImageInfo = listImageInfo;
        }

        public String getDataTypeid() {
            return DataTypeid;
        }

        public void setDataTypeid(String DataTypeid) {
            this.DataTypeid = DataTypeid;
        }

        public String getDataType() {
            return DataType;
        }

        public void setDataType(String DataType) {
            this.DataType = DataType;
        }

        public String getMaxNum() {
            return MaxNum;
        }

        public void setMaxNum(String MaxNum) {
            this.MaxNum = MaxNum;
        }

        public String getUrl() {
            return Url;
        }

        public void setUrl(String Url) {
            this.Url = Url;
        }

        public String getPicRemark() {
            return PicRemark;
        }

        public void setPicRemark(String PicRemark) {
            this.PicRemark = PicRemark;
        }
    }

}
