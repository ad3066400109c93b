/*
 * Describes a group video call: a call type, a room id and jid, a send date, and a list of
 * FriendsListBean participants. Each participant has ids, names and two true-or-false states, one
 * for calling and one for the camera. Both the outer class and the nested class implement
 * Serializable.
 */
package com.zentaria.lib.ichat.bean;

import java.io.Serializable;
import java.util.List;

public class GroupVideoBean implements Serializable {

    /**
     * A raw string; nothing here checks it against a fixed set of values.
     */
    private String CallType;
    private String RoomId;
    private String RoomJid;
    /**
     * Null until set; the accessors store and return this same list object rather than a copy.
     */
    private List<FriendsListBean> FriendsList;
    /**
     * Stored as given; nothing here parses it or compares dates.
     */
    private String SendDate;

    public String getSendDate() {
        return SendDate;
    }

    public void setSendDate(String sendDate) {
        SendDate = sendDate;
    }

    public String getCallType() {
        return CallType;
    }

    public void setCallType(String CallType) {
        this.CallType = CallType;
    }

    public String getRoomId() {
        return RoomId;
    }

    public void setRoomId(String RoomId) {
        this.RoomId = RoomId;
    }

    public String getRoomJid() {
        return RoomJid;
    }

    public void setRoomJid(String RoomJid) {
        this.RoomJid = RoomJid;
    }

    public List<FriendsListBean> getFriendsList() {
        return FriendsList;
    }

    public void setFriendsList(List<FriendsListBean> FriendsList) {
        this.FriendsList = FriendsList;
    }

    /**
     * Static nested class, so a participant can be built and serialized on its own without a
     * GroupVideoBean.
     */
    public static class FriendsListBean implements Serializable {

        private String CallId;
        private String EmpNo;
        private String EmpName;
        private String EnName;
        private String ChineseName;
        /**
         * Both flags start false; unlike the string fields they are real booleans, with accessors
         * named isCalling and setCalling, and isOpenCamera and setOpenCamera.
         */
        private boolean isCalling = false;
        private boolean isOpenCamera = false;

        public String getCallId() {
            return CallId;
        }

        public void setCallId(String CallId) {
            this.CallId = CallId;
        }

        public String getEmpNo() {
            return EmpNo;
        }

        public void setEmpNo(String EmpNo) {
            this.EmpNo = EmpNo;
        }

        public String getEmpName() {
            return EmpName;
        }

        public void setEmpName(String EmpName) {
            this.EmpName = EmpName;
        }

        public String getEnName() {
            return EnName;
        }

        public void setEnName(String EnName) {
            this.EnName = EnName;
        }

        public String getChineseName() {
            return ChineseName;
        }

        public void setChineseName(String ChineseName) {
            this.ChineseName = ChineseName;
        }

        public boolean isCalling() {
            return isCalling;
        }

        public void setCalling(boolean calling) {
            isCalling = calling;
        }

        public boolean isOpenCamera() {
            return isOpenCamera;
        }

        public void setOpenCamera(boolean openCamera) {
            isOpenCamera = openCamera;
        }
    }
}
