package com.zentaria.lib.ichat.bean;

/**
 * One message of a merged forward ("chat history" message): sender name, type, content and the
 * title of the merged block.
 */
public class MoreChatMessage {

    private String name;
    private String msgType;
    private String content;
    private String merageTitle;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMerageTitle() {
        return merageTitle;
    }

    public void setMerageTitle(String merageTitle) {
        this.merageTitle = merageTitle;
    }
}
