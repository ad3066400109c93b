package com.zentaria.lib.ichat.offline;

import android.content.Context;
import android.text.TextUtils;
import com.zentaria.irecruit.utils.LogUtils2;
import com.zentaria.lib.ichat.bean.ChatMessage;
import com.zentaria.lib.ichat.db.DbTimeUtil.DateFormatter;
import com.zentaria.lib.ichat.msgutil.MessageType;
import com.zentaria.lib.ichat.util.AesUtil;
import com.zentaria.lib.ichat.util.AppPrefs;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.jivesoftware.smack.SmackException.NotConnectedException;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.util.XmlStringBuilder;

/**
 * Converts incoming XMPP messages to ChatMessage and sends room queries over its own TCP
 * connection.
 */
public class MultiChatMessageListener2 {
	public static String serverHost = "im.server.example";
	private static final int defaultPort = 443;
	public static int serverPort = defaultPort;

	private XMPPTCPConnection connection = createConnection();

	public static String getServerHost() {
		return serverHost;
	}

	public static int getServerPort() {
		return serverPort;
	}

	/**
	 * Converts a received Smack Message into a ChatMessage. Returns null for unhandled body types,
	 * and may return a partly filled object when conversion throws.
	 */
	public ChatMessage convertMessage(Context context, Message message) {
        String mMeNickName = AppPrefs.getEmpName();
        String mMeUsername = AppPrefs.getLoginAccount();
		String friendJidFrom = message.getFrom();  //发送人
		String friendJidTo = message.getTo();      //接收人
		LogUtils2.logDebug("smack===getSingleOfflineMsg=====listener1===" + friendJidTo);

		// A missing recipient falls back to a room JID built from the login account.
		if (TextUtils.isEmpty(friendJidTo)) {
			String mMeUsername1 = mMeUsername;
			friendJidTo = toRoomJid(mMeUsername1, false);
		}

		Pattern pattern = Pattern.compile("[a-zA-Z0-9_]+@");
		Matcher matcher1 = pattern.matcher(friendJidFrom);
		Matcher matcher2 = pattern.matcher(friendJidTo);

		ChatMessage cMessage = null;
		// the three body-type checks can never all hold at once
		if ("6".equals(message.getBodyType())
				&& "7".equals(message.getBodyType())
				&& "8".equals(message.getBodyType())) {
			try {
				// The local part is the text before the first "@", so "user01@host" gives
				// "user01". A JID without "@" yields the whole string.
				String[] fromParts = friendJidFrom.split("@");
				String xFrom = fromParts[0];
				friendJidTo.split("@");
				String meUsername = fromParts[0];
				String meNickName = mMeNickName;
				if ("0".equals(message.getBodyType())) {
					cMessage = new ChatMessage(
							MessageType.MESSAGE_TYPE_TEXT.value(), false);
					cMessage.setRead(true);
					// An encode flag of "1" means the body fields are AES-encrypted. Each field is
					// decrypted into both the ChatMessage and the Message, and the Message copy
					// must be updated before it is serialized below.
					if(TextUtils.equals(message.getEncodeFlag(), "1")){
						cMessage.setContent(AesUtil.decrypt(message.getBody()));
						message.setBody(AesUtil.decrypt(message.getBody()));
					}else{
						cMessage.setContent(message.getBody());
					}
				} else if ("1".equals(message.getBodyType())) {
					cMessage = new ChatMessage(
							MessageType.MESSAGE_TYPE_FILE.value(), false);
					cMessage.setRead(true);
					if(TextUtils.equals(message.getEncodeFlag(), "1")){
						cMessage.setContent(AesUtil.decrypt(message.getBody()));
						message.setBody(AesUtil.decrypt(message.getBody()));
						cMessage.setFileBody(AesUtil.decrypt(message.getFileBody()));
						message.setFileBody(AesUtil.decrypt(message.getFileBody()));
					}else{
						cMessage.setContent(message.getBody());
						cMessage.setFileBody(message.getFileBody());
					}
				} else if ("2".equals(message.getBodyType())) {
					cMessage = new ChatMessage(
							MessageType.MESSAGE_TYPE_IMAGE.value(), false);
					cMessage.setRead(true);
					if(TextUtils.equals(message.getEncodeFlag(), "1")){
						 cMessage.setContent(AesUtil.decrypt(message.getImgBody()));
						 cMessage.setPicCompress(AesUtil.decrypt(message.getImgCompress()));
						message.setImgBody(AesUtil.decrypt(message.getImgBody()));
						message.setImgCompress(AesUtil.decrypt(message.getImgCompress()));
					}else{
						cMessage.setContent(message.getImgBody());
						cMessage.setPicCompress(message.getImgCompress());
					}
				} else if ("3".equals(message.getBodyType())) {
					cMessage = new ChatMessage(
							MessageType.MESSAGE_TYPE_VOICE.value(), false);
					// Voice messages are the only type that starts unread. The duration comes from
					// getTime and the content from timeBody.
					cMessage.setRead(false);
					cMessage.setVoiceTime(message.getTime());
					if(TextUtils.equals(message.getEncodeFlag(), "1")){
						cMessage.setContent(AesUtil.decrypt(message.getTimeBody()));
						message.setTimeBody(AesUtil.decrypt(message.getTimeBody()));
					}else{
						cMessage.setContent(message.getTimeBody());
					}
				} else if ("9".equals(message.getBodyType())) {
					cMessage = new ChatMessage(
							MessageType.MESSAGE_TYPE_BACK.value(), false);
					cMessage.setRead(true);
					if(TextUtils.equals(message.getEncodeFlag(), "1")){
						cMessage.setContent(AesUtil.decrypt(message.getBody()));
						message.setBody(AesUtil.decrypt(message.getBody()));
					}else{
						cMessage.setContent(message.getBody());
					}
				} else if ("10".equals(message.getBodyType())) {
					cMessage = new ChatMessage(
							MessageType.MESSAGE_TYPE_SERVICE_TIPS.value(), false);
					cMessage.setRead(true);
					if(TextUtils.equals(message.getEncodeFlag(), "1")){
						cMessage.setContent(AesUtil.decrypt(message.getBody()));
						message.setBody(AesUtil.decrypt(message.getBody()));
					}else{
						cMessage.setContent(message.getBody());
					}
				} else if ("13".equals(message.getBodyType())) {
					cMessage = new ChatMessage(
							MessageType.MESSAGE_TYPE_FORWARD_WEB.value(), false);
					cMessage.setRead(true);
					if(TextUtils.equals(message.getEncodeFlag(), "1")){
						cMessage.setContent(AesUtil.decrypt(message.getBody()));
						message.setBody(AesUtil.decrypt(message.getBody()));
					}else{
						cMessage.setContent(message.getBody());
					}
				} else if ("14".equals(message.getBodyType())) {
					cMessage = new ChatMessage(
							MessageType.MESSAGE_TYPE_MORE.value(), false);
					cMessage.setRead(true);
					if(TextUtils.equals(message.getEncodeFlag(), "1")){
						cMessage.setContent(AesUtil.decrypt(message.getBody()));
						message.setBody(AesUtil.decrypt(message.getBody()));
					}else{
						cMessage.setContent(message.getBody());
					}
				} else if ("15".equals(message.getBodyType())) {
					cMessage = new ChatMessage(
							MessageType.MESSAGE_TYPE_EMOTION.value(), false);
					cMessage.setRead(true);
					if(TextUtils.equals(message.getEncodeFlag(), "1")){
						cMessage.setContent(AesUtil.decrypt(message.getBody()));
						message.setBody(AesUtil.decrypt(message.getBody()));
					}else{
						cMessage.setContent(message.getBody());
					}
				} else {
					// Unrecognized body types are dropped with null and are not logged.
					return null;
				}

				// The message has already had its fields replaced with decrypted text, so the
				// stored serialized form holds plaintext whenever the encode flag was "1".
				cMessage.setMsgContent(message.toString());
				cMessage.setMsgLineStatus("0");
				cMessage.setMsgStatus("2");

				// Group messages are detected by "@conference." in the sender JID. moreMsg needs
				// at least two fields here, otherwise the index access throws and the catch below
				// returns the partly filled message.
				if (friendJidFrom.contains("@conference.")) { // 群聊
					if (cMessage.isMeSend()) { // 本人发的
						String[] moreMsgs = message.getMoreMsg().split(",");
						cMessage.setFriendUsername(moreMsgs[0]);
						cMessage.setFriendNickname(moreMsgs[1]);
						cMessage.setMeUsername(xFrom);
						cMessage.setMeNickname(meNickName);
					} else { // 别人发的
						String[] moreMsgs = message.getMoreMsg().split(",");
						cMessage.setFriendUsername(moreMsgs[0]);
						cMessage.setFriendNickname(moreMsgs[1]);
						cMessage.setMeUsername(meUsername);
						cMessage.setMeNickname(meNickName);
					}
				} else {
					if (cMessage.isMeSend()) { // 本人发的
						cMessage.setFriendUsername(meUsername);
						cMessage.setFriendNickname(meUsername);
						cMessage.setMeUsername(xFrom);
						cMessage.setMeNickname(meNickName);
					} else { // 别人发的
						cMessage.setFriendUsername(xFrom);
						cMessage.setFriendNickname(xFrom);
						cMessage.setMeUsername(meUsername);
						cMessage.setMeNickname(meNickName);
					}
				}

				cMessage.setmSendTime(message.getSendTime());
				cMessage.setDatetime(DateFormatter.formatTime(message.getSendTime()));
				cMessage.setMoreMsg(message.getMoreMsg());
				if(!TextUtils.isEmpty(message.getJsonMsg())){
					cMessage.setJsonMsg(message.getJsonMsg());
				}
				// The moreMsg fields are comma-separated, with [0] as the sender username
				// (compared case-insensitively) and [3] as the source (compared exactly). For
				// example, "user01,Nick,x,pc" gives 4 fields with source "pc".
				String[] moreMsgs = message.getMoreMsg().split(",");
				if (moreMsgs.length >= 4) {
					if (moreMsgs[0].equalsIgnoreCase(mMeUsername) && moreMsgs[3].equals("pc")) {
						// 发送者是自己，且来源为pc，则设置为本人发送
						cMessage.setMeSend(true);
					} else if (moreMsgs[0].equalsIgnoreCase(mMeUsername) && moreMsgs[3].equals("glasses")) {
						// 发送者是自己，且来源为glasses，则设置为本人发送
						cMessage.setMeSend(true);
					} else if (moreMsgs[0].equalsIgnoreCase(mMeUsername) && moreMsgs[3].equals("app")) {
						// 发送者是自己，且来源为app，则直接返回
						return cMessage;
					}

				} else { // 字段不足4个时，发送者是自己则直接返回
					// With fewer than 4 fields, a message sent by this account also returns before
					// setMulti and setSendOk.
					if (mMeUsername.equalsIgnoreCase(moreMsgs[0])) {
						return cMessage;
					}
				}
				// Only messages from others, or from this account via "pc" or "glasses", reach
				// this point.
				cMessage.setMulti(false);
				cMessage.setSendOk(true);// 默认以前的消息都是发送成功的
				return cMessage;
			} catch (Exception ex) {
				// Any failure, including a null moreMsg, is logged, and the partly built
				// ChatMessage (or null) is returned instead of being rethrown.
				LogUtils2.logException(getClass(), "发送的消息格式不正确", ex);
				return cMessage;
			}
		}
		// Reached whenever the body-type check fails, and cMessage is still null here.
		LogUtils2.logClassError(getClass(), "发送人格式不正确");
		return cMessage;
	}

	/**
	 * Returns true as soon as the query IQ is sent, not when members arrive. Returns false if
	 * there is no connection or sending fails.
	 */
	public boolean getRoomMembers(final String roomName) {
		if (!ensureConnected()) {
			return false;
		}

		String room = roomName;
		IQ iq = new IQ() {
			@Override
			public XmlStringBuilder getChildElementXML() {
				XmlStringBuilder xml = new XmlStringBuilder();
				xml.append(
						"<query xmlns=\"http://www.jivesoftware.org/protocol/room#members\"></query>")
						.append("<members><room>" + room + "</room></members>");
				LogUtils2.logError("獲取room裡面的menbers，room為房間名......");
				return xml;
			}
			@Override
			protected IQChildElementXmlStringBuilder getIQChildElementBuilder(
					IQChildElementXmlStringBuilder xml) {
				return null;
			}
		};

		iq.setType(IQ.Type.get);
		try {
			connection.sendPacket(iq);
		} catch (NotConnectedException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Same contract as getRoomMembers: true means only that the room-list IQ was sent.
	 */
	public boolean getRoomList() {
		if (!ensureConnected()) {
			return false;
		}

		IQ iq = new IQ() {
			@Override
			public XmlStringBuilder getChildElementXML() {
				XmlStringBuilder xml = new XmlStringBuilder();
				xml.append("<query xmlns=\"http://www.jivesoftware.org/protocol/joinde#room\"></query>");
				LogUtils2.logError("根據Jid獲取聊天室列表......");
				return xml;
			}
			@Override
			protected IQChildElementXmlStringBuilder getIQChildElementBuilder(
					IQChildElementXmlStringBuilder xml) {
				return null;
			}
		};

		iq.setType(IQ.Type.get);
		try {
			connection.sendPacket(iq);
		} catch (NotConnectedException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
}
