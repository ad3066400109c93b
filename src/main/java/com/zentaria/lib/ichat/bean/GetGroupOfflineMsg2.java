/*
 * Holds one reply as a status string and two lists of the same nested ListDTO type; every field is
 * unchecked and reads as null until set.
 */
package com.zentaria.lib.ichat.bean;

import java.util.List;

/**
 * The reply of 聊天业务-Message-getGroupOfflineMsg2: the group messages received while offline (List, with
 * the unread count and the names of the other side) and those this account sent meanwhile (List2).
 */
public class GetGroupOfflineMsg2 {

    /**
     * The field List shares its name with java.util.List; Java keeps type and variable names
     * apart, so this compiles, and setters need no this. since their parameters start lower-case.
     */
    private String IsOK;
    private List<ListDTO> List;
    private List<ListDTO> List2;

    public String getIsOK() {
        return IsOK;
    }

    public void setIsOK(String isOK) {
        IsOK = isOK;
    }

    public List<ListDTO> getList() {
        return List;
    }

    public void setList(List<ListDTO> list) {
        List = list;
    }

    public List<ListDTO> getList2() {
        return List2;
    }

    public void setList2(List<ListDTO> list2) {
        List2 = list2;
    }

    public static class ListDTO {
        private String Stanza;
        /**
         * A count kept as text; callers must parse it and deal with null or non-numeric values
         * themselves.
         */
        private String UnreadNum;
        private String ReceiverCname;
        private String ReceiverEname;

        public String getStanza() {
            return Stanza;
        }

        public void setStanza(String stanza) {
            Stanza = stanza;
        }

        public String getUnreadNum() {
            return UnreadNum;
        }

        public void setUnreadNum(String unreadNum) {
            UnreadNum = unreadNum;
        }

        public String getReceiverCname() {
            return ReceiverCname;
        }

        public void setReceiverCname(String receiverCname) {
            ReceiverCname = receiverCname;
        }

        public String getReceiverEname() {
            return ReceiverEname;
        }

        public void setReceiverEname(String receiverEname) {
            ReceiverEname = receiverEname;
        }
    }
}
