package com.zentaria.lib.ichat.offline;

import android.text.TextUtils;
import com.alibaba.fastjson.JSONObject;
import com.zentaria.irecruit.utils.LogUtils2;
import com.zentaria.lib.ichat.bean.ChatLastTimeBean;
import com.zentaria.lib.ichat.bean.ChatRecord;
import com.zentaria.lib.ichat.db.ChatDbManager;
import com.zentaria.lib.ichat.db.DbTimeUtil.DateFormatter;
import com.zentaria.lib.ichat.util.AppPrefs;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.roster.RosterEntry;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smack.util.XmlStringBuilder;
import org.jivesoftware.smackx.disco.ServiceDiscoveryManager;
import org.jivesoftware.smackx.muc.DiscussionHistory;
import org.jivesoftware.smackx.muc.HostedRoom;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.jivesoftware.smackx.vcardtemp.packet.VCard;

/**
 * XMPP helper for joining group rooms with a chosen history range, vCards, custom IQ requests,
 * roster removal and offline message sync. Most methods return null or false when not connected.
 */
public class MultiChatMessageListener2 {
	OfflineChatManager offlineStore;
	public static String serverHost = "chat.example";//服务器主机名 
	private static final int defaultPort = 443;//服务器端口号 
	public static int serverPort = defaultPort;//服务器端口号 
	/**
	 * The connection is created when the object is constructed, before any method checks it.
	 */
	private XMPPTCPConnection connection = createConnection();
	


	public MultiUserChat joinRoomSince(String roomName, String userName,
			String password, String date) {

		if (!ensureConnected()) {
			return null;
		}
		MultiUserChat muc = null;
		try {
			String jid = getRoomJid(roomName);
			LogUtils2.logDebug("smack===LogoutAppTime=======-----jid--" + jid);
			muc = getInstance().getMultiUserChat2(jid);
			LogUtils2.logDebug("smack===LogoutAppTime=======-----roomName--"
					+ roomName);
			DiscussionHistory history = new DiscussionHistory();
			ChatRecord chatRecord = ChatDbManager.getInstance()
					.getLocalDao()
					.queryFirst(ChatRecord.class, "chatJid=?",
							new String[] { muc.getRoom() }, "", "");
			if (TextUtils.isEmpty(date)) {
				if (chatRecord != null) {
					// With no date given, the since-time comes from the newest local record for
					// this room; without one, from the stored last time of the logged-in account;
					// with no stored times at all, from the current time.
					history.setSince(DateFormatter.toSinceTime(chatRecord.getChatTime()));
				} else {
					String time = "";
					String timeJSONStr = AppPrefs.getChatLastTime();
					List<ChatLastTimeBean> list = new ArrayList<ChatLastTimeBean>();
					if (!TextUtils.isEmpty(timeJSONStr)) {
						list = JSONObject
								.parseArray(timeJSONStr, ChatLastTimeBean.class);
						if (list != null && list.size() > 0) {
							// Every entry matching the login account calls setSince, so the last
							// match in the list wins.
							for (int i = 0; i < list.size(); i++) {
								if (TextUtils.equals(
										list.get(i).getEmpNo(),
										AppPrefs.getLoginAccount())) {
									time = list.get(i)
											.getMultiTime();
									history.setSince(DateFormatter.toSinceTime(
											DateFormatter.parseDate(time)));
								}
							}
						}
					} else {
						history.setSince(DateFormatter.toSinceTime(DateFormatter.parseDate(
										DateFormatter.currentTime())));
					}
				}
			} else {
				if (chatRecord != null) {
					LogUtils2.logDebug("smack===LogoutAppTime=time,,,,"
							+ chatRecord.getChatTime()
							+ "--"
							+ DateFormatter.parseDate(date));
					// With a date given, the later of the local record time and that date wins, so
					// history is never requested from earlier than either.
					if (DateFormatter.isBefore(chatRecord.getChatTime(),
							DateFormatter.parseDate(date))) {
						LogUtils2.logDebug("smack===LogoutAppTime=time----"
								+ DateFormatter.parseDate(date));
						history.setSince(DateFormatter.toSinceTime(DateFormatter.parseDate(date)));
					} else {
						LogUtils2.logDebug("smack===LogoutAppTime=time****"
								+ DateFormatter.parseDate(date));
						history.setSince(DateFormatter.toSinceTime(chatRecord.getChatTime()));
					}
				} else {
					String time = "";
					String timeJSONStr = AppPrefs.getChatLastTime();
					LogUtils2.logDebug("smack===LogoutAppTime=time++++++"
							+ timeJSONStr);
					List<ChatLastTimeBean> list = new ArrayList<ChatLastTimeBean>();
					if (!TextUtils.isEmpty(timeJSONStr)) {
						list = JSONObject
								.parseArray(timeJSONStr, ChatLastTimeBean.class);
						if (list != null && list.size() > 0) {
							for (int i = 0; i < list.size(); i++) {
								if (TextUtils.equals(
										list.get(i).getEmpNo(),
										AppPrefs.getLoginAccount())) {
									time = list.get(i)
											.getMultiTime();
								}
							}
						}
					}
					// Without a local record, the later of the stored account time and the given
					// date is used. If no entry matches the account, time stays "".
					if (DateFormatter.isBefore(
							DateFormatter.parseDate(time),
							DateFormatter.parseDate(date))) {
						history.setSince(DateFormatter.toSinceTime(DateFormatter.parseDate(date)));
					} else {
						history.setSince(DateFormatter.toSinceTime(DateFormatter.parseDate(time)));
					}
				}
				LogUtils2.logDebug("smack===LogoutAppTime=time===--"
						+ DateFormatter.parseDate(date));
			}
			LogUtils2.logDebug("smack===LogoutAppTime=time===history--"
					+ history.getSince());
			// The room nickname always gets the "_app" suffix, e.g. "abc" joins as "abc_app".
			userName = userName + "_app";
			history.setMaxStanzas(0);// 空数设置0标示不接收历史消息
			muc.join(userName, password, history);
			return muc;
		} catch (XMPPException e) {
			e.printStackTrace();
			return null;
		} catch (SmackException e) {
			e.printStackTrace();
			return null;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;

	}

	public MultiUserChat joinRoomByDays(String roomName, String userName, String password, String days) {
		if (!ensureConnected()) {
			return null;
		}
		MultiUserChat muc = null;
		try {
			String jid = getRoomJid(roomName);
			muc = getInstance().getMultiUserChat2(jid);
			DiscussionHistory history = new DiscussionHistory();
			String currentTime = DateFormatter.currentTime();
			// Only "0", "1", "7" and "30" set a since-time. Any other value joins with the history
			// left at its defaults. Unlike joinRoomSince, max stanzas is not set here.
			if (TextUtils.equals(days, "1")) {
				history.setSince(DateFormatter.toSinceTime(
						DateFormatter.parseDate(
								DateFormatter.shiftDays(currentTime, 1))));
			}else if (TextUtils.equals(days, "7")) {
				history.setSince(DateFormatter.toSinceTime(
						DateFormatter.parseDate(
								DateFormatter.shiftDays(currentTime, 7))));
			}else if (TextUtils.equals(days, "30")) {
				history.setSince(DateFormatter.toSinceTime(
						DateFormatter.parseDate(
								DateFormatter.shiftDays(currentTime, 30))));
			}else if (TextUtils.equals(days, "0")) {
				history.setSince(DateFormatter.toSinceTime(
						DateFormatter.parseDate(
								DateFormatter.shiftDays(currentTime, 0))));
			}
			LogUtils2.logDebug("smack===LogoutAppTime=time===history--"
					+ history.getSince());
			userName = userName + "_app";
			muc.join(userName, password, history);
			return muc;
		} catch (XMPPException e) {
			e.printStackTrace();
			return null;
		} catch (SmackException e) {
			e.printStackTrace();
			return null;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;

	}


	public String getRoomJid(String roomName) {
		return roomName + "@conference." + connection.getServiceName();
	}

	public MultiUserChat getMultiUserChat2(String jid) {
		if (!ensureConnected()) {
			return null;
		}
		if (!jid.contains("@conference.chat.example")) {
			if (jid.contains("@")) {
				jid = jid.substring(0, jid.indexOf("@"));
				jid = (jid + "@conference.chat.example");
			} else
				jid += "@conference.chat.example";
		}
		return getMultiUserChatManager().getMultiUserChat(jid);
	}

	public MultiUserChatManager getMultiUserChatManager() {
		if (!ensureConnected()) {
			return null;
		}
		return MultiUserChatManager.getInstanceFor(connection);
	}

	/**
	 * Returns null when not connected; errors from room discovery are passed to the caller.
	 */
	public List<HostedRoom> getHostedRooms2() throws Exception {
		if (!ensureConnected()) {
			return null;
		}
		return getMultiUserChatManager()
				.getHostedRooms(connection.getServiceName());
	}

	public ServiceDiscoveryManager getServiceDiscoveryManager() {
		if (!ensureConnected()) {
			return null;
		}
		return ServiceDiscoveryManager.getInstanceFor(connection);
	}



	/**
	 * There is no connection check here, unlike the other methods.
	 */
	public boolean isUserOnline(RosterEntry rosterEntry) {
		return Roster.getInstanceFor(connection).getPresence(rosterEntry.getUser())
				.isAvailable();
	}

	/**
	 * Returns null when disconnected, not logged in, or when loading fails in any of the caught
	 * ways; otherwise returns the loaded card.
	 */
	public VCard loadVCard(String userName) {
		VCard vcard = new VCard();

		if (!ensureConnected()) {
			return null;
		}
		try {
			// A connection that has not logged in yet has no user, and then no card is loaded.
			if (connection.getUser() == null) {
				return null;
			}
			vcard.load(connection, userName + "@" + connection.getServiceName());
		} catch (SmackException.NoResponseException e) {
			e.printStackTrace();
			return null;
		} catch (SmackException.NotConnectedException e) {
			e.printStackTrace();
			return null;
		} catch (XMPPException.XMPPErrorException e) {
			e.printStackTrace();
			return null;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			return null;
		}
		return vcard;
	}

	/**
	 * 更新或添加 VCard 信息
	 * 
	 * @param roleid
	 * @param telephone
	 * @param uid
	 * @param username
	 * @param userno
	 * @param enname
	 * @param chinesename
	 * @return 设置后的 VCard
	 */
	public VCard saveVCard(String roleid, String telephone, String uid, String username,
			String userno, String enname, String chinesename) {
		VCard vcard = new VCard();
		// When disconnected, an empty card is returned rather than null.
		if (!ensureConnected()) {
			return vcard;
		}
		try {
			vcard.setJabberId(toRoomJid(AppPrefs.getLoginAccount()
					.toLowerCase(), false));
			vcard.setRoleid(roleid);
			vcard.setTelephone(telephone);
			vcard.setUid(uid);
			vcard.setUsername(username);
			vcard.setUserno(userno);
			vcard.setEnname(enname);
			vcard.setChinesename(chinesename);
			vcard.setPostlevelid(AppPrefs.getPostLevelId());
			vcard.setPostlevelorder(AppPrefs.getPostLevelOrder());
			vcard.setHeadshipid(AppPrefs.getHeadShipId());
			vcard.setHeadshiporder(AppPrefs.getHeadShipOrder());
			vcard.setEmpsexid(AppPrefs.getEmpSexId());
			vcard.save(connection);
		} catch (SmackException.NoResponseException e) {
			e.printStackTrace();
		} catch (XMPPException.XMPPErrorException e) {
			e.printStackTrace();
		} catch (SmackException.NotConnectedException e) {
			e.printStackTrace();
		}
		// The populated card is returned even when saving failed, so callers cannot tell a failed
		// save from a successful one.
		return vcard;
	}

	/**
	 * 发送CarbonsIq(消息漫游)
	 * 
	 */
	public boolean enableCarbons() {
		if (!ensureConnected()) {
			return false;
		}
		final IQ carbonsIq = new IQ() {
			@Override
			protected IQChildElementXmlStringBuilder getIQChildElementBuilder(
					IQChildElementXmlStringBuilder xml) {
				return null;
			}

			@Override
			public XmlStringBuilder getChildElementXML() {
				XmlStringBuilder buf = new XmlStringBuilder();
				buf.append("<enable xmlns='urn:xmpp:carbons:2'/>");
				LogUtils2.logError("smack=============sendCarbonsIq  iq......"
						+ buf.toString());
				return buf;
			}
		};
		// The from address is the bare account jid with no resource, unlike the PC requests, which
		// add "/XXT".
		carbonsIq.setFormUser((AppPrefs.getLoginAccount().toLowerCase()) + "@"
				+ getServerHost());
		carbonsIq.setType(IQ.Type.set);
		try {
			// sendPacket does not wait for a server reply, so true only means the stanza was
			// handed to the connection.
			connection.sendPacket(carbonsIq);
		} catch (SmackException.NotConnectedException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * 发送PC登出状态通知
	 */

	public boolean sendPcLoginOut() {
		if (!ensureConnected()) {
			return false;
		}
		IQ smackserverIq = new IQ() {
			@Override
			protected IQChildElementXmlStringBuilder getIQChildElementBuilder(
					IQChildElementXmlStringBuilder xml) {
				return null;
			}

			@Override
			public XmlStringBuilder getChildElementXML() {
				XmlStringBuilder buf = new XmlStringBuilder();
				buf.append("<query xmlns=\"com:zentaria:openfire:pc:loginout\"></query>");
				LogUtils2
						.logError("smack=============sendPcLoginOut  iq......"
								+ buf.toString());
				return buf;
			}
		};
		smackserverIq.setFormUser(AppPrefs.getLoginAccount().toLowerCase() + "@"
				+ this.getServerHost() + "/XXT");
		smackserverIq.setType(IQ.Type.get);
		try {
			connection.sendPacket(smackserverIq);
		} catch (SmackException.NotConnectedException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	public boolean getPTalkGroupOnlineNum(String pgroup) {
		if (!ensureConnected()) {
			return false;
		}
		IQ smackserverIq = new IQ() {
			@Override
			protected IQChildElementXmlStringBuilder getIQChildElementBuilder(
					IQChildElementXmlStringBuilder xml) {
				return null;
			}

			@Override
			public XmlStringBuilder getChildElementXML() {
				XmlStringBuilder buf = new XmlStringBuilder();
				buf.append("<query xmlns=\"http://jabber.org/protocol/disco#items\"></query>");
				LogUtils2
						.logError("smack=============getPTalkGroupOnlineNum  iq......"
								+ buf.toString());
				return buf;
			}
		};
		smackserverIq.setType(IQ.Type.get);
		smackserverIq.setFormUser(AppPrefs.getLoginAccount().toLowerCase() + "@"
				+ this.getServerHost() + "/mobile");
		// The else binds to the inner if, so the whole if/else is the body of this braceless if.
		// Same normalisation as getMultiUserChat2.
		if (!pgroup.contains("@conference.chat.example"))
			if (pgroup.contains("@")) {
				pgroup = pgroup.substring(0, pgroup.indexOf("@"));
				pgroup = (pgroup + "@conference.chat.example");
			} else
				pgroup += "@conference.chat.example";
		smackserverIq.setTo(pgroup);
		// The stanza id is fixed, so every request carries the same id and any reply can only be
		// matched by it. The returned boolean only says the request was sent; the result arrives
		// separately.
		smackserverIq.setStanzaId("getMyRoomssss");
		try {
			connection.sendPacket(smackserverIq);
		} catch (SmackException.NotConnectedException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * 发送PC状态获取
	 */

	public boolean sendPcStatus() {
		if (!ensureConnected()) {
			return false;
		}
		IQ smackserverIq = new IQ() {
			@Override
			protected IQChildElementXmlStringBuilder getIQChildElementBuilder(
					IQChildElementXmlStringBuilder xml) {
				return null;
			}

			@Override
			public XmlStringBuilder getChildElementXML() {
				XmlStringBuilder buf = new XmlStringBuilder();
				buf.append("<query xmlns=\"com:zentaria:openfire:pc:status\"></query>");
				LogUtils2
						.logError("smack=============sendPcLoginOut  iq......"
								+ buf.toString());
				return buf;
			}
		};
		smackserverIq.setFormUser(AppPrefs.getLoginAccount().toLowerCase() + "@"
				+ this.getServerHost() + "/XXT");
		smackserverIq.setType(IQ.Type.get);
		try {
			connection.sendPacket(smackserverIq);
		} catch (SmackException.NotConnectedException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	public boolean admitFriend(final String friendName) {
		if (!ensureConnected()) {
			return false;
		}
		IQ smackserverIq = new IQ() {

			@Override
			protected IQChildElementXmlStringBuilder getIQChildElementBuilder(
					IQChildElementXmlStringBuilder xml) {
				return null;
			}

			@Override
			public XmlStringBuilder getChildElementXML() {
				// 转义用户名，避免破坏 XML 结构
				String name = StringUtils.escapeForXml(friendName.toLowerCase()).toString();
				String jid = StringUtils.escapeForXml(
						toRoomJid(friendName.toLowerCase(), false)).toString();
				XmlStringBuilder buf = new XmlStringBuilder();
				buf.append("<query xmlns=\"com:zentaria:openfire:addfriend\">")
						.append("<username>" + name
								+ "</username>")
						.append("<item jid=\""
								+ jid
								+ "\" name=\"" + name
								+ "\" subscription=\"to\">")
						.append("<group>Friends</group>").append("</item>")
						.append("</query>");
				LogUtils2.logError("smack=============admitFriend  iq......"
						+ buf.toString());
				return buf;
			}

		};
		// The request is sent as type get with a fixed subscription "to" and group "Friends".
		smackserverIq.setType(IQ.Type.get);
		LogUtils2.logError("smack=============admitFriend  iq------"
				+ smackserverIq.toXML());
		try {
			connection.sendPacket(smackserverIq);
		} catch (SmackException.NotConnectedException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * 移除联系人
	 * 
	 * @param jid
	 */
	public void removeRosterEntry(String jid) {
		try {
			Roster roster = Roster.getInstanceFor(getInstance().getConnection());
			// The argument is a bare local part; the "@chat.example" domain is always appended
			// here.
			RosterEntry entry = roster.getEntry(jid + "@chat.example");
			roster.removeEntry(entry);
		} catch (SmackException.NotLoggedInException e) {
			return;
		} catch (XMPPException.XMPPErrorException e) {
			return;
		} catch (SmackException.NotConnectedException e) {
			return;
		} catch (SmackException.NoResponseException e) {
			return;
		} catch (NullPointerException e) {
			return;
		}
	}

	public void syncOfflineMessages() {
		if (!ensureConnected()) {
			return;
		}
		offlineStore = new OfflineChatManager(connection);
		try {
			Iterator<Message> list = offlineStore.getMessages().iterator();
			Message message;

			LogUtils2.logError("smack=====离线消息数量: "
					+ offlineStore.getMessageCount());

			Map<String, ArrayList<Message>> offlineMsgs = new HashMap<String, ArrayList<Message>>();

			// 遍历离线消息
			// 将发送者相同的消息放到一起，好处理
			while (list.hasNext()) {

				// 获取消息
				message = list.next();

				LogUtils2.logError("smack=====收到离线消息, Received from 【"
						+ message.getFrom() + "】 message: "
						+ message.getBody());

				// 处理消息
				handleOfflineMessage(message);

				// 取得发送者的jid
				String fromJID = message.getFrom().split("/")[0];

				// 将消息放入Map
				if (offlineMsgs.containsKey(fromJID)) {
					offlineMsgs.get(fromJID).add(message);
				} else {
					ArrayList<Message> temp = new ArrayList<Message>();
					temp.add(message);
					offlineMsgs.put(fromJID, temp);
				}

			}

			// 遍历Map，打印每一个发送者的消息
			Iterator<String> iter = offlineMsgs.keySet().iterator();

			while (iter.hasNext()) {
				String key = iter.next();
				ArrayList<Message> tempList = offlineMsgs.get(key);
				for (int i = 0; i < tempList.size(); i++) {
					LogUtils2.logError("-->" + tempList.get(i));
				}
			}
			offlineStore.deleteMessages();

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Presence is sent only after offline messages have been read.
		setPresence(0);

		// This runs even when the block above threw, so the server-side offline store is still
		// cleared after a failed read.
		try {
			offlineStore.deleteMessages();
		} catch (SmackException.NoResponseException e) {
			e.printStackTrace();
		} catch (XMPPException.XMPPErrorException e) {
			e.printStackTrace();
		} catch (SmackException.NotConnectedException e) {
			e.printStackTrace();
		}
		setPresence(0);
	}
}
