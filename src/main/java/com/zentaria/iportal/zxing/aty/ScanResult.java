/*
 * A serializable value holder for one reply: success flag, event type, parameter keys, server
 * address, message and a list of result items. It has no logic beyond plain getters and setters,
 * so callers fill it and read it back.
 */
package com.zentaria.iportal.zxing.aty;

import java.io.Serializable;
import java.util.ArrayList;

public class ScanResult implements Serializable {

    
    private String  IsOK ;      //调用是否成功
    private String  EventType ; // 返回标志
    private String  Param ;     // 参数Keys
    private String ServerIP;    // ServerIP 接口所在主服务器地址
    /**
     * The getter returns this same list object and the setter keeps the caller's list, so changes
     * made through either side show up in both places.
     */
    private ArrayList<ScanResultItem> List;
    private String Msg;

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

    public String getEventType() {
        return EventType;
    }

    public void setEventType(String eventType) {
        EventType = eventType;
    }

    public String getParam() {
        return Param;
    }

    public void setParam(String param) {
        Param = param;
    }

    public ArrayList<ScanResultItem> getList() {
        return List;
    }

    public void setList(ArrayList<ScanResultItem> list) {
        List = list;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String msg) {
        Msg = msg;
    }
}
