/*
 * Extends CommonResult with a ServerIP, a Threshold and a list of ListBean entries, each pairing
 * an EmpPhoto string with its DataSource. Every field is null until set.
 */
package com.zentaria.irecruit.bean;

import java.io.Serializable;
import java.util.List;

public class GetEmpPhotosBean extends CommonResult {


    private String ServerIP;
    /**
     * Threshold is kept as text. Any comparison against it needs parsing first, which fails on
     * null or non-numeric values.
     */
    private String Threshold;
    private List<ListBean> List;

    /**
     * These overrides read and write the DialogType field declared below, so calls made through a
     * CommonResult reference also reach that field.
     */
    @Override
    public String getDialogType() {
        return DialogType;
    }

    @Override
    public void setDialogType(String dialogType) {
        DialogType = dialogType;
    }

    private String DialogType;

    public String getServerIP() {
        return ServerIP;
    }

    public void setServerIP(String ServerIP) {
        this.ServerIP = ServerIP;
    }

    public String getThreshold() {
        return Threshold;
    }

    public void setThreshold(String Threshold) {
        this.Threshold = Threshold;
    }

    public List<ListBean> getList() {
        return List;
    }

    public void setList(List<ListBean> List) {
        this.List = List;
    }

    public static class ListBean implements Serializable {

        private String EmpPhoto;
        private String DataSource;

        public String getDataSource() {
            return DataSource;
        }

        public void setDataSource(String DataSource) {
            this.DataSource = DataSource;
        }

        public String getEmpPhoto() {
            return EmpPhoto;
        }

        public void setEmpPhoto(String EmpPhoto) {
            this.EmpPhoto = EmpPhoto;
        }
    }
}
