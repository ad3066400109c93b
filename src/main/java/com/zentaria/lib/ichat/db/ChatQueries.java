/*
 * Static query helpers over the chat tables: each call fetches the ChatDbManager singleton and
 * runs one finder on its local database, except the last four methods, which read the server
 * database. User lookups follow a find-or-insert pattern keyed on the logged-in account, so
 * repeated calls return the stored row instead of inserting another. Message listings filter by
 * owner and friend and sort on mDatetime, while record lookups sort on chatTime, newest first.
 */
package com.zentaria.lib.ichat.db;

import com.zentaria.lib.ichat.offline.MultiChatMessageListener2;

import com.zentaria.lib.ichat.bean.ChatMessage;
import com.zentaria.lib.ichat.bean.ChatRecord;
import com.zentaria.lib.ichat.bean.ChatUser;
import com.zentaria.lib.ichat.bean.HistoryMsgBean;
import com.zentaria.lib.ichat.util.AppPrefs;

import java.util.List;

import org.jivesoftware.smack.roster.RosterEntry;
import org.jivesoftware.smackx.muc.MultiUserChat;

public class ChatQueries {
	
	/**
	 * Strips the domain from the roster JID, so "bob@host" becomes "bob" and a bare "bob" is used
	 * as is. The stripped name becomes the friend key and mUserName is passed on as the alias for
	 * a new row.
	 */
	public static ChatUser fromRosterEntry(RosterEntry entry,String mUserName){
		String username = "";
		if (entry.getUser().contains("@")) {
			username = entry.getUser().substring(0 , (entry.getUser().indexOf("@")));
			
		}else{
			username = entry.getUser();
		}
		return getOrCreateUser( username,mUserName);
	}
	
	public static ChatUser fromMultiUserChat(MultiUserChat chat){
		String room = chat.getRoom();
		// Requires the room JID to contain "@conference."; otherwise indexOf returns -1 and
		// substring throws StringIndexOutOfBoundsException.
		String username = room.substring(0, (room.indexOf("@conference.")));
		
		
		// The full room JID is the friend key and isMulti is matched as the string "true"; unlike
		// getOrCreateUser, the login account is not lowercased here. A missing row is created with
		// the room's local part as alias and inserted.
		ChatUser chatSettingsEntity=ChatDbManager.getInstance().getLocalDao().findFirst(
				ChatUser.class, "meUserName=? and friendUserName=? and isMulti=?",
				new String []{AppPrefs.getLoginAccount(),
						room,"true"}, "", "");
				if(chatSettingsEntity==null){
					
					chatSettingsEntity=new ChatUser(room,username,true);
					ChatDbManager.getInstance().getLocalDao().insert(chatSettingsEntity);
				}
		
		return chatSettingsEntity;
	}
	public static ChatUser getOrCreateRoomUser(String mUserName){
		// Appends the conference domain to the room name, and the alias is everything before
		// "@conference.", so the combined string must contain that marker.
		String friendUsername = mUserName + MultiChatMessageListener2.CONFERENCE_DOMAIN;
		String alias = friendUsername.substring(0, (friendUsername.indexOf("@conference.")));
		
		ChatUser chatSettingsEntity=ChatDbManager.getInstance().getLocalDao().findFirst(
				ChatUser.class, "meUserName=? and friendUserName=? and isMulti=?",
				new String []{AppPrefs.getLoginAccount(),
						friendUsername,"true"}, "", "");
				if(chatSettingsEntity==null){
					
					chatSettingsEntity=new ChatUser(friendUsername,alias,true);
					ChatDbManager.getInstance().getLocalDao().insert(chatSettingsEntity);
				}
		
		return chatSettingsEntity;
	
	}
	
	public static ChatUser getOrCreateUser(String mUserName,String alias){
		// Matches on the lowercased login account and the exact friend name without checking
		// isMulti. When nothing is found a new ChatUser is built and inserted, so the result is
		// never null.
		ChatUser chatSettingsEntity=ChatDbManager.getInstance().getLocalDao().findFirst(
				ChatUser.class, "meUserName=? and friendUserName=?",
				new String []{AppPrefs.getLoginAccount().toLowerCase(),
						mUserName}, "", "");
				
		
				if(chatSettingsEntity==null){
					
					chatSettingsEntity=new ChatUser(mUserName,alias);
					ChatDbManager.getInstance().getLocalDao().insert(chatSettingsEntity);
				}
		
		return chatSettingsEntity;
	
	
	}
	
	public static ChatMessage findChatMessage(ChatMessage chat) {
    	
    	// A stored message is identified by owner, friend, content (the message column) and
    	// mDatetime together, so two messages with the same text at different times stay distinct.
    	ChatMessage chatMessage = ChatDbManager.getInstance().getLocalDao().findFirst(
				ChatMessage.class, "meUserName=? and friendUserName=? and message=? and mDatetime=?",
				new String []{chat.getMeUsername(),
						chat.getFriendUsername(),chat.getContent(),chat.getDatetime()}, "", "");
		return chatMessage;
	}
	
	public static ChatMessage findChatMessageBySendTime(ChatMessage chat){
		// Matches on sendTime instead of mDatetime.
		ChatMessage chatMessage = ChatDbManager.getInstance().getLocalDao().findFirst(
				ChatMessage.class, "meUserName=? and friendUserName=? and sendTime=?",
				new String []{chat.getMeUsername(),
						chat.getFriendUsername(),chat.getmSendTime()}, "", "");
		return chatMessage;
	}
	
	public static HistoryMsgBean findHistoryMsg(String empNo,String roomId){
		// Looks up one history entry by employee number and room id; columns here are EmpNo and
		// RoomId.
		HistoryMsgBean sAvaEntity=ChatDbManager.getInstance().getLocalDao().findFirst(HistoryMsgBean.class, "EmpNo=? and RoomId=?", new String []{empNo,roomId}, "", "");
		return sAvaEntity;
	}

    public static ChatRecord findLatestRecord(ChatUser chatUser) {
    	
       // findFirst is given chatTime DESC, so this yields the newest record for the owner and
       // friend pair.
       return ChatDbManager.getInstance().getLocalDao().findFirst(ChatRecord.class, "meUserName=? and friendUserName=?", new String []{chatUser.getMeUsername(),chatUser.getFriendUsername()},"chatTime", "DESC");
        
    }
    
    public static ChatRecord findCustomerServiceRecord(String mUsername, String service) {
    	
        // Same ordering, but keyed on the customerService column rather than the friend.
        return ChatDbManager.getInstance().getLocalDao().findFirst(ChatRecord.class, "meUserName=? and customerService=?", new String []{mUsername,service},"chatTime", "DESC");
        
    }
    
    public static ChatRecord findRecordWithFriend(String mUsername, String friendUsername) {
    	
        // Same query as findLatestRecord, taking plain names instead of a ChatUser.
        return ChatDbManager.getInstance().getLocalDao().findFirst(ChatRecord.class, "meUserName=? and friendUserName=?", new String []{mUsername,friendUsername},"chatTime", "DESC");
        
    }
 
    public static List<ChatRecord> listRecords() {
    	
        // Every record of the lowercased login account, newest chatTime first.
        return  ChatDbManager.getInstance().getLocalDao().findAll(ChatRecord.class, "meUserName=?", new String []{AppPrefs.getLoginAccount().toLowerCase()},"chatTime", "DESC");
        
    }
    
    public static List<ChatRecord> listRecordsPage(int start,int size) {
    	 
        // start and size go straight to findPage with the same filter and order as listRecords.
        return  ChatDbManager.getInstance().getLocalDao().findPage(ChatRecord.class, "meUserName=?", new String []{AppPrefs.getLoginAccount().toLowerCase()},start,size,"chatTime", "DESC");
        
    }
    
    public static ChatRecord findRecord(String condtion) {
    	
        // condtion is passed to findFirstWhere as a whole where clause, with no bound parameters.
        return  ChatDbManager.getInstance().getLocalDao().findFirstWhere(ChatRecord.class, condtion);
        
    }
    public static List<ChatMessage> listMessages(ChatUser chatUser) {
		
         // Oldest first here, while the paging methods below return newest first.
         return  ChatDbManager.getInstance().getLocalDao().findAll(ChatMessage.class, "meUserName=? and friendUserName=?", new String []{chatUser.getMeUsername(),chatUser.getFriendUsername()},"mDatetime", "ASC");
       
    }
    
    
    public static List<ChatMessage> listMessagesByQuery(String query){
    	
    	// query is run as given and its rows are mapped to ChatMessage.
    	return  ChatDbManager.getInstance().getLocalDao().findByQuery(query,ChatMessage.class);
    }
    
    
    
    
    public static List<ChatMessage> listMessagesPage(ChatUser chatUser,int start,int size) {
    	
    	
    	if(chatUser.getIsFromOut() == 1){/*如果是外部消息，那么就查找外部所有人和这个人的聊天记录*/
    	
    		// The sentinel friend name "group10086group" widens the match to messages stored under
    		// that shared name.
    		return  ChatDbManager.getInstance().getLocalDao().findPage(ChatMessage.class, "meUserName=? and (friendUserName=? or friendUserName=?)", new String []{chatUser.getMeUsername(),chatUser.getFriendUsername(),"group10086group"},start,size,"mDatetime", "DESC");
    	}else{

    		return  ChatDbManager.getInstance().getLocalDao().findPage(ChatMessage.class, "meUserName=? and friendUserName=?", new String []{chatUser.getMeUsername(),chatUser.getFriendUsername()},start,size,"mDatetime", "DESC");
    		
    	}
    	
       
    }
    
    public static List<ChatMessage> listGroupMessages(String friendName){
    	
    	// Same filter as the external branch above with start 1 and size 1, so it asks for a
    	// single newest row for this login account.
    	return  ChatDbManager.getInstance().getLocalDao().findPage(ChatMessage.class, "meUserName=? and (friendUserName=? or friendUserName=?)", new String []{AppPrefs.getLoginAccount().toLowerCase(),friendName,"group10086group"},1,1,"mDatetime", "DESC");	
    }
    
    public static List<ChatMessage> listMessagesSince(ChatUser chatUser,String lastRecordTime) {
    	
     
        // The >= bound keeps the message stamped exactly at lastRecordTime in the result.
        return  ChatDbManager.getInstance().getLocalDao().findList(ChatMessage.class, "meUserName=? and friendUserName=? and mDatetime>=?", new String []{chatUser.getMeUsername(),chatUser.getFriendUsername(),lastRecordTime},"mDatetime", "DESC");
       
    }

    public static List<ChatMessage> listMessagesBefore(ChatUser chatUser, String firstRecordTime, int start, int offset) {
    	 // The strict < bound excludes the message at firstRecordTime, so it does not overlap with
    	 // listMessagesSince for the same time; offset is passed as the page size.
    	 return  ChatDbManager.getInstance().getLocalDao().findPage(ChatMessage.class, "meUserName=? and friendUserName=? and mDatetime<?", new String []{chatUser.getMeUsername(),chatUser.getFriendUsername(),firstRecordTime},start,offset,"mDatetime", "DESC");
    }
    
    public static List<ChatMessage> listMessagesByRawQuery(ChatUser chatUser,int countStart,int currentPage,int totalCount){
    	// LIMIT is totalCount and OFFSET is currentPage*totalCount+countStart; for example
    	// countStart 3, currentPage 2 and totalCount 20 skip 43 rows and return up to 20.
    	String commandString="SELECT * FROM ChatMessage WHERE meUserName=? and friendUserName=? ORDER BY mDatetime DESC  LIMIT ? OFFSET ?";  
        List<ChatMessage> list = ChatDbManager.getInstance().getLocalDao().rawQuery(ChatMessage.class,commandString, new Object[]{chatUser.getMeUsername(),chatUser.getFriendUsername(),String.valueOf(totalCount),String.valueOf(currentPage*totalCount+countStart)});  
        return list;
    }
    
    public static List<ChatMessage> listMessagesForUser(ChatUser chatUser) {
       
        // Same rows as listMessages, but newest first.
        return  ChatDbManager.getInstance().getLocalDao().findAll(ChatMessage.class, "meUserName=? and friendUserName=?", new String []{chatUser.getMeUsername(),chatUser.getFriendUsername()},"mDatetime", "DESC");
        
    }
    public static List<ChatMessage> listAllMessages() {
    	// Unfiltered: every message in the server database, newest first.
    	return ChatDbManager.getInstance().getServerDao().findAllOrdered(ChatMessage.class, "mDatetime", "DESC");
    }

    public static List<ChatMessage> listDistinctFriends() {
        // Distinct on friendUserName across the server database, with no owner filter.
        return  ChatDbManager.getInstance().getServerDao().findDistinct(ChatMessage.class,"friendUserName");
       
    }

    public static List<ChatMessage> listMessagesForPair(String pair, String friendName) {

        // pair fills the meUserName slot; results are distinct and newest first.
        return  ChatDbManager.getInstance().getServerDao().findDistinctWhere(ChatMessage.class,"meUserName=? and friendUserName=?", new String []{pair,friendName},"mDatetime","DESC");
    }

    public static List<ChatMessage> listDistinctDates() {
        // Groups the server messages on the mDatetime column.
        return ChatDbManager.getInstance().getServerDao().findGroupedBy(ChatMessage.class,"mDatetime");
    }

}
