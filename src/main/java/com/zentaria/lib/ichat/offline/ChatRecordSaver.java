package com.zentaria.lib.ichat.offline;

import com.zentaria.lib.ichat.bean.ChatMessage;
import com.zentaria.lib.ichat.bean.ChatRecord;
import com.zentaria.lib.ichat.db.ChatDbManager;
import com.zentaria.lib.ichat.db.ChatQueries;
import com.zentaria.lib.ichat.msgutil.MessageType;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.UUID;

/**
 * Keeps the chat list in step with the messages: each conversation (one friend or room of the logged-in account)
 * has one ChatRecord holding its last message, time and unread count.
 */
public class ChatRecordSaver {

    /**
     * Updates (or creates) the record of the message's conversation; an incoming message counts as unread. The record
     * is posted for the chat list (FrgMsgHomeRoot's ChatRecord subscriber shows it).
     */
    public static ChatRecord save(ChatMessage message) {
        ChatRecord record = updateOrCreateRecord(message);
        EventBus.getDefault().post(record);
        return record;
    }

    public static ChatRecord updateOrCreateRecord(ChatMessage message) {
        ChatRecord record = ChatQueries.findRecordWithFriend(message.getMeUsername(), message.getFriendUsername());
        if (record == null) {
            record = new ChatRecord(message);
            record.setUuid(UUID.randomUUID().toString());
            record.setMulti(message.isMulti());
            record.setChatJid(MultiChatMessageListener2.getInstance().toRoomJid(message.getFriendUsername(), message.isMulti())); // where its chat sends
            if (!message.isMeSend()) record.updateUnReadMessageCount();
            ChatDbManager.getInstance().getLocalDao().insert(record);
        } else {
            record.setChatTime(message.getDatetime());
            record.setmSendTime(message.getmSendTime());
            record.setLastMessage(message.getMessageType(), message.getContent());
            record.setSendOk(message.isSendOk());
            if (!message.isMeSend() && message.getMessageType() != MessageType.MESSAGE_TYPE_BACK.value()) {
                record.updateUnReadMessageCount();
            }
            ChatDbManager.getInstance().getLocalDao().update(record);
        }
        return record;
    }

    /** Stores a message fetched after being offline (a recall replaces the stored message) and updates its record. */
    public static ChatRecord updateOrCreateOfflineRecord(ChatMessage message, String userName) {
        storeMessage(message);
        return updateOrCreateRecord(message);
    }

    /**
     * As {@link #updateOrCreateOfflineRecord} for one message of a batch: unreadNum is the conversation's unread
     * count the server gives (when it is a number), stored collects the stored messages and records the messages
     * whose conversation was updated. The record is posted for the chat list, as by {@link #save}; returns the
     * message, to be posted to the screens.
     */
    public static ChatMessage updateOrCreateOfflineRecords(ChatMessage message, String unreadNum, List<ChatMessage> records,
                                                           List<ChatMessage> stored) {
        storeMessage(message);
        stored.add(message);
        ChatRecord record = updateOrCreateRecord(message);
        if (unreadNum != null && unreadNum.matches("\\d+")) {
            record.setUnReadMessageCount(Integer.parseInt(unreadNum));
            ChatDbManager.getInstance().getLocalDao().update(record);
        }
        EventBus.getDefault().post(record);
        records.add(message);
        return message;
    }

    private static void storeMessage(ChatMessage message) {
        ChatMessage old = message.getMessageType() == MessageType.MESSAGE_TYPE_BACK.value()
                ? ChatQueries.findChatMessageBySendTime(message) : ChatQueries.findChatMessage(message);
        if (old == null) {
            ChatDbManager.getInstance().getLocalDao().insert(message);
        } else if (message.getMessageType() == MessageType.MESSAGE_TYPE_BACK.value()) {
            old.setMessageType(MessageType.MESSAGE_TYPE_BACK.value());
            ChatDbManager.getInstance().getLocalDao().update(old);
        }
    }
}
