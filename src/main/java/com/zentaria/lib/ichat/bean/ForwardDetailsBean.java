/*
 * Holds a reply made of a status, a message, a dialog type, a server address and a list of
 * ListBean entries. Each entry pairs a creation date string with a stanza string, and every
 * accessor passes values through unchanged.
 */
package com.zentaria.lib.ichat.bean;

import java.util.List;

public class ForwardDetailsBean {

    private String IsOK;
    private String Msg;
    private String DialogType;
    private String ServerIP;
    /**
     * Naming the field and the setter parameter List does not clash with the java.util.List type,
     * because Java keeps type names and variable names apart.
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

    public String getDialogType() {
        return DialogType;
    }

    public void setDialogType(String DialogType) {
        this.DialogType = DialogType;
    }

    public String getServerIP() {
        return ServerIP;
    }

    public void setServerIP(String ServerIP) {
        this.ServerIP = ServerIP;
    }

    public List<ListBean> getList() {
        return List;
    }

    public void setList(List<ListBean> List) {
        this.List = List;
    }

    public static class ListBean {

        private String CreateDt;
        private String Stanza;

        public String getStanza() {
            return Stanza;
        }

        public void setStanza(String Stanza) {
            this.Stanza = Stanza;
        }

        public String getCreateDt() {
            return CreateDt;
        }

        public void setCreateDt(String createDt) {
            CreateDt = createDt;
        }
    }
}
