/*
 * Carries six strings for one message inside a merged forward and moves them through a Parcel in a
 * fixed order: name, msgType, content, merageTitle, roomId, sendTime. No field is checked or
 * converted, so null values travel as null.
 */
package com.zentaria.lib.ichat.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One message of a merged forward ("chat history" message): sender name, type, content and the
 * title of the merged block, the room it came from and its send time. Parcelable, as the detail screen gets the
 * list in its arguments.
 */
public class MoreChatMessage implements Parcelable {

    private String name;
    private String msgType;
    private String content;
    private String merageTitle;
    private String roomId;
    /**
     * A time kept as text; nothing here parses or orders it.
     */
    private String sendTime;

    /**
     * Leaves every field null until the setters fill it.
     */
    public MoreChatMessage() {
    }

    /**
     * Must read in the exact order writeToParcel writes, since a Parcel stores values without
     * names; moving or adding a field in only one of the two shifts every later field.
     */
    protected MoreChatMessage(Parcel in) {
        name = in.readString();
        msgType = in.readString();
        content = in.readString();
        merageTitle = in.readString();
        roomId = in.readString();
        sendTime = in.readString();
    }

    public static final Creator<MoreChatMessage> CREATOR = new Creator<MoreChatMessage>() {
        @Override
        public MoreChatMessage createFromParcel(Parcel in) {
            return new MoreChatMessage(in);
        }

        @Override
        public MoreChatMessage[] newArray(int size) {
            // Returns an array of the requested length holding only nulls.
            return new MoreChatMessage[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(msgType);
        dest.writeString(content);
        dest.writeString(merageTitle);
        dest.writeString(roomId);
        dest.writeString(sendTime);
    }

    @Override
    public int describeContents() {
        // Zero, as only strings are written and no file descriptors.
        return 0;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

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
