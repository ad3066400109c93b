/*
 * Serializable pair of strings, stanza and sendTime, each with a getter and setter; sendTime is
 * kept as text, so ordering by it needs parsing first.
 */
package com.zentaria.lib.ichat.bean;

import java.io.Serializable;

public class SingleOfflineMsgBean implements Serializable {
    private String stanza;

    private String sendTime;

    public String getStanza() {
        return stanza;
    }

    public void setStanza(String stanza) {
        this.stanza = stanza;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }
}
