package com.zentaria.lib.ichat.offline;
import android.text.TextUtils;
import com.alibaba.fastjson.JSONObject;
import com.zentaria.irecruit.utils.LogUtils2;
import com.zentaria.lib.ichat.bean.ChatLastTimeBean;
import com.zentaria.lib.ichat.bean.ChatRecord;
import com.zentaria.lib.ichat.bean.LoginResult;
import com.zentaria.lib.ichat.bean.User;
import com.zentaria.lib.ichat.db.ChatDbManager;
import com.zentaria.lib.ichat.db.DbTimeUtil;
import com.zentaria.lib.ichat.net.NetConfigs;
import com.zentaria.lib.ichat.util.AppPrefs;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ReconnectionManager;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.chat.Chat;
import org.jivesoftware.smack.chat.ChatManager;
import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.roster.RosterEntry;
import org.jivesoftware.smack.roster.RosterGroup;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.filetransfer.FileTransferListener;
import org.jivesoftware.smackx.filetransfer.FileTransferManager;
import org.jivesoftware.smackx.filetransfer.OutgoingFileTransfer;
import org.jivesoftware.smackx.iqregister.AccountManager;
import org.jivesoftware.smackx.muc.DiscussionHistory;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.xdata.Form;
import org.jivesoftware.smackx.xdata.FormField;

public class MultiChatMessageListener2 {

    public static final String serverIp = "10.172.108.202";

    private static final String usernamePattern = "[a-zA-Z0-9_]+@";

    public static final String PLATFORM = "Android";
    private static final String esbHost = "esb.example";
    public static String serverHost = "chat.example";
    private static final int defaultPort = 443;
    public static int serverPort = 443;

    public static MultiChatMessageListener2 getInstance() {
        if (instance == null) {
            // Double-checked locking; the volatile field keeps a half-built instance from being
            // seen by another thread.
            synchronized (MultiChatMessageListener2.class) {
                if (instance == null) {
                    instance = new MultiChatMessageListener2();
                }
            }
        }
        return instance;
    }

    public static MultiChatMessageListener2 resetInstance() {
        // This replaces the singleton unconditionally and opens a new connection. References to
        // the previous instance keep their old connection.
        instance = new MultiChatMessageListener2();
        return instance;
    }

    private static volatile MultiChatMessageListener2 instance;

    private XMPPTCPConnection connection;
    OfflineChatManager offlineStore;



    private MultiChatMessageListener2() {
        connection = createConnection();
    }

    private XMPPTCPConnection createConnection() {
        XMPPTCPConnectionConfiguration.Builder builder;
        try {
            // This is a global Smack setting. Every later request on any connection waits at most
            // 10 seconds for a reply.
            SmackConfiguration.setDefaultPacketReplyTimeout(10 * 1000);
            builder = XMPPTCPConnectionConfiguration.builder();
            builder.setSecurityMode(ConnectionConfiguration.SecurityMode.required);
            builder.setCustomSSLContext(createSslContext());

            builder.setServiceName(getServerHost());
            builder.setHost(getServerHost());
            builder.setPort(getServerPort());
            builder.setCompressionEnabled(false); // 设置数据压缩处理
            // No presence goes out on login. The user stays invisible to contacts until
            // setPresence is called.
            builder.setSendPresence(false);
            XMPPTCPConnectionConfiguration configuration = builder.setDebuggerEnabled(true).build();
            // This is a static default, read when a connection is constructed, so it must be set
            // before the new XMPPTCPConnection below.
            XMPPTCPConnection.setUseStreamManagementDefault(false);
            XMPPTCPConnection connection = new XMPPTCPConnection(configuration);
            ReconnectionManager reconnectionManager = ReconnectionManager.getInstanceFor(connection);
            reconnectionManager.enableAutomaticReconnection();
            // After a drop, reconnection attempts are spaced a fixed 2 seconds apart rather than
            // backing off.
            reconnectionManager.setFixedDelay(2);
            connection.addConnectionListener(new ConnectionStatusListener());
            // The constructor connects synchronously, so getInstance() blocks on the network the
            // first time. Any failure is swallowed and leaves the connection null, which
            // ensureConnected then reports as false.
            connection.connect();
            return connection;
        } catch (Exception e) {
            return null;
        }
    }

    private SSLContext createSslContext() throws KeyManagementException, NoSuchAlgorithmException, KeyStoreException, UnrecoverableKeyException, IOException, CertificateException {
        CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
        KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType()); // 安全认证
        trustStore.load(null);
        SSLContext sslcontext = SSLContext.getInstance("TLS");
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagerFactory.init(trustStore);
        InputStream cerInputStream = NetConfigs.getContext().getAssets().open("cacert.cer");
        trustStore.setCertificateEntry("0", certificateFactory.generateCertificate(cerInputStream));
        // The trust managers are built from the store's contents at init time. Initialising again
        // after the entry is added is what makes the bundled cacert.cer trusted, so the server
        // chain must lead to that certificate.
        trustManagerFactory.init(trustStore);
        KeyManagerFactory senKmp = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        KeyStore clientStore = KeyStore.getInstance(KeyStore.getDefaultType());
        InputStream inputStream = NetConfigs.getContext().getAssets().open("client.keystore");
        clientStore.load(inputStream, "KEYSTORE_PASSWORD".toCharArray());
        senKmp.init(clientStore, "KEYSTORE_PASSWORD".toCharArray());
        sslcontext.init(null, trustManagerFactory.getTrustManagers(), null);
        return sslcontext;
    }

    public LoginResult login(String username, String password) {
        try {
            ensureConnected();
            // If reading the name attribute throws after a successful login, it also lands in the
            // catch and the result reports failure.
            connection.login(username, password);
            User user = new User(username, password);
            user.setNickname(getAccountName());
            return new LoginResult(user, true);
        } catch (Exception e) {
            LogUtils2.error(getClass(), "login failure", e);
            // A second login on a live session counts as success and returns the same user shape
            // as the normal path.
            if (e instanceof SmackException.AlreadyLoggedInException) {
                User user = new User(username, password);
                user.setNickname(getAccountName());
                return new LoginResult(user, true);
            }
            return new LoginResult(false, e.getMessage());
        }
    }

    public XMPPTCPConnection getConnection() {
        // This only logs. The returned connection may still be null or disconnected, so callers
        // must check it.
        if (!ensureConnected() || connection == null) {
            LogUtils2.info("smack===ConnectService===XMPPTCPConnection====username====mConnection33");
        }
        return connection;
    }

    public boolean logout() {
        // Even when no connection can be made, the fields and singleton are cleared, so the next
        // getInstance() starts fresh. It still returns false.
        if (!ensureConnected()) {
            LogUtils2.info("未登出");
            System.out.println("mConnection---------onLogoutSuccess--未登出1");
            connection = null;
            offlineStore = null;
            instance = null;
            return false;
        }
        try {
            connection.instantShutdown();
            setPresence(5);
            LogUtils2.info("已登出");
            System.out.println("mConnection---------onLogoutSuccess--已登出");
            connection = null;
            offlineStore = null;
            // Clearing the singleton makes the next getInstance() build a new connection. On the
            // exception path below, the old state is kept.
            instance = null;
            return true;
        } catch (Exception e) {
            LogUtils2.error(getClass(), "logout failure", e);
            LogUtils2.info("未登出");
            System.out.println("mConnection---------onLogoutSuccess--未登出2");
            return false;
        }
    }

    public boolean deleteAccount2() {
        if (!ensureConnected()) {
            return false;
        }
        try {
            // This deletes the account of the user logged in on this connection, not one chosen by
            // name.
            AccountManager.getInstance(connection).deleteAccount();
            return true;
        } catch (SmackException.NoResponseException | XMPPException.XMPPErrorException | SmackException.NotConnectedException e) {
            return false;
        }
    }

    public boolean register(String username, String password, Map<String, String> attributes) {
        if (!ensureConnected()) {
            return false;
        }
        try {
            AccountManager accountManager = AccountManager.getInstance(connection);
            // The attributes go into the server's registration form together with username and
            // password.
            accountManager.createAccount(username, password, attributes);
            return true;
        } catch (SmackException.NoResponseException | XMPPException.XMPPErrorException | SmackException.NotConnectedException e) {
            LogUtils2.error(getClass(), "register failure", e);
            return false;
        }
    }

    public boolean changePassword2(String newPassword) {
        if (!ensureConnected()) {
            return false;
        }
        try {
            AccountManager accountManager = AccountManager.getInstance(connection);
            accountManager.changePassword(newPassword);
            return true;
        } catch (SmackException.NoResponseException | XMPPException.XMPPErrorException | SmackException.NotConnectedException e) {
            LogUtils2.error(getClass(), "change password failure", e);
            return false;
        }
    }

    public boolean disconnect() {
        if (!ensureConnected()) {
            System.out.println("mConnection---------mConnection--dddd");
            return false;
        }
        connection.disconnect();
        return true;
    }

    /**
     * 修改在线状态
     *
     * @param presence 在线状态
     * @return 是否修改在线状态成功
     */
    public boolean setPresence(int presence) {
        if (!ensureConnected()) {
            return false;
        }
        Presence presenceSend;
        switch (presence) {
            case 0:
                // 在线
                try {
                    presenceSend = new Presence(Presence.Type.available);
                    presenceSend.setMode(Presence.Mode.available);
                    // Only the plain online state sets a priority; the other available modes use
                    // the stanza default.
                    presenceSend.setPriority(1);
                    connection.sendStanza(presenceSend);
                    return true;
                } catch (SmackException.NotConnectedException e) {
                    e.printStackTrace();
                }
                return false;
            case 1:
                // 可聊天
                try {
                    presenceSend = new Presence(Presence.Type.available);
                    presenceSend.setMode(Presence.Mode.chat);
                    connection.sendStanza(presenceSend);
                    return true;
                } catch (SmackException.NotConnectedException e) {
                    e.printStackTrace();
                }
                return false;
            case 2:
                // 忙碌
                try {
                    presenceSend = new Presence(Presence.Type.available);
                    presenceSend.setMode(Presence.Mode.dnd);
                    connection.sendStanza(presenceSend);
                    return true;
                } catch (SmackException.NotConnectedException e) {
                    e.printStackTrace();
                }
                return false;
            case 3:
                // 暂时离开
                try {
                    presenceSend = new Presence(Presence.Type.available);
                    presenceSend.setMode(Presence.Mode.away);
                    connection.sendStanza(presenceSend);
                    return true;
                } catch (SmackException.NotConnectedException e) {
                    e.printStackTrace();
                }
                return false;
            case 5:
                // 离线
                try {
                    presenceSend = new Presence(Presence.Type.unavailable);
                    connection.sendStanza(presenceSend);
                    return true;
                } catch (SmackException.NotConnectedException e) {
                    e.printStackTrace();
                }
                return false;
            // Codes other than 0, 1, 2, 3 and 5 (4 included) send nothing but still return true.
            default:
                return true;
        }
    }

    private boolean ensureConnected() {
        if (connection == null) {
            System.out.println("mConnection---------mConnection--aaaa");
            // When there is no connection, this builds a new singleton that opens its own
            // connection, but the field on this object stays null. The check below therefore
            // returns false for this call, and only later getInstance() callers see the new
            // connection.
            instance = new MultiChatMessageListener2();
        }
        if (connection == null) {
            System.out.println("mConnection---------mConnection--bbbb");
            return false;
        }
        // connect() only reopens the socket and does not log in again, so a dropped session comes
        // back connected but unauthenticated. This method still reports true in that case.
        if (!connection.isConnected()) {
            try {
                connection.connect();
                System.out.println("mConnection---------mConnection--cccc");
                return true;
            } catch (IOException | SmackException | XMPPException e) {
                System.out.println("mConnection---------mConnection--eeee");
                return false;
            }
        }
        return true;
    }

    public String getAccountName() {
        if (ensureConnected()) {
            try {
                AccountManager accountManager = AccountManager.getInstance(connection);
                return accountManager.getAccountAttribute("name");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        // With no connection this returns "", while a failed request is rethrown unchecked.
        return "";
    }

    public Set<String> getAccountAttributes2() {
        if (!ensureConnected()) {
            // Unlike the getters that return null, these methods throw when no connection can be
            // made.
            throw new NullPointerException("服务器连接失败，请先连接服务器");
        }
        try {
            AccountManager accountManager = AccountManager.getInstance(connection);
            return accountManager.getAccountAttributes();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public Chat createChat2(String jid) {
        if (ensureConnected()) {
            if (!jid.contains("@chat.example")) {
                if (jid.contains("@")) {
                    jid = jid.substring(0, jid.indexOf("@")) + "@chat.example";
                } else {
                    jid = jid + "@chat.example";
                }
            }
            return ChatManager.getInstanceFor(connection).createChat(jid);
        }
        return null;
    }

    public ChatManager getChatManager() {
        if (ensureConnected()) {
            ChatManager chatManager = ChatManager.getInstanceFor(connection);
            if (chatManager == null) {
                LogUtils2.debug("smack====chatManager is null ");
            }
            return chatManager;
        }
        return null;
    }

    public Set<RosterEntry> getRosterEntries() {
        if (ensureConnected()) {
            return Roster.getInstanceFor(connection).getEntries();
        }
        return null;
    }

    public Collection<RosterGroup> getRosterGroups() {
        if (ensureConnected()) {
            return Roster.getInstanceFor(connection).getGroups();
        }
        return null;
    }

    public void printRosterGroups() {
        Roster instanceFor = Roster.getInstanceFor(connection);
        instanceFor.getEntries();
        instanceFor.getGroups();
        Collection<RosterGroup> rosterGroups = instanceFor.getGroups();
        for (RosterGroup rosterGroup : rosterGroups) {
            LogUtils2.debug("smack====RosterGroup-----" + rosterGroup.getName());
        }
    }

    public RosterEntry getRosterEntry(String username) {
        if (username.contains("@")) {
            // Only the local part is kept, and the domain always comes from the connection's
            // service name.
            username = username.substring(0, username.indexOf("@"));
        }
        if (ensureConnected()) {
            return Roster.getInstanceFor(connection).getEntry(username + "@" + connection.getServiceName());
        }
        return null;
    }

    /**
     * 添加好友
     */
    public boolean addFriend(String jid, String nickname, String groupName) {
        if (ensureConnected()) {
            try {
                Roster instanceFor = Roster.getInstanceFor(connection);
                // jid must be the bare local part. It is lowercased and the service name is
                // appended, so passing "emp01@host" would give a doubled domain.
                instanceFor.createEntry(jid.toLowerCase() + "@" + connection.getServiceName(), nickname, new String[]{groupName});
                LogUtils2.info("smack===========添加好友成功！！");
                return true;
            } catch (SmackException.NotLoggedInException | SmackException.NoResponseException | XMPPException.XMPPErrorException | SmackException.NotConnectedException e) {
                LogUtils2.info("smack===========失败！！" + e);
            }
        }
        return false;
    }

    public String toRoomJid(String roomName, boolean isGroup) {
        if (!ensureConnected()) {
            return "";
        }
        // Group rooms live under the conference subdomain, and one-to-one rooms are plain user
        // JIDs. Returns "" when there is no connection.
        return isGroup ? roomName + "@conference.chat.example" : roomName + "@chat.example";
    }

    public String normalizeName(String name) {
        if (!ensureConnected()) {
            throw new NullPointerException("服务器连接失败，请先连接服务器");
        }
        return (name.toLowerCase());
    }


    public String toFullJid(String userName) {
        if (userName.contains("@")) {
            userName = userName.substring(0, userName.indexOf("@"));
        }
        if (!ensureConnected()) {
            return "";
        }
        // For example, "emp01@x" becomes "emp01@<service>/Android", and the resource is always
        // PLATFORM.
        return (userName + "@" + connection.getServiceName() + "/" + MultiChatMessageListener2.PLATFORM);
    }

    public String toFullJidAlias(String userName) {
        return toFullJid(userName);
    }


    public OutgoingFileTransfer createFileTransfer(String fullJid) {
        if (!ensureConnected()) {
            throw new NullPointerException("服务器连接失败，请先连接服务器");
        }
        return FileTransferManager.getInstanceFor(connection).createOutgoingFileTransfer(fullJid);
    }


    public void addFileTransferListener2(FileTransferListener listener) {
        if (!ensureConnected()) {
            throw new NullPointerException("服务器连接失败，请先连接服务器");
        }
        FileTransferManager.getInstanceFor(connection).addFileTransferListener(listener);
    }

    public void addPresenceListener(StanzaListener presenceChangeListener) {
        if (ensureConnected()) {
            connection.addAsyncStanzaListener(presenceChangeListener, StanzaTypeFilter.PRESENCE);
        }
    }

    public void removePresenceListener(StanzaListener presenceChangeListener) {
        if (ensureConnected()) {
            connection.removeAsyncStanzaListener(presenceChangeListener);
        }
    }

    public void addIqListener(StanzaListener receiptReceivedListener) {
        if (ensureConnected()) {
            connection.addAsyncStanzaListener(receiptReceivedListener, StanzaTypeFilter.IQ);
        }
    }

    public void setRosterListener(StanzaListener rosterListener) {
        if (ensureConnected()) {
            Roster roster = Roster.getInstanceFor(connection);
            roster.setGroupChange(rosterListener);
        }
    }

    /**
     * 创建MultiUserChat对象
     */
    public MultiUserChat createMultiUserChat(final String roomName, final String nickname, final String password) throws Exception {
        if (!ensureConnected()) {
            return null;
        }
        MultiUserChat multiUserChat = getMultiUserChat2(getRoomJid(roomName));
        LogUtils2.info("smack========createMulti=====isCreated=======" + getRoomJid(roomName));
        // createOrJoin returns true only when this call created the room. An existing room is
        // joined as is and never reconfigured here.
        boolean isCreated = multiUserChat.createOrJoin(nickname);
        LogUtils2.info("smack========createMulti=====isCreated=======" + isCreated);
        if (isCreated) {
            Form submitForm = multiUserChat.getConfigurationForm();
            Form answerForm = submitForm.createAnswerForm();
            List<FormField> formFields = submitForm.getFields();
            if (formFields != null) {
                // This copies the server default for every visible field that has a variable, so
                // options not set explicitly below keep their defaults in the submitted form.
                for (int i = 0; i < formFields.size(); i++) {
                    if (FormField.Type.hidden != formFields.get(i).getType()
                            && formFields.get(i).getVariable() != null) {
                        answerForm.setDefaultAnswer(formFields.get(i)
                                .getVariable());
                    }
                }
            }
            List<String> owners = new ArrayList<String>();
            // The current full JID becomes the sole owner listed in the configuration.
            owners.add(connection.getUser());
            answerForm.setAnswer("muc#roomconfig_roomowners", owners);
            answerForm.setAnswer("muc#roomconfig_persistentroom", true);
            answerForm.setAnswer("muc#roomconfig_membersonly", false);
            answerForm.setAnswer("muc#roomconfig_allowinvites", true);
            // The room is password-protected only for a non-empty password. Null and "" both leave
            // it open.
            if (password != null && password.length() != 0) {
                answerForm.setAnswer("muc#roomconfig_passwordprotectedroom", true);
                answerForm.setAnswer("muc#roomconfig_roomsecret", password);
            }
            List<String> maxusers = new ArrayList<String>();
            maxusers.add("0");
            answerForm.setAnswer("muc#roomconfig_maxusers", maxusers);
            answerForm.setAnswer("muc#roomconfig_enablelogging", true);
            answerForm.setAnswer("x-muc#roomconfig_reservednick", true);
            answerForm.setAnswer("x-muc#roomconfig_canchangenick", false);
            answerForm.setAnswer("x-muc#roomconfig_registration", false);
            multiUserChat.sendConfigurationForm(answerForm);
        }
        return multiUserChat;
    }

    /**
     * 加入已存在的MultiUserChat
     * 历史消息的起始时间取本地聊天记录、缓存的退出时间与 getTimeNode 中较合适的一个
     */
    public MultiUserChat joinMultiUserChat(String roomName, String nickName, String password, String getTimeNode) {
        if (!ensureConnected()) {
            return null;
        }

        try {

            String jid = getRoomJid(roomName);
            LogUtils2.debug("smack===LogoutAppTime=======-----jid--" + jid);
            MultiUserChat multiUserChat = MultiChatMessageListener2.getInstance().getMultiUserChat2(jid);

            LogUtils2.debug("smack===LogoutAppTime=======-----roomName--" + roomName);

            DiscussionHistory history = new DiscussionHistory();
            ChatRecord chatRecord = ChatDbManager.getInstance().getLocalDao().queryFirst(ChatRecord.class,
                    "chatJid=?", new String[]{multiUserChat.getRoom()}, "", "");
            // Without getTimeNode, a stored chat record decides the start. If there is none, the
            // cached per-account exit time decides. If the cache is empty, history starts now, so
            // no earlier room messages are replayed.
            if (TextUtils.isEmpty(getTimeNode)) {

                if (chatRecord == null) {

                    String time = AppPrefs.getChatLastTime();
                    ArrayList<ChatLastTimeBean> cacheSensitiveData = new ArrayList<>();
                    if (!TextUtils.isEmpty(time)) {
                        List<ChatLastTimeBean> list = JSONObject.parseArray(time, ChatLastTimeBean.class);
                        if (list != null && list.size() > 0) {
                            for (int i = 0; i < list.size(); i++) {
                                // The loop does not stop at the first match, so if several cached
                                // entries carry the login account, the last one wins. If none
                                // match, since stays unset and the server's default history
                                // applies.
                                if (TextUtils.equals(list.get(i).getEmpNo(), AppPrefs.getLoginAccount())) {
                                    history.setSince(DbTimeUtil.DateFormatter.toDate(DbTimeUtil.DateFormatter.formatTime(list.get(i).getMultiTime())));
                                }
                            }
                        }
                    } else {
                        history.setSince(DbTimeUtil.DateFormatter.toDate(DbTimeUtil.DateFormatter.formatTime(DbTimeUtil.DateFormatter.currentTime())));

                    }
                } else {

                    history.setSince(DbTimeUtil.DateFormatter.toDate(chatRecord.getChatTime()));
                }

            } else {

                if (chatRecord == null) {
                    String time = AppPrefs.getChatLastTime();
                    LogUtils2.debug("smack===LogoutAppTime=time++++++" + time);
                    String timeAs = "";
                    ArrayList<ChatLastTimeBean> cacheSensitiveData = new ArrayList<>();
                    if (!TextUtils.isEmpty(time)) {
                        List<ChatLastTimeBean> list = JSONObject.parseArray(time, ChatLastTimeBean.class);
                        if (list != null && list.size() > 0) {
                            for (int i = 0; i < list.size(); i++) {
                                if (TextUtils.equals(list.get(i).getEmpNo(), AppPrefs.getLoginAccount())) {
                                    timeAs = list.get(i).getMultiTime();
                                }
                            }
                        }
                    }
                    // The history start is the later of the cached exit time and getTimeNode,
                    // since isBefore picks getTimeNode only when the cached time is earlier. For
                    // example, a cached time of 09:00 and a getTimeNode of 10:30 start history at
                    // 10:30.
                    if (DbTimeUtil.DateFormatter.isBefore(DbTimeUtil.DateFormatter.formatTime(timeAs),
                            DbTimeUtil.DateFormatter.formatTime(getTimeNode))) {
                        history.setSince(DbTimeUtil.DateFormatter.toDate(DbTimeUtil.DateFormatter.formatTime(getTimeNode)));

                    } else {
                        history.setSince(DbTimeUtil.DateFormatter.toDate(DbTimeUtil.DateFormatter.formatTime(timeAs)));
                    }
                } else {
                    LogUtils2.debug("smack===LogoutAppTime=time,,,," + chatRecord.getChatTime() + "--" + DbTimeUtil.DateFormatter.formatTime(getTimeNode));
                    // Same rule with the stored record time: whichever of the record time and
                    // getTimeNode is later becomes the start of the history.
                    if (DbTimeUtil.DateFormatter.isBefore(chatRecord.getChatTime(),
                            DbTimeUtil.DateFormatter.formatTime(getTimeNode))) {

                        LogUtils2.debug("smack===LogoutAppTime=time----" + DbTimeUtil.DateFormatter.formatTime(getTimeNode));
                        history.setSince(DbTimeUtil.DateFormatter.toDate((DbTimeUtil.DateFormatter.formatTime(getTimeNode))));

                    } else {
                        LogUtils2.debug("smack===LogoutAppTime=time****" + DbTimeUtil.DateFormatter.formatTime(getTimeNode));
                        history.setSince(DbTimeUtil.DateFormatter.toDate(chatRecord.getChatTime()));
                    }

                }

                LogUtils2.debug("smack===LogoutAppTime=time===--" + DbTimeUtil.DateFormatter.formatTime(getTimeNode));
            }
            LogUtils2.debug("smack===LogoutAppTime=time===history--" + history.getSince());

            // The occupant nickname is always nickName plus "_app", so callers pass the bare name.
            multiUserChat.join(nickName + "_app", password, history);
            return multiUserChat;
        } catch (XMPPException | SmackException e) {
            e.printStackTrace();
            return null;
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

}
