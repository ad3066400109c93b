/*
 * Carries one set of chat settings as plain string properties, with one getter and one setter per
 * field and no validation or conversion between them. Flags, counts, addresses and the server port
 * are all held as strings, so any parsing into booleans or numbers is left to the code that reads
 * them. Implementing Serializable lets an instance go through Java serialization, which needs
 * every field to be serializable, as String is.
 */
package com.zentaria.lib.ichat.bean;

import java.io.Serializable;

public class ChatSettingItemBean implements Serializable{



    /**
     * Each "is" field is a switch kept as raw text. No value is interpreted here, and a field that
     * was never set reads back as null.
     */
    private String isAppShare;
    private String feedbackUrl;
    private String isSendFile;
    private String headUrl;
    private String isWalkie;
    private String isCooperation;
    private String isLocalMessage;
    /**
     * Room number and room limit stay strings, so comparing them as numbers needs a parse that can
     * fail on empty or non-numeric text.
     */
    private String roomNum;
    private String maxRoom;
    /**
     * Server address and port are stored separately, and both stay as text, so a numeric port has
     * to be parsed first.
     */
    private String xmppServerIp;//ip
    private String xmppServerPort;//port
    private String landline;
    private String sipId;
    private String callId;
    private String findEmpUrl;

    public String getIsAppShare() {
        return isAppShare;
    }

    public void setIsAppShare(String isAppShare) {
        this.isAppShare = isAppShare;
    }

    public String getFeedbackUrl() {
        return feedbackUrl;
    }

    public void setFeedbackUrl(String feedbackUrl) {
        this.feedbackUrl = feedbackUrl;
    }

    public String getIsSendFile() {
        return isSendFile;
    }

    public void setIsSendFile(String isSendFile) {
        this.isSendFile = isSendFile;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getIsWalkie() {
        return isWalkie;
    }

    public void setIsWalkie(String isWalkie) {
        this.isWalkie = isWalkie;
    }

    public String getIsCooperation() {
        return isCooperation;
    }

    public void setIsCooperation(String isCooperation) {
        this.isCooperation = isCooperation;
    }

    public String getIsLocalMessage() {
        return isLocalMessage;
    }

    public void setIsLocalMessage(String isLocalMessage) {
        this.isLocalMessage = isLocalMessage;
    }

    public String getRoomNum() {
        return roomNum;
    }

    public void setRoomNum(String roomNum) {
        this.roomNum = roomNum;
    }

    public String getMaxRoom() {
        return maxRoom;
    }

    public void setMaxRoom(String maxRoom) {
        this.maxRoom = maxRoom;
    }

    public String getXmppServerIp() {
        return xmppServerIp;
    }

    /**
     * Like every setter here, this stores the given reference as is, with no trimming or null
     * check.
     */
    public void setXmppServerIp(String xmppServerIp) {
        this.xmppServerIp = xmppServerIp;
    }

    public String getXmppServerPort() {
        return xmppServerPort;
    }

    public void setXmppServerPort(String xmppServerPort) {
        this.xmppServerPort = xmppServerPort;
    }

    public String getLandline() {
        return landline;
    }

    public void setLandline(String landline) {
        this.landline = landline;
    }

    public String getSipId() {
        return sipId;
    }

    public void setSipId(String sipId) {
        this.sipId = sipId;
    }

    public String getCallId() {
        return callId;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    public String getFindEmpUrl() {
        return findEmpUrl;
    }

    public void setFindEmpUrl(String findEmpUrl) {
        this.findEmpUrl = findEmpUrl;
    }
}
