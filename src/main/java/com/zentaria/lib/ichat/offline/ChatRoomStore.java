package com.zentaria.lib.ichat.offline;

import com.zentaria.lib.ichat.bean.MultiChatRoom;
import com.zentaria.lib.ichat.db.ChatDbManager;

import org.jivesoftware.smackx.muc.MultiUserChat;

/**
 * Remembers a joined group chat in the local database (one MultiChatRoom row per room).
 */
public class ChatRoomStore {

    public static void saveRoom(MultiUserChat muc) {
        ChatDbManager.getInstance().getLocalDao().saveOrUpdate(new MultiChatRoom(muc.getRoom()));
    }
}
