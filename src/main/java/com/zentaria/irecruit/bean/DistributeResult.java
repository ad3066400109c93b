/*
 * Wraps a list of DistributeBean records with IsOK, Msg and ServerIP strings; IsOK is text, not a
 * boolean.
 */
package com.zentaria.irecruit.bean;

import java.util.List;

public class DistributeResult {

    private String IsOK;
    private String Msg;
    private String ServerIP;
    /**
     * Java resolves the name List by context, so this field can share its name with the type
     * java.util.List used in its own declaration.
     */
    private List<DistributeBean> List;

    public String getServerIP() {
        return ServerIP;
    }

    public void setServerIP(String serverIP) {
        ServerIP = serverIP;
    }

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

    public List<DistributeBean> getList() {
        return List;
    }

    public void setList(List<DistributeBean> list) {
        List = list;
    }
}
