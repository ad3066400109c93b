/*
 * Holds an apply-tracking result: ServerIP, status text in IsOK and Msg, and a list of
 * MyApplyTrackingItem entries.
 */
package com.zentaria.irecruit.bean;

import java.util.List;

public class MyApplyTracking {
    private String ServerIP;
    private String IsOK;
    private String Msg;
    /**
     * The field is named like the imported List type, and Java picks type or field by position. So
     * getList returns this field, which is null until setList runs.
     */
    private List<MyApplyTrackingItem> List;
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
    public List<MyApplyTrackingItem> getList() {
        return List;
    }
    public void setList(List<MyApplyTrackingItem> list) {
        List = list;
    }
}
