/*
 * Holds a response with the IsOK, Msg, ServerIP and DialogType strings plus two lists, List and
 * List2. The elements of both lists carry a Title, an IsSign flag and a Url.
 */
package com.zentaria.irecruit.bean;

import java.io.Serializable;
import java.util.List;

public class GetNDASignStatus implements Serializable {

    private String IsOK;
    private String Msg;
    private String ServerIP;
    private String DialogType;
    private List<ListBean> List;
    /**
     * List2 holds List2Bean rather than ListBean. The two classes have the same fields but are
     * unrelated types, so rows cannot move between the lists without copying them field by field.
     */
    private List<List2Bean> List2;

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

    public List<List2Bean> getList2() {
        return List2;
    }

    public void setList2(List<List2Bean> List2) {
        this.List2 = List2;
    }

    /**
     * IsSign is a string flag and is null until set, so calling equals directly on it would throw
     * NullPointerException for such a row.
     */
    public static class ListBean implements Serializable {

        private String Title;
        private String IsSign;
        private String Url;

        public String getUrl() {
            return Url;
        }

        public void setUrl(String Url) {
            this.Url = Url;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public String getIsSign() {
            return IsSign;
        }

        public void setIsSign(String IsSign) {
            this.IsSign = IsSign;
        }
    }

    /**
     * Declares the same three fields as ListBean. Changing one class does not change the other.
     */
    public static class List2Bean implements Serializable {

        private String Title;
        private String IsSign;
        private String Url;

        public String getUrl() {
            return Url;
        }

        public void setUrl(String Url) {
            this.Url = Url;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public String getIsSign() {
            return IsSign;
        }

        public void setIsSign(String IsSign) {
            this.IsSign = IsSign;
        }
    }
}
