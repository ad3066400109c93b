/*
 * Opens a one-to-one, group or team chat screen for a given contact. openChatById, openChatByJid,
 * openChatByRoster and openMultiChat each build a ChatUser through ChatQueries and pass it to
 * openChat. openChat picks the fragment class, reuses an instance held by the caller's child
 * fragment manager or makes a new one, and attaches the user and group bean as arguments. It then
 * records the user name in MultiChatMessageListener.lastFrom and starts the fragment through the
 * caller's or its parent's support delegate.
 */
package com.zentaria.lib.ichat.view;

import android.os.Bundle;
import android.text.TextUtils;

import com.zentaria.lib.ichat.bean.ChatUser;
import com.zentaria.lib.ichat.bean.GroupFriendsBean;
import com.zentaria.lib.ichat.db.ChatQueries;
import com.zentaria.lib.ichat.frg.BaseSupportFragment;
import com.zentaria.lib.ichat.frg.ChatFragment;
import com.zentaria.lib.ichat.frg.ChatTeamFragment;
import com.zentaria.lib.ichat.frg.DallasFragment;
import com.zentaria.lib.ichat.frg.MultiChatFragment;
import com.zentaria.lib.ichat.frg.ServerMultiChatFragment;
import com.zentaria.lib.ichat.offline.MultiChatMessageListener;

import me.yokeyword.fragmentation.SupportHelper;

import org.jivesoftware.smack.roster.RosterEntry;
import org.jivesoftware.smackx.muc.MultiUserChat;

/**
 * 跳转工具类
 */
public final class ChatOpener {

    /**
     * Looks up or creates the ChatUser for this id and name, then opens it with no group bean.
     */
    public static void openChatById(DallasFragment userFragment, String userId, String userName) {
        ChatUser user = ChatQueries.getOrCreateUser(userId, userName);
        openChat(userFragment, user, null);
    }

    /**
     * 根据jid打开聊天界面
     * @param userFragment 当前fragment
     * @param jid 聊天的jid
     */
    public static void openChatByJid(DallasFragment userFragment, String jid){
        try {
            ChatUser user = ChatQueries.getOrCreateRoomUser(jid);
            int index = user.getFriendUsername().indexOf("@conference.");
            user.setFriendUsername(user.getFriendUsername().substring(0, index));
            openChat(userFragment, user, null);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void openChatByRoster(DallasFragment userFragment, RosterEntry user , String userName) {
        openChat(userFragment, ChatQueries.fromRosterEntry(user, userName), null);
    }

    /**
     * The name checks come first, so a user named "xxt001" gets ChatTeamFragment whatever its
     * isMulti flag. A user named "xxt002" returns without opening anything or updating lastFrom.
     */
    public static void openChat(DallasFragment userFragment , ChatUser user, GroupFriendsBean groupFriendsBean) {
        DallasFragment fragment;
        if(TextUtils.equals(user.getFriendUsername(),"xxt001")){
            fragment = SupportHelper.findFragment(userFragment.getChildFragmentManager(), ChatTeamFragment.class);
            if (fragment == null) {
                fragment = new ChatTeamFragment();
            }
        }else if(TextUtils.equals(user.getFriendUsername(),"xxt002")){
            return;
        }else {
            //挑转到群聊还是单聊
            if (user.isMulti()) {
                // An isFromOut value of 1 selects ServerMultiChatFragment; any other value falls
                // back to MultiChatFragment.
                if(user.getIsFromOut()==1){
                    fragment = SupportHelper.findFragment(userFragment.getChildFragmentManager(), ServerMultiChatFragment.class);
                    if (fragment == null) {
                        fragment = new ServerMultiChatFragment();
                    }
                }else {
                    fragment = SupportHelper.findFragment(userFragment.getChildFragmentManager(), MultiChatFragment.class);
                    if (fragment == null) {
                        fragment = new MultiChatFragment();
                    }
                }
            } else {
                fragment = SupportHelper.findFragment(userFragment.getChildFragmentManager(), ChatFragment.class);
                if (fragment == null) {
                    fragment = new ChatFragment();
                }
            }
        }

        Bundle args = new Bundle();
        args.putParcelable("ChatUser", user);
        args.putSerializable("GroupFriendsBean",groupFriendsBean);

        // A reused fragment also gets a fresh Bundle here, so its previous user and group bean are
        // replaced.
        fragment.setArguments(args);

        //记录最后打开的聊天对象
        MultiChatMessageListener.lastFrom = user.getFriendUsername();
        // A nested fragment that is not a BaseSupportFragment starts the chat through its parent
        // DallasFragment's delegate; otherwise the caller's own delegate starts it.
        if(userFragment.getParentDallasFragment() != null && !(userFragment instanceof BaseSupportFragment)){
            userFragment.getParentDallasFragment().getSupportDelegate().start(fragment);
        }else {
            userFragment.getSupportDelegate().start(fragment);
        }

    }

    public static void openMultiChat(DallasFragment fragment, MultiUserChat multiUserChat) {
        try {
            ChatUser user = ChatQueries.fromMultiUserChat(multiUserChat);
            int index = user.getFriendUsername().indexOf("@conference.");
            user.setFriendUsername(user.getFriendUsername().substring(0,index));
            openChat(fragment, user, null);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
