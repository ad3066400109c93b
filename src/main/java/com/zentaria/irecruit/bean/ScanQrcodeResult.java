/*
 * Extends CommonResult with an event type, a parameter string and a list of CommonResult
 * arguments, each exposed through a plain getter and setter. The nested TAG class supplies key
 * strings: one per field, plus ScanResult, which has no matching field in this class.
 */
package com.zentaria.irecruit.bean;

import java.util.ArrayList;

public class ScanQrcodeResult extends CommonResult {
    private String eventType;
    private String param;
    private ArrayList<CommonResult> eventArgs;

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public ArrayList<CommonResult> getEventArgs() {
        return eventArgs;
    }

    public void setEventArgs(ArrayList<CommonResult> eventArgs) {
        this.eventArgs = eventArgs;
    }

    /**
     * Prints only the three fields declared here, with the arguments first. It does not call the
     * superclass toString, so inherited members are left out.
     */
    @Override
    public String toString() {
        return "ScanQrcodeResult{" +
                "eventArgs=" + eventArgs +
                ", eventType='" + eventType + '\'' +
                ", param='" + param + '\'' +
                '}';
    }

    public static class TAG {
        public static String EventType = "EventType";
        public static String Param = "Param";
        public static String EventArgs = "EventArgs";
        public static String ScanResult = "ScanResult";
    }
}
