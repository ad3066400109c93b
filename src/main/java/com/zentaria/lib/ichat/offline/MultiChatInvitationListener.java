/*
 * Accepts every group chat invitation as soon as it arrives. It joins the room under the stored
 * user's nickname, records the room in both ChatRoomStore and ChatRoomManager, then looks up the
 * latest record for a ChatUser built from the room name. Any exception in these steps is logged
 * and the invitation is dropped.
 */
package com.zentaria.lib.ichat.offline;

import com.zentaria.lib.ichat.db.ChatQueries;

import com.zentaria.irecruit.utils.LogUtils2;
import com.zentaria.lib.ichat.bean.ChatUser;
import com.zentaria.lib.ichat.db.ChatDbManager;
import com.zentaria.lib.ichat.msgutil.UserStore;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.muc.InvitationListener;
import org.jivesoftware.smackx.muc.MultiUserChat;

public class MultiChatInvitationListener implements InvitationListener {

    /**
     * invitation处理器
     *
     * @param connection    连接
     * @param multiUserChat 房间
     * @param inviter       邀请人
     * @param reason        邀请原因
     * @param password      密码
     * @param message       消息
     */
    @Override
    public void invitationReceived(XMPPConnection connection, MultiUserChat multiUserChat, String inviter, String reason, String password, Message message) {
        MultiUserChat muc = multiUserChat;
        try {
            // Joining comes first, so if it throws, the room is neither saved nor registered.
            muc.join(UserStore.loadUser().getNickname());
            ChatRoomStore.saveRoom(muc);
            ChatRoomManager.addRoom(muc);
            String room = muc.getRoom();
            // indexOf returns -1 when the room string has no "/", so the nickname then becomes the
            // whole room string.
            String nickName = room.substring(room.indexOf("/") + 1);
            ChatUser user = new ChatUser(room, nickName, true);
            ChatQueries.findLatestRecord(user);
        } catch (Exception e) {
            LogUtils2.logException(getClass(), "join multiChat failure on invitationReceived", e);
        }
    }
}
