/*
 * Holds seven fields about the other side of one chat and moves them two ways: as a Parcelable,
 * written and read field by field in one fixed order, and as a Serializable. The @Table and
 * @Column names match the class and field names exactly, and @PrimaryKey sits on chatJid. No
 * accessor checks its input.
 */
package com.zentaria.lib.ichat.bean;

import com.zentaria.lib.ichat.db.a.Column;
import com.zentaria.lib.ichat.db.a.PrimaryKey;
import com.zentaria.lib.ichat.db.a.Table;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * The other side of a chat (a friend or a room) as the chat screens receive it.
 */

@Table(name = "ChatUser")
public class ChatUser implements Parcelable, Serializable {

    @PrimaryKey
    @Column(name = "chatJid")
    private String chatJid;

    @Column(name = "friendUsername")
    private String friendUsername;

    @Column(name = "friendNickname")
    private String friendNickname;

    @Column(name = "meUsername")
    private String meUsername;

    @Column(name = "meNickname")
    private String meNickname;

    /**
     * An int flag rather than a boolean; it travels as a full int in the Parcel, unlike multi,
     * which travels as one byte.
     */
    @Column(name = "isFromOut")
    private int isFromOut;

    @Column(name = "multi")
    private boolean multi;

    public ChatUser() {
    }

    /**
     * Shorthand for a chat that is not multi; chatJid, meUsername and meNickname stay null and
     * isFromOut stays 0.
     */
    public ChatUser(String friendUsername, String friendNickname) {
        this(friendUsername, friendNickname, false);
    }

    public ChatUser(String friendUsername, String friendNickname, boolean multi) {
        this.friendUsername = friendUsername;
        this.friendNickname = friendNickname;
        this.multi = multi;
    }

    /**
     * Reads in the very order writeToParcel writes; a Parcel holds no field names, so adding,
     * removing or moving a field in one method without the other shifts every later value.
     */
    protected ChatUser(Parcel in) {
        chatJid = in.readString();
        friendUsername = in.readString();
        friendNickname = in.readString();
        meUsername = in.readString();
        meNickname = in.readString();
        isFromOut = in.readInt();
        // One byte becomes the boolean: any non-zero value reads as true.
        multi = in.readByte() != 0;
    }

    public String getChatJid() {
        return chatJid;
    }

    public void setChatJid(String chatJid) {
        this.chatJid = chatJid;
    }

    public String getFriendUsername() {
        return friendUsername;
    }

    public void setFriendUsername(String friendUsername) {
        this.friendUsername = friendUsername;
    }

    public String getFriendNickname() {
        return friendNickname;
    }

    public void setFriendNickname(String friendNickname) {
        this.friendNickname = friendNickname;
    }

    public String getMeUsername() {
        return meUsername;
    }

    public void setMeUsername(String meUsername) {
        this.meUsername = meUsername;
    }

    public String getMeNickname() {
        return meNickname;
    }

    public void setMeNickname(String meNickname) {
        this.meNickname = meNickname;
    }

    public int getIsFromOut() {
        return isFromOut;
    }

    public void setIsFromOut(int isFromOut) {
        this.isFromOut = isFromOut;
    }

    public boolean isMulti() {
        return multi;
    }

    public void setMulti(boolean multi) {
        this.multi = multi;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(chatJid);
        dest.writeString(friendUsername);
        dest.writeString(friendNickname);
        dest.writeString(meUsername);
        dest.writeString(meNickname);
        dest.writeInt(isFromOut);
        dest.writeByte((byte) (multi ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // Zero: the Parcel carries only strings, an int and a byte, no file descriptors.
        return 0;
    }

    public static final Creator<ChatUser> CREATOR = new Creator<ChatUser>() {
        @Override
        public ChatUser createFromParcel(Parcel in) {
            return new ChatUser(in);
        }

        @Override
        public ChatUser[] newArray(int size) {
            return new ChatUser[size];
        }
    };

}
