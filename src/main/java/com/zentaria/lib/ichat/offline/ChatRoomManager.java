package com.zentaria.lib.ichat.offline;

import org.jivesoftware.smackx.muc.MultiUserChat;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The group chats joined in this session, each with the MultiChatMessageListener that stores its messages.
 */
public class ChatRoomManager {

    private static final ChatRoomManager instance = new ChatRoomManager();

    private final Map<String, MultiUserChat> rooms = new LinkedHashMap<>();
    private final Map<MultiUserChat, MultiChatMessageListener> listeners = new LinkedHashMap<>();

    public static ChatRoomManager getInstance() {
        return instance;
    }

    /** Keeps a joined room and listens to its messages. */
    public static void addRoom(MultiUserChat muc) {
        instance.rooms.put(muc.getRoom(), muc);
        addListener(muc);
    }

    /** Listens to the room's messages (once per room). */
    public static void addListener(MultiUserChat muc) {
        if (!instance.listeners.containsKey(muc)) {
            MultiChatMessageListener listener = new MultiChatMessageListener();
            muc.addMessageListener(listener);
            instance.listeners.put(muc, listener);
        }
    }

    /** Listens again to every kept room (after unregisterListeners). */
    public static void addListeners() {
        for (MultiUserChat muc : instance.rooms.values()) addListener(muc);
    }

    public void unregisterListeners() {
        for (Map.Entry<MultiUserChat, MultiChatMessageListener> e : listeners.entrySet()) {
            e.getKey().removeMessageListener(e.getValue());
        }
        listeners.clear();
    }

    public void clearRooms() {
        unregisterListeners();
        rooms.clear();
    }
}
