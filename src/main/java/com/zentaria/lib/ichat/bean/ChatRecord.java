/*
 * Holds one conversation's row of the chat list and maps it to the ChatRecord table through the
 * Table, Column and PrimaryKey annotations, with one column per field. A record is built from a
 * ChatMessage or filled through its setters; later messages replace the last-message fields
 * through setLastMessage(int, String) and add to the unread count. Identity rests on uuid alone
 * (equals and hashCode), while the list's order rests on chatTime, so finding a row and sorting
 * rows use different fields. Being Serializable, a record can travel in an Intent or Bundle.
 */
package com.zentaria.lib.ichat.bean;

import com.zentaria.lib.ichat.db.a.Column;
import com.zentaria.lib.ichat.db.a.PrimaryKey;
import com.zentaria.lib.ichat.db.a.Table;


import java.io.Serializable;

/**
 * One row of the chat list: the conversation with a friend or room, its last message, unread
 * count and list flags.
 */

@Table(name = "ChatRecord")
public class ChatRecord implements Serializable, Comparable<ChatRecord> {

    /**
     * The row's key and the only field that equals and hashCode read; neither constructor sets it,
     * so it stays null until setUuid is called.
     */
    @PrimaryKey
    @Column(name = "uuid")
    private String uuid;

    /**
     * Copied to the ChatUser by toChatUser; the message constructor leaves it null.
     */
    @Column(name = "chatJid")
    private String chatJid;

    @Column(name = "friendUsername")
    private String friendUsername;

    @Column(name = "friendNickname")
    private String friendNickname;

    @Column(name = "friendChName")
    private String friendChName;

    @Column(name = "friendEnName")
    private String friendEnName;

    @Column(name = "meUsername")
    private String meUsername;

    @Column(name = "meNickname")
    private String meNickname;

    @Column(name = "chatTime")
    private String chatTime;

    @Column(name = "mSendTime")
    private String mSendTime;

    @Column(name = "lastMessage")
    private String lastMessage;

    /**
     * Set together with lastMessage by setLastMessage(int, String); setLastMessage(String) changes
     * only the text and leaves the previous type in place.
     */
    @Column(name = "mMessageType")
    private int mMessageType;

    @Column(name = "msgOrder")
    private int msgOrder;

    /**
     * Starts at 0 for a new record, goes up by one in updateUnReadMessageCount and back to 0 in
     * resetUnReadMessageCount; the chat list shows a row's badge only when this is above 0 and
     * adds every record's count for the total.
     */
    @Column(name = "unReadMessageCount")
    private int unReadMessageCount;

    /**
     * An int flag passed unchanged to ChatUser by toChatUser.
     */
    @Column(name = "isFromOut")
    private int isFromOut;

    /**
     * Passed as the third ChatUser constructor argument; the message constructor leaves it false.
     */
    @Column(name = "multi")
    private boolean multi;

    @Column(name = "top")
    private boolean top;

    @Column(name = "noDisturbing")
    private boolean noDisturbing;

    @Column(name = "muteMessage")
    private boolean muteMessage;

    @Column(name = "aiTe")
    private boolean aiTe;

    @Column(name = "sendOk")
    private boolean sendOk;

    @Column(name = "noticeId")
    private String noticeId;

    @Column(name = "noticeIsShow")
    private String noticeIsShow;

    @Column(name = "customerService")
    private String customerService;

    @Column(name = "walkieTalkie")
    private String walkieTalkie;

    @Column(name = "draft")
    private String draft;

    public ChatRecord() {
    }

    /** A record for the conversation a message belongs to, with that message as the last one. */
    public ChatRecord(ChatMessage message) {
        // Copies the names, both own-user fields, the times, the send flag and the walkie-talkie
        // value from the message; uuid, chatJid, multi, the list flags, the notice fields and
        // draft keep their defaults, and the unread count starts at 0.
        this.friendUsername = message.getFriendUsername();
        this.friendNickname = message.getFriendNickname();
        this.friendChName = message.getFriendChName();
        this.friendEnName = message.getFriendEnName();
        this.meUsername = message.getMeUsername();
        this.meNickname = message.getMeNickname();
        this.chatTime = message.getDatetime();
        this.mSendTime = message.getmSendTime();
        this.sendOk = message.isSendOk();
        this.walkieTalkie = message.getWalkieTalkie();
        // Uses the two-argument setter so the message type and its text are stored as a pair.
        setLastMessage(message.getMessageType(), message.getContent());
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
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

    public String getFriendChName() {
        return friendChName;
    }

    public void setFriendChName(String friendChName) {
        this.friendChName = friendChName;
    }

    public String getFriendEnName() {
        return friendEnName;
    }

    public void setFriendEnName(String friendEnName) {
        this.friendEnName = friendEnName;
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

    public String getChatTime() {
        return chatTime;
    }

    public void setChatTime(String chatTime) {
        this.chatTime = chatTime;
    }

    public String getmSendTime() {
        return mSendTime;
    }

    public void setmSendTime(String mSendTime) {
        this.mSendTime = mSendTime;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    public int getmMessageType() {
        return mMessageType;
    }

    public void setmMessageType(int mMessageType) {
        this.mMessageType = mMessageType;
    }

    public int getMsgOrder() {
        return msgOrder;
    }

    public void setMsgOrder(int msgOrder) {
        this.msgOrder = msgOrder;
    }

    public int getUnReadMessageCount() {
        return unReadMessageCount;
    }

    public void setUnReadMessageCount(int unReadMessageCount) {
        this.unReadMessageCount = unReadMessageCount;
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

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public boolean isNoDisturbing() {
        return noDisturbing;
    }

    public void setNoDisturbing(boolean noDisturbing) {
        this.noDisturbing = noDisturbing;
    }

    public boolean isMuteMessage() {
        return muteMessage;
    }

    public void setMuteMessage(boolean muteMessage) {
        this.muteMessage = muteMessage;
    }

    public boolean isAiTe() {
        return aiTe;
    }

    public void setAiTe(boolean aiTe) {
        this.aiTe = aiTe;
    }

    public boolean isSendOk() {
        return sendOk;
    }

    public void setSendOk(boolean sendOk) {
        this.sendOk = sendOk;
    }

    public String getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }

    public String getNoticeIsShow() {
        return noticeIsShow;
    }

    public void setNoticeIsShow(String noticeIsShow) {
        this.noticeIsShow = noticeIsShow;
    }

    public String getCustomerService() {
        return customerService;
    }

    public void setCustomerService(String customerService) {
        this.customerService = customerService;
    }

    public String getWalkieTalkie() {
        return walkieTalkie;
    }

    public void setWalkieTalkie(String walkieTalkie) {
        this.walkieTalkie = walkieTalkie;
    }

    public String getDraft() {
        return draft;
    }

    public void setDraft(String draft) {
        this.draft = draft;
    }

    /** Stores the last message's type and text. */
    public void setLastMessage(int messageType, String content) {
        this.mMessageType = messageType;
        this.lastMessage = content;
    }

    /** One more unread message. */
    public void updateUnReadMessageCount() {
        unReadMessageCount++;
    }

    public void resetUnReadMessageCount() {
        unReadMessageCount = 0;
    }


    /** The chat list's order: the newest chat time first. */
    @Override
    public int compareTo(ChatRecord other) {
        // A null chat time counts as the empty string, which orders before every other string;
        // after the swapped comparison below, a record without a time therefore sorts after every
        // record that has one.
        String mine = chatTime == null ? "" : chatTime;
        String theirs = other.chatTime == null ? "" : other.chatTime;
        // The operands are swapped to give newest first: if this record's time is later,
        // theirs.compareTo(mine) is negative and this record comes first. Text order matches time
        // order only while both times share one fixed-width form such as yyyy-MM-dd HH:mm:ss.
        return theirs.compareTo(mine);
    }

    /** The same conversation's record (its key): the chat list finds a conversation's row by it. */
    @Override
    public boolean equals(Object other) {
        // Names, times and counts play no part, so two records of the same friend with different
        // uuids are not equal.
        return other instanceof ChatRecord && uuid != null && uuid.equals(((ChatRecord) other).uuid);
    }

    @Override
    public int hashCode() {
        // Returns 0 for a null uuid and otherwise the uuid's hash, so records that are equal under
        // equals hash alike and HashSet or HashMap lookups work.
        return uuid == null ? 0 : uuid.hashCode();
    }

    /** The other side of this chat, as the chat screens take it. */
    public ChatUser toChatUser() {
        // Only friendNickname is passed as the name; friendChName and friendEnName are not carried
        // over, whereas the chat list adapter falls back to them when the nickname is empty.
        ChatUser user = new ChatUser(friendUsername, friendNickname, multi);
        user.setChatJid(chatJid);
        user.setMeUsername(meUsername);
        user.setMeNickname(meNickname);
        user.setIsFromOut(isFromOut);
        return user;
    }
}
