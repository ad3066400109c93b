package com.zentaria.lib.ichat.offline;

import com.zentaria.lib.ichat.msgutil.MsgExtension;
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
import org.jivesoftware.smackx.offline.OfflineMessageManager;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.xdata.Form;
import org.jivesoftware.smackx.xdata.FormField;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.zentaria.lib.ichat.bean.ChatMessage;
import com.zentaria.lib.ichat.bean.GetSingleOfflineMsgUtc2;
import com.zentaria.lib.ichat.db.ChatQueries;
import com.zentaria.lib.ichat.db.DbTimeUtil.DateFormatter;
import com.zentaria.lib.ichat.msgutil.MessageType;
import com.zentaria.lib.ichat.util.AesUtil;
import com.zentaria.lib.ichat.util.AppUtils;
import com.zentaria.lib.ichat.util.BitmapUtils;
import com.zentaria.lib.ichat.util.path.FileStorage;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.greenrobot.eventbus.EventBus;
import org.jivesoftware.smack.SmackException.NotConnectedException;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smack.util.XmlStringBuilder;
import org.jivesoftware.smackx.disco.ServiceDiscoveryManager;
import org.jivesoftware.smackx.muc.HostedRoom;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.jivesoftware.smackx.vcardtemp.packet.VCard;
import static com.zentaria.lib.ichat.msgutil.MessageType.*;

/**
 * Only one instance is meant to be live. The constructor is private, and getInstance and
 * resetInstance are the only ways in. logout clears the static field, so the next getInstance
 * dials a fresh connection with a new TLS handshake.
 */
public class MultiChatMessageListener2 {

    public static final String serverIp = "10.172.108.202";

    private static final String usernamePattern = "[a-zA-Z0-9_]+@";

    /**
     * Resource part that toFullJid puts after the slash, so a full jid built here reads
     * user@service/Android. File transfers depend on this because they must address a client
     * resource, not the bare account.
     */
    public static final String PLATFORM = "Android";
    private static final String esbHost = "esb.example";
    /** The end of a group room's address: the conference service of the chat's XMPP domain. */
    public static final String CONFERENCE_DOMAIN = "@conference.chat.example";
    /**
     * Read once when the class loads, from the irecruit.xmppHost system property, with a loopback
     * fallback. Changing the property later has no effect. Assigning this field before the first
     * getInstance does change which host createConnection dials, and which domain every jid built
     * from getServiceName ends with.
     */
    public static String serverHost = System.getProperty("irecruit.xmppHost", "127.0.0.1");
    private static final int defaultPort = 443;
    /**
     * Read by createConnection through getServerPort. A new value therefore only applies to a
     * connection built after the change, for example after logout or resetInstance.
     */
    public static int serverPort = 443;

    /**
     * Double-checked locking. The unsynchronized first test keeps the common path free of locks,
     * and the second test inside the lock stops two threads from both constructing. The
     * constructor connects, so the first caller blocks on the network. The object returned can
     * hold a null connection when that attempt failed; callers should go through methods that call
     * ensureConnected.
     */
    public static MultiChatMessageListener2 getInstance() {
        if (instance == null) {
            synchronized (MultiChatMessageListener2.class) {
                if (instance == null) {
                    instance = new MultiChatMessageListener2();
                }
            }
        }
        return instance;
    }

    /**
     * Replaces the singleton without taking the class lock and without touching the previous
     * object. The old instance and its connection remain only in references callers already hold.
     * The new instance has connected, or failed to, before this returns.
     */
    public static MultiChatMessageListener2 resetInstance() {
        instance = new MultiChatMessageListener2();
        return instance;
    }

    /**
     * volatile so that a thread seeing a non-null value in getInstance also sees the fully built
     * object. ensureConnected and logout write this field directly, outside the lock.
     */
    private static volatile MultiChatMessageListener2 instance;

    /**
     * Null when createConnection failed or after logout. Most methods guard with ensureConnected.
     * getRoomJid, printRosterGroups and isUserOnline read it directly, so they throw
     * NullPointerException in that state.
     */
    private XMPPTCPConnection connection;
    /**
     * Created anew by syncOfflineMessages on each run and cleared by logout; nothing else in this
     * class reads it.
     */
    OfflineMessageManager offlineStore;



    /**
     * Connecting inside the constructor means getInstance, resetInstance and ensureConnected all
     * block until TCP and TLS setup has finished or failed.
     */
    private MultiChatMessageListener2() {
        connection = createConnection();
    }

    /**
     * Builds and opens the connection in a fixed order: global reply timeout, TLS settings, host
     * and port, then listeners and the reconnection policy, and only then connect. This order lets
     * the listeners see the very first stream. Any exception, from asset loading to the network,
     * is swallowed and reported as null, which ensureConnected and the other callers treat as not
     * connected.
     */
    private XMPPTCPConnection createConnection() {
        XMPPTCPConnectionConfiguration.Builder builder;
        try {
            // Process-wide Smack default of 10 000 ms. The room joins in this class pass
            // getDefaultPacketReplyTimeout, so they wait the same 10 seconds for the service.
            SmackConfiguration.setDefaultPacketReplyTimeout(10 * 1000);
            builder = XMPPTCPConnectionConfiguration.builder();
            // required makes the connection fail instead of falling back to plain text when TLS
            // cannot be negotiated. The custom context supplies the bundled CA and the client key.
            builder.setSecurityMode(ConnectionConfiguration.SecurityMode.required);
            builder.setCustomSSLContext(createSslContext());

            // Service name and host are the same value. connection.getServiceName, which builds
            // roster, vCard and room jids below, therefore equals serverHost.
            builder.setServiceName(getServerHost());
            builder.setHost(getServerHost());
            builder.setPort(getServerPort());
            builder.setCompressionEnabled(false); // 设置数据压缩处理
            // No initial presence on login. syncOfflineMessages reads the offline store first and
            // then sends presence itself through setPresence(0), because a server may push stored
            // messages as soon as presence arrives.
            builder.setSendPresence(false);
            XMPPTCPConnectionConfiguration configuration = builder.setDebuggerEnabled(true).build();
            // A static default, so it must be set before the XMPPTCPConnection below is created
            // for it to apply to that connection.
            XMPPTCPConnection.setUseStreamManagementDefault(false);
            XMPPTCPConnection connection = new XMPPTCPConnection(configuration);
            ChatManager.getInstanceFor(connection).addChatListener(new SmackChatListener()); // one-to-one messages in
            new MsgExtension(); // its static block registers the parser of the chat's fields before any message comes in
            ReconnectionManager reconnectionManager = ReconnectionManager.getInstanceFor(connection);
            // Smack's reconnection manager reacts only to abnormal stream loss. The explicit
            // disconnect and instantShutdown calls in disconnect and logout do not trigger it.
            reconnectionManager.enableAutomaticReconnection();
            // Fixed wait of 2 seconds between automatic reconnection attempts, instead of a
            // growing back-off.
            reconnectionManager.setFixedDelay(2);
            connection.addConnectionListener(new ConnectionStatusListener());
            // Opens the stream only; authentication happens later in login.
            connection.connect();
            return connection;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Builds a TLS context for mutual authentication. The trust side is an in-memory store that
     * holds only the CA certificate from the cacert.cer asset. The key side is a store from the
     * client.keystore asset that supplies the client certificate. Both assets are opened through
     * NetConfigs.getContext, so that context must be set before the first connection.
     */
    private SSLContext createSslContext() throws KeyManagementException, NoSuchAlgorithmException, KeyStoreException, UnrecoverableKeyException, IOException, CertificateException {
        CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
        KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType()); // 安全认证
        // load(null) initialises an empty store; setCertificateEntry would throw KeyStoreException
        // on a store that was never loaded.
        trustStore.load(null);
        SSLContext sslcontext = SSLContext.getInstance("TLS");
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagerFactory.init(trustStore);
        try (InputStream cerInputStream = NetConfigs.getContext().getAssets().open("cacert.cer")) {
            // The CA is stored under alias "0"; an alias only has to be unique inside this one
            // store.
            trustStore.setCertificateEntry("0", certificateFactory.generateCertificate(cerInputStream));
        }
        // Initialised again now that the CA is in the store. The trust managers handed to the
        // SSLContext below come from this second init.
        trustManagerFactory.init(trustStore);
        KeyManagerFactory senKmp = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        KeyStore clientStore = KeyStore.getInstance(KeyStore.getDefaultType());
        try (InputStream inputStream = NetConfigs.getContext().getAssets().open("client.keystore")) {
            clientStore.load(inputStream, "KEYSTORE_PASSWORD".toCharArray());
        }
        // The same literal unlocks the key store file and its private key entry, so both must have
        // been written with it.
        senKmp.init(clientStore, "KEYSTORE_PASSWORD".toCharArray());
        // A null SecureRandom lets the JSSE provider pick its default randomness source.
        sslcontext.init(senKmp.getKeyManagers(), trustManagerFactory.getTrustManagers(), null);
        return sslcontext;
    }

    /**
     * Returns a successful LoginResult with the account's registered name as nickname, or a failed
     * one carrying the exception message. The result of ensureConnected is not checked. With a
     * null connection the login call throws, which lands in the catch and becomes a failed result.
     */
    public LoginResult login(String username, String password) {
        try {
            ensureConnected();
            connection.login(username, password);
            User user = new User(username, password);
            // getAccountName can throw RuntimeException. Inside this try that is caught below and
            // turns an accepted login into a failed result.
            user.setNickname(getAccountName());
            return new LoginResult(user, true);
        } catch (Exception e) {
            LogUtils2.logException(getClass(), "login failure", e);
            // A session that is already logged in counts as success, so calling login again
            // reports success; the exception is still logged above. getAccountName is called again
            // here, outside any try, so if it throws, that RuntimeException leaves login.
            if (e instanceof SmackException.AlreadyLoggedInException) {
                User user = new User(username, password);
                user.setNickname(getAccountName());
                return new LoginResult(user, true);
            }
            return new LoginResult(false, e.getMessage());
        }
    }

    /**
     * May reconnect a dropped stream as a side effect of ensureConnected. Still returns null when
     * no connection could be built, with only a log line as warning.
     */
    public XMPPTCPConnection getConnection() {
        if (!ensureConnected() || connection == null) {
            LogUtils2.logInfo("smack===ConnectService===XMPPTCPConnection====username====mConnection33");
        }
        return connection;
    }

    /**
     * Returns true only when an unavailable presence was sent and the connection shut down. The
     * not-connected path and the success path both null the fields and the static instance, so the
     * next getInstance starts afresh. The exception path keeps everything as it was.
     */
    public boolean logout() {
        if (!ensureConnected()) {
            LogUtils2.logInfo("未登出");
            System.out.println("mConnection---------onLogoutSuccess--未登出1");
            connection = null;
            offlineStore = null;
            instance = null;
            return false;
        }
        try {
            // Unavailable presence goes first because instantShutdown closes the socket without
            // the orderly stream close. This stanza is the only sign-off the server gets.
            setPresence(5);
            connection.instantShutdown();
            LogUtils2.logInfo("已登出");
            System.out.println("mConnection---------onLogoutSuccess--已登出");
            connection = null;
            offlineStore = null;
            instance = null;
            return true;
        } catch (Exception e) {
            LogUtils2.logException(getClass(), "logout failure", e);
            LogUtils2.logInfo("未登出");
            System.out.println("mConnection---------onLogoutSuccess--未登出2");
            return false;
        }
    }

    /**
     * Deletes the logged-in account on the server through in-band registration. Returns false when
     * not connected or on the three listed Smack failures; other runtime exceptions propagate.
     */
    public boolean deleteAccount2() {
        if (!ensureConnected()) {
            return false;
        }
        try {
            AccountManager.getInstance(connection).deleteAccount();
            return true;
        } catch (SmackException.NoResponseException | XMPPException.XMPPErrorException | SmackException.NotConnectedException e) {
            return false;
        }
    }

    /**
     * Creates a server account; attributes carries the extra registration fields the server's form
     * accepts. It works on a stream that is not logged in, but needs ensureConnected to have
     * opened one.
     */
    public boolean register(String username, String password, Map<String, String> attributes) {
        if (!ensureConnected()) {
            return false;
        }
        try {
            AccountManager accountManager = AccountManager.getInstance(connection);
            accountManager.createAccount(username, password, attributes);
            return true;
        } catch (SmackException.NoResponseException | XMPPException.XMPPErrorException | SmackException.NotConnectedException e) {
            LogUtils2.logException(getClass(), "register failure", e);
            return false;
        }
    }

    /**
     * Changes the password of the account currently logged in. Anything that keeps the old
     * password, for example for a later login, must be updated by the caller.
     */
    public boolean changePassword2(String newPassword) {
        if (!ensureConnected()) {
            return false;
        }
        try {
            AccountManager accountManager = AccountManager.getInstance(connection);
            accountManager.changePassword(newPassword);
            return true;
        } catch (SmackException.NoResponseException | XMPPException.XMPPErrorException | SmackException.NotConnectedException e) {
            LogUtils2.logException(getClass(), "change password failure", e);
            return false;
        }
    }

    /**
     * If the stream had dropped, ensureConnected first reconnects it, and that new stream is then
     * closed right away. Returns true once disconnect has been called.
     */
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
        // Codes: 0 available with priority 1, 1 free to chat, 2 do not disturb, 3 away, 5
        // unavailable. Returns false when not connected or when sending fails.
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
                    // Only the plain available code sets a priority; the other modes keep Smack's
                    // default priority.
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
                    // Unavailable presence carries no mode; logout relies on this case before
                    // shutting down.
                    presenceSend = new Presence(Presence.Type.unavailable);
                    connection.sendStanza(presenceSend);
                    return true;
                } catch (SmackException.NotConnectedException e) {
                    e.printStackTrace();
                }
                return false;
            // Codes without a case, such as 4 or -1, send nothing but still report true.
            default:
                return true;
        }
    }

    /**
     * Central guard used by most methods: true once this object's connection exists and is
     * connected, reconnecting on the caller's thread if the stream had dropped. It can therefore
     * block for the connect timeout on whichever thread calls it, including message-handling
     * threads that reach it through toRoomJid.
     */
    private boolean ensureConnected() {
        if (connection == null) {
            System.out.println("mConnection---------mConnection--aaaa");
            // Builds a whole new singleton into the static field. This object's own connection
            // field stays null, so the check that follows returns false. A later getInstance call
            // returns the new instance.
            instance = new MultiChatMessageListener2();
        }
        if (connection == null) {
            System.out.println("mConnection---------mConnection--bbbb");
            return false;
        }
        // connect() on an existing object reuses its configuration, listeners and reconnection
        // manager. It opens the stream but performs no login here.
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

    /**
     * Reads the name registration attribute of the logged-in account. Returns an empty string when
     * not connected and rethrows any failure unchecked.
     */
    public String getAccountName() {
        if (ensureConnected()) {
            try {
                AccountManager accountManager = AccountManager.getInstance(connection);
                return accountManager.getAccountAttribute("name");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return "";
    }

    /**
     * A NullPointerException with a message is this class's signal for no connection.
     * normalizeName, createFileTransfer and addFileTransferListener2 use the same convention.
     */
    public Set<String> getAccountAttributes2() {
        if (!ensureConnected()) {
            throw new NullPointerException("服务器连接失败，请先连接服务器");
        }
        try {
            AccountManager accountManager = AccountManager.getInstance(connection);
            return accountManager.getAccountAttributes();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Normalises the target to the fixed chat domain before opening a one-to-one chat. Example:
     * "abc" gets the domain appended. For "abc@other/res", only "abc" is kept before the domain is
     * added. A jid that already contains the chat domain, resource included, passes unchanged.
     */
    public Chat createChat2(String jid) {
        if (ensureConnected()) {
            if (!jid.contains("@chat.example")) {
                if (jid.contains("@")) {
                    jid = jid.substring(0, jid.indexOf("@")) + "@chat.example";
                } else {
                    jid = jid + "@chat.example";
                }
            }
            // ChatManager reports this locally created chat to the ChatManagerListener added in
            // createConnection, as it does for chats started by incoming messages.
            return ChatManager.getInstanceFor(connection).createChat(jid);
        }
        return null;
    }

    /**
     * Null only when not connected; the inner null check only logs.
     */
    public ChatManager getChatManager() {
        if (ensureConnected()) {
            ChatManager chatManager = ChatManager.getInstanceFor(connection);
            if (chatManager == null) {
                LogUtils2.logDebug("smack====chatManager is null ");
            }
            return chatManager;
        }
        return null;
    }

    /**
     * Null when not connected. The entries reflect whatever roster the server has delivered since
     * login.
     */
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

    /**
     * Logs each roster group name. It reads connection directly without ensureConnected, so it
     * throws NullPointerException when no connection exists.
     */
    public void printRosterGroups() {
        Roster instanceFor = Roster.getInstanceFor(connection);
        instanceFor.getEntries();
        instanceFor.getGroups();
        Collection<RosterGroup> rosterGroups = instanceFor.getGroups();
        for (RosterGroup rosterGroup : rosterGroups) {
            LogUtils2.logDebug("smack====RosterGroup-----" + rosterGroup.getName());
        }
    }

    /**
     * Strips any domain and rebuilds the bare jid with the connection's service name; for example,
     * "abc@other" looks up abc@<service>. Returns null when not connected or when the roster has
     * no such entry.
     */
    public RosterEntry getRosterEntry(String username) {
        if (username.contains("@")) {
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
                // jid must be a bare user name. It is lowercased and the service name appended, so
                // a value already holding an @ would produce a jid with two of them. createEntry
                // adds the entry under the single group given and sends the contact a subscription
                // request.
                instanceFor.createEntry(jid.toLowerCase() + "@" + connection.getServiceName(), nickname, new String[]{groupName});
                LogUtils2.logInfo("smack===========添加好友成功！！");
                return true;
            } catch (SmackException.NotLoggedInException | SmackException.NoResponseException | XMPPException.XMPPErrorException | SmackException.NotConnectedException e) {
                LogUtils2.logInfo("smack===========失败！！" + e);
            }
        }
        return false;
    }

    /**
     * For isGroup true the room name gets CONFERENCE_DOMAIN; otherwise it gets the fixed chat
     * domain. The message handlers use the false form to build the logged-in user's own jid.
     * Returns an empty string when not connected, which makes the callers' user@ pattern fail to
     * match.
     */
    public String toRoomJid(String roomName, boolean isGroup) {
        if (!ensureConnected()) {
            return "";
        }
        return isGroup ? roomName + CONFERENCE_DOMAIN : roomName + "@chat.example";
    }

    /**
     * Only lowercases. The connection check is there to fail early with the class's not-connected
     * NullPointerException.
     */
    public String normalizeName(String name) {
        if (!ensureConnected()) {
            throw new NullPointerException("服务器连接失败，请先连接服务器");
        }
        return (name.toLowerCase());
    }


    /**
     * Example: "abc@other/x" becomes abc@<service>/Android, since only the text before the first @
     * survives. Empty string when not connected.
     */
    public String toFullJid(String userName) {
        if (userName.contains("@")) {
            userName = userName.substring(0, userName.indexOf("@"));
        }
        if (!ensureConnected()) {
            return "";
        }
        return (userName + "@" + connection.getServiceName() + "/" + MultiChatMessageListener2.PLATFORM);
    }

    public String toFullJidAlias(String userName) {
        return toFullJid(userName);
    }


    /**
     * fullJid must carry a resource, as built by toFullJid; FileTransferManager addresses the
     * receiving client, not the bare account.
     */
    public OutgoingFileTransfer createFileTransfer(String fullJid) {
        if (!ensureConnected()) {
            throw new NullPointerException("服务器连接失败，请先连接服务器");
        }
        return FileTransferManager.getInstanceFor(connection).createOutgoingFileTransfer(fullJid);
    }


    /**
     * The listener is tied to the manager of the current connection. After logout and a new
     * connection it has to be added again.
     */
    public void addFileTransferListener2(FileTransferListener listener) {
        if (!ensureConnected()) {
            throw new NullPointerException("服务器连接失败，请先连接服务器");
        }
        FileTransferManager.getInstanceFor(connection).addFileTransferListener(listener);
    }

    /**
     * Async listeners run on Smack's executor rather than the reader thread, so slow work in them
     * does not stall stanza parsing. The registration belongs to this connection object.
     */
    public void addPresenceListener(StanzaListener presenceChangeListener) {
        if (ensureConnected()) {
            connection.addAsyncStanzaListener(presenceChangeListener, StanzaTypeFilter.PRESENCE);
        }
    }

    /**
     * Needs the same listener object that was added; when not connected nothing is removed.
     */
    public void removePresenceListener(StanzaListener presenceChangeListener) {
        if (ensureConnected()) {
            connection.removeAsyncStanzaListener(presenceChangeListener);
        }
    }

    /**
     * Receives every IQ on this connection. Replies to the hand-built IQs in this class, such as
     * getRoomList or sendPcStatus, arrive here, since those methods do not wait for them.
     */
    public void addIqListener(StanzaListener receiptReceivedListener) {
        if (ensureConnected()) {
            connection.addAsyncStanzaListener(receiptReceivedListener, StanzaTypeFilter.IQ);
        }
    }

    public void setRosterListener(StanzaListener rosterListener) {
        if (ensureConnected()) {
            // roster pushes (group changes) go to the listener
            connection.addAsyncStanzaListener(rosterListener, new StanzaTypeFilter(org.jivesoftware.smack.roster.packet.RosterPacket.class));
        }
    }

    /**
     * 创建MultiUserChat对象
     */
    public MultiUserChat createMultiUserChat(final String roomName, final String nickname, final String password) throws Exception {
        // The room jid ends up as roomName plus CONFERENCE_DOMAIN: getRoomJid builds it from the
        // service name, and getMultiUserChat2 rewrites it when that domain differs. Configuration
        // is sent only when createOrJoin reports a newly created room; joining an existing room
        // leaves its settings alone.
        if (!ensureConnected()) {
            return null;
        }
        MultiUserChat multiUserChat = getMultiUserChat2(getRoomJid(roomName));
        LogUtils2.logInfo("smack========createMulti=====isCreated=======" + getRoomJid(roomName));
        // Joins with the given nickname and creates the room if the service has none; the boolean
        // is true only for a new room.
        boolean isCreated = multiUserChat.createOrJoin(nickname);
        LogUtils2.logInfo("smack========createMulti=====isCreated=======" + isCreated);
        if (isCreated) {
            // Fetches the service's room configuration form. The loop below copies each visible
            // field's default into the answer, so fields not overridden afterwards keep the
            // server's defaults.
            Form submitForm = multiUserChat.getConfigurationForm();
            Form answerForm = submitForm.createAnswerForm();
            List<FormField> formFields = submitForm.getFields();
            if (formFields != null) {
                // Hidden fields and fields without a variable name are left out of the answer
                // form.
                for (int i = 0; i < formFields.size(); i++) {
                    if (FormField.Type.hidden != formFields.get(i).getType()
                            && formFields.get(i).getVariable() != null) {
                        answerForm.setDefaultAnswer(formFields.get(i)
                                .getVariable());
                    }
                }
            }
            // connection.getUser is the full jid of the logged-in session; before login it is
            // null, and the owner list would then hold null.
            List<String> owners = new ArrayList<String>();
            owners.add(connection.getUser());
            // Form.setAnswer throws IllegalArgumentException for a variable that the server's form
            // lacks. That exception leaves this method before the form is sent, and the new room
            // keeps its initial settings.
            answerForm.setAnswer("muc#roomconfig_roomowners", owners);
            answerForm.setAnswer("muc#roomconfig_persistentroom", true);
            answerForm.setAnswer("muc#roomconfig_membersonly", false);
            answerForm.setAnswer("muc#roomconfig_allowinvites", true);
            // A null or empty password leaves the room open. Any other password both flags the
            // room as protected and sets the secret.
            if (password != null && password.length() != 0) {
                answerForm.setAnswer("muc#roomconfig_passwordprotectedroom", true);
                answerForm.setAnswer("muc#roomconfig_roomsecret", password);
            }
            // maxusers is answered as a one-element list, the form the list answer expects, rather
            // than as a plain string.
            List<String> maxusers = new ArrayList<String>();
            maxusers.add("0");
            answerForm.setAnswer("muc#roomconfig_maxusers", maxusers);
            answerForm.setAnswer("muc#roomconfig_enablelogging", true);
            answerForm.setAnswer("x-muc#roomconfig_reservednick", true);
            answerForm.setAnswer("x-muc#roomconfig_canchangenick", false);
            answerForm.setAnswer("x-muc#roomconfig_registration", false);
            // Submitting the filled answer form is what finishes configuring the new room.
            multiUserChat.sendConfigurationForm(answerForm);
        }
        return multiUserChat;
    }

    /**
     * 加入已存在的MultiUserChat
     * 历史消息的起始时间取本地聊天记录、缓存的退出时间与 getTimeNode 中较合适的一个
     */
    public MultiUserChat joinMultiUserChat(String roomName, String nickName, String password, String getTimeNode) {
        // Chooses the point in time from which the service should replay room history, then joins
        // as nickName plus _app. Returns null when not connected or on Smack or date-parse errors.
        // Other runtime exceptions, for example from JSON parsing, leave the method.
        if (!ensureConnected()) {
            return null;
        }

        try {

            String jid = getRoomJid(roomName);
            LogUtils2.logDebug("smack===LogoutAppTime=======-----jid--" + jid);
            // Goes through the singleton, normally this same object. getMultiUserChat2 rewrites
            // the jid to end in CONFERENCE_DOMAIN.
            MultiUserChat multiUserChat = MultiChatMessageListener2.getInstance().getMultiUserChat2(jid);

            LogUtils2.logDebug("smack===LogoutAppTime=======-----roomName--" + roomName);

            DiscussionHistory history = new DiscussionHistory();
            // Latest local chat record for this room, keyed by the full room jid. Whether one
            // exists decides if local history or the cached exit times drive the since value.
            ChatRecord chatRecord = ChatDbManager.getInstance().getLocalDao().findFirst(ChatRecord.class,
                    "chatJid=?", new String[]{multiUserChat.getRoom()}, "", "");
            // Without getTimeNode: use the local record's time when there is one. Otherwise use
            // the cached exit time for the logged-in account, or now when the cache is empty. If
            // the cache has entries but none for this account, since stays unset and the join asks
            // for the service's default history.
            if (TextUtils.isEmpty(getTimeNode)) {

                if (chatRecord == null) {

                    String time = AppPrefs.getChatLastTime();
                    ArrayList<ChatLastTimeBean> cacheSensitiveData = new ArrayList<>();
                    if (!TextUtils.isEmpty(time)) {
                        // The cache is a JSON array of ChatLastTimeBean, one per account. Every
                        // entry whose empNo matches the login account sets since again, so the
                        // last match wins.
                        List<ChatLastTimeBean> list = JSONObject.parseArray(time, ChatLastTimeBean.class);
                        if (list != null && list.size() > 0) {
                            for (int i = 0; i < list.size(); i++) {
                                if (TextUtils.equals(list.get(i).getEmpNo(), AppPrefs.getLoginAccount())) {
                                    history.setSince(DbTimeUtil.DateFormatter.toDate(DbTimeUtil.DateFormatter.formatTime(list.get(i).getMultiTime())));
                                }
                            }
                        }
                    } else {
                        // Empty cache: history starts at the current time, so only messages sent
                        // from the join onward are replayed.
                        history.setSince(DbTimeUtil.DateFormatter.toDate(DbTimeUtil.DateFormatter.formatTime(DbTimeUtil.DateFormatter.currentTime())));

                    }
                } else {

                    // A local record exists: replay starts at its stored chat time, so messages
                    // already saved locally are not requested again.
                    history.setSince(DbTimeUtil.DateFormatter.toDate(chatRecord.getChatTime()));
                }

            } else {

                // With getTimeNode: compare it with the cached exit time, or with the local record
                // time, and keep the one that isBefore ranks later.
                if (chatRecord == null) {
                    String time = AppPrefs.getChatLastTime();
                    LogUtils2.logDebug("smack===LogoutAppTime=time++++++" + time);
                    // Stays empty when the cache holds nothing for this account. formatTime then
                    // receives an empty string, and its result takes part in the comparison below.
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
                    // When isBefore(cached, node) holds, the node becomes since; otherwise the
                    // cached time is used.
                    if (DbTimeUtil.DateFormatter.isBefore(DbTimeUtil.DateFormatter.formatTime(timeAs),
                            DbTimeUtil.DateFormatter.formatTime(getTimeNode))) {
                        history.setSince(DbTimeUtil.DateFormatter.toDate(DbTimeUtil.DateFormatter.formatTime(getTimeNode)));

                    } else {
                        history.setSince(DbTimeUtil.DateFormatter.toDate(DbTimeUtil.DateFormatter.formatTime(timeAs)));
                    }
                } else {
                    LogUtils2.logDebug("smack===LogoutAppTime=time,,,," + chatRecord.getChatTime() + "--" + DbTimeUtil.DateFormatter.formatTime(getTimeNode));
                    // Same rule with the local record's time. When isBefore(recordTime, node)
                    // holds, the node is used; otherwise the record time. Read as time order, a
                    // record at 10:00 with a node at 09:00 keeps 10:00, and a record at 08:00
                    // takes 09:00.
                    if (DbTimeUtil.DateFormatter.isBefore(chatRecord.getChatTime(),
                            DbTimeUtil.DateFormatter.formatTime(getTimeNode))) {

                        LogUtils2.logDebug("smack===LogoutAppTime=time----" + DbTimeUtil.DateFormatter.formatTime(getTimeNode));
                        history.setSince(DbTimeUtil.DateFormatter.toDate((DbTimeUtil.DateFormatter.formatTime(getTimeNode))));

                    } else {
                        LogUtils2.logDebug("smack===LogoutAppTime=time****" + DbTimeUtil.DateFormatter.formatTime(getTimeNode));
                        history.setSince(DbTimeUtil.DateFormatter.toDate(chatRecord.getChatTime()));
                    }

                }

                LogUtils2.logDebug("smack===LogoutAppTime=time===--" + DbTimeUtil.DateFormatter.formatTime(getTimeNode));
            }
            LogUtils2.logDebug("smack===LogoutAppTime=time===history--" + history.getSince());

            // The _app suffix becomes part of this client's room nickname. The other join methods
            // add it too, so every join from this class uses the same nickname in a room.
            multiUserChat.join(nickName + "_app", password, history, SmackConfiguration.getDefaultPacketReplyTimeout());
            return multiUserChat;
        } catch (XMPPException | SmackException e) {
            e.printStackTrace();
            return null;
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

	


	/**
	 * Chooses the since point the same way as joinMultiUserChat, but through parseDate and
	 * toSinceTime, and also sets maxStanzas before joining. Returns null when not connected or on
	 * any Smack or parse error.
	 */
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
			// Looks up the latest local record for the full room jid, as joinMultiUserChat does.
			ChatRecord chatRecord = ChatDbManager.getInstance()
					.getLocalDao()
					.findFirst(ChatRecord.class, "chatJid=?",
							new String[] { muc.getRoom() }, "", "");
			if (TextUtils.isEmpty(date)) {
				if (chatRecord != null) {
					// Local history present and no date given: replay starts at the stored chat
					// time.
					history.setSince(DateFormatter.toSinceTime(chatRecord.getChatTime()));
				} else {
					String time = "";
					String timeJSONStr = AppPrefs.getChatLastTime();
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
									// Parsed and set for every matching cache entry, so when one
									// account has several entries the last one decides.
									history.setSince(DateFormatter.toSinceTime(
											DateFormatter.parseDate(time)));
								}
							}
						}
					} else {
						// The current time round-trips through parseDate so that toSinceTime
						// receives the same type as in the other branches.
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
					// Takes the given date when isBefore reports the local record time as earlier;
					// otherwise keeps the record time.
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
					// time stays empty when the cache holds no entry for this account. Any
					// ParseException from parseDate ends in the catch below, and the method
					// returns null.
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
			userName = userName + "_app";
			history.setMaxStanzas(0);// 空数设置0标示不接收历史消息
			// Joins with the since value above together with maxStanzas 0, using the 10-second
			// reply timeout set in createConnection.
			muc.join(userName, password, history, SmackConfiguration.getDefaultPacketReplyTimeout());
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


	/**
	 * days picks a history window. "1", "7", "30" or "0" shift the current time by that many days
	 * through shiftDays and send the result as since. Any other value, null included, sends no
	 * since, so the service applies its default history. Joins as userName plus _app.
	 */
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
			// TextUtils.equals accepts null, so an absent days value falls past every branch
			// without throwing.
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
				// A shift of 0 days asks for history from the current moment on.
				history.setSince(DateFormatter.toSinceTime(
						DateFormatter.parseDate(
								DateFormatter.shiftDays(currentTime, 0))));
			}
			LogUtils2.logDebug("smack===LogoutAppTime=time===history--"
					+ history.getSince());
			userName = userName + "_app";
			muc.join(userName, password, history, SmackConfiguration.getDefaultPacketReplyTimeout());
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



	/**
	 * Builds room@conference.<service> from the live connection without ensureConnected, so it
	 * throws NullPointerException when no connection exists. getMultiUserChat2 later swaps the
	 * domain for CONFERENCE_DOMAIN whenever the service name differs from it.
	 */
	public String getRoomJid(String roomName) {
		return roomName + "@conference." + connection.getServiceName();
	}


	/**
	 * Accepts a bare room name, a jid on any domain, or a jid already on the conference domain.
	 * Example: "team" and "team@other" both become team plus CONFERENCE_DOMAIN; a jid that already
	 * contains CONFERENCE_DOMAIN is used as is.
	 */
	public MultiUserChat getMultiUserChat2(String jid) {
		if (!ensureConnected()) {
			return null;
		}
		if (!jid.contains(CONFERENCE_DOMAIN)) {
			if (jid.contains("@")) {
				jid = jid.substring(0, jid.indexOf("@"));
				jid = (jid + CONFERENCE_DOMAIN);
			} else
				jid += CONFERENCE_DOMAIN;
		}
		// MultiUserChatManager keeps one MultiUserChat per room jid, so repeated calls for the
		// same room return the same object along with its joined state.
		return getMultiUserChatManager().getMultiUserChat(jid);
	}


	public MultiUserChatManager getMultiUserChatManager() {
		if (!ensureConnected()) {
			return null;
		}
		return MultiUserChatManager.getInstanceFor(connection);
	}


	/**
	 * Asks the service named by the connection, not the conference subdomain, for its hosted
	 * rooms. Returns null when not connected; Smack errors propagate to the caller.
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
	 * Reads roster presence without ensureConnected. For a contact with no presence received,
	 * Smack's roster reports an unavailable presence, so the result is false rather than an error.
	 */
	public boolean isUserOnline(RosterEntry rosterEntry) {
		return Roster.getInstanceFor(connection).getPresence(rosterEntry.getUser())
				.isAvailable();
	}


	/**
	 * Returns null when not connected, before login (getUser is null), or when the server query
	 * fails. Otherwise returns the loaded card of userName on the connection's service.
	 */
	public VCard loadVCard(String userName) {
		VCard vcard = new VCard();

		if (!ensureConnected()) {
			return null;
		}
		try {
			// A connection that is open but not logged in cannot query vCards, so that case
			// returns null early.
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
		// Fills the logged-in user's vCard from the arguments and the AppPrefs job fields, then
		// uploads it. The card is returned in every case, so a caller cannot tell an upload
		// failure or a missing connection from success.
		if (!ensureConnected()) {
			return vcard;
		}
		try {
			// The Jabber id is the lowercased login account on the fixed chat domain, built
			// through toRoomJid(..., false).
			vcard.setJabberId(toRoomJid(AppPrefs.getLoginAccount()
					.toLowerCase(), false));
			vcard.setField("ROLEID", roleid);
			vcard.setField("TELEPHONE", telephone);
			vcard.setField("UID", uid);
			vcard.setField("USERNAME", username);
			vcard.setField("USERNO", userno);
			vcard.setField("ENNAME", enname);
			vcard.setField("CHINESENAME", chinesename);
			// These five fields come from AppPrefs rather than the arguments, so they must have
			// been stored there before this call.
			vcard.setField("POSTLEVELID", AppPrefs.getPostLevelId());
			vcard.setField("POSTLEVELORDER", AppPrefs.getPostLevelOrder());
			vcard.setField("HEADSHIPID", AppPrefs.getHeadShipId());
			vcard.setField("HEADSHIPORDER", AppPrefs.getHeadShipOrder());
			vcard.setField("EMPSEXID", AppPrefs.getEmpSexId());
			// A vCard upload replaces the whole card on the server, so fields not set here are not
			// kept.
			vcard.save(connection);
		} catch (SmackException.NoResponseException e) {
			e.printStackTrace();
		} catch (XMPPException.XMPPErrorException e) {
			e.printStackTrace();
		} catch (SmackException.NotConnectedException e) {
			e.printStackTrace();
		}
		return vcard;
	}


	/**
	 * 发送CarbonsIq(消息漫游)
	 * 
	 */
	public boolean enableCarbons() {
		// Sends the XEP-0280 enable request, which asks the server to copy this account's messages
		// from its other clients to this one. Returns true once the IQ is written. The server's
		// answer is not awaited and arrives at IQ listeners.
		if (!ensureConnected()) {
			return false;
		}
		final IQ carbonsIq = new IQ("enable", "urn:xmpp:carbons:2") {
			@Override
			protected IQChildElementXmlStringBuilder getIQChildElementBuilder(
					IQChildElementXmlStringBuilder xml) {
				// Empty element, so the stanza carries <enable xmlns='urn:xmpp:carbons:2'/> with
				// nothing inside.
				xml.setEmptyElement();
				LogUtils2.logError("smack=============sendCarbonsIq  iq......"
						+ xml.toString());
				return xml;
			}
		};
		// From is the bare account on serverHost with no resource. AppPrefs.getLoginAccount must
		// be set, or toLowerCase throws NullPointerException.
		carbonsIq.setFrom((AppPrefs.getLoginAccount().toLowerCase()) + "@"
				+ getServerHost());
		// Carbons are switched on with an IQ of type set.
		carbonsIq.setType(IQ.Type.set);
		try {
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
		// Fire-and-forget request in a custom query namespace, sent from resource XXT. true only
		// means the stanza was written; any reply goes to listeners from addIqListener.
		if (!ensureConnected()) {
			return false;
		}
		IQ smackserverIq = new IQ("query", "com:zentaria:openfire:pc:loginout") {
			@Override
			protected IQChildElementXmlStringBuilder getIQChildElementBuilder(
					IQChildElementXmlStringBuilder xml) {
				// rightAngleBracket closes the opening query tag and adds no children, so the
				// element is just an empty query in that namespace.
				xml.rightAngleBracket();
				LogUtils2
						.logError("smack=============sendPcLoginOut  iq......"
								+ xml.toString());
				return xml;
			}
		};
		// Sent from the XXT resource; getPTalkGroupOnlineNum uses mobile instead.
		smackserverIq.setFrom(AppPrefs.getLoginAccount().toLowerCase() + "@"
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


	/**
	 * Sends a disco#items query to the room. A room answers with its occupants, so an IQ listener
	 * reads the count from the reply; nothing is returned here. The boolean only reports whether
	 * the request was written.
	 */
	public boolean getPTalkGroupOnlineNum(String pgroup) {
		if (!ensureConnected()) {
			return false;
		}
		IQ smackserverIq = new IQ("query", "http://jabber.org/protocol/disco#items") {
			@Override
			protected IQChildElementXmlStringBuilder getIQChildElementBuilder(
					IQChildElementXmlStringBuilder xml) {
				xml.rightAngleBracket();
				LogUtils2
						.logError("smack=============getPTalkGroupOnlineNum  iq......"
								+ xml.toString());
				return xml;
			}
		};
		smackserverIq.setType(IQ.Type.get);
		smackserverIq.setFrom(AppPrefs.getLoginAccount().toLowerCase() + "@"
				+ this.getServerHost() + "/mobile");
		// Same normalisation as getMultiUserChat2: a bare name, or a jid on another domain,
		// becomes the room on CONFERENCE_DOMAIN.
		if (!pgroup.contains(CONFERENCE_DOMAIN))
			if (pgroup.contains("@")) {
				pgroup = pgroup.substring(0, pgroup.indexOf("@"));
				pgroup = (pgroup + CONFERENCE_DOMAIN);
			} else
				pgroup += CONFERENCE_DOMAIN;
		smackserverIq.setTo(pgroup);
		// A fixed stanza id lets the IQ listener pick this reply out of all IQ traffic.
		// Overlapping calls share the id, so their replies cannot be told apart by it.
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
		// Same shape as sendPcLoginOut; only the namespace tells the server which question is
		// asked.
		if (!ensureConnected()) {
			return false;
		}
		IQ smackserverIq = new IQ("query", "com:zentaria:openfire:pc:status") {
			@Override
			protected IQChildElementXmlStringBuilder getIQChildElementBuilder(
					IQChildElementXmlStringBuilder xml) {
				xml.rightAngleBracket();
				LogUtils2
						.logError("smack=============sendPcLoginOut  iq......"
								+ xml.toString());
				return xml;
			}
		};
		smackserverIq.setFrom(AppPrefs.getLoginAccount().toLowerCase() + "@"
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


	/**
	 * Sends a custom query holding the friend's user name and a roster item for that user, in
	 * group Friends with subscription to. Example: "ABC" yields username abc and an item jid of
	 * abc on the fixed chat domain. No from address is set on this IQ.
	 */
	public boolean admitFriend(final String friendName) {
		if (!ensureConnected()) {
			return false;
		}
		IQ smackserverIq = new IQ("query", "com:zentaria:openfire:addfriend") {
			@Override
			protected IQChildElementXmlStringBuilder getIQChildElementBuilder(
					IQChildElementXmlStringBuilder xml) {
				// 转义用户名，避免破坏 XML 结构
				String name = StringUtils.escapeForXML(friendName.toLowerCase()).toString();
				// toRoomJid, and with it ensureConnected, runs each time the child element is
				// built. The builder runs once for the toXML log below and again when the stanza
				// is sent.
				String jid = StringUtils.escapeForXML(
						toRoomJid(friendName.toLowerCase(), false)).toString();
				xml.rightAngleBracket();
				// The values go in already escaped by the lines above; the element tags themselves
				// are literal text.
				xml.append("<username>" + name
								+ "</username>")
						.append("<item jid=\""
								+ jid
								+ "\" name=\"" + name
								+ "\" subscription=\"to\">")
						.append("<group>Friends</group>").append("</item>");
				LogUtils2.logError("smack=============admitFriend  iq......"
						+ xml.toString());
				return xml;
			}
		};
		smackserverIq.setType(IQ.Type.get);
		// toXML renders the stanza here only for the log, which builds the child element an extra
		// time.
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
		// Looks up jid plus the fixed chat domain in the roster and removes that entry. Every
		// listed failure, NullPointerException included, ends the method silently, so the caller
		// gets no sign of whether removal happened.
		try {
			Roster roster = Roster.getInstanceFor(getInstance().getConnection());
			// jid must be a bare user name; a value that already has a domain would get a second
			// one appended.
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
		// Reads the server's offline store through flexible offline retrieval. Each message is
		// passed to handleOfflineMessage and grouped by bare sender, for the debug log only. The
		// store is then deleted and initial presence sent. Returns quietly when not connected.
		if (!ensureConnected()) {
			return;
		}
		// A fresh manager on each call; this is also the only place offlineStore is assigned.
		offlineStore = new OfflineMessageManager(connection);
		try {
			// getMessages fetches the whole store in one request. A failure here jumps to the
			// catch and skips both processing and deletion.
			Iterator<Message> list = offlineStore.getMessages().iterator();
			Message message;

			// getMessageCount is a separate request to the server; it only feeds this log line.
			LogUtils2.logError("smack=====离线消息数量: "
					+ offlineStore.getMessageCount());

			// Bare sender jid mapped to that sender's messages in arrival order; used only by the
			// log loop below.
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
					// containsKey then get: a sender's later messages are appended to the list
					// created for their first one.
					offlineMsgs.get(fromJID).add(message);
				} else {
					ArrayList<Message> temp = new ArrayList<Message>();
					temp.add(message);
					offlineMsgs.put(fromJID, temp);
				}

			}

			// 遍历Map，打印每一个发送者的消息
			Iterator<String> iter = offlineMsgs.keySet().iterator();

			// Walks the map only to log each stored message per sender; nothing here changes
			// state.
			while (iter.hasNext()) {
				String key = iter.next();
				ArrayList<Message> tempList = offlineMsgs.get(key);
				for (int i = 0; i < tempList.size(); i++) {
					LogUtils2.logError("-->" + tempList.get(i));
				}
			}
			// Deletion happens only after every message has gone through handleOfflineMessage. An
			// exception that escapes that handler lands in the catch, and the store is kept.
			offlineStore.deleteMessages();

		} catch (Exception e) {
			e.printStackTrace();
			// A failed read keeps the server-side offline store so the messages can be read again.
			setPresence(0);
			return;
		}
		// Initial presence goes out only after the store has been read, which is why
		// createConnection disables automatic presence.
		setPresence(0);

		// This runs only when the block above read every message, so the server-side offline
		// store is kept after a failed read.
		try {
			// Asks the server again to delete the store, after presence; failures here are only
			// printed.
			offlineStore.deleteMessages();
		} catch (SmackException.NoResponseException e) {
			e.printStackTrace();
		} catch (XMPPException.XMPPErrorException e) {
			e.printStackTrace();
		} catch (SmackException.NotConnectedException e) {
			e.printStackTrace();
		}
		// Presence is sent once more after the second delete request.
		setPresence(0);
	}



    /**
     * Converts an incoming single-chat message into a local ChatMessage, decrypts its content
     * when it is flagged as encrypted, stores it and posts it on the event bus.
     * Group chat messages are ignored.
     */
    public void handleOfflineMessage(Message message) {
        // Display name and login account of the logged-in user, read from AppPrefs for each
        // message.
        String empName = AppPrefs.getEmpName();
        String encName = AppPrefs.getLoginAccount();

        String fromJid = message.getFrom();

        // group chat messages are not handled here
        if (fromJid.contains("@conference.") ) {
            return;
        }

        // May be empty for stored messages; the next step then uses the user's own jid as
        // recipient.
        String toJid = message.getTo();
        LogUtils2.logDebug("smack===getSingleOfflineMsg=====listener1===" + message.toString());

        // without a recipient, the logged-in user is the recipient
        if(TextUtils.isEmpty(toJid)){
            toJid = toRoomJid(encName,false);
        }

        // Finds the first run of letters, digits or underscores followed by @, and the match keeps
        // the @, which is cut off below. Example: "abc_1@domain/res" gives "abc_1". "a.b@domain"
        // gives only "b", because the dot ends the run.
        Pattern p1 = Pattern.compile("[a-zA-Z0-9_]+@");
        Matcher m = p1.matcher(fromJid);
        Pattern p2 = Pattern.compile("[a-zA-Z0-9_]+@");
        Matcher m2 = p2.matcher(toJid);

        // Both jids need a user part, and body type 6 is rejected here. Any body type without a
        // branch below returns at the final else without storing anything.
        if (m.find() && m2.find() && !"6".equals(MsgExtension.of(message).getBodyType())) {
            try {
                // user names are the jid parts before the '@'
                String fromYwaId = m.group(0);
                // Drops the trailing @ left by the match.
                String fromYwaName = fromYwaId.substring(0, fromYwaId.length()-1);
                String toYwaId = m2.group(0);
                String toYwaName = toYwaId.substring(0, toYwaId.length()-1);

                ChatMessage chatMessage = null;
                // Each branch maps one body-type code to a MessageType: 0 TEXT, 1 FILE, 2 IMAGE, 3
                // VOICE, 9 BACK, 10 SERVICE_TIPS, 13 FORWARD_WEB, 14 MORE, 15 EMOTION, 18
                // COMPLAINT. Every branch decrypts its fields when the encode flag is "1".
                if ("0".equals(MsgExtension.of(message).getBodyType())) {
                    chatMessage = new ChatMessage(MessageType.MESSAGE_TYPE_TEXT.value(), false);
                    chatMessage.setRead(true);
                    // encrypted content is stored decrypted
                    if (TextUtils.equals(MsgExtension.of(message).getEncodeFlag(), "1")) {
                        // The stanza body is replaced with the plaintext as well, so the message
                        // XML saved by setMsgContent below holds decrypted text.
                        chatMessage.setContent(AesUtil.decrypt(message.getBody()));
                        message.setBody(AesUtil.decrypt(message.getBody()));
                    } else {
                        chatMessage.setContent(message.getBody());
                    }
                } else if ("1".equals(MsgExtension.of(message).getBodyType())) {
                    chatMessage = new ChatMessage(MessageType.MESSAGE_TYPE_FILE.value(), false);
                    chatMessage.setRead(true);
                    if (TextUtils.equals(MsgExtension.of(message).getEncodeFlag(), "1")) {
                        chatMessage.setContent(AesUtil.decrypt(message.getBody()));
                        message.setBody(AesUtil.decrypt(message.getBody()));
                        // The file body is decrypted into the ChatMessage and also written back
                        // into the stanza extension, again so the stored XML is plaintext.
                        chatMessage.setFileBody(AesUtil.decrypt(MsgExtension.of(message).getFileBody()));
                        MsgExtension.of(message).put("fileBody", AesUtil.decrypt(MsgExtension.of(message).getFileBody()));
                    } else {
                        chatMessage.setContent(message.getBody());
                        chatMessage.setFileBody(MsgExtension.of(message).getFileBody());
                    }
                } else if ("2".equals(MsgExtension.of(message).getBodyType())) {
                    chatMessage = new ChatMessage(MessageType.MESSAGE_TYPE_IMAGE.value(), false);
                    chatMessage.setRead(true);
                    if (TextUtils.equals(MsgExtension.of(message).getEncodeFlag(), "1")) {
                        // Image content lives in extension fields: imgBody becomes the content and
                        // imgCompress the thumbnail reference, both decrypted when flagged and
                        // written back to the stanza.
                        chatMessage.setContent(AesUtil.decrypt(MsgExtension.of(message).getImgBody()));
                        chatMessage.setPicCompress(AesUtil.decrypt(MsgExtension.of(message).getImgCompress()));
                        MsgExtension.of(message).put("imgBody", AesUtil.decrypt(MsgExtension.of(message).getImgBody()));
                        MsgExtension.of(message).put("imgCompress", AesUtil.decrypt(MsgExtension.of(message).getImgCompress()));
                    } else {
                        chatMessage.setContent(MsgExtension.of(message).getImgBody());
                        chatMessage.setPicCompress(MsgExtension.of(message).getImgCompress());
                    }
                } else if ("3".equals(MsgExtension.of(message).getBodyType())) {
                    // Voice is the one type created unread. The content comes from timeBody and
                    // the duration from the time field.
                    chatMessage = new ChatMessage(MessageType.MESSAGE_TYPE_VOICE.value(), false);
                    chatMessage.setRead(false);
                    chatMessage.setVoiceTime(MsgExtension.of(message).getTime());
                    if (TextUtils.equals(MsgExtension.of(message).getEncodeFlag(), "1")) {
                        chatMessage.setContent(AesUtil.decrypt(MsgExtension.of(message).getTimeBody()));
                        MsgExtension.of(message).put("timeBody", AesUtil.decrypt(MsgExtension.of(message).getTimeBody()));
                    } else {
                        chatMessage.setContent(MsgExtension.of(message).getTimeBody());
                    }
                } else if ("9".equals(MsgExtension.of(message).getBodyType())) {
                    chatMessage = new ChatMessage(MessageType.MESSAGE_TYPE_BACK.value(), false);
                    chatMessage.setRead(true);
                    if (TextUtils.equals(MsgExtension.of(message).getEncodeFlag(), "1")) {
                        chatMessage.setContent(AesUtil.decrypt(message.getBody()));
                        message.setBody(AesUtil.decrypt(message.getBody()));
                    } else {
                        chatMessage.setContent(message.getBody());
                    }
                } else if ("10".equals(MsgExtension.of(message).getBodyType())) {
                    chatMessage = new ChatMessage(MessageType.MESSAGE_TYPE_SERVICE_TIPS.value(), false);
                    chatMessage.setRead(true);

                    if (TextUtils.equals(MsgExtension.of(message).getEncodeFlag(), "1")) {
                        chatMessage.setContent(AesUtil.decrypt(message.getBody()));
                        message.setBody(AesUtil.decrypt(message.getBody()));
                    }else {
                        chatMessage.setContent(message.getBody());
                    }
                } else if ("13".equals(MsgExtension.of(message).getBodyType())) {
                    chatMessage = new ChatMessage(MessageType.MESSAGE_TYPE_FORWARD_WEB.value(), false);
                    chatMessage.setRead(true);
                    if (TextUtils.equals(MsgExtension.of(message).getEncodeFlag(), "1")) {
                        chatMessage.setContent(AesUtil.decrypt(message.getBody()));
                        message.setBody(AesUtil.decrypt(message.getBody()));
                    }else {
                        chatMessage.setContent(message.getBody());
                    }
                } else if ("14".equals(MsgExtension.of(message).getBodyType())) {
                    chatMessage = new ChatMessage(MessageType.MESSAGE_TYPE_MORE.value(), false);
                    chatMessage.setRead(true);
                    if (TextUtils.equals(MsgExtension.of(message).getEncodeFlag(), "1")) {
                        chatMessage.setContent(AesUtil.decrypt(message.getBody()));
                        message.setBody(AesUtil.decrypt(message.getBody()));
                    }else {
                        chatMessage.setContent(message.getBody());
                    }
                } else if ("15".equals(MsgExtension.of(message).getBodyType())) {
                    chatMessage = new ChatMessage(MessageType.MESSAGE_TYPE_EMOTION.value(), false);
                    chatMessage.setRead(true);
                    if (TextUtils.equals(MsgExtension.of(message).getEncodeFlag(), "1")) {
                        chatMessage.setContent(AesUtil.decrypt(message.getBody()));
                        message.setBody(AesUtil.decrypt(message.getBody()));
                    }else {
                        chatMessage.setContent(message.getBody());
                    }
                } else if ("18".equals(MsgExtension.of(message).getBodyType())) {
                    chatMessage = new ChatMessage(MessageType.MESSAGE_TYPE_COMPLAINT.value(), false);
                    chatMessage.setRead(true);
                    if (TextUtils.equals(MsgExtension.of(message).getEncodeFlag(), "1")) {
                        chatMessage.setContent(AesUtil.decrypt(message.getBody()));
                        message.setBody(AesUtil.decrypt(message.getBody()));
                    }else {
                        chatMessage.setContent(message.getBody());
                    }
                } else {
                    // Unknown body types are dropped without a log line.
                    return;
                }


                // Captures the full stanza XML after the decryption above.
                chatMessage.setMsgContent(message.toString());

                // Offline single-chat paths use line status "0", while live group paths use "1";
                // every path sets message status "2".
                chatMessage.setMsgLineStatus("0");

                chatMessage.setMsgStatus("2");

                // moreMsg: sender name, sender nickname, ..., client type
                String[] moreArray = MsgExtension.of(message).getMoreMsg().split(",");
                // moreMsg is comma-separated: field 0 is the sender account, field 1 the sender
                // nickname, field 3 the client type. Example, with login abc and a from jid of
                // abc@...: moreMsg "abc,Name,x,pc" marks the message as sent by the user, with no
                // friend nickname. "xyz,Name,x,pc" sets friend nickname Name.
                if(moreArray.length >= 4){
                // In this handler both the moreMsg sender and the from jid's user must equal the
                // login account, ignoring case.
                boolean fromMe = moreArray[0].equalsIgnoreCase(encName) && fromYwaName.equalsIgnoreCase(encName);
                if(fromMe && moreArray[3].equals("pc")){
                    chatMessage.setMeSend(true);
                    // sent by the user: no friend nickname
                    chatMessage.setFriendNickname("");
                }else if(fromMe && moreArray[3].equals("glasses")){
                    chatMessage.setMeSend(true);
                    chatMessage.setFriendNickname("");
                } else if (fromMe && moreArray[3].equals("app")) {
                    chatMessage.setMeSend(true);
                    chatMessage.setFriendNickname("");
                } else{
                    // Any other sender or client type is treated as received, with field 1 as the
                    // friend's nickname.
                    chatMessage.setFriendNickname(moreArray[1]);
                }
            }else{
                // With fewer than four fields, a message whose field 0 is the user's own account
                // is dropped. Any other continues without a friend nickname being set.
                if(encName.equalsIgnoreCase(moreArray[0])){
                    return;
                }
            }



                // Sent by the user: the friend is the receiving jid's user. Otherwise the friend
                // is the sender. The user's nickname is the AppPrefs display name in both cases.
                if(chatMessage.isMeSend()){

                    chatMessage.setFriendUsername(toYwaName);
                    chatMessage.setMeUsername(fromYwaName);
                    chatMessage.setMeNickname(empName);
                }else {
                    chatMessage.setFriendUsername(fromYwaName);
                    chatMessage.setMeUsername(toYwaName);
                    chatMessage.setMeNickname(empName);
                }
                // The raw send time is kept next to its formatted form. The image paths below hash
                // the friend name plus this formatted datetime into a file name.
                chatMessage.setmSendTime(MsgExtension.of(message).getSendTime());
                chatMessage.setDatetime(DateFormatter.formatTime(MsgExtension.of(message).getSendTime()));
                chatMessage.setMoreMsg(MsgExtension.of(message).getMoreMsg());
                if(!TextUtils.isEmpty(MsgExtension.of(message).getJsonMsg())){
                    chatMessage.setJsonMsg(MsgExtension.of(message).getJsonMsg());
                }
                chatMessage.setMulti(false);
                chatMessage.setSendOk(true);

                // Every body type built above except 2 takes this branch; image messages go to the
                // thumbnail handling below.
                if ("0".equals(MsgExtension.of(message).getBodyType())
                        || "3".equals(MsgExtension.of(message).getBodyType())
                        || "1".equals(MsgExtension.of(message).getBodyType())
                        || "6".equals(MsgExtension.of(message).getBodyType())
                        || "7".equals(MsgExtension.of(message).getBodyType())
                        || "8".equals(MsgExtension.of(message).getBodyType())
                        || "9".equals(MsgExtension.of(message).getBodyType())
                        || "10".equals(MsgExtension.of(message).getBodyType())
                        || "13".equals(MsgExtension.of(message).getBodyType())
                        || "14".equals(MsgExtension.of(message).getBodyType())
                        || "15".equals(MsgExtension.of(message).getBodyType())
                        || "18".equals(MsgExtension.of(message).getBodyType())
                ) {

                    if ("9".equals(MsgExtension.of(message).getBodyType())) {    // recall: only if the stored message is not recalled yet
                        // findChatMessage looks up the stored counterpart. When that is not
                        // already BACK, the recall message is written through update and posted. A
                        // null lookup result throws and is logged by the catch at the end, so
                        // nothing is stored.
                        if (ChatQueries.findChatMessage(chatMessage).getMessageType() != MessageType.MESSAGE_TYPE_BACK.value()) {
                            ChatDbManager.getInstance().getLocalDao().update(chatMessage);
                            EventBus.getDefault().post(chatMessage);
                        }
                    } else if("6".equals(MsgExtension.of(message).getBodyType()) || "7".equals(MsgExtension.of(message).getBodyType())){
                        ChatDbManager.getInstance().getLocalDao().insert(chatMessage);
                        EventBus.getDefault().post(chatMessage);
                    } else if("8".equals(MsgExtension.of(message).getBodyType())){
                        // only passed on, not stored
                        EventBus.getDefault().post(chatMessage);
                    }else if("10".equals(MsgExtension.of(message).getBodyType())) {
                        // service messages marked with "##123456789" are only passed on, not stored
                        if (!(TextUtils.isEmpty(chatMessage.getContent())) && chatMessage.getContent().contains("##123456789")) {
                            EventBus.getDefault().post(chatMessage);
                        } else {
                            // An insert result of -1 skips both the chat record and the event, so
                            // a row the DAO refuses is never shown.
                            if (ChatDbManager.getInstance().getLocalDao().insert(chatMessage) != -1) {
                                ChatRecordSaver.save(chatMessage);
                                EventBus.getDefault().post(chatMessage);
                            }
                        }
                    }else{
                        // Common case: store the message, refresh the chat record through
                        // ChatRecordSaver.save, then notify subscribers.
                        if (ChatDbManager.getInstance().getLocalDao().insert(chatMessage) != -1) {
                            ChatRecordSaver.save(chatMessage);
                            EventBus.getDefault().post(chatMessage);
                        }
                    }
                    LogUtils2.logDebug("smack===getSingleOfflineMsg=====listener1===" + "-" + chatMessage.getDatetime());

                }else if("2".equals(MsgExtension.of(message).getBodyType())) {

                    LogUtils2.logDebug("smack===getSingleOfflineMsg=====listener1===" + "*" + chatMessage.getDatetime());
                    // A null thumbnail reference throws here and is logged by the outer catch. A
                    // suffix other than .jpg, .png or .xxta stores nothing.
                    if (MsgExtension.of(message).getImgCompress().endsWith(".jpg") || MsgExtension.of(message).getImgCompress().endsWith(".png")) {
                        // Effectively final copy for the lambda. It is the same object, so changes
                        // made later are visible to the thread.
                        ChatMessage finalChatMessage = chatMessage;

                        // the thumbnail is loaded off the calling thread
                        new Thread(() -> loadThumbnail(message, finalChatMessage)).start();
                    } else if (MsgExtension.of(message).getImgCompress().endsWith(".xxta")) {
                        // encoded thumbnail: download it, decode it and store it as a JPEG
                        String key = MsgExtension.of(message).getImgCompress();

                        ChatMessage finalChatMessage2 = chatMessage;
                        // A new client for each image. enqueue runs the callbacks on OkHttp's
                        // dispatcher threads, so the message is stored after this method returns,
                        // possibly after later messages.
                        OkHttpClient okHttpClient = new OkHttpClient();
                        Request request = new Request.Builder()
                                .url(key)
                                .build();
                        Call call = okHttpClient.newCall(request);
                        call.enqueue(new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                e.printStackTrace();
                                Log.i("DOWNLOAD", "download failed");
                                storeMessage();
                            }

                            // Fallback that stores, records and posts the message without a
                            // decoded thumbnail.
                            private void storeMessage() {
                                ChatDbManager.getInstance().getLocalDao().insert(finalChatMessage2);
                                ChatRecordSaver.save(finalChatMessage2);
                                EventBus.getDefault().post(finalChatMessage2);
                            }

                            @Override
                            public void onResponse(Call call, Response response) {
                                // The body is streamed to a file in the image directory in 2 KB
                                // chunks.
                                byte[] buf = new byte[2048];
                                int len;
                                FileOutputStream fos = null;
                                InputStream is = null;
                                String path = FileStorage.getImageDir();
                                String name = null;
                                try{
                                    // The file name is the MD5 of friend user name plus formatted
                                    // datetime. The same message always maps to the same file, and
                                    // a repeat download overwrites it. If AppUtils.md5 fails, the
                                    // name stays null.
                                    name = AppUtils.md5(finalChatMessage2.getFriendUsername() + finalChatMessage2.getDatetime());
                                }catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    is = response.body().byteStream();
                                    File file = new File(path, name);
                                    // OkHttp calls onResponse for any HTTP status, so an error
                                    // body is written here as well and then goes through the same
                                    // decode.
                                    fos = new FileOutputStream(file);
                                    while ((len = is.read(buf)) != -1) {
                                        fos.write(buf, 0, len);
                                    }
                                    fos.flush();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    // Streams are closed before the file is read back. The decode
                                    // that follows runs in finally, so even a failed download
                                    // reaches it.
                                    try {
                                        if (is != null)
                                        {
                                            is.close();
                                        }
                                        if (fos != null)
                                        {
                                            fos.close();
                                        }
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        // the character at index 19 is dropped before decoding
                                        String string = FileStorage.readFile(FileStorage.getImageDir() + name);
                                        // Example: 25 characters of text keep indices 0 to 18 and
                                        // 20 to 24, 24 characters in all. Text shorter than 20
                                        // characters throws and ends in storeMessage.
                                        String newStr = string.substring(0, 19)+string.substring(20);
                                        Bitmap b = BitmapUtils.decodeBase64(newStr);
                                        // overwrite the downloaded file with the decoded image at full quality
                                        File tempFile = new File(FileStorage.getImageDir() + name);
                                        // Writes over the downloaded text file, so the same name
                                        // now holds a JPEG at quality 100.
                                        try (BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(tempFile))) {
                                            b.compress(Bitmap.CompressFormat.JPEG, 100, out);
                                            out.flush();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                        // only the file name is stored
                                        finalChatMessage2.setPicCompressBase(name);
                                        // Stored with the thumbnail file name only on this path;
                                        // any exception above falls back to storeMessage.
                                        ChatDbManager.getInstance().getLocalDao().insert(finalChatMessage2);
                                        ChatRecordSaver.save(finalChatMessage2);
                                        EventBus.getDefault().post(finalChatMessage2);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        storeMessage();
                                    }
                                }
                            }
                        });
                    }
                }
            } catch (Exception e) {
                // Any failure while building or storing the message, including null extension
                // fields, is logged and the message is dropped.
                LogUtils2.logException(getClass(), "发送的消息格式不正确", e);
            }

        } else {
            // A from or to without a user part, or body type 6, ends here.
            LogUtils2.logError(getClass(), "发送人格式不正确");
        }

    }


    /**
     * Runs on its own thread, because Glide's downloadOnly(...).get() blocks until the download
     * finishes. It prefers the thumbnail url, falls back to imgBody, saves the file via
     * FileStorage.saveImageFile, and only then inserts, records and posts. Any failure,
     * OutOfMemoryError included, is printed and the message is not stored at all.
     */
    private static void loadThumbnail(Message message, ChatMessage chatMessage) {
        try {
            File thumbnail = Glide.with(NetConfigs.getContext()).load(MsgExtension.of(message).getImgCompress() != null ? MsgExtension.of(message).getImgCompress() : MsgExtension.of(message).getImgBody())
                    .downloadOnly(100, 200)
                    .get();
            // saveImageFile gets friend user name and datetime, the same pair the .xxta path
            // hashes into a file name.
            chatMessage.setPicCompressBase(FileStorage.saveImageFile(thumbnail, chatMessage.getFriendUsername(), chatMessage.getDatetime()));
            // The record and event follow only when insert does not return -1.
            if (ChatDbManager.getInstance().getLocalDao().insert(chatMessage) != -1) {
                ChatRecordSaver.save(chatMessage);
                EventBus.getDefault().post(chatMessage);
            }
        } catch (OutOfMemoryError | Exception e) {
            e.printStackTrace();
        }
    }


	/**
	 * 接收<离线单聊>消息
	 */
	public void handleOfflineMessage(Message message,String userName) {
		// Variant that stores through ChatRecordSaver.updateOrCreateOfflineRecord with the
		// caller's userName instead of the DAO, and posts what it stores. Body types 6, 7 and 8,
		// and jids without a user part, are rejected up front with a log line.
		String nickName = AppPrefs.getEmpName();
		String username = AppPrefs.getLoginAccount();
		String fromUserJid = message.getFrom();
		// Stanzas from the conference service are group messages and are ignored here.
		if (fromUserJid.contains("@conference.")) {
			return;
		}
		String toUserJid = message.getTo();
		LogUtils2.logDebug("smack===getSingleOfflineMsg=====listener1===" + message.toString());
		// An empty recipient means the stanza was stored for the logged-in user, whose jid is
		// rebuilt.
		if (TextUtils.isEmpty(toUserJid)) {
			toUserJid = toRoomJid(username, false);
		}
		// Same user-part pattern as the other handlers; each Matcher below keeps its own find
		// state over its own jid.
		String REGEX = "[a-zA-Z0-9_]+@";
		Pattern p = Pattern.compile(REGEX);
		Pattern pp = Pattern.compile(REGEX);
		Matcher m = p.matcher(fromUserJid);
		Matcher mm = pp.matcher(toUserJid);
		// 正文类型为"6"、"7"或"8"的消息不在此处理
		if (!m.find() || !mm.find() || "6".equals(MsgExtension.of(message).getBodyType()) || "7".equals(MsgExtension.of(message).getBodyType())
				|| "8".equals(MsgExtension.of(message).getBodyType())) {
			LogUtils2.logError(getClass(), "发送人格式不正确");
			return;
		}
		try {
			// The match includes the trailing @, which the substring removes; for example, "abc@x"
			// gives "abc".
			String currnetPerson = m.group(0);
			String currentPersonJid = currnetPerson.substring(0, currnetPerson.length() - 1);
			String onlinePerson = mm.group(0);
			String onlinePersonUserName = onlinePerson.substring(0, onlinePerson.length() - 1);
			// final so that the thread lambda and the OkHttp callback below can capture it; every
			// branch assigns it once or returns.
			final ChatMessage msgMsg;
			if ("0".equals(MsgExtension.of(message).getBodyType())) {
				msgMsg = new ChatMessage(MESSAGE_TYPE_TEXT.value(), false);
				msgMsg.setRead(true);
				if (TextUtils.equals(MsgExtension.of(message).getEncodeFlag(), "1")) {
					msgMsg.setContent(AesUtil.decrypt(message.getBody()));
					message.setBody(AesUtil.decrypt(message.getBody()));
				} else {
					msgMsg.setContent(message.getBody());
				}
			} else if ("1".equals(MsgExtension.of(message).getBodyType())) {
				msgMsg = new ChatMessage(MESSAGE_TYPE_FILE.value(), false);
				msgMsg.setRead(true);
				if (TextUtils.equals(MsgExtension.of(message).getEncodeFlag(), "1")) {
					msgMsg.setContent(AesUtil.decrypt(message.getBody()));
					message.setBody(AesUtil.decrypt(message.getBody()));
					msgMsg.setFileBody(AesUtil.decrypt(MsgExtension.of(message).getFileBody()));
					MsgExtension.of(message).put("fileBody", AesUtil.decrypt(MsgExtension.of(message).getFileBody()));
				} else {
					msgMsg.setContent(message.getBody());
					msgMsg.setFileBody(MsgExtension.of(message).getFileBody());
				}
			} else if ("2".equals(MsgExtension.of(message).getBodyType())) {//图片消息
				msgMsg = new ChatMessage(MESSAGE_TYPE_IMAGE.value(), false);
				msgMsg.setRead(true);
				if (TextUtils.equals(MsgExtension.of(message).getEncodeFlag(), "1")) {
					msgMsg.setContent(AesUtil.decrypt(MsgExtension.of(message).getImgBody()));
					msgMsg.setPicCompress(AesUtil.decrypt(MsgExtension.of(message).getImgCompress()));
					MsgExtension.of(message).put("imgBody", AesUtil.decrypt(MsgExtension.of(message).getImgBody()));
					MsgExtension.of(message).put("imgCompress", AesUtil.decrypt(MsgExtension.of(message).getImgCompress()));
				} else {
					msgMsg.setContent(MsgExtension.of(message).getImgBody());
					msgMsg.setPicCompress(MsgExtension.of(message).getImgCompress());
				}
			} else if ("3".equals(MsgExtension.of(message).getBodyType())) {
				msgMsg = new ChatMessage(MESSAGE_TYPE_VOICE.value(), false);
				msgMsg.setRead(false);
				// Voice duration comes from the time field; the content is the timeBody text.
				msgMsg.setVoiceTime(MsgExtension.of(message).getTime());
				if (TextUtils.equals(MsgExtension.of(message).getEncodeFlag(), "1")) {
					msgMsg.setContent(AesUtil.decrypt(MsgExtension.of(message).getTimeBody()));
					MsgExtension.of(message).put("timeBody", AesUtil.decrypt(MsgExtension.of(message).getTimeBody()));
				} else {
					msgMsg.setContent(MsgExtension.of(message).getTimeBody());
				}
			} else if ("9".equals(MsgExtension.of(message).getBodyType())) {
				msgMsg = new ChatMessage(MESSAGE_TYPE_BACK.value(), false);
				msgMsg.setRead(true);
				if (TextUtils.equals(MsgExtension.of(message).getEncodeFlag(), "1")) {
					msgMsg.setContent(AesUtil.decrypt(message.getBody()));
					message.setBody(AesUtil.decrypt(message.getBody()));
				} else {
					msgMsg.setContent(message.getBody());
				}
			} else if ("10".equals(MsgExtension.of(message).getBodyType())) {
				msgMsg = new ChatMessage(MESSAGE_TYPE_SERVICE_TIPS.value(), false);
				msgMsg.setRead(true);
				if (TextUtils.equals(MsgExtension.of(message).getEncodeFlag(), "1")) {
					msgMsg.setContent(AesUtil.decrypt(message.getBody()));
					message.setBody(AesUtil.decrypt(message.getBody()));
				} else {
					msgMsg.setContent(message.getBody());
				}
			} else if ("13".equals(MsgExtension.of(message).getBodyType())) {
				msgMsg = new ChatMessage(MESSAGE_TYPE_FORWARD_WEB.value(), false);
				msgMsg.setRead(true);
				if (TextUtils.equals(MsgExtension.of(message).getEncodeFlag(), "1")) {
					msgMsg.setContent(AesUtil.decrypt(message.getBody()));
					message.setBody(AesUtil.decrypt(message.getBody()));
				} else {
					msgMsg.setContent(message.getBody());
				}
			} else if ("14".equals(MsgExtension.of(message).getBodyType())) {
				msgMsg = new ChatMessage(MESSAGE_TYPE_MORE.value(), false);
				msgMsg.setRead(true);
				if (TextUtils.equals(MsgExtension.of(message).getEncodeFlag(), "1")) {
					msgMsg.setContent(AesUtil.decrypt(message.getBody()));
					message.setBody(AesUtil.decrypt(message.getBody()));
				} else {
					msgMsg.setContent(message.getBody());
				}
			} else if ("15".equals(MsgExtension.of(message).getBodyType())) {
				msgMsg = new ChatMessage(MESSAGE_TYPE_EMOTION.value(), false);
				msgMsg.setRead(true);
				if (TextUtils.equals(MsgExtension.of(message).getEncodeFlag(), "1")) {
					msgMsg.setContent(AesUtil.decrypt(message.getBody()));
					message.setBody(AesUtil.decrypt(message.getBody()));
				} else {
					msgMsg.setContent(message.getBody());
				}
			} else if ("18".equals(MsgExtension.of(message).getBodyType())) {//投诉消息
				msgMsg = new ChatMessage(MESSAGE_TYPE_COMPLAINT.value(), false);
				msgMsg.setRead(true);
				if (TextUtils.equals(MsgExtension.of(message).getEncodeFlag(), "1")) {
					msgMsg.setContent(AesUtil.decrypt(message.getBody()));
					message.setBody(AesUtil.decrypt(message.getBody()));
				} else {
					msgMsg.setContent(message.getBody());
				}
			} else {
				return;
			}
			// Stanza XML captured after decryption, as in the other handlers.
			msgMsg.setMsgContent(message.toString());
			msgMsg.setMsgLineStatus("0");
			msgMsg.setMsgStatus("2");
			String moreMsg = MsgExtension.of(message).getMoreMsg();
			String[] parts = moreMsg.split(",");
			// With four or more fields, a message whose sender field is the login account and
			// whose client field is pc, glasses or app is marked as sent by the user. Other client
			// types and other senders take field 1 as friend nickname. Unlike the first
			// handleOfflineMessage, the from jid is not compared.
			if (parts.length >= 4) {
				if (parts[0].equalsIgnoreCase(username)) {
					if(parts[3].equals("pc")){
						msgMsg.setMeSend(true);
						msgMsg.setFriendNickname("");
					}else if(parts[0].equalsIgnoreCase(username) && parts[3].equals("glasses")){
						msgMsg.setMeSend(true);
						msgMsg.setFriendNickname("");
					}else if(parts[0].equalsIgnoreCase(username) && parts[3].equals("app")){
						msgMsg.setMeSend(true);
						msgMsg.setFriendNickname("");
					}else {
						msgMsg.setFriendNickname(parts[1]);
					}
				} else {
					msgMsg.setFriendNickname(parts[1]);
				}
			} else {
				// Fewer than four fields: the user's own messages are dropped, and others continue
				// without a nickname.
				if (username.equalsIgnoreCase(parts[0])) {
					return;
				}
			}
			// Direction decides which jid user is the friend: the receiver when the user sent it,
			// the sender otherwise.
			if (msgMsg.isMeSend()) {
				msgMsg.setFriendUsername(onlinePersonUserName);
				msgMsg.setMeUsername(currentPersonJid);
				msgMsg.setMeNickname(nickName);
			} else {
				msgMsg.setFriendUsername(currentPersonJid);
				msgMsg.setMeUsername(onlinePersonUserName);
				msgMsg.setMeNickname(nickName);
			}
			msgMsg.setmSendTime(MsgExtension.of(message).getSendTime());
			// This variant formats the send time with toDatetime; the other single-chat handlers
			// use formatTime or format.
			msgMsg.setDatetime(DateFormatter.toDatetime(MsgExtension.of(message).getSendTime()));
			msgMsg.setMoreMsg(MsgExtension.of(message).getMoreMsg());
			if (!TextUtils.isEmpty(MsgExtension.of(message).getJsonMsg())) {
				msgMsg.setJsonMsg(MsgExtension.of(message).getJsonMsg());
			}
			msgMsg.setMulti(false);
			msgMsg.setSendOk(true);

			// Image messages (type 2) are not in this list. They are saved below, once their
			// thumbnail download ends.
			if ("0".equals(MsgExtension.of(message).getBodyType()) || "3".equals(MsgExtension.of(message).getBodyType()) || "1".equals(MsgExtension.of(message).getBodyType()) || "6".equals(MsgExtension.of(message).getBodyType()) || "7".equals(MsgExtension.of(message).getBodyType()) || "8".equals(MsgExtension.of(message).getBodyType()) || "9".equals(MsgExtension.of(message).getBodyType()) || "10".equals(MsgExtension.of(message).getBodyType()) || "13".equals(MsgExtension.of(message).getBodyType()) || "14".equals(MsgExtension.of(message).getBodyType()) || "15".equals(MsgExtension.of(message).getBodyType()) || "18".equals(MsgExtension.of(message).getBodyType())) {
				// For recalls, the record is updated and posted only when the new message's own
				// type equals BACK.
				if ("9".equals(MsgExtension.of(message).getBodyType())) {
					if (msgMsg.getMessageType() == MESSAGE_TYPE_BACK.value()) {//撤 销
						ChatRecordSaver.updateOrCreateRecord(msgMsg);
						EventBus.getDefault().post(msgMsg);
					}
				} else if ("6".equals(MsgExtension.of(message).getBodyType()) || "7".equals(MsgExtension.of(message).getBodyType())) {
					EventBus.getDefault().post(msgMsg);
				} else if ("8".equals(MsgExtension.of(message).getBodyType())) {
					EventBus.getDefault().post(msgMsg);
				} else if ("10".equals(MsgExtension.of(message).getBodyType())) {
					if (!TextUtils.isEmpty(msgMsg.getContent()) && msgMsg.getContent().contains("##123456789")) {//只在界面上显示，不保存
						EventBus.getDefault().post(msgMsg);
					} else {
						// Service tips without the marker are saved to the offline record of
						// userName and posted; with the marker they are only posted.
						ChatRecordSaver.updateOrCreateOfflineRecord(msgMsg, userName);
						EventBus.getDefault().post(msgMsg);
					}
				} else {//离线聊天数据
					// All other listed types: save to the offline record of userName, then post.
					ChatRecordSaver.updateOrCreateOfflineRecord(msgMsg, userName);
					EventBus.getDefault().post(msgMsg);
				}
				LogUtils2.logDebug("smack===getSingleOfflineMsg=====listener1===-" + msgMsg.getDatetime());
			} else if ("2".equals(MsgExtension.of(message).getBodyType())) {//图片消息特殊处理
				LogUtils2.logDebug("smack===getSingleOfflineMsg=====listener1===*" + msgMsg.getDatetime());
				 // jpg or png thumbnails go through Glide on a new thread, and .xxta is downloaded
				 // and decoded. Any other suffix stores nothing.
				 if (MsgExtension.of(message).getImgCompress().endsWith(".jpg") || MsgExtension.of(message).getImgCompress().endsWith(".png")) {
					new Thread(() -> loadCompressedPicture(message,msgMsg,userName)).start();
				} else if (MsgExtension.of(message).getImgCompress().endsWith(".xxta")) {
					//图片存文件
					String url = MsgExtension.of(message).getImgCompress();
					OkHttpClient okHttpClient = new OkHttpClient();
					final Request request = new Request.Builder()
							.url(url)
							.build();
					final Call call = okHttpClient.newCall(request);
					call.enqueue(new Callback() {
						@Override
						public void onFailure(Call call, IOException e) {
							e.printStackTrace();
							Log.i("DOWNLOAD", "download failed");
							storeMessage();
						}

						private void storeMessage() {
							// A download failure still saves and posts the message, without a
							// thumbnail name.
							ChatRecordSaver.updateOrCreateOfflineRecord(msgMsg, userName);
							EventBus.getDefault().post(msgMsg);
						}

						@Override
						public void onResponse(Call call, Response response) {

							InputStream is = null;
							byte[] buf = new byte[2048];
							FileOutputStream fos = null;
							String savePath = FileStorage.getImageDir();
							String fileName = null;
							try {
								// Same MD5 naming as the first handler, so a message handled by
								// either path maps to the same file.
								fileName = AppUtils.md5(msgMsg.getFriendUsername() + msgMsg.getDatetime());
							} catch (Exception e) {
								e.printStackTrace();
							}
							try {
								is = response.body().byteStream();
								File file = new File(savePath,fileName);
								fos = new FileOutputStream(file);
								// Reads 2 KB at a time until read returns -1.
								while (true) {
									int len = is.read(buf);
									if (len == -1) {
										break;
									}
									fos.write(buf, 0, len);
								}
								fos.flush();
							} catch (Exception e) {
								e.printStackTrace();
							} finally {
								try {
									if (is != null)
										is.close();
									if (fos != null)
										fos.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
								// This runs in finally, so it also runs after a failed download.
								// Any exception here is caught, and the message is saved and posted
								// without its picture.
								try {//原始图片存到本地
									String imgStrOriPath = FileStorage.readFile(FileStorage.getImageDir() + fileName);
									Bitmap imgStrOriBitmap = BitmapUtils.decodeBase64(imgStrOriPath.substring(0, 19) + imgStrOriPath.substring(20));
									File mIconFile = new File(FileStorage.getImageDir() + fileName);
									try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(mIconFile))) {
										imgStrOriBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
										bos.flush();
									} catch (IOException e) {
										e.printStackTrace();
									}
									// Only the file name is stored. Readers must resolve it
									// against FileStorage.getImageDir().
									msgMsg.setPicCompressBase(fileName);
									// Saved only after the JPEG was written, with the bare file
									// name as thumbnail.
									ChatRecordSaver.updateOrCreateOfflineRecord(msgMsg,userName);
									EventBus.getDefault().post(msgMsg);
								} catch (Exception e) {
									e.printStackTrace();
									storeMessage();
								}
							}
						}
					});
				}

			}
		} catch (Exception e) {
			// Exceptions before the OkHttp call, such as a null imgCompress, are logged and the
			// message is dropped.
			LogUtils2.logException(getClass(), "发送的消息格式不正确", e);
		}
	}


	/**
	 * Thread body for jpg or png thumbnails in the second handler. It waits on Glide for the
	 * downloaded file, stores the saved path as thumbnail, then saves the offline record for
	 * userName and posts. A failure leaves the message unsaved.
	 */
	private static void loadCompressedPicture(Message message, ChatMessage msgMsg,String userName) {
		try {
			// Prefers the thumbnail url and falls back to the full image; get blocks this thread
			// until Glide has the file.
			String picThumb = FileStorage.saveImageFile(Glide.with(NetConfigs.getContext()).load(MsgExtension.of(message).getImgCompress() != null ? MsgExtension.of(message).getImgCompress() : MsgExtension.of(message).getImgBody()).downloadOnly(100, 200).get(), msgMsg.getFriendUsername(), msgMsg.getDatetime());
			msgMsg.setPicCompressBase(picThumb);
			ChatRecordSaver.updateOrCreateOfflineRecord(msgMsg,userName);
			EventBus.getDefault().post(msgMsg);
		} catch (OutOfMemoryError | Exception e) {
			e.printStackTrace();
		}
	}


    /**
     * Turns offline single-chat messages into chat records and posts the stored records on the event bus.
     */
    public void convertOfflineMessages(List<Message> offLineMessages,
                                       List<String> senderList, List<GetSingleOfflineMsgUtc2.ListDTO> mOffLineMessages,
                                       CountDownLatch latch) {

        // Batch conversion of offline single-chat messages. offLineMessages, senderList and
        // mOffLineMessages are read at the same index i, so both side lists must be at least as
        // long as the first. Records from ChatRecordSaver.updateOrCreateOfflineRecords are
        // collected and posted after the loop, and then latch is counted down once. .xxta images
        // finish on OkHttp threads and post their own records, possibly after the latch has
        // opened.
        final String mfrom = AppPrefs.getLoginAccount();

        // Raw lists. records holds whatever updateOrCreateOfflineRecords returns, for posting
        // later. offlineRecords and replaceRecords are shared accumulators passed to every call in
        // this batch, the asynchronous image callbacks included.
        List records = new ArrayList<>();
        List offlineRecords = new ArrayList<>();
        List replaceRecords = new ArrayList<>();

        for (int i = 0; i < offLineMessages.size(); i++) {
            final Message message = offLineMessages.get(i);
            // final copy of i, so an OkHttp callback reads the right senderList entry after the
            // loop has moved on.
            final int index = i;
            String nickname;
            nickname = AppPrefs.getEmpName();

            String from = message.getFrom();
            // Group messages are skipped; this batch handles single chat only.
            if (from.contains("@conference.")) {
                continue;
            }

            final ChatMessage chatMessage;
            String to = message.getTo();
            LogUtils2.logDebug("smack===getSingleOfflineMsg=====listener1===" + message.toString());

            if (TextUtils.isEmpty(to)) {
                to = toRoomJid(mfrom, false);
            }
            Pattern pat = Pattern.compile("[a-zA-Z0-9_]+@");
            // Stays false for the whole loop and is passed to every ChatMessage constructor.
            boolean isCurrentChatting = false;

            Matcher mat = pat.matcher(from);
            pat = Pattern.compile("[a-zA-Z0-9_]+@");
            Matcher mat2 = pat.matcher(to);
            // Both jids need a user part, and body types 6, 7 and 8 are rejected.
            if (mat.find() && mat2.find() && !"6".equals(MsgExtension.of(message).getBodyType())
                    && !"7".equals(MsgExtension.of(message).getBodyType()) && !"8".equals(MsgExtension.of(message).getBodyType())) {

                try {
                    String friendUserName;
                    String meUserName;

                    // From here on, from and to hold the bare user names, without the @.
                    from = mat.group(0);
                    from = from.substring(0, from.length() - 1);

                    to = mat2.group(0);
                    to = to.substring(0, to.length() - 1);

                    if ("0".equals(MsgExtension.of(message).getBodyType())) {
                        chatMessage = new ChatMessage(MessageType.MESSAGE_TYPE_TEXT.value(), isCurrentChatting);
                        //if encryption
                        chatMessage.setRead(true);
                        if (TextUtils.equals(MsgExtension.of(message).getEncodeFlag(),
                                "1")) {

                            chatMessage.setContent(
                                    AesUtil.decrypt(message.getBody()));
                            message.setBody(AesUtil.decrypt(message.getBody()));
                        } else {
                            chatMessage.setContent(message.getBody());


                        }
                    } else if ("1".equals(MsgExtension.of(message).getBodyType())) {
                        chatMessage = new ChatMessage(MessageType.MESSAGE_TYPE_FILE.value(), isCurrentChatting);
                        //if encryption
                        chatMessage.setRead(true);
                        if (TextUtils.equals(MsgExtension.of(message).getEncodeFlag(),
                                "1")) {

                            chatMessage.setContent(
                                    AesUtil.decrypt(message.getBody()));
                            message.setBody(AesUtil.decrypt(message.getBody()));
                            chatMessage.setFileBody(
                                    AesUtil.decrypt(MsgExtension.of(message).getFileBody()));
                            MsgExtension.of(message).put("fileBody", AesUtil.decrypt(MsgExtension.of(message).getFileBody()));
                        } else {
                            chatMessage.setContent(message.getBody());
                            chatMessage.setFileBody(MsgExtension.of(message).getFileBody());

                        }
                    } else if ("2".equals(MsgExtension.of(message).getBodyType())) {
                        chatMessage = new ChatMessage(MessageType.MESSAGE_TYPE_IMAGE.value(), isCurrentChatting);
                        //if encryption
                        chatMessage.setRead(true);
                        if (TextUtils.equals(MsgExtension.of(message).getEncodeFlag(),
                                "1")) {

                            chatMessage.setContent(
                                    AesUtil.decrypt(MsgExtension.of(message).getImgBody()));
                            chatMessage.setPicCompress(
                                    AesUtil.decrypt(MsgExtension.of(message).getImgCompress()));
                            MsgExtension.of(message).put("imgBody", AesUtil.decrypt(MsgExtension.of(message).getImgBody()));
                            MsgExtension.of(message).put("imgCompress", AesUtil.decrypt(MsgExtension.of(message).getImgCompress()));
                        } else {
                            chatMessage.setContent(MsgExtension.of(message).getImgBody());
                            chatMessage.setPicCompress(MsgExtension.of(message).getImgCompress());

                        }
                    } else if ("3".equals(MsgExtension.of(message).getBodyType())) {
                        chatMessage = new ChatMessage(MessageType.MESSAGE_TYPE_VOICE.value(), isCurrentChatting);
                        //if encryption
                        chatMessage.setRead(false);
                        chatMessage.setVoiceTime(MsgExtension.of(message).getTime());
                        if (TextUtils.equals(MsgExtension.of(message).getEncodeFlag(),
                                "1")) {
                            chatMessage.setContent(
                                    AesUtil.decrypt(MsgExtension.of(message).getTimeBody()));
                            MsgExtension.of(message).put("timeBody", AesUtil.decrypt(MsgExtension.of(message).getTimeBody()));
                        } else {

                            chatMessage.setContent(MsgExtension.of(message).getTimeBody());
                        }

                    } else if ("9".equals(MsgExtension.of(message).getBodyType())) {
                        chatMessage = new ChatMessage(MessageType.MESSAGE_TYPE_BACK.value(), isCurrentChatting);
                        //if encryption
                        chatMessage.setRead(true);
                        if (TextUtils.equals(MsgExtension.of(message).getEncodeFlag(),
                                "1")) {

                            chatMessage.setContent(
                                    AesUtil.decrypt(message.getBody()));
                            message.setBody(AesUtil.decrypt(message.getBody()));

                        } else {
                            chatMessage.setContent(message.getBody());

                        }

                    } else if ("10".equals(MsgExtension.of(message).getBodyType())) {
                        chatMessage = new ChatMessage(MessageType.MESSAGE_TYPE_SERVICE_TIPS.value(), isCurrentChatting);
                        //if encryption
                        chatMessage.setRead(true);
                        if (TextUtils.equals(MsgExtension.of(message).getEncodeFlag(),
                                "1")) {

                            chatMessage.setContent(
                                    AesUtil.decrypt(message.getBody()));
                            message.setBody(AesUtil.decrypt(message.getBody()));
                        } else {
                            chatMessage.setContent(message.getBody());

                        }
                        // Service tips carrying the #*123456789*# marker are skipped entirely.
                        // Null content throws, and the message is logged and skipped.
                        if (chatMessage.getContent().contains("#*123456789*#")) {
                            continue;
                        }
                    } else if ("13".equals(MsgExtension.of(message).getBodyType())) {
                        chatMessage = new ChatMessage(MessageType.MESSAGE_TYPE_FORWARD_WEB.value(), isCurrentChatting);
                        chatMessage.setRead(true);
                        if (TextUtils.equals(MsgExtension.of(message).getEncodeFlag(),
                                "1")) {

                            chatMessage.setContent(
                                    AesUtil.decrypt(message.getBody()));
                            message.setBody(AesUtil.decrypt(message.getBody()));
                        } else {
                            chatMessage.setContent(message.getBody());

                        }
                    } else if ("14".equals(MsgExtension.of(message).getBodyType())) {
                        chatMessage = new ChatMessage(MessageType.MESSAGE_TYPE_MORE.value(), isCurrentChatting);
                        chatMessage.setRead(true);
                        if (TextUtils.equals(MsgExtension.of(message).getEncodeFlag(),
                                "1")) {

                            chatMessage.setContent(
                                    AesUtil.decrypt(message.getBody()));
                            message.setBody(AesUtil.decrypt(message.getBody()));
                        } else {
                            chatMessage.setContent(message.getBody());

                        }
                    } else if ("15".equals(MsgExtension.of(message).getBodyType())) {
                        /*
                         * EMOJI
                         * */

                        chatMessage = new ChatMessage(MessageType.MESSAGE_TYPE_EMOTION.value(), isCurrentChatting);
                        chatMessage.setRead(true);
                        if (TextUtils.equals(MsgExtension.of(message).getEncodeFlag(),
                                "1")) {

                            chatMessage.setContent(
                                    AesUtil.decrypt(message.getBody()));
                            message.setBody(AesUtil.decrypt(message.getBody()));
                        } else {
                            chatMessage.setContent(message.getBody());

                        }
                    } else if ("18".equals(MsgExtension.of(message).getBodyType())) {
                        /*
                         * Complaint Item
                         * */

                        chatMessage = new ChatMessage(MessageType.MESSAGE_TYPE_COMPLAINT.value(), isCurrentChatting);
                        chatMessage.setRead(true);
                        if (TextUtils.equals(MsgExtension.of(message).getEncodeFlag(),
                                "1")) {

                            chatMessage.setContent(
                                    AesUtil.decrypt(message.getBody()));
                            message.setBody(AesUtil.decrypt(message.getBody()));
                        } else {
                            chatMessage.setContent(message.getBody());

                        }
                    } else if ("20".equals(MsgExtension.of(message).getBodyType())) {
                        /*
                         * IPortal Item
                         * */

                        chatMessage = new ChatMessage(MessageType.MESSAGE_TYPE_IPORTAL.value(), isCurrentChatting);
                        chatMessage.setRead(true);
                        if (TextUtils.equals(MsgExtension.of(message).getEncodeFlag(),
                                "1")) {

                            chatMessage.setContent(
                                    AesUtil.decrypt(message.getBody()));
                            message.setBody(AesUtil.decrypt(message.getBody()));
                        } else {
                            chatMessage.setContent(message.getBody());

                        }

                        // Type 20 content must be JSON. contentType "-1" skips the message;
                        // content that is not JSON throws, is logged by the catch, and is skipped
                        // as well.
                        JSONObject parseObject = JSON.parseObject(chatMessage.getContent());

                        if (TextUtils.equals(parseObject.getString("contentType"),"-1")) {
                            continue;
                        }

                    } else {
                        // Unknown body types are skipped silently.
                        continue;//invalid
                    }

                    chatMessage.setMsgContent(message.toString());
                    chatMessage.setMsgLineStatus("0");
                    chatMessage.setMsgStatus("2");
                    // moreMsg fields as in the other handlers: 0 sender account, 1 nickname, 3
                    // client type. The user's own pc, glasses or app messages count as sent by the
                    // user.
                    String[] split = MsgExtension.of(message).getMoreMsg().split(",");

                    if (split.length >= 4) {
                        if (split[0].equalsIgnoreCase(mfrom) && split[3].equals("pc")) {
                            chatMessage.setMeSend(true);
                            chatMessage.setFriendNickname("");
                        } else if (split[0].equalsIgnoreCase(mfrom) && split[3].equals("glasses")) {
                            chatMessage.setMeSend(true);
                            chatMessage.setFriendNickname("");
                        } else if (split[0].equalsIgnoreCase(mfrom) && split[3].equals("app")) {
                            chatMessage.setMeSend(true);
                            chatMessage.setFriendNickname("");
                        } else {
                            chatMessage.setFriendNickname(split[1]);
                        }

                    } else {
                        if (mfrom.equalsIgnoreCase(split[0])) {
                            continue;
                        }
                    }

                    // getReceiverCname and getReceiverEname from the parallel server list at the
                    // same index fill the friend's ChName and EnName, whichever direction the
                    // message went.
                    chatMessage.setFriendChName(mOffLineMessages.get(i).getReceiverCname());
                    chatMessage.setFriendEnName(mOffLineMessages.get(i).getReceiverEname());

                    // Sent by the user: the friend is the recipient; otherwise the friend is the
                    // sender. me nickname is the AppPrefs display name.
                    if (chatMessage.isMeSend()) {
                        friendUserName = to;
                        meUserName = from;
                        chatMessage.setFriendUsername(friendUserName);
                        chatMessage.setMeUsername(meUserName);
                        chatMessage.setMeNickname(nickname);

                    } else {
                        friendUserName = from;
                        meUserName = to;
                        chatMessage.setFriendUsername(friendUserName);
                        chatMessage.setMeUsername(meUserName);
                        chatMessage.setMeNickname(nickname);
                    }
                    chatMessage.setmSendTime(MsgExtension.of(message).getSendTime());
                    // This batch formats times with DateFormatter.format.
                    chatMessage.setDatetime(DbTimeUtil.DateFormatter.format(MsgExtension.of(message).getSendTime()));
                    chatMessage.setMoreMsg(MsgExtension.of(message).getMoreMsg());
                    if (!TextUtils.isEmpty(MsgExtension.of(message).getJsonMsg())) {
                        chatMessage.setJsonMsg(MsgExtension.of(message).getJsonMsg());
                    }
                    chatMessage.setMulti(false);

                    chatMessage.setSendOk(true);

                    // All non-image types reach this branch; type 2 goes to the else.
                    if ("0".equals(MsgExtension.of(message).getBodyType())
                            || "3".equals(MsgExtension.of(message).getBodyType())
                            || "1".equals(MsgExtension.of(message).getBodyType())
                            || "6".equals(MsgExtension.of(message).getBodyType())
                            || "7".equals(MsgExtension.of(message).getBodyType())
                            || "8".equals(MsgExtension.of(message).getBodyType())
                            || "9".equals(MsgExtension.of(message).getBodyType())
                            || "10".equals(MsgExtension.of(message).getBodyType())
                            || "13".equals(MsgExtension.of(message).getBodyType())
                            || "14".equals(MsgExtension.of(message).getBodyType())
                            || "15".equals(MsgExtension.of(message).getBodyType())
                            || "18".equals(MsgExtension.of(message).getBodyType())
                            || "20".equals(MsgExtension.of(message).getBodyType())) {

                        if ("9".equals(MsgExtension.of(message).getBodyType())) {
                            if (chatMessage.getMessageType() == MessageType.MESSAGE_TYPE_BACK.value()) {
                                // Recalls are recorded only when the built message's type equals
                                // BACK.
                                records.add(ChatRecordSaver.updateOrCreateOfflineRecords(chatMessage, senderList.get(i), offlineRecords, replaceRecords));
                            }

                        } else if (!"6".equals(MsgExtension.of(message).getBodyType())
                                && !"7".equals(MsgExtension.of(message).getBodyType())
                                && !"8".equals(MsgExtension.of(message).getBodyType())) {
                            if ("10".equals(MsgExtension.of(message).getBodyType())) {
                                if (TextUtils.isEmpty(chatMessage.getContent())
                                        || !chatMessage.getContent().contains("##123456789")) {
                                    // Service tips containing the ##123456789 marker produce no
                                    // record.
                                    records.add(ChatRecordSaver.updateOrCreateOfflineRecords(chatMessage, senderList.get(i), offlineRecords, replaceRecords));
                                }
                            } else {
                                records.add(ChatRecordSaver.updateOrCreateOfflineRecords(chatMessage, senderList.get(i), offlineRecords, replaceRecords));
                            }
                        }

                    } else {
                        // A .jpg or .png thumbnail is saved at once. An .xxta thumbnail is saved
                        // only after the download below ends (without its picture when that fails).
                        // Any other thumbnail suffix produces no record.
                        if ("2".equals(MsgExtension.of(message).getBodyType())) {

                            LogUtils2.logDebug("smack===getSingleOfflineMsg=====listener1===*" + chatMessage.getDatetime());
                            if (MsgExtension.of(message).getImgCompress().endsWith(".jpg") || MsgExtension.of(message).getImgCompress().endsWith(".png")) {
                                // In this batch, jpg or png images are recorded at once, with no
                                // thumbnail download.
                                records.add(ChatRecordSaver.updateOrCreateOfflineRecords(chatMessage, senderList.get(i), offlineRecords, replaceRecords));
                            } else {
                                if (MsgExtension.of(message).getImgCompress().endsWith(".xxta")) {
                                    // Encoded thumbnail: download it, decode it and store it again as a JPEG file
                                    String url = MsgExtension.of(message).getImgCompress();

                                    Request request = new Request.Builder()
                                            .url(url)
                                            .build();

                                    new OkHttpClient().newCall(request).enqueue(new Callback() {
                                        @Override
                                        public void onFailure(Call call, IOException e) {
                                            e.printStackTrace();
                                            Log.i("DOWNLOAD", "download failed");
                                            // On failure the record is still created and posted
                                            // straight away, outside the records list.
                                            EventBus.getDefault().post(ChatRecordSaver.updateOrCreateOfflineRecords(chatMessage, senderList.get(index), offlineRecords, replaceRecords));
                                        }

                                        @Override
                                        public void onResponse(Call call, Response response) throws IOException {
                                            InputStream is = null;
                                            byte[] buf = new byte[2048];
                                            int len = 0;
                                            FileOutputStream fos = null;

                                            String path = FileStorage.getImageDir();
                                            String filename = null;
                                            try {
                                                filename = AppUtils.md5(chatMessage.getFriendUsername() + chatMessage.getDatetime());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                is = response.body().byteStream();
                                                File file = new File(path, filename);
                                                fos = new FileOutputStream(file);
                                                while ((len = is.read(buf)) != -1) {
                                                    fos.write(buf, 0, len);
                                                }
                                                fos.flush();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            } finally {
                                                try {
                                                    if (is != null)
                                                        is.close();
                                                } catch (IOException e) {
                                                }
                                                try {
                                                    if (fos != null)
                                                        fos.close();
                                                } catch (IOException e) {
                                                }


                                                try {
                                                    String inputBuffer = FileStorage.getImageDir() + filename;
                                                    inputBuffer = FileStorage.readFile(inputBuffer);
                                                    // The character at index 19 is removed before
                                                    // decoding, as in the other .xxta paths. Text
                                                    // shorter than 20 characters throws and falls to the
                                                    // catch below.
                                                    inputBuffer = inputBuffer.substring(0, 19) + inputBuffer.substring(20);
                                                    Bitmap image = BitmapUtils.decodeBase64(inputBuffer);
                                                    File f = new File(FileStorage.getImageDir() + filename);
                                                    try {
                                                        BufferedOutputStream bos;
                                                        try (BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(f))) {
                                                            bos = bufferedOutputStream;
                                                            image.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                                                            bos.flush();
                                                        }
                                                    } catch (IOException e) {
                                                        e.printStackTrace();
                                                    }
                                                    // Only the file name is stored as thumbnail; it
                                                    // resolves against FileStorage.getImageDir.
                                                    chatMessage.setPicCompressBase(filename);
                                                    // Posted here, on the OkHttp thread, because the
                                                    // records list may already have been posted by the
                                                    // time this runs.
                                                    EventBus.getDefault().post(ChatRecordSaver.updateOrCreateOfflineRecords(chatMessage, senderList.get(index), offlineRecords, replaceRecords));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    EventBus.getDefault().post(ChatRecordSaver.updateOrCreateOfflineRecords(chatMessage, senderList.get(index), offlineRecords, replaceRecords));
                                                }
                                            }
                                        }
                                    });
                                }
                            }
                        }
                        // Image messages skip the debug log below.
                        continue;
                    }

                    LogUtils2.logDebug("smack===getSingleOfflineMsg=====listener1===-" + chatMessage.getDatetime());

                } catch (Exception e) {
                    LogUtils2.logException(getClass(), "发送的消息格式不正确", e);
                }
            } else {
                LogUtils2.logError(getClass(), "发送人格式不正确");
            }

        }

        // Posts in conversion order; the latch below then signals that the synchronous part of the
        // batch is done.
        if (records.size() > 0) {
            for (int i = 0; i < records.size(); i++) {
                EventBus.getDefault().post(records.get(i));
            }
        }
        // the chat list waits for this batch before it sorts
        latch.countDown();
    }

	/**
	 * A second copy of the host property. createConnection reads serverHost through getServerHost,
	 * not this field.
	 */
	public static String SERVER_HOST = System.getProperty("irecruit.xmppHost", "127.0.0.1");

	private static final int SERVER_PORT = 443;


	/**
	 * Batch conversion of group messages. persons is read at the same index as messages and handed
	 * to updateOrCreateOfflineRecords. Records are collected and posted after the loop, and
	 * mLatch2 counts down once at the end; .xxta images post later from OkHttp threads. Only the
	 * recipient jid is checked for a user part.
	 */
	public void handleMessages(List<Message> messages, final List<String> persons, CountDownLatch mLatch2) {

			// The login account, lowercased; the comparisons below ignore case anyway.
			String userName = AppPrefs.getLoginAccount().toLowerCase();
			// offlineMsgList and offlineRecords are the accumulators passed to every
			// updateOrCreateOfflineRecords call in this batch, the async callbacks included.
			List<ChatMessage> offlineMsgList = new ArrayList<ChatMessage>();
			List<ChatMessage> offlineRecords = new ArrayList<ChatMessage>();
			List<ChatMessage> records = new ArrayList<ChatMessage>();

			for (int i = 0; i < messages.size(); i++) {
				Message message = messages.get(i);
				LogUtils2.logDebug("MultiChatMessageListener  :" + message.toString());
				LogUtils2.logError("smack========MultiChatMessageListener============" + message.toString());
				ChatMessage chatMessage = null;
				String toGroupName;

				String from = message.getFrom();
				String to = message.getTo();
				LogUtils2.logError("smack========MultiChatMessageListener====from========" + from);
				String groupUserNameRegex = "[a-zA-Z0-9_]+@";
				Pattern groupUserPattern = Pattern.compile(groupUserNameRegex);
				// Only to is matched. from is the room jid, with the sender's room nickname as
				// resource.
				Matcher groupUserMatcher = groupUserPattern.matcher(to);
				if (groupUserMatcher.find()) {//群聊
					try {
						if ("0".equals(MsgExtension.of(message).getBodyType())) {
							chatMessage = new ChatMessage(MessageType.MESSAGE_TYPE_TEXT.value(), false);
							chatMessage.setRead(true);
							if(TextUtils.equals(MsgExtension.of(message).getEncodeFlag(),"1")){
								chatMessage.setContent(AesUtil.decrypt(message.getBody()));
								message.setBody(AesUtil.decrypt(message.getBody()));
							}else{
								chatMessage.setContent(message.getBody());
							}

						}else if ("1".equals(MsgExtension.of(message).getBodyType())) {
							chatMessage = new ChatMessage(MessageType.MESSAGE_TYPE_FILE.value(), false);
							chatMessage.setRead(true);
							if(TextUtils.equals(MsgExtension.of(message).getEncodeFlag(),"1")){
								chatMessage.setContent(AesUtil.decrypt(message.getBody()));
								chatMessage.setFileBody(AesUtil.decrypt(MsgExtension.of(message).getFileBody()));
								message.setBody(AesUtil.decrypt(message.getBody()));
								MsgExtension.of(message).put("fileBody", AesUtil.decrypt(MsgExtension.of(message).getFileBody()));
							}else{
								chatMessage.setContent(message.getBody());
								chatMessage.setFileBody(MsgExtension.of(message).getFileBody());
							}

						}else if ("2".equals(MsgExtension.of(message).getBodyType())) {
							chatMessage = new ChatMessage(MessageType.MESSAGE_TYPE_IMAGE.value(), false);
							chatMessage.setRead(true);
							if(TextUtils.equals(MsgExtension.of(message).getEncodeFlag(),"1")){
								chatMessage.setContent(AesUtil.decrypt(MsgExtension.of(message).getImgBody()));
								chatMessage.setPicCompress(AesUtil.decrypt(MsgExtension.of(message).getImgCompress()));
								MsgExtension.of(message).put("imgBody", AesUtil.decrypt(MsgExtension.of(message).getImgBody()));
								MsgExtension.of(message).put("imgCompress", AesUtil.decrypt(MsgExtension.of(message).getImgCompress()));
							}else{
								chatMessage.setContent(MsgExtension.of(message).getImgBody());
								chatMessage.setPicCompress(MsgExtension.of(message).getImgCompress());
							}

						} else if ("3".equals(MsgExtension.of(message).getBodyType())) { //语音
							chatMessage = new ChatMessage(MessageType.MESSAGE_TYPE_VOICE.value(), false);
							chatMessage.setRead(false); //语音对方是否阅读
							chatMessage.setVoiceTime(MsgExtension.of(message).getTime());
							// Voice in groups also carries a walkie-talkie flag; null becomes an
							// empty string.
							if (MsgExtension.of(message).getWalkieTalkie() != null) {
								chatMessage.setWalkieTalkie(MsgExtension.of(message).getWalkieTalkie());
							} else {
								chatMessage.setWalkieTalkie("");
							}
							if(TextUtils.equals(MsgExtension.of(message).getEncodeFlag(),"1")){
								chatMessage.setContent(AesUtil.decrypt(MsgExtension.of(message).getTimeBody()));
								MsgExtension.of(message).put("timeBody", AesUtil.decrypt(MsgExtension.of(message).getTimeBody()));
							}else{
								chatMessage.setContent(MsgExtension.of(message).getTimeBody());
							}

						} else if ("4".equals(MsgExtension.of(message).getBodyType())) { //群通知
							// Body type 4, the group notice, appears only in the group paths.
							chatMessage = new ChatMessage(MessageType.MESSAGE_TYPE_MULTI_NOTICE.value(), false);
							chatMessage.setRead(true);
							if(TextUtils.equals(MsgExtension.of(message).getEncodeFlag(),"1")){
								chatMessage.setContent(AesUtil.decrypt(message.getBody()));
								message.setBody(AesUtil.decrypt(message.getBody()));
							}else{
								chatMessage.setContent(message.getBody());
							}

						} else if ("9".equals(MsgExtension.of(message).getBodyType())) { //撤回
							chatMessage = new ChatMessage(MessageType.MESSAGE_TYPE_BACK.value(),false);
							chatMessage.setRead(true);
							if(TextUtils.equals(MsgExtension.of(message).getEncodeFlag(),"1")){
								chatMessage.setContent(AesUtil.decrypt(message.getBody()));
								message.setBody(AesUtil.decrypt(message.getBody()));
							}else{
								chatMessage.setContent(message.getBody());
							}

						} else if ("13".equals(MsgExtension.of(message).getBodyType())) { //转发网页或app
							chatMessage = new ChatMessage(MessageType.MESSAGE_TYPE_FORWARD_WEB.value(),false);
							chatMessage.setRead(true);
							if(TextUtils.equals(MsgExtension.of(message).getEncodeFlag(),"1")){
								chatMessage.setContent(AesUtil.decrypt(message.getBody()));
								message.setBody(AesUtil.decrypt(message.getBody()));
							}else{
								chatMessage.setContent(message.getBody());
							}
						}else if ("14".equals(MsgExtension.of(message).getBodyType())) { //来自更多
							chatMessage = new ChatMessage(MessageType.MESSAGE_TYPE_MORE.value(),false);
							chatMessage.setRead(true);
							if(TextUtils.equals(MsgExtension.of(message).getEncodeFlag(),"1")){
								chatMessage.setContent(AesUtil.decrypt(message.getBody()));
								message.setBody(AesUtil.decrypt(message.getBody()));
							}else{
								chatMessage.setContent(message.getBody());
							}
						}else if ("15".equals(MsgExtension.of(message).getBodyType())) { //魔法表情
							chatMessage = new ChatMessage(MessageType.MESSAGE_TYPE_EMOTION.value(),false);
							chatMessage.setRead(true);
							if(TextUtils.equals(MsgExtension.of(message).getEncodeFlag(),"1")){
								chatMessage.setContent(AesUtil.decrypt(message.getBody()));
								message.setBody(AesUtil.decrypt(message.getBody()));
							}else{
								chatMessage.setContent(message.getBody());
							}
						}
						else if ("16".equals(MsgExtension.of(message).getBodyType())) { //通话状态
							// Body type 16, call state, appears only in the group paths.
							chatMessage = new ChatMessage(MessageType.MESSAGE_TYPE_CALL_STATE.value(),false);
							chatMessage.setRead(true);
							if(TextUtils.equals(MsgExtension.of(message).getEncodeFlag(),"1")){
								chatMessage.setContent(AesUtil.decrypt(message.getBody()));
								message.setBody(AesUtil.decrypt(message.getBody()));
							}else{
								chatMessage.setContent(message.getBody());
							}
						}else{ //未知类型的消息跳过
							// Skips unknown types and moves to the next message.
							continue;
						}
						// Captured for the OkHttp callback before the remaining fields are set. It
						// is the same object, so those fields are present when the callback runs.
						final ChatMessage temChatMessage2 = chatMessage;
						chatMessage.setMsgContent(message.toString());
						// Group messages use line status "1".
						chatMessage.setMsgLineStatus("1");
						chatMessage.setMsgStatus("2");
						chatMessage.setmSendTime(MsgExtension.of(message).getSendTime());
						// This batch formats with DbTimeUtil.formatDateTime.
						chatMessage.setDatetime(DbTimeUtil.formatDateTime(MsgExtension.of(message).getSendTime()));
						// Example: from "room1@conference.<domain>/nick" splits into the room jid
						// and the nickname, so strs.length is 2 and friendUsername becomes
						// "room1". A from without a resource leaves the friend and me fields
						// unset.
						String strs[] = from.split("/");
						toGroupName = strs[0];
						if (strs.length > 1) {
							String strs1[] = (MsgExtension.of(message).getMoreMsg()).split(",");
							// With four or more moreMsg fields, field 1 becomes the friend
							// nickname, and the user's own pc, glasses or app messages are
							// flagged. With fewer fields, the user's own messages are skipped.
							if (strs1.length >= 4) {
								chatMessage.setFriendNickname(strs1[1]);
								if (strs1[0].equalsIgnoreCase(userName) && strs1[3].equals("pc")) {
									chatMessage.setMeSend(true); //是否自己发的
								} else if (strs1[0].equalsIgnoreCase(userName) && strs1[3].equals("glasses")) {
									chatMessage.setMeSend(true); //是否自己发的
								} else if (strs1[0].equalsIgnoreCase(userName) && strs1[3].equals("app")) {
									chatMessage.setMeSend(true); //是否自己发的
								}
							} else if (userName.equalsIgnoreCase(strs1[0])) {
								continue;
							}

							String msgList = groupUserMatcher.group(0);
							String userNameTem = msgList.substring(0, msgList.length() - 1);
							LogUtils2.logError("smack========MultiChatMessageListener====groupUserName========" + toGroupName.substring(0, toGroupName.indexOf("@")));

							chatMessage.setFriendUsername(toGroupName.substring(0, toGroupName.indexOf("@"))); //设置好友的账户和昵称
							// me user is the recipient jid's user part. me nickname is the
							// lowercased login account, not the display name.
							chatMessage.setMeUsername(userNameTem);
							chatMessage.setMeNickname(userName);
						}

						// Marks every message stored from this batch as a group conversation.
						chatMessage.setMulti(true); //是否是群聊|单聊
						if (!TextUtils.isEmpty(MsgExtension.of(message).getJsonMsg())) {
							chatMessage.setJsonMsg((MsgExtension.of(message).getJsonMsg()));
							LogUtils2.logError("smack========MultiChatMessageListener====content========" + MsgExtension.of(message).getJsonMsg());
						}
						chatMessage.setMoreMsg(MsgExtension.of(message).getMoreMsg());
						LogUtils2.logError("smack========MultiChatMessageListener====content========" + chatMessage.getContent());

						if ("0".equals(MsgExtension.of(message).getBodyType()) ||//文本
								"3".equals(MsgExtension.of(message).getBodyType()) ||//语音消息
								"1".equals(MsgExtension.of(message).getBodyType()) ||//文件发送类型
								"4".equals(MsgExtension.of(message).getBodyType()) ||//群通知
								"9".equals(MsgExtension.of(message).getBodyType()) ||//撤回消息
								"13".equals(MsgExtension.of(message).getBodyType()) ||//转发网页或app
								"14".equals(MsgExtension.of(message).getBodyType()) ||//更多
								"15".equals(MsgExtension.of(message).getBodyType()) ||//魔法表情
								"16".equals(MsgExtension.of(message).getBodyType())//通话状态
						) {
							if ("9".equals(MsgExtension.of(message).getBodyType())) {
								// Recalls go into the batch like every other type; no stored
								// message is looked up here.
								records.add(ChatRecordSaver.updateOrCreateOfflineRecords(chatMessage, persons.get(i), offlineRecords, offlineMsgList));
							} else {
								if ("3".equals(MsgExtension.of(message).getBodyType())) {
									if (TextUtils.equals(MsgExtension.of(message).getWalkieTalkie(), "1")) {
									}
								}
								records.add(ChatRecordSaver.updateOrCreateOfflineRecords(chatMessage, persons.get(i), offlineRecords, offlineMsgList));
							}
						}else if ("2".equals(MsgExtension.of(message).getBodyType())) {//发送的图片

							// jpg or png images are recorded at once, and .xxta is downloaded and
							// decoded first. Other suffixes produce nothing.
							if (MsgExtension.of(message).getImgCompress().endsWith(".jpg") || MsgExtension.of(message).getImgCompress().endsWith(".png")) {
								records.add(ChatRecordSaver.updateOrCreateOfflineRecords(chatMessage, persons.get(i), offlineRecords, offlineMsgList));

							}else if (MsgExtension.of(message).getImgCompress().endsWith(".xxta")) {
								// 下载缩略图, 解码后保存为 JPEG 再生成记录
								String url = MsgExtension.of(message).getImgCompress();
								// Index copy so the callback reads the matching persons entry.
								final int finalI = i;
								OkHttpClient client = new OkHttpClient();
								Request.Builder builder = new Request.Builder();
								Request request = builder.url(url).build();
								Call call = client.newCall(request);
								call.enqueue(new Callback() {
									@Override
									public void onFailure(Call call, IOException e) {
										e.printStackTrace();
										Log.i("DOWNLOAD", "download failed");
										// Failed download: the record is created without a
										// thumbnail and posted from the callback thread.
										EventBus.getDefault().post(ChatRecordSaver.updateOrCreateOfflineRecords(temChatMessage2, persons.get(finalI), offlineRecords, offlineMsgList));
									}

									@Override
									public void onResponse(Call call, Response response) throws IOException {
										InputStream is = null;
										byte[] buf = new byte[2048];
										int len = 0;
										FileOutputStream fos = null;
										String savePath = FileStorage.getImageDir();
										File file = null;
										String picnameold = null;
										try {
											picnameold = AppUtils.md5(temChatMessage2.getFriendUsername() + temChatMessage2.getDatetime());
										} catch (Exception e) {
											e.printStackTrace();
										}
										try {
											is = response.body().byteStream();
											file = new File(savePath, picnameold);
											fos = new FileOutputStream(file);
											while ((len = is.read(buf)) != -1) {
												fos.write(buf, 0, len);
											}
											fos.flush();
										} catch (Exception e) {
											e.printStackTrace();
										} finally {
											if (is != null)
												try {
													is.close();
												} catch (IOException e) {
												}
											if (fos != null)
												try {
													fos.close();
												} catch (IOException e) {
												}
											Bitmap bm = null;
											try {
												// The downloaded file is read back as text. The
												// character at index 19 is removed and the rest
												// decoded as Base64. Text shorter than 20 characters
												// throws, and the record is made without the picture.
												String path = FileStorage.readFile(FileStorage.getImageDir() + picnameold);

												// The downloaded text minus its character at index
												// 19 is what decodeBase64 receives.
												String path2 = path.substring(0, 19) + path.substring(20);
												bm = BitmapUtils.decodeBase64(path2);
												File file1 = new File(FileStorage.getImageDir() + picnameold);
												try {
													try (BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(file1))) {
														bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
														out.flush();
													}
												} catch (IOException e) {
													e.printStackTrace();
												}

												temChatMessage2.setPicCompressBase(picnameold);
												// Posted here because the batch posting may already
												// have run when this callback fires.
												EventBus.getDefault().post(ChatRecordSaver.updateOrCreateOfflineRecords(temChatMessage2, persons.get(finalI), offlineRecords, offlineMsgList));

											} catch (Exception e) {
												e.printStackTrace();
												EventBus.getDefault().post(ChatRecordSaver.updateOrCreateOfflineRecords(temChatMessage2, persons.get(finalI), offlineRecords, offlineMsgList));
											}
										}
									}
								});
							}
						}

					} catch (Exception e) {
						// A failure on one message is logged and the loop continues with the next.
						LogUtils2.logException(this.getClass(), "发送的消息格式不正确", e);
					}
					} else {
						LogUtils2.logError("发送人格式不正确");
					}

			}

		// The latch opens after the synchronous records are posted; pending image downloads are
		// not waited for.
		if (records.size() > 0) {
			for (int j =0;j<records.size();j++){
				EventBus.getDefault().post(records.get(j));
			}
		}
		// the chat list waits for this batch before it sorts
		mLatch2.countDown();
	}


    /**
     * 处理消息
     */
    public void processMessage(Message message) {
        // Live handler for one group message. It builds a ChatMessage and writes it straight to
        // the local DAO, without ChatRecordSaver and without an EventBus post. Recalls mark the
        // stored message as BACK. Images are inserted only after their thumbnail work finishes on
        // another thread.
        String loginAccount = AppPrefs.getLoginAccount().toLowerCase();
        Log.i("sdfe", "busMulti3:" + message.getFrom());
        LogUtils2.logDebug("MultiChatMessageListener  :" + message.toString());
        LogUtils2.logError("smack========MultiChatMessageListener============" + message.toString());
        String from = message.getFrom();
        String to = message.getTo();
        LogUtils2.logError("smack========MultiChatMessageListener====from========" + from);
        Pattern pattern = Pattern.compile("[a-zA-Z0-9_]+@");
        Matcher matcher = pattern.matcher(to);
        // A recipient without a user part ends here with a log line; the sender is not checked.
        if (!matcher.find()) {
            LogUtils2.logError("发送人格式不正确");
            return;
        }

        try {
            //消息基础
            ChatMessage chatMessage;
            //聊天内容
            if ("0".equals(MsgExtension.of(message).getBodyType())) {//普通消息类型
                chatMessage = new ChatMessage(MessageType.MESSAGE_TYPE_TEXT.value(), false);
                //默认消息已读
                chatMessage.setRead(true);
                if (TextUtils.equals(MsgExtension.of(message).getEncodeFlag(), "1")){
                    chatMessage.setContent(AesUtil.decrypt(message.getBody()));
                    message.setBody(AesUtil.decrypt(message.getBody()));
                }else {
                    chatMessage.setContent(message.getBody());
                }
            } else if ("1".equals(MsgExtension.of(message).getBodyType())) {//文件数据类型
                chatMessage = new ChatMessage(MessageType.MESSAGE_TYPE_FILE.value(), false);
                //默认消息已读
                chatMessage.setRead(true);
                if (TextUtils.equals(MsgExtension.of(message).getEncodeFlag(), "1")){
                    chatMessage.setContent(AesUtil.decrypt(message.getBody()));
                    chatMessage.setFileBody(AesUtil.decrypt(MsgExtension.of(message).getFileBody()));
                    message.setBody(AesUtil.decrypt(message.getBody()));
                    MsgExtension.of(message).put("fileBody", AesUtil.decrypt(MsgExtension.of(message).getFileBody()));
                }else {
                    chatMessage.setContent(message.getBody());
                    chatMessage.setFileBody(MsgExtension.of(message).getFileBody());
                }
            } else if ("2".equals(MsgExtension.of(message).getBodyType())) {//图片消息类型
                chatMessage = new ChatMessage(MessageType.MESSAGE_TYPE_IMAGE.value(), false);
                //默认消息已读
                chatMessage.setRead(true);
                if (TextUtils.equals(MsgExtension.of(message).getEncodeFlag(), "1")){
                    chatMessage.setContent(AesUtil.decrypt(MsgExtension.of(message).getImgBody()));//图片原图
                    chatMessage.setPicCompress(AesUtil.decrypt(MsgExtension.of(message).getImgCompress()));//图片缩列图
                    MsgExtension.of(message).put("imgBody", AesUtil.decrypt(MsgExtension.of(message).getImgBody()));
                    MsgExtension.of(message).put("imgCompress", AesUtil.decrypt(MsgExtension.of(message).getImgCompress()));
                }else {
                    chatMessage.setContent(MsgExtension.of(message).getImgBody());
                    chatMessage.setPicCompress(MsgExtension.of(message).getImgCompress());
                }

            } else if ("3".equals(MsgExtension.of(message).getBodyType())) {//语音消息
                chatMessage = new ChatMessage(MessageType.MESSAGE_TYPE_VOICE.value(), false);
                //设置语音消息为未读状态
                chatMessage.setRead(false);
                // 语音时长
                chatMessage.setVoiceTime(MsgExtension.of(message).getTime());
                if (MsgExtension.of(message).getWalkieTalkie() != null) {
                    chatMessage.setWalkieTalkie(MsgExtension.of(message).getWalkieTalkie());
                } else {
                    chatMessage.setWalkieTalkie("");
                }
                if (TextUtils.equals(MsgExtension.of(message).getEncodeFlag(), "1")){
                    chatMessage.setContent(AesUtil.decrypt(MsgExtension.of(message).getTimeBody()));
                    MsgExtension.of(message).put("timeBody", AesUtil.decrypt(MsgExtension.of(message).getTimeBody()));
                }else {
                    chatMessage.setContent(MsgExtension.of(message).getTimeBody());
                }
            } else if ("4".equals(MsgExtension.of(message).getBodyType())) {//通知类型
                chatMessage = new ChatMessage(MessageType.MESSAGE_TYPE_MULTI_NOTICE.value(), false);
                //默认消息已读
                chatMessage.setRead(true);
                if (TextUtils.equals(MsgExtension.of(message).getEncodeFlag(), "1")){
                    chatMessage.setContent(AesUtil.decrypt(message.getBody()));
                    message.setBody(AesUtil.decrypt(message.getBody()));
                }else {
                    chatMessage.setContent(message.getBody());
                }
            } else if ("9".equals(MsgExtension.of(message).getBodyType())) {//消息撤回
                chatMessage = new ChatMessage(MessageType.MESSAGE_TYPE_BACK.value(), false);
                //默认消息已读
                chatMessage.setRead(true);
                if (TextUtils.equals(MsgExtension.of(message).getEncodeFlag(), "1")){
                    chatMessage.setContent(AesUtil.decrypt(message.getBody()));
                    message.setBody(AesUtil.decrypt(message.getBody()));
                }else {
                    chatMessage.setContent(message.getBody());
                }
            } else if ("13".equals(MsgExtension.of(message).getBodyType())) {//转发网页
                chatMessage = new ChatMessage(MessageType.MESSAGE_TYPE_FORWARD_WEB.value(), false);
                //默认消息已读
                chatMessage.setRead(true);
                if (TextUtils.equals(MsgExtension.of(message).getEncodeFlag(), "1")){
                    chatMessage.setContent(AesUtil.decrypt(message.getBody()));
                    message.setBody(AesUtil.decrypt(message.getBody()));
                }else {
                    chatMessage.setContent(message.getBody());
                }
            } else if ("14".equals(MsgExtension.of(message).getBodyType())) {//更多消息
                chatMessage = new ChatMessage(MessageType.MESSAGE_TYPE_MORE.value(), false);
                //默认消息已读
                chatMessage.setRead(true);
                if (TextUtils.equals(MsgExtension.of(message).getEncodeFlag(), "1")){
                    chatMessage.setContent(AesUtil.decrypt(message.getBody()));
                    message.setBody(AesUtil.decrypt(message.getBody()));
                }else {
                    chatMessage.setContent(message.getBody());
                }
            } else if ("15".equals(MsgExtension.of(message).getBodyType())) {//表情
                chatMessage = new ChatMessage(MessageType.MESSAGE_TYPE_EMOTION.value(), false);
                //默认消息已读
                chatMessage.setRead(true);
                if (TextUtils.equals(MsgExtension.of(message).getEncodeFlag(), "1")){
                    chatMessage.setContent(AesUtil.decrypt(message.getBody()));
                    message.setBody(AesUtil.decrypt(message.getBody()));
                }else {
                    chatMessage.setContent(message.getBody());
                }
            } else if ("16".equals(MsgExtension.of(message).getBodyType())) {//通话状态
                chatMessage = new ChatMessage(MessageType.MESSAGE_TYPE_CALL_STATE.value(), false);
                //默认消息已读
                chatMessage.setRead(true);
                if (TextUtils.equals(MsgExtension.of(message).getEncodeFlag(), "1")){
                    chatMessage.setContent(AesUtil.decrypt(message.getBody()));
                    message.setBody(AesUtil.decrypt(message.getBody()));
                }else {
                    chatMessage.setContent(message.getBody());
                }
            } else {
                // Unknown body types return without storing.
                return;
            }

            //消息内容
            chatMessage.setMsgContent(message.toString());
            //默认 MsgLineStatus 为1
            chatMessage.setMsgLineStatus("1");
            //消息状态
            chatMessage.setMsgStatus("2");
            //发送时间
            chatMessage.setmSendTime(MsgExtension.of(message).getSendTime());
            //格式化消息日期
            chatMessage.setDatetime(DbTimeUtil.DateFormatter.formatTime(MsgExtension.of(message).getSendTime()));

            //群名称
            String[] splitGroupName = from.split("/");
            // Bare room jid; the part after the slash is the sender's room nickname.
            String groupName = splitGroupName[0];

            // Only a from with a resource fills the friend and me fields; a message from the bare
            // room jid is stored without them.
            if (splitGroupName.length > 1) {
                String[] moreMsgGroup = MsgExtension.of(message).getMoreMsg().split(",");
                //发送人信息不少于4项时，取出昵称并判断是否为本人发送
                if (moreMsgGroup.length >= 4) {
                    //设置朋友昵称
                    chatMessage.setFriendNickname(moreMsgGroup[1]);
                    //本人从其他终端发送
                    if (moreMsgGroup[0].equalsIgnoreCase(loginAccount) && moreMsgGroup[3].equals("pc")) {
                        chatMessage.setMeSend(true);
                    } else if (moreMsgGroup[0].equalsIgnoreCase(loginAccount) && moreMsgGroup[3].equals("glasses")) {
                        chatMessage.setMeSend(true);
                    } else if (moreMsgGroup[0].equalsIgnoreCase(loginAccount) && moreMsgGroup[3].equals("app")) {
                        chatMessage.setMeSend(true);
                    }
                } else {
                    // With fewer than four fields, the user's own messages are not stored.
                    if (loginAccount.equalsIgnoreCase(moreMsgGroup[0])) {
                        return;
                    }
                }

                String group1 = matcher.group(0);//接收人标识
                String groupUserName = group1.substring(0, group1.length() - 1);
                LogUtils2.logError("smack========MultiChatMessageListener====groupUserName========" + groupName.substring(0, groupName.indexOf("@")));
                // The friend user is the room's local part, for example "room1" from
                // room1@conference.<domain>.
                chatMessage.setFriendUsername(groupName.substring(0, groupName.indexOf("@")));
                chatMessage.setMeUsername(groupUserName);
                // me nickname is the lowercased login account.
                chatMessage.setMeNickname(loginAccount);
            }
            //群组消息
            chatMessage.setMulti(true);

            if (!TextUtils.isEmpty(MsgExtension.of(message).getJsonMsg())) {
                chatMessage.setJsonMsg(MsgExtension.of(message).getJsonMsg());
                LogUtils2.logError("smack========MultiChatMessageListener====content========" + MsgExtension.of(message).getJsonMsg());
            }

            chatMessage.setMoreMsg(MsgExtension.of(message).getMoreMsg());

            LogUtils2.logError("smack========MultiChatMessageListener====content========" + chatMessage.getContent());
            //非图片消息直接入库，撤回消息则更新原消息
            if ("0".equals(MsgExtension.of(message).getBodyType())
                    || "3".equals(MsgExtension.of(message).getBodyType())
                    || "1".equals(MsgExtension.of(message).getBodyType())
                    || "4".equals(MsgExtension.of(message).getBodyType())
                    || "9".equals(MsgExtension.of(message).getBodyType())
                    || "13".equals(MsgExtension.of(message).getBodyType())
                    || "14".equals(MsgExtension.of(message).getBodyType())
                    || "15".equals(MsgExtension.of(message).getBodyType())
                    || "16".equals(MsgExtension.of(message).getBodyType())) {
                if ("9".equals(MsgExtension.of(message).getBodyType())) {
                    // Finds the earlier message by send time. When it is not yet BACK, its type is
                    // switched and the row updated. A null result throws and is logged by the
                    // outer catch.
                    ChatMessage c = ChatQueries.findChatMessageBySendTime(chatMessage);
                    if (c.getMessageType() != MessageType.MESSAGE_TYPE_BACK.value()) {
                        c.setMessageType(MessageType.MESSAGE_TYPE_BACK.value());
                        ChatDbManager.getInstance().getLocalDao().update(c);
                    }
                } else {
                    // The insert result is only logged; -1 prints a failure line.
                    long insert = ChatDbManager.getInstance().getLocalDao().insert(chatMessage);
                    if (insert != -1) {
                        Log.i("sdfe", "sql" + chatMessage.getContent());
                        if ("3".equals(MsgExtension.of(message).getBodyType())) {
                            if (TextUtils.equals(MsgExtension.of(message).getWalkieTalkie(), "1")) {
                            }
                        }
                    } else {
                        Log.i("sdfe", "sql 失败：" + chatMessage.getContent());
                    }
                }
            } else if ("2".equals(MsgExtension.of(message).getBodyType())) {
                //加载图片缩列图
                if (MsgExtension.of(message).getImgCompress().endsWith(".jpg") || MsgExtension.of(message).getImgCompress().endsWith(".png")) {
                    // jpg or png: Glide blocks, so the download, the saveImageFile call and the
                    // insert all happen on this new thread, after processMessage has returned.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Log.d("tsdfsd", "url:" + MsgExtension.of(message).getImgBody());
                                String imagePath = MsgExtension.of(message).getImgCompress();
                                // Falls back to the full image when there is no thumbnail url.
                                if (imagePath == null) {
                                    imagePath = MsgExtension.of(message).getImgBody();
                                }

                                File file = Glide
                                        .with(NetConfigs.getContext())
                                        .load(imagePath)
                                        .downloadOnly(100, 200)
                                        .get();

                                //图片缩列图
                                chatMessage.setPicCompressBase(FileStorage.saveImageFile(file,chatMessage.getFriendUsername(),chatMessage.getDatetime()));

                                //数据库插入图片缩列图
                                ChatDbManager.getInstance().getLocalDao().insert(chatMessage);

                            } catch (ExecutionException e) {
                                e.printStackTrace();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }catch(Exception e){
                                e.printStackTrace();
                            }

                        }
                    }).start();
                } else if (MsgExtension.of(message).getImgCompress().endsWith(".xxta")) {
                    // .xxta thumbnail: downloaded, decoded and inserted from OkHttp's callback
                    // thread.
                    OkHttpClient client = new OkHttpClient();
                    final Request request = new Request.Builder().url(MsgExtension.of(message).getImgCompress()).build();
                    Call call = client.newCall(request);
                    call.enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            e.printStackTrace();
                            Log.i("DOWNLOAD", "download failed");
                            // A download failure inserts the message without a thumbnail.
                            ChatDbManager.getInstance().getLocalDao().insert(chatMessage);
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {

                            int len;
                            byte[] buf = new byte[2048];
                            InputStream ins = null;
                            FileOutputStream fos = null;

                            //保存目录
                            String path = FileStorage.getImageDir();

                            String fileName = null;
                            try {
                                // MD5 of friend name and datetime, the same naming as the other
                                // handlers.
                                fileName = AppUtils.md5(chatMessage.getFriendUsername()+chatMessage.getDatetime());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try{
                                ins = response.body().byteStream();

                                File file = new File(path, fileName);
                                fos = new FileOutputStream(file);
                                while ((len = ins.read(buf)) != -1) {
                                    fos.write(buf, 0, len);
                                }
                                fos.flush();
                            }catch (Exception e){
                                e.printStackTrace();
                            } finally {
                                if (ins != null) {
                                    try {
                                        ins.close();
                                    } catch (IOException e) {
                                    }
                                }
                                if (fos != null) {
                                    try {
                                        fos.close();
                                    } catch (IOException e) {
                                    }
                                }
                                try {
                                    //去掉第20个字符后解码为图片
                                    String s = FileStorage.readFile(FileStorage.getImageDir()+ fileName);
                                    // Index 19 is removed before Base64 decoding. Text shorter
                                    // than 20 characters throws, and the catch inserts the message
                                    // without a thumbnail.
                                    Bitmap bitmap = BitmapUtils.decodeBase64(s.substring(0,19)+s.substring(20));
                                    File f = new File(FileStorage.getImageDir()+fileName);
                                    try (BufferedOutputStream bos =new BufferedOutputStream(new FileOutputStream(f))){
                                        //改变质量
                                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                                        bos.flush();//输出
                                        bos.close();//关闭
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    //数据库插入数据
                                    chatMessage.setPicCompressBase(fileName);
                                    // Inserted only after the JPEG has replaced the downloaded
                                    // text.
                                    ChatDbManager.getInstance().getLocalDao().insert(chatMessage);

                                }catch(Exception e){
                                    e.printStackTrace();
                                    ChatDbManager.getInstance().getLocalDao().insert(chatMessage);
                                }
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            // Failures before any thread or download starts, such as null extension fields, are
            // logged and nothing is stored.
            LogUtils2.logException(getClass(), "发送的消息格式不正确", e);
        }
    }


    /**
     * Another single-chat offline handler; it writes only through the local DAO, with no
     * ChatRecordSaver and no EventBus. Compared with handleOfflineMessage, it also accepts body
     * type 20 and skips service tips carrying the #*123456789*# marker. Image messages with jpg or
     * png thumbnails are inserted at once.
     */
    public void handleOfflineMessage2(Message message) {
        ChatMessage chatMsg = null;
        String userName = AppPrefs.getEmpName();
        String username = AppPrefs.getLoginAccount();

        String fromUser = message.getFrom();
        if (fromUser.contains("@conference.")) {
            return;
        }
        String toUser = message.getTo();
        LogUtils2.logDebug(
                "smack===getSingleOfflineMsg=====listener1===" + message.toString());
        if (TextUtils.isEmpty(toUser)) {
            toUser = toRoomJid(username, false);
        }
        Pattern p1 = Pattern.compile("[a-zA-Z0-9_]+@");
        Matcher fromUserMatcher = p1.matcher(fromUser);
        // One Pattern serves both matchers; each Matcher keeps its own position.
        Matcher toUserMatcher = p1.matcher(toUser);
        // Both jids need a user part, and types 6, 7 and 8 are rejected.
        if (fromUserMatcher.find() && toUserMatcher.find() && !"6"
                .equals(MsgExtension.of(message).getBodyType()) && !"7".equals(MsgExtension.of(message).getBodyType()) && !"8"
                .equals(MsgExtension.of(message).getBodyType())) {
            try {
                fromUser = fromUserMatcher.group(0);
                fromUser = fromUser.substring(0, fromUser.length() - 1);
                toUser = toUserMatcher.group(0);
                toUser = toUser.substring(0, toUser.length() - 1);
                if ("0".equals(MsgExtension.of(message).getBodyType())) {
                    chatMsg = new ChatMessage(MessageType.MESSAGE_TYPE_TEXT.value(), false);
                    chatMsg.setRead(true);
                    if (TextUtils.equals(MsgExtension.of(message).getEncodeFlag(), "1")) {
                        chatMsg.setContent(AesUtil.decrypt(message.getBody()));
                        message.setBody(AesUtil.decrypt(message.getBody()));
                    } else {
                        chatMsg.setContent(message.getBody());
                    }
                } else if ("1".equals(MsgExtension.of(message).getBodyType())) {
                    chatMsg = new ChatMessage(MessageType.MESSAGE_TYPE_FILE.value(), false);
                    chatMsg.setRead(true);
                    if (TextUtils.equals(MsgExtension.of(message).getEncodeFlag(), "1")) {
                        chatMsg.setContent(AesUtil.decrypt(message.getBody()));
                        message.setBody(AesUtil.decrypt(message.getBody()));
                        chatMsg.setFileBody(AesUtil.decrypt(MsgExtension.of(message).getFileBody()));
                        MsgExtension.of(message).put("fileBody", AesUtil.decrypt(MsgExtension.of(message).getFileBody()));
                    } else {
                        chatMsg.setContent(message.getBody());
                        chatMsg.setFileBody(MsgExtension.of(message).getFileBody());
                    }
                } else if ("2".equals(MsgExtension.of(message).getBodyType())) {//如果是图片的。需要保存图片到手机磁盘
                    chatMsg = new ChatMessage(MessageType.MESSAGE_TYPE_IMAGE.value(), false);
                    chatMsg.setRead(true);
                    if (TextUtils.equals(MsgExtension.of(message).getEncodeFlag(), "1")) {
                        chatMsg.setContent(AesUtil.decrypt(MsgExtension.of(message).getImgBody()));
                        chatMsg.setPicCompress(
                                AesUtil.decrypt(MsgExtension.of(message).getImgCompress()));
                        MsgExtension.of(message).put("imgBody", AesUtil.decrypt(MsgExtension.of(message).getImgBody()));
                        MsgExtension.of(message).put("imgCompress", 
                                AesUtil.decrypt(MsgExtension.of(message).getImgCompress()));
                    } else {
                        chatMsg.setContent(MsgExtension.of(message).getImgBody());
                        chatMsg.setPicCompress(MsgExtension.of(message).getImgCompress());
                    }
                } else if ("3".equals(MsgExtension.of(message).getBodyType())) {
                    chatMsg = new ChatMessage(MessageType.MESSAGE_TYPE_VOICE.value(), false);
                    chatMsg.setRead(false);
                    chatMsg.setVoiceTime(MsgExtension.of(message).getTime());
                    if (TextUtils.equals(MsgExtension.of(message).getEncodeFlag(), "1")) {
                        chatMsg.setContent(AesUtil.decrypt(MsgExtension.of(message).getTimeBody()));
                        MsgExtension.of(message).put("timeBody", AesUtil.decrypt(MsgExtension.of(message).getTimeBody()));
                    } else {
                        chatMsg.setContent(MsgExtension.of(message).getTimeBody());
                    }
                } else if ("9".equals(MsgExtension.of(message).getBodyType())) {
                    chatMsg = new ChatMessage(MessageType.MESSAGE_TYPE_BACK.value(), false);
                    chatMsg.setRead(true);
                    if (TextUtils.equals(MsgExtension.of(message).getEncodeFlag(), "1")) {
                        chatMsg.setContent(AesUtil.decrypt(message.getBody()));
                        message.setBody(AesUtil.decrypt(message.getBody()));
                    } else {
                        chatMsg.setContent(message.getBody());
                    }
                } else if ("10".equals(MsgExtension.of(message).getBodyType())) {
                    chatMsg = new ChatMessage(MessageType.MESSAGE_TYPE_SERVICE_TIPS.value(),
                                              false);
                    chatMsg.setRead(true);
                    if (TextUtils.equals(MsgExtension.of(message).getEncodeFlag(), "1")) {
                        chatMsg.setContent(AesUtil.decrypt(message.getBody()));
                        message.setBody(AesUtil.decrypt(message.getBody()));
                    } else {
                        chatMsg.setContent(message.getBody());
                    }
                    // Service tips with this marker are dropped before anything is stored; null
                    // content throws and is logged.
                    if (chatMsg.getContent().contains("#*123456789*#")) {
                        return;
                    }
                } else if ("13".equals(MsgExtension.of(message).getBodyType())) {
                    chatMsg = new ChatMessage(MessageType.MESSAGE_TYPE_FORWARD_WEB.value(),
                                              false);
                    chatMsg.setRead(true);
                    if (TextUtils.equals(MsgExtension.of(message).getEncodeFlag(), "1")) {
                        chatMsg.setContent(AesUtil.decrypt(message.getBody()));
                        message.setBody(AesUtil.decrypt(message.getBody()));
                    } else {
                        chatMsg.setContent(message.getBody());
                    }
                } else if ("14".equals(MsgExtension.of(message).getBodyType())) {
                    chatMsg = new ChatMessage(MessageType.MESSAGE_TYPE_MORE.value(), false);
                    chatMsg.setRead(true);
                    if (TextUtils.equals(MsgExtension.of(message).getEncodeFlag(), "1")) {
                        chatMsg.setContent(AesUtil.decrypt(message.getBody()));
                        message.setBody(AesUtil.decrypt(message.getBody()));
                    } else {
                        chatMsg.setContent(message.getBody());
                    }
                } else if ("15".equals(MsgExtension.of(message).getBodyType())) {//表情
                    chatMsg = new ChatMessage(MessageType.MESSAGE_TYPE_EMOTION.value(), false);
                    chatMsg.setRead(true);
                    if (TextUtils.equals(MsgExtension.of(message).getEncodeFlag(), "1")) {
                        chatMsg.setContent(AesUtil.decrypt(message.getBody()));
                        message.setBody(AesUtil.decrypt(message.getBody()));
                    } else {
                        chatMsg.setContent(message.getBody());
                    }
                } else if ("18".equals(MsgExtension.of(message).getBodyType())) {
                    chatMsg = new ChatMessage(MessageType.MESSAGE_TYPE_COMPLAINT.value(),
                                              false);
                    chatMsg.setRead(true);
                    if (TextUtils.equals(MsgExtension.of(message).getEncodeFlag(), "1")) {
                        chatMsg.setContent(AesUtil.decrypt(message.getBody()));
                        message.setBody(AesUtil.decrypt(message.getBody()));
                    } else {
                        chatMsg.setContent(message.getBody());
                    }
                } else if ("20".equals(MsgExtension.of(message).getBodyType())) {//Iportal
                    chatMsg = new ChatMessage(MessageType.MESSAGE_TYPE_IPORTAL.value(), false);
                    chatMsg.setRead(true);
                    if (TextUtils.equals(MsgExtension.of(message).getEncodeFlag(), "1")) {
                        chatMsg.setContent(AesUtil.decrypt(message.getBody()));
                        message.setBody(AesUtil.decrypt(message.getBody()));
                    } else {
                        chatMsg.setContent(message.getBody());
                    }
                    // Type 20 content is parsed as JSON, and contentType "-1" drops the message.
                    JSONObject jsonObject = JSON.parseObject(chatMsg.getContent());
                    String contentType = jsonObject.getString("contentType");//信息类型
                    if (TextUtils.equals(contentType, "-1")) {
                        return;
                    }
                } else {
                    return;
                }
                chatMsg.setMsgContent(message.toString());
                chatMsg.setMsgLineStatus("0");
                chatMsg.setMsgStatus("2");
                String moremsg = MsgExtension.of(message).getMoreMsg();
                String[] moremsgs = moremsg.split(",");
                // The user's own pc, glasses or app messages become sent-by-me with an empty
                // friend nickname; all others take field 1 as nickname.
                if (moremsgs.length >= 4) {
                    if (moremsgs[0].equalsIgnoreCase(username) && moremsgs[3].equals("pc")) {
                        chatMsg.setMeSend(true);
                        chatMsg.setFriendNickname("");
                    } else if (moremsgs[0].equalsIgnoreCase(username) && moremsgs[3]
                            .equals("glasses")) {
                        chatMsg.setMeSend(true);
                        chatMsg.setFriendNickname("");
                    } else if (moremsgs[0].equalsIgnoreCase(username) && moremsgs[3]
                            .equals("app")) {
                        chatMsg.setMeSend(true);
                        chatMsg.setFriendNickname("");
                    } else {
                        chatMsg.setFriendNickname(moremsgs[1]);
                    }
                } else {
                    // Fewer than four fields and the sender is the user: not stored.
                    if (username.equalsIgnoreCase(moremsgs[0])) {
                        return;
                    }
                }
                // Sent by the user: the friend is the recipient; otherwise the friend is the
                // sender.
                if (chatMsg.isMeSend()) {//若是自己发送的
                    chatMsg.setFriendUsername(toUser);
                    chatMsg.setMeUsername(fromUser);
                    chatMsg.setMeNickname(userName);
                } else {
                    chatMsg.setFriendUsername(fromUser);
                    chatMsg.setMeUsername(toUser);
                    chatMsg.setMeNickname(userName);
                }
                chatMsg.setmSendTime(MsgExtension.of(message).getSendTime());
                // Formatted with formatTime, as in the first handler.
                chatMsg.setDatetime(DbTimeUtil.DateFormatter.formatTime(MsgExtension.of(message).getSendTime()));
                chatMsg.setMoreMsg(MsgExtension.of(message).getMoreMsg());
                if (!TextUtils.isEmpty(MsgExtension.of(message).getJsonMsg()))
                    chatMsg.setJsonMsg(MsgExtension.of(message).getJsonMsg());
                chatMsg.setMulti(false);
                chatMsg.setSendOk(true);
                if ("0".equals(MsgExtension.of(message).getBodyType()) || "3".equals(MsgExtension.of(message).getBodyType())
                        || "1".equals(MsgExtension.of(message).getBodyType()) || "6".equals(
                        MsgExtension.of(message).getBodyType()) || "7".equals(MsgExtension.of(message).getBodyType()) || "8"
                        .equals(MsgExtension.of(message).getBodyType()) || "9".equals(
                        MsgExtension.of(message).getBodyType()) || "10".equals(MsgExtension.of(message).getBodyType()) || "13"
                        .equals(MsgExtension.of(message).getBodyType()) || "14".equals(
                        MsgExtension.of(message).getBodyType()) || "15".equals(MsgExtension.of(message).getBodyType()) || "18"
                        .equals(MsgExtension.of(message).getBodyType()) || "20".equals(
                        MsgExtension.of(message).getBodyType())) {
                    // Recall: when the stored counterpart found by send time is not BACK, the
                    // recall message is written with update. A null lookup throws and is logged.
                    if ("9".equals(MsgExtension.of(message).getBodyType())) {
                        ChatMessage chatMsg1 = ChatQueries.findChatMessageBySendTime(chatMsg);
                        if (chatMsg1.getMessageType() != MessageType.MESSAGE_TYPE_BACK.value()) {
                            ChatDbManager.getInstance().getLocalDao().update(chatMsg);
                        }
                    } else if ("6".equals(MsgExtension.of(message).getBodyType()) || "7".equals(
                            MsgExtension.of(message).getBodyType())) {
                        ChatDbManager.getInstance().getLocalDao().insert(chatMsg);
                    } else if ("8".equals(MsgExtension.of(message).getBodyType())) {
                        // 不做处理
                    } else if ("10".equals(MsgExtension.of(message).getBodyType())) {
                        // Service tips are inserted unless their content contains the ##123456789
                        // marker.
                        if (TextUtils.isEmpty(chatMsg.getContent())
                                || !chatMsg.getContent().contains("##123456789")) {
                            long rst = ChatDbManager.getInstance().getLocalDao()
                                    .insert(chatMsg);
                            int returnValue = rst < -1 ? -1 : (rst == -1 ? 0 : 1);
                        }

                    } else {
                        // Default for the other listed types: a plain insert.
                        ChatDbManager.getInstance().getLocalDao().insert(chatMsg);
                    }
                    LogUtils2
                            .logDebug("smack===getSingleOfflineMsg=====listener1===-" + chatMsg
                                    .getDatetime());
                } else if ("2".equals(MsgExtension.of(message).getBodyType())) {
                    LogUtils2.logDebug(
                            "smack===getSingleOfflineMsg=====listener1===*" + chatMsg
                                    .getDatetime());
                    // jpg or png: inserted straight away with the thumbnail url and no download.
                    if (MsgExtension.of(message).getImgCompress().endsWith(".jpg") || MsgExtension.of(message).getImgCompress()
                            .endsWith(".png")) {

                        long rst = ChatDbManager
                                .getInstance().getLocalDao().insert(chatMsg);
                        int returnValue = rst < -1 ? -1 : (rst == -1 ? 0 : 1);
                    } else if (MsgExtension.of(message).getImgCompress().endsWith(".xxta")) {
                        String url = MsgExtension.of(message).getImgCompress();
                        ChatMessage finalChatMsg = chatMsg;
                        // The callback runs on an OkHttp thread, so the save happens later and off
                        // the calling thread. If the download fails, it is saved without its picture.
                        new OkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(//实现Callback接口，重写方法
                                new Callback() {
                                    @Override
                                    public void onFailure(Call call, IOException e) {
                                        e.printStackTrace();
                                        Log.i("DOWNLOAD", "download failed");
                                        // A download failure inserts the message without a decoded
                                        // thumbnail.
                                        ChatDbManager.getInstance().getLocalDao().insert(finalChatMsg);
                                    }

                                    @Override
                                    public void onResponse(Call call,
                                            Response response) throws IOException {
                                        byte[] buf = new byte[2048];
                                        InputStream is = null;
                                        FileOutputStream fos = null;
                                        String savePath = FileStorage.getImageDir();
                                        String filename = null;
                                        try {
                                            filename = AppUtils.md5(
                                                    finalChatMsg.getFriendUsername()
                                                            + finalChatMsg.getDatetime());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            is = response.body().byteStream();
                                            File file = new File(savePath, filename);
                                            fos = new FileOutputStream(file);
                                            while (true) {
                                                int len = is.read(buf);
                                                if (len == -1) {
                                                    break;
                                                }
                                                fos.write(buf, 0, len);
                                            }
                                            fos.flush();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        } finally {
                                            try {
                                                if (is != null) {
                                                    is.close();
                                                }
                                            } catch (IOException e) {
                                            }
                                            try {
                                                if (fos != null) {
                                                    fos.close();
                                                }
                                            } catch (IOException e) {
                                            }
                                            // Runs in finally, so even a failed download reaches
                                            // the decode; a failure there inserts without a
                                            // thumbnail.
                                            try {
                                                String decode = FileStorage.readFile(FileStorage.getImageDir()+filename);
                                                // 去掉第 20 个字符后转成图片
                                                Bitmap bitmap = BitmapUtils.decodeBase64(decode.substring(0,19)+decode.substring(20));

                                                File file1 = new File(FileStorage.getImageDir()
                                                        + filename);
                                                try (BufferedOutputStream bos = new BufferedOutputStream(
                                                        new FileOutputStream(file1))) {
                                                    bitmap.compress(Bitmap.CompressFormat.JPEG,
                                                            100, bos);
                                                    bos.flush();
                                                } catch (IOException e1) {
                                                    e1.printStackTrace();
                                                }
                                                // Only the file name is stored; it resolves against
                                                // FileStorage.getImageDir.
                                                finalChatMsg.setPicCompressBase(filename);
                                                ChatDbManager.getInstance().getLocalDao()
                                                        .insert(finalChatMsg);

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                ChatDbManager.getInstance().getLocalDao().insert(finalChatMsg);
                                            }
                                        }
                                    }
                                });
                    }
                }

            } catch (Exception e) {
                LogUtils2.logException(getClass(), "发送的消息格式不正确", e);
            }

        } else {
            // Rejected jids and types 6, 7 and 8 log a warning here.
            LogUtils2.logWarn(getClass(), "发送人格式不正确");
        }
    }


    // 处理离线单聊消息，解析后存入数据库
    public void handleOfflineMessages(List<org.jivesoftware.smack.packet.Message> message) {
        // Batch variant for offline single chats. It writes through the DAO in two bulk calls at
        // the end: insertAll for new messages and updateAll for recalled originals. A recall whose
        // original is missing or already BACK is inserted on its own at once. .xxta images are
        // inserted one by one from OkHttp threads, so they can appear before or after the bulk
        // insert.
        String meUsername = AppPrefs.getLoginAccount();
        // Messages to insert together after the loop.
        List<ChatMessage> chatMessages = new ArrayList<>();
        // Stored messages switched to BACK by recalls, updated together after the loop.
        List<ChatMessage> meAccompanyBack = new ArrayList<>();

        for (int i = 0; i < message.size(); i++) {
            org.jivesoftware.smack.packet.Message packet = message.get(i);
            String loginUserName = AppPrefs.getEmpName();
            // Compiled once per message; both matchers below share it.
            Pattern userPattern = Pattern.compile("[a-zA-Z0-9_]+@");
            String friendDomain = packet.getFrom();

            String meDomain;
            // Group messages from the conference service are skipped without a log line.
            if (!friendDomain.contains("@conference.")) {
                meDomain = packet.getTo();
                LogUtils2.logDebug("smack===getSingleOfflineMsg=====listener1===" + packet.toString());
                if (TextUtils.isEmpty(meDomain)) {
                    meDomain = toRoomJid(meUsername, false);
                }
                Matcher fromMatcher = userPattern.matcher(friendDomain);
                Matcher toMatcher = userPattern.matcher(meDomain);
                // Both jids need a user part, and types 6, 7 and 8 are rejected.
                if (fromMatcher.find() && toMatcher.find()
                        && !TextUtils.equals(MsgExtension.of(packet).getBodyType(), "6")
                        && !TextUtils.equals(MsgExtension.of(packet).getBodyType(), "7")
                        && !TextUtils.equals(MsgExtension.of(packet).getBodyType(), "8")) {
                    ChatMessage msgInfo = null;
                    try {
                        String Id = fromMatcher.group(0);
                        Id = Id.substring(0, Id.length() - 1);
                        String usrName = toMatcher.group(0);
                        usrName = usrName.substring(0, usrName.length() - 1);
                        if (TextUtils.equals(MsgExtension.of(packet).getBodyType(), "0")) {// 文本

                            msgInfo = new ChatMessage(MessageType.MESSAGE_TYPE_TEXT.value(), false);
                            msgInfo.setRead(true);
                            if (TextUtils.equals(MsgExtension.of(packet).getEncodeFlag(), "1")) {//是否是加密消息

                                msgInfo.setContent(AesUtil.decrypt(packet.getBody()));
                                packet.setBody(AesUtil.decrypt(packet.getBody()));
                            } else {
                                msgInfo.setContent(packet.getBody());
                            }
                        } else if (TextUtils.equals(MsgExtension.of(packet).getBodyType(), "1")) {//文件

                            msgInfo = new ChatMessage(MessageType.MESSAGE_TYPE_FILE.value(), false);
                            msgInfo.setRead(true);
                            if (TextUtils.equals(MsgExtension.of(packet).getEncodeFlag(), "1")) {

                                msgInfo.setContent(AesUtil.decrypt(packet.getBody()));
                                packet.setBody(AesUtil.decrypt(packet.getBody()));
                                msgInfo.setFileBody(AesUtil.decrypt(MsgExtension.of(packet).getFileBody()));
                                MsgExtension.of(packet).put("fileBody", AesUtil.decrypt(MsgExtension.of(packet).getFileBody()));
                            } else {
                                msgInfo.setContent(packet.getBody());
                                msgInfo.setFileBody(MsgExtension.of(packet).getFileBody());
                            }
                        } else if (TextUtils.equals(MsgExtension.of(packet).getBodyType(), "2")) {//图片

                            msgInfo = new ChatMessage(MessageType.MESSAGE_TYPE_IMAGE.value(), false);
                            msgInfo.setRead(true);
                            if (TextUtils.equals(MsgExtension.of(packet).getEncodeFlag(), "1")) {

                                msgInfo.setContent(AesUtil.decrypt(MsgExtension.of(packet).getImgBody()));
                                msgInfo.setPicCompress(AesUtil.decrypt(MsgExtension.of(packet).getImgCompress()));
                                MsgExtension.of(packet).put("imgBody", AesUtil.decrypt(MsgExtension.of(packet).getImgBody()));
                                MsgExtension.of(packet).put("imgCompress", AesUtil.decrypt(MsgExtension.of(packet).getImgCompress()));
                            } else {
                                msgInfo.setContent(MsgExtension.of(packet).getImgBody());
                                msgInfo.setPicCompress(MsgExtension.of(packet).getImgCompress());
                            }
                        } else if (TextUtils.equals(MsgExtension.of(packet).getBodyType(), "3")) {// 语音

                            msgInfo = new ChatMessage(MessageType.MESSAGE_TYPE_VOICE.value(), false);
                            // 是新的，未读的语音消息
                            msgInfo.setRead(false);
                            msgInfo.setVoiceTime(MsgExtension.of(packet).getTime());
                            if (TextUtils.equals(MsgExtension.of(packet).getEncodeFlag(), "1")) {

                                msgInfo.setContent(AesUtil.decrypt(MsgExtension.of(packet).getTimeBody()));
                                MsgExtension.of(packet).put("timeBody", AesUtil.decrypt(MsgExtension.of(packet).getTimeBody()));
                            } else {
                                msgInfo.setContent(MsgExtension.of(packet).getTimeBody());
                            }
                        } else if (TextUtils.equals(MsgExtension.of(packet).getBodyType(), "9")) {// 回拍消息

                            msgInfo = new ChatMessage(MessageType.MESSAGE_TYPE_BACK.value(), false);
                            msgInfo.setRead(true);
                            if (TextUtils.equals(MsgExtension.of(packet).getEncodeFlag(), "1")) {

                                msgInfo.setContent(AesUtil.decrypt(packet.getBody()));
                                packet.setBody(AesUtil.decrypt(packet.getBody()));
                            } else {
                                msgInfo.setContent(packet.getBody());
                            }
                        } else if (TextUtils.equals(MsgExtension.of(packet).getBodyType(), "10")) {// 在线服务时间

                            msgInfo = new ChatMessage(MessageType.MESSAGE_TYPE_SERVICE_TIPS.value(), false);
                            msgInfo.setRead(true);
                            if (TextUtils.equals(MsgExtension.of(packet).getEncodeFlag(), "1")) {

                                msgInfo.setContent(AesUtil.decrypt(packet.getBody()));
                                packet.setBody(AesUtil.decrypt(packet.getBody()));
                            } else {
                                msgInfo.setContent(packet.getBody());
                            }
                            // Service tips carrying this marker are skipped; null content throws
                            // and is logged.
                            if (msgInfo.getContent().contains("#*123456789*#")) {
                                continue;
                            }
                        } else if (TextUtils.equals(MsgExtension.of(packet).getBodyType(), "13")) {// URL消息

                            msgInfo = new ChatMessage(MessageType.MESSAGE_TYPE_FORWARD_WEB.value(), false);
                            msgInfo.setRead(true);
                            if (TextUtils.equals(MsgExtension.of(packet).getEncodeFlag(), "1")) {

                                msgInfo.setContent(AesUtil.decrypt(packet.getBody()));
                                packet.setBody(AesUtil.decrypt(packet.getBody()));
                            } else {
                                msgInfo.setContent(packet.getBody());
                            }
                        } else if (TextUtils.equals(MsgExtension.of(packet).getBodyType(), "14")) {// 分享

                            msgInfo = new ChatMessage(MessageType.MESSAGE_TYPE_MORE.value(), false);
                            msgInfo.setRead(true);
                            if (TextUtils.equals(MsgExtension.of(packet).getEncodeFlag(), "1")) {

                                msgInfo.setContent(AesUtil.decrypt(packet.getBody()));
                                packet.setBody(AesUtil.decrypt(packet.getBody()));
                            } else {
                                msgInfo.setContent(packet.getBody());
                            }
                        } else if (TextUtils.equals(MsgExtension.of(packet).getBodyType(), "15")) {// 表情

                            msgInfo = new ChatMessage(MessageType.MESSAGE_TYPE_EMOTION.value(), false);
                            msgInfo.setRead(true);
                            if (TextUtils.equals(MsgExtension.of(packet).getEncodeFlag(), "1")) {

                                msgInfo.setContent(AesUtil.decrypt(packet.getBody()));
                                packet.setBody(AesUtil.decrypt(packet.getBody()));
                            } else {
                                msgInfo.setContent(packet.getBody());
                            }
                        } else if (TextUtils.equals(MsgExtension.of(packet).getBodyType(), "18")) {// 投诉

                            msgInfo = new ChatMessage(MessageType.MESSAGE_TYPE_COMPLAINT.value(), false);
                            msgInfo.setRead(true);
                            if (TextUtils.equals(MsgExtension.of(packet).getEncodeFlag(), "1")) {

                                msgInfo.setContent(AesUtil.decrypt(packet.getBody()));
                                packet.setBody(AesUtil.decrypt(packet.getBody()));
                            } else {
                                msgInfo.setContent(packet.getBody());
                            }
                        } else if (TextUtils.equals(MsgExtension.of(packet).getBodyType(), "20")) {// iportal消息

                            msgInfo = new ChatMessage(MessageType.MESSAGE_TYPE_IPORTAL.value(), false);
                            msgInfo.setRead(true);
                            if (TextUtils.equals(MsgExtension.of(packet).getEncodeFlag(), "1")) {

                                msgInfo.setContent(AesUtil.decrypt(packet.getBody()));
                                packet.setBody(AesUtil.decrypt(packet.getBody()));
                            } else {
                                msgInfo.setContent(packet.getBody());
                            }
                            // Type 20 content must be JSON. contentType "-1" skips it, and a parse
                            // failure is logged and skipped.
                            if (TextUtils.equals(JSON.parseObject(msgInfo.getContent()).getString("contentType"), "-1")) {
                                continue;
                            }
                        } else {
                            continue;
                        }
                        // Stanza XML captured after decryption.
                        msgInfo.setMsgContent(packet.toString());
                        msgInfo.setMsgLineStatus("0");//设置成新消息
                        msgInfo.setMsgStatus("2");//默认设置成收到消息
                        // moreMsg由逗号分隔的多个字段组成
                        String[] split = MsgExtension.of(packet).getMoreMsg().split(",");
                        // Same sent-by-me rule as the other single-chat handlers: the sender field
                        // equals the login account and the client is pc, glasses or app.
                        if (split.length >= 4) {
                            if (split[0].equalsIgnoreCase(meUsername) && split[3].equals("pc")) {
                                msgInfo.setMeSend(true);
                                msgInfo.setFriendNickname("");
                            } else if (split[0].equalsIgnoreCase(meUsername) && split[3].equals("glasses")) {
                                msgInfo.setMeSend(true);
                                msgInfo.setFriendNickname("");
                            } else if (split[0].equalsIgnoreCase(meUsername) && split[3].equals("app")) {
                                msgInfo.setMeSend(true);
                                msgInfo.setFriendNickname("");
                            } else {
                                msgInfo.setFriendNickname(split[1]);
                            }
                        } else {
                            // 字段不足时，过滤掉自己发出的消息
                            if (meUsername.equalsIgnoreCase(split[0]))
                                continue;
                        }
                        // Sent by the user: the friend is the recipient; otherwise the friend is
                        // the sender. me nickname is the display name from AppPrefs.
                        if (msgInfo.isMeSend()) {
                            msgInfo.setFriendUsername(usrName);
                            msgInfo.setMeUsername(Id);//我的id
                            msgInfo.setMeNickname(loginUserName);//我的名字
                        } else {
                            msgInfo.setFriendUsername(Id);
                            msgInfo.setMeUsername(usrName);//我的id
                            msgInfo.setMeNickname(loginUserName);//我的名字
                        }
                        //设置聊天服务器时间
                        msgInfo.setmSendTime(MsgExtension.of(packet).getSendTime());
                        // Times in this batch are formatted with DateFormatter.format.
                        String string = DateFormatter.format(MsgExtension.of(packet).getSendTime());
                        msgInfo.setDatetime(string);
                        msgInfo.setMoreMsg(MsgExtension.of(packet).getMoreMsg());
                        if (!TextUtils.isEmpty(MsgExtension.of(packet).getJsonMsg())) {
                            msgInfo.setJsonMsg(MsgExtension.of(packet).getJsonMsg());
                        }
                        msgInfo.setMulti(false);
                        msgInfo.setSendOk(true);
                        // True only for body types outside the listed set. After the branch chain
                        // above that can only be 2, so images take this branch and all other types
                        // take the else.
                        if (!TextUtils.equals(MsgExtension.of(packet).getBodyType(), "0")
                                && !TextUtils.equals(MsgExtension.of(packet).getBodyType(), "3")
                                && !TextUtils.equals(MsgExtension.of(packet).getBodyType(), "1")
                                && !TextUtils.equals(MsgExtension.of(packet).getBodyType(), "6")
                                && !TextUtils.equals(MsgExtension.of(packet).getBodyType(), "7")
                                && !TextUtils.equals(MsgExtension.of(packet).getBodyType(), "8")
                                && !TextUtils.equals(MsgExtension.of(packet).getBodyType(), "9")
                                && !TextUtils.equals(MsgExtension.of(packet).getBodyType(), "10")
                                && !TextUtils.equals(MsgExtension.of(packet).getBodyType(), "13")
                                && !TextUtils.equals(MsgExtension.of(packet).getBodyType(), "14")
                                && !TextUtils.equals(MsgExtension.of(packet).getBodyType(), "15")
                                && !TextUtils.equals(MsgExtension.of(packet).getBodyType(), "18")
                                && !TextUtils.equals(MsgExtension.of(packet).getBodyType(), "20")) {

                            if (TextUtils.equals(MsgExtension.of(packet).getBodyType(), "2")) {//图片消息
                                LogUtils2.logDebug("smack===getSingleOfflineMsg=====listener1===*" + msgInfo.getDatetime());

                                // jpg or png images join the bulk insert without a thumbnail, and
                                // .xxta is downloaded first. Any other suffix stores nothing.
                                if (MsgExtension.of(packet).getImgCompress().endsWith(".jpg") || MsgExtension.of(packet).getImgCompress().endsWith(".png")) {
                                    chatMessages.add(msgInfo);
                                } else if (MsgExtension.of(packet).getImgCompress().endsWith(".xxta")) {
                                    // 加密图片，先下载再解码保存

                                    OkHttpClient mOkHttpClient = new OkHttpClient();
                                    String url = MsgExtension.of(packet).getImgCompress();
                                    //创建一个Request
                                    final Request request = new Request.Builder().url(url).build();
                                    //new call
                                    Call call = mOkHttpClient.newCall(request);
                                    //请求加入调度
                                    ChatMessage finalMsgInfo = msgInfo;
                                    // Inserted individually from the OkHttp thread, independent of
                                    // the bulk insert at the end.
                                    call.enqueue(new Callback() {
                                        @Override
                                        public void onFailure(Call call, IOException e) {
                                            e.printStackTrace();
                                            Log.i("DOWNLOAD", "download failed");
                                            ChatDbManager.getInstance().getLocalDao().insert(finalMsgInfo);
                                        }

                                        @Override
                                        public void onResponse(Call call, Response response) {
                                            //创建缓冲数组
                                            byte[] buf = new byte[2048];
                                            String savePath = FileStorage.getImageDir();
                                            //创建文件
                                            File file = null;
                                            int len = 0;
                                            InputStream inputStream = null;
                                            FileOutputStream fileOutputStream = null;
                                            String fileName = null;
                                            try {
                                                fileName = AppUtils.md5(finalMsgInfo.getFriendUsername() + finalMsgInfo.getDatetime());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                //字节流
                                                inputStream = response.body().byteStream();
                                                //创建输出流，输出到文件
                                                file = new File(savePath, fileName);
                                                //输出流
                                                fileOutputStream = new FileOutputStream(file);

                                                //读取字节流
                                                while ((len = inputStream.read(buf)) != -1) {
                                                    //写入到文件
                                                    fileOutputStream.write(buf, 0, len);
                                                }
                                                //刷新输出流
                                                fileOutputStream.flush();
                                            } catch (Exception e2) {
                                                e2.printStackTrace();
                                            } finally {
                                                try {
                                                    if (inputStream != null) inputStream.close();
                                                    if (fileOutputStream != null)
                                                        fileOutputStream.close();
                                                } catch (IOException e4) {
                                                    e4.printStackTrace();
                                                }
                                                try {
                                                    // 读出文件内容，去掉第20个字符后解码成图片
                                                    String fileContent = FileStorage.readFile(FileStorage.getImageDir() + fileName);
                                                    // The character at index 19 is removed before
                                                    // decoding, as in the other .xxta paths.
                                                    Bitmap out = BitmapUtils.decodeBase64(fileContent.substring(0, 19) + fileContent.substring(20));
                                                    File compressFileName = new File(FileStorage.getImageDir() + fileName);
                                                    try (BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(compressFileName))) {
                                                        out.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                                                        outputStream.flush();
                                                    } catch (IOException e) {
                                                        e.printStackTrace();
                                                    }

                                                    finalMsgInfo.setPicCompressBase(fileName);
                                                    ChatDbManager.getInstance().getLocalDao().insert(finalMsgInfo);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    ChatDbManager.getInstance().getLocalDao().insert(finalMsgInfo);
                                                }

                                            }
                                        }
                                    });
                                }
                            }
                        } else {
                            // Recall: a stored original that is not yet BACK is switched in memory
                            // and queued for updateAll. Otherwise the recall message itself is
                            // inserted immediately.
                            if (TextUtils.equals(MsgExtension.of(packet).getBodyType(), "9")) { // 回拍消息
                                ChatMessage chatMessage = ChatQueries.findChatMessageBySendTime(msgInfo);
                                if (chatMessage != null && chatMessage.getMessageType() != MessageType.MESSAGE_TYPE_BACK.value()) {
                                    chatMessage.setMessageType(MessageType.MESSAGE_TYPE_BACK.value());
                                    meAccompanyBack.add(chatMessage);
                                } else {
                                    ChatDbManager.getInstance().getLocalDao().insert(msgInfo);
                                }
                            } else if (!TextUtils.equals(MsgExtension.of(packet).getBodyType(), "6")
                                    && !TextUtils.equals(MsgExtension.of(packet).getBodyType(), "7")) {
                                if (!TextUtils.equals(MsgExtension.of(packet).getBodyType(), "8")) {
                                    // Service tips with the ##123456789 marker are left out of the
                                    // batch.
                                    if (TextUtils.equals(MsgExtension.of(packet).getBodyType(), "10")) {//在线服务 过滤掉
                                        if (TextUtils.isEmpty(msgInfo.getContent())
                                                || !msgInfo.getContent().contains("##123456789")) {
                                            chatMessages.add(msgInfo);
                                        }
                                    } else {
                                        chatMessages.add(msgInfo);
                                    }
                                }
                            } else {
                                chatMessages.add(msgInfo);
                            }
                            LogUtils2.logDebug("smack===getSingleOfflineMsg=====listener1===-" + msgInfo.getDatetime());
                        }
                    } catch (Exception e) {
                        LogUtils2.logException(getClass(), "发送的消息格式不正确", e);
                    }
                } else {
                    LogUtils2.logWarn(getClass(), "发送人格式不正确");
                }
            }
        }
        // Bulk insert of everything collected. It runs after the loop, while .xxta downloads may
        // still be pending.
        if (chatMessages.size() != 0) {
            ChatDbManager.getInstance().getLocalDao().insertAll(chatMessages);
        }
        // Bulk update of the recalled originals collected above.
        if (meAccompanyBack.size() != 0) {
            ChatDbManager.getInstance().getLocalDao().updateAll(meAccompanyBack);
        }
    }


    /**
     * Live group handler like processMessage, with three differences: me user and me nickname are
     * both the lowercased login account, times go through formatSendTime, and jpg or png images
     * are inserted at once without fetching a thumbnail. It writes only through the DAO and posts
     * nothing.
     */
    public void processMessage2(Message message) {
        String meUsername = AppPrefs.getLoginAccount();
        String from = message.getFrom();
        String to = message.getTo();
        LogUtils2.logError("smack========MultiChatMessageListener====from========" + from);
        Pattern pt = Pattern.compile("[a-zA-Z0-9_]+@");
        Matcher mc = pt.matcher(to);
        // Only the recipient needs a user part; a failed match is logged at the end.
        if (mc.find()) {
            ChatMessage chatMsg = null;
            try {
                if ("0".equals(MsgExtension.of(message).getBodyType())) {    //文本消息
                    chatMsg = new ChatMessage(MessageType.MESSAGE_TYPE_TEXT.value(), false);
                    chatMsg.setRead(true);
                    if (TextUtils.equals(MsgExtension.of(message).getEncodeFlag(), "1")){
                        chatMsg.setContent(AesUtil.decrypt(message.getBody()));
                        message.setBody(AesUtil.decrypt(message.getBody()));
                    }else {
                        chatMsg.setContent(message.getBody());
                    }
                } else if ("1".equals(MsgExtension.of(message).getBodyType())) {  //文件消息
                    chatMsg = new ChatMessage(MessageType.MESSAGE_TYPE_FILE.value(), false);
                    chatMsg.setRead(true);
                    if (TextUtils.equals(MsgExtension.of(message).getEncodeFlag(), "1")){
                        chatMsg.setContent(AesUtil.decrypt(message.getBody()));
                        chatMsg.setFileBody(AesUtil.decrypt(MsgExtension.of(message).getFileBody()));
                        message.setBody(AesUtil.decrypt(message.getBody()));
                        MsgExtension.of(message).put("fileBody", AesUtil.decrypt(MsgExtension.of(message).getFileBody()));
                    }else {
                        chatMsg.setContent(message.getBody());
                        chatMsg.setFileBody(MsgExtension.of(message).getFileBody());
                    }
                } else if ("2".equals(MsgExtension.of(message).getBodyType())) {  //图片消息
                    chatMsg = new ChatMessage(MessageType.MESSAGE_TYPE_IMAGE.value(), false);
                    chatMsg.setRead(true);
                    if (TextUtils.equals(MsgExtension.of(message).getEncodeFlag(), "1")){
                        chatMsg.setContent(AesUtil.decrypt(MsgExtension.of(message).getImgBody()));
                        chatMsg.setPicCompress(AesUtil.decrypt(MsgExtension.of(message).getImgCompress()));
                        MsgExtension.of(message).put("imgBody", AesUtil.decrypt(MsgExtension.of(message).getImgBody()));
                        MsgExtension.of(message).put("imgCompress", AesUtil.decrypt(MsgExtension.of(message).getImgCompress()));
                    }else {
                        chatMsg.setContent(MsgExtension.of(message).getImgBody());
                        chatMsg.setPicCompress(MsgExtension.of(message).getImgCompress());
                    }
                } else if ("3".equals(MsgExtension.of(message).getBodyType())) {  //语音消息
                    chatMsg = new ChatMessage(MessageType.MESSAGE_TYPE_VOICE.value(), false);
                    chatMsg.setRead(false);
                    chatMsg.setVoiceTime(MsgExtension.of(message).getTime());
                    if (TextUtils.equals(MsgExtension.of(message).getEncodeFlag(), "1")){
                        chatMsg.setContent(AesUtil.decrypt(MsgExtension.of(message).getTimeBody()));
                        MsgExtension.of(message).put("timeBody", AesUtil.decrypt(MsgExtension.of(message).getTimeBody()));
                    }else {
                        chatMsg.setContent(MsgExtension.of(message).getTimeBody());
                    }
                } else if ("4".equals(MsgExtension.of(message).getBodyType())) {  //群公告
                    chatMsg = new ChatMessage(MessageType.MESSAGE_TYPE_MULTI_NOTICE.value(), false);
                    chatMsg.setRead(true);
                    if (TextUtils.equals(MsgExtension.of(message).getEncodeFlag(), "1")){
                        chatMsg.setContent(AesUtil.decrypt(message.getBody()));
                        message.setBody(AesUtil.decrypt(message.getBody()));
                    }else {
                        chatMsg.setContent(message.getBody());
                    }

                } else if ("9".equals(MsgExtension.of(message).getBodyType())) {//撤回消息
                    chatMsg = new ChatMessage(MessageType.MESSAGE_TYPE_BACK.value(), false);
                    chatMsg.setRead(true);
                    if (TextUtils.equals(MsgExtension.of(message).getEncodeFlag(), "1")){
                        chatMsg.setContent(AesUtil.decrypt(message.getBody()));
                        message.setBody(AesUtil.decrypt(message.getBody()));
                    }else {
                        chatMsg.setContent(message.getBody());
                    }
                } else if ("13".equals(MsgExtension.of(message).getBodyType())) {  //转发网页
                    chatMsg = new ChatMessage(MessageType.MESSAGE_TYPE_FORWARD_WEB.value(), false);
                    chatMsg.setRead(true);
                    if (TextUtils.equals(MsgExtension.of(message).getEncodeFlag(), "1")){
                        chatMsg.setContent(AesUtil.decrypt(message.getBody()));
                        message.setBody(AesUtil.decrypt(message.getBody()));
                    }else {
                        chatMsg.setContent(message.getBody());
                    }
                } else if("14".equals(MsgExtension.of(message).getBodyType())){
                    chatMsg = new ChatMessage(MessageType.MESSAGE_TYPE_MORE.value(), false);
                    chatMsg.setRead(true);
                    if (TextUtils.equals(MsgExtension.of(message).getEncodeFlag(), "1")){
                        chatMsg.setContent(AesUtil.decrypt(message.getBody()));
                        message.setBody(AesUtil.decrypt(message.getBody()));
                    }else {
                        chatMsg.setContent(message.getBody());
                    }
                }else if ("15".equals(MsgExtension.of(message).getBodyType())){//表情
                    chatMsg = new ChatMessage(MessageType.MESSAGE_TYPE_EMOTION.value(), false);
                    chatMsg.setRead(true);
                    if (TextUtils.equals(MsgExtension.of(message).getEncodeFlag(), "1")){
                        chatMsg.setContent(AesUtil.decrypt(message.getBody()));
                        message.setBody(AesUtil.decrypt(message.getBody()));
                    }else {
                        chatMsg.setContent(message.getBody());
                    }
                } else if ("16".equals(MsgExtension.of(message).getBodyType())){
                    chatMsg = new ChatMessage(MessageType.MESSAGE_TYPE_CALL_STATE.value(), false);
                    chatMsg.setRead(true);
                    if (TextUtils.equals(MsgExtension.of(message).getEncodeFlag(), "1")){
                        chatMsg.setContent(AesUtil.decrypt(message.getBody()));
                        message.setBody(AesUtil.decrypt(message.getBody()));
                    }else {
                        chatMsg.setContent(message.getBody());
                    }
                } else {
                    // Unknown body types return without storing.
                    return;
                }
                chatMsg.setMsgContent(message.toString());
                // Group line status "1", as in processMessage.
                chatMsg.setMsgLineStatus("1");
                chatMsg.setMsgStatus("2");

                //服务端给的时间值
                chatMsg.setmSendTime(MsgExtension.of(message).getSendTime());

                //由服务端时间格式化得到的时间
                chatMsg.setDatetime(DateFormatter.formatSendTime(MsgExtension.of(message).getSendTime()));

                // parts[0] is the room jid; a resource after the slash is the sender's room
                // nickname.
                String[] parts = from.split("/");
                String groupUserName = parts[0];
                String fromUserNickName = "";

                // Without a resource, the friend and me fields stay unset.
                if (parts.length > 1) {
                    String moreMsg = MsgExtension.of(message).getMoreMsg();
                    //moreMsg以逗号分隔：[0]发送人账号，[1]发送人昵称，[3]终端类型
                    String[] fromName = moreMsg.split(",");
                    // Four or more fields: field 1 is the sender nickname, and the user's own pc,
                    // glasses or app messages are flagged as sent by the user.
                    if (fromName.length >= 4){
                        fromUserNickName = fromName[1];
                        chatMsg.setFriendNickname(fromUserNickName);

                        //自己从pc、glasses或app发出的消息标记为自己发送
                        if (fromName[0].equalsIgnoreCase(meUsername.toLowerCase()) && fromName[3].equals("pc")){
                            chatMsg.setMeSend(true);
                        }else if (fromName[0].equalsIgnoreCase(meUsername.toLowerCase()) && fromName[3].equals("glasses")){
                            chatMsg.setMeSend(true);
                        }else if (fromName[0].equalsIgnoreCase(meUsername.toLowerCase()) && fromName[3].equals("app")){
                            chatMsg.setMeSend(true);
                        }
                    }else {
                        if (meUsername.toLowerCase().equalsIgnoreCase(fromName[0])) {
                            //发消息者不接收自己的消息
                            return;
                        }
                    }

                    //从groupName里判断出group的名字
                    LogUtils2.logError("smack========MultiChatMessageListener====groupUserName========" + groupUserName.substring(0, groupUserName.indexOf("@")));
                    // The friend user is the room's local part, for example "room1" from
                    // room1@conference.<domain>.
                    chatMsg.setFriendUsername(groupUserName.substring(0, groupUserName.indexOf("@")));
                    chatMsg.setMeUsername(meUsername.toLowerCase());
                    chatMsg.setMeNickname(meUsername.toLowerCase());
                }
                // Marks the message as a group message.
                chatMsg.setMulti(true);

                if (!TextUtils.isEmpty(MsgExtension.of(message).getJsonMsg())) {
                    chatMsg.setJsonMsg(MsgExtension.of(message).getJsonMsg());
                    LogUtils2.logError("smack========MultiChatMessageListener====content========" + MsgExtension.of(message).getJsonMsg());
                }


                chatMsg.setMoreMsg(MsgExtension.of(message).getMoreMsg());


                //检测如果需要压缩的图片，进行压缩。
                LogUtils2.logError("smack========MultiChatMessageListener====content========" + chatMsg.getContent());

                if ("0".equals(MsgExtension.of(message).getBodyType())
                        || "3".equals(MsgExtension.of(message).getBodyType())
                        || "1".equals(MsgExtension.of(message).getBodyType())
                        || "4".equals(MsgExtension.of(message).getBodyType()) || "9".equals(MsgExtension.of(message).getBodyType())
                        || "13".equals(MsgExtension.of(message).getBodyType()) || "14".equals(MsgExtension.of(message).getBodyType())
                        || "15".equals(MsgExtension.of(message).getBodyType())
                        || "16".equals(MsgExtension.of(message).getBodyType())) {
                    if ("9".equals(MsgExtension.of(message).getBodyType())) {
                        // Original looked up by send time; it is switched to BACK and updated
                        // unless it already is. A null result throws and is logged by the outer
                        // catch.
                        ChatMessage chatMessage = ChatQueries.findChatMessageBySendTime(chatMsg);
                        if (chatMessage.getMessageType() != MessageType.MESSAGE_TYPE_BACK.value()) {
                            chatMessage.setMessageType(MessageType.MESSAGE_TYPE_BACK.value());
                            ChatDbManager.getInstance().getLocalDao().update(chatMessage);
                        }
                    } else {
                        long id = ChatDbManager.getInstance().getLocalDao().insert(chatMsg);
                        int result = id < -1 ? -1 : (id == -1 ? 0 : 1);
                    }
                } else if ("2".equals(MsgExtension.of(message).getBodyType())) {
                    // jpg or png: inserted at once with only the url; .xxta is downloaded and
                    // decoded first.
                    if (MsgExtension.of(message).getImgCompress().endsWith(".jpg")
                            || MsgExtension.of(message).getImgCompress().endsWith(".png")) {
                        long id = ChatDbManager.getInstance().getLocalDao().insert(chatMsg);
                        int result = id < -1 ? -1 : (id == -1 ? 0 : 1);
                    } else if (MsgExtension.of(message).getImgCompress().endsWith(".xxta")) {//下载图片，解码后存为压缩图
                        ChatMessage finalChatMsg = chatMsg;
                        String url = MsgExtension.of(message).getImgCompress();

                        final ChatMessage chatMessage = finalChatMsg;
                        OkHttpClient okHttpClient = new OkHttpClient();
                        final Request request = new Request.Builder()
                                .url(url)
                                .build();
                        okHttpClient.newCall(request).enqueue(new Callback() {

                            @Override
                            public void onFailure(Call call, IOException e) {
                                e.printStackTrace();
                                Log.i("DOWNLOAD", "download failed");
                                // A failed download still inserts the message without a decoded
                                // thumbnail.
                                ChatDbManager.getInstance().getLocalDao().insert(chatMessage);
                            }

                            @Override
                            public void onResponse(Call call, Response response) {
                                InputStream is = null;
                                byte[] buf = new byte[2048];
                                int len = 0;
                                FileOutputStream fos = null;
                                // 储存下载文件的目录
                                String savePath = FileStorage.getImageDir();
                                String fileName = null;
                                try {
                                    // File name from friend name plus datetime, hashed with MD5 as
                                    // in the other handlers.
                                    String stringTime = chatMessage.getFriendUsername() + chatMessage.getDatetime();
                                    fileName = AppUtils.md5(stringTime);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    is = response.body().byteStream();
                                    File file = new File(savePath, fileName);
                                    fos = new FileOutputStream(file);
                                    while ((len = is.read(buf)) != -1) {
                                        fos.write(buf, 0, len);
                                    }
                                    fos.flush();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    try {
                                        if (is != null) {
                                            is.close();
                                        }
                                        if (fos != null) {
                                            fos.close();
                                        }
                                    } catch (IOException e) {

                                        e.printStackTrace();
                                    }
                                    try {
                                        String imgString = FileStorage.readFile(FileStorage.getImageDir() + fileName);
                                        //压缩图片
                                        Bitmap bitmap = BitmapUtils.decodeBase64(imgString.substring(0, 19)+imgString.substring(20));


                                        File imgCompressOutFile = new File(FileStorage.getImageDir() + fileName);
                                        try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(imgCompressOutFile))) {
                                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                                            bos.flush();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }

                                        // Only the file name is stored as thumbnail.
                                        chatMessage.setPicCompressBase(fileName);

                                        ChatDbManager.getInstance().getLocalDao().insert(chatMessage);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        ChatDbManager.getInstance().getLocalDao().insert(chatMessage);
                                    }
                                }
                            }
                        });
                    }
                }
            } catch (Exception e1) {
                // Any other failure, for example null extension fields, is logged and the message
                // is dropped.
                LogUtils2.logException(this.getClass(), "发送的消息格式不正确", e1);
            }
        } else {
            LogUtils2.logError("发送人格式不正确");
        }
    }


	/**
	 * Batch variant for group messages. It writes through the DAO in two bulk calls at the end:
	 * insertAll for new messages and updateAll for originals turned into BACK by recalls. The body
	 * type is read once per message into type. .xxta images are inserted one by one from OkHttp
	 * threads.
	 */
	public void processMessages(List<Message> messages){
		String userName = AppPrefs.getLoginAccount();


		// Messages for the bulk insert after the loop.
		List<ChatMessage> dataLists = new ArrayList<ChatMessage>();
		List<ChatMessage> msgLists = new ArrayList<ChatMessage>();//撤回消息集合

		for(int i=0;i<messages.size();i++){
			Message message = messages.get(i);
			String from = message.getFrom();
			String to = message.getTo();
			LogUtils2.logError("smack========MultiChatMessageListener====from========"+from);
			// A recipient without a user part is logged and skipped; the rest of the batch
			// continues.
			if (!Pattern.compile("[a-zA-Z0-9_]+@").matcher(to).find()) {
				LogUtils2.logError("发送人格式不正确");
				continue;
			}
			try {
				String type=MsgExtension.of(message).getBodyType();
				ChatMessage chatMessage = null;
				if ("0".equals(type)) {
					chatMessage = new ChatMessage(
							MessageType.MESSAGE_TYPE_TEXT.value(), false);
					chatMessage.setRead(true);
					if (TextUtils.equals(MsgExtension.of(message).getEncodeFlag(),"1")){
						chatMessage.setContent(AesUtil.decrypt(message.getBody()));
						message.setBody(AesUtil.decrypt(message.getBody()));
					}else{
						chatMessage.setContent(message.getBody());
					}
				} else if ("1".equals(type)) { // 文件
					chatMessage = new ChatMessage(
							MessageType.MESSAGE_TYPE_FILE.value(), false);
					chatMessage.setRead(true);
					if (TextUtils.equals(MsgExtension.of(message).getEncodeFlag(),"1")){
						chatMessage.setContent(AesUtil.decrypt(message.getBody()));
						chatMessage.setFileBody(AesUtil.decrypt(MsgExtension.of(message).getFileBody()));
						message.setBody(AesUtil.decrypt(message.getBody()));
						MsgExtension.of(message).put("fileBody", AesUtil.decrypt(MsgExtension.of(message).getFileBody()));
					}else{
						chatMessage.setContent(message.getBody());
						chatMessage.setFileBody(MsgExtension.of(message).getFileBody());
					}

				}else if ("2".equals(type)) { // 图片
					chatMessage = new ChatMessage(
							MessageType.MESSAGE_TYPE_IMAGE.value(), false);
					chatMessage.setRead(true);
					if (TextUtils.equals(MsgExtension.of(message).getEncodeFlag(),"1")){
						chatMessage.setContent(AesUtil.decrypt(MsgExtension.of(message).getImgBody()));
						chatMessage.setPicCompress(AesUtil.decrypt(MsgExtension.of(message).getImgCompress()));
						MsgExtension.of(message).put("imgBody", AesUtil.decrypt(MsgExtension.of(message).getImgBody()));
						MsgExtension.of(message).put("imgCompress", AesUtil.decrypt(MsgExtension.of(message).getImgCompress()));
					}else{
						chatMessage.setContent(MsgExtension.of(message).getImgBody());
						chatMessage.setPicCompress(MsgExtension.of(message).getImgCompress());
					}

				} else if ("3".equals(type)) { // 语音
					chatMessage = new ChatMessage(
							MessageType.MESSAGE_TYPE_VOICE.value(), false);
					chatMessage.setRead(false);
					chatMessage.setVoiceTime(MsgExtension.of(message).getTime());
					if (TextUtils.equals(MsgExtension.of(message).getEncodeFlag(),"1")){
						chatMessage.setContent(AesUtil.decrypt(MsgExtension.of(message).getTimeBody()));
						MsgExtension.of(message).put("timeBody", AesUtil.decrypt(MsgExtension.of(message).getTimeBody()));
					}else{
						chatMessage.setContent(MsgExtension.of(message).getTimeBody());
					}
				}else if ("4".equals(type)) { // 群通知
					chatMessage = new ChatMessage(
							MessageType.MESSAGE_TYPE_MULTI_NOTICE.value(),
							false);
					chatMessage.setRead(true);
					if (TextUtils.equals(MsgExtension.of(message).getEncodeFlag(),"1")){
						chatMessage.setContent(AesUtil.decrypt(message.getBody()));
						message.setBody(AesUtil.decrypt(message.getBody()));
					}else{
						chatMessage.setContent(message.getBody());
					}
				}else if ("9".equals(type)) { // 撤回消息
					chatMessage = new ChatMessage(
							MessageType.MESSAGE_TYPE_BACK.value(),
							false);
					chatMessage.setRead(true);
					if (TextUtils.equals(MsgExtension.of(message).getEncodeFlag(),"1")){
						chatMessage.setContent(AesUtil.decrypt(message.getBody()));
						message.setBody(AesUtil.decrypt(message.getBody()));
					}else{
						chatMessage.setContent(message.getBody());
					}
				}else if ("13".equals(type)) { // 分享链接消息
					chatMessage = new ChatMessage(
							MessageType.MESSAGE_TYPE_FORWARD_WEB.value(),
							false);
					chatMessage.setRead(true);
					if (TextUtils.equals(MsgExtension.of(message).getEncodeFlag(),"1")){
						chatMessage.setContent(AesUtil.decrypt(message.getBody()));
						message.setBody(AesUtil.decrypt(message.getBody()));
					}else{
						chatMessage.setContent(message.getBody());
					}
				}else if ("14".equals(type)) { // 多选消息
					chatMessage = new ChatMessage(
							MessageType.MESSAGE_TYPE_MORE.value(),
							false);
					chatMessage.setRead(true);
					if (TextUtils.equals(MsgExtension.of(message).getEncodeFlag(),"1")){
						chatMessage.setContent(AesUtil.decrypt(message.getBody()));
						message.setBody(AesUtil.decrypt(message.getBody()));
					}else{
						chatMessage.setContent(message.getBody());
					}
				}else if ("15".equals(type)) { // 表情消息
					chatMessage = new ChatMessage(
							MessageType.MESSAGE_TYPE_EMOTION.value(),
							false);
					chatMessage.setRead(true);
					if (TextUtils.equals(MsgExtension.of(message).getEncodeFlag(),"1")){
						chatMessage.setContent(AesUtil.decrypt(message.getBody()));
						message.setBody(AesUtil.decrypt(message.getBody()));
					}else{
						chatMessage.setContent(message.getBody());
					}
				}else if ("16".equals(type)) {// 通话状态消息
					chatMessage = new ChatMessage(
							MessageType.MESSAGE_TYPE_CALL_STATE.value(), false);
					chatMessage.setRead(true);
					if (TextUtils.equals(MsgExtension.of(message).getEncodeFlag(),"1")){
						chatMessage.setContent(AesUtil.decrypt(message.getBody()));
						message.setBody(AesUtil.decrypt(message.getBody()));
					}else{
						chatMessage.setContent(message.getBody());
					}
				}else {
					continue;
				}

				// Stanza XML captured after decryption; group line status "1" follows.
				chatMessage.setMsgContent(message.toString());
				chatMessage.setMsgLineStatus("1");
				chatMessage.setMsgStatus("2");
				// 设置消息发送时间
				chatMessage.setmSendTime(MsgExtension.of(message).getSendTime());
				// This batch formats times with DbTimeUtil.formatDatetime.
				chatMessage.setDatetime(DbTimeUtil.formatDatetime(MsgExtension.of(message).getSendTime()));
				// 设置消息发送者昵称
				String[] fromArray = from.split("/");
				String groupUserName= fromArray[0];//用户名串
				// A resource in from means a sender inside the room; without one, the friend and
				// me fields stay unset.
				if (fromArray.length>1) {
					String moreMsg=MsgExtension.of(message).getMoreMsg();
					String[] userArray=moreMsg.split(",");
					// Four or more fields: the nickname comes from field 1, and the user's own pc,
					// glasses or app messages are flagged as sent by the user.
					if (userArray.length>=4) {
						chatMessage.setFriendNickname(userArray[1]);
						if(userArray[0].equalsIgnoreCase(userName.toLowerCase())
								&&userArray[3].equals("pc")){
							chatMessage.setMeSend(true);
						}else if(userArray[0].equalsIgnoreCase(userName.toLowerCase())
								&&userArray[3].equals("glasses")){
							chatMessage.setMeSend(true);
						}else if(userArray[0].equalsIgnoreCase(userName.toLowerCase())
								&&userArray[3].equals("app")){
							chatMessage.setMeSend(true);
						}
					}else {
						if (userName.toLowerCase().equalsIgnoreCase(userArray[0])) {//自己发的群消息
							continue;
						}
					}
					LogUtils2.logError("smack========MultiChatMessageListener====groupUserName========"+groupUserName.substring(0, groupUserName.indexOf("@")));

					// The friend user is the room's local part, before the first @.
					chatMessage.setFriendUsername(groupUserName.substring(0, groupUserName.indexOf("@")));
					chatMessage.setMeUsername(userName.toLowerCase());
					// 设置自己的昵称
					chatMessage.setMeNickname(userName.toLowerCase());
				}
				chatMessage.setMulti(true);
				if (!TextUtils.isEmpty(MsgExtension.of(message).getJsonMsg())) {
					chatMessage.setJsonMsg(MsgExtension.of(message).getJsonMsg());
					LogUtils2.logError("smack========MultiChatMessageListener====content========"+MsgExtension.of(message).getJsonMsg());
				}
				chatMessage.setMoreMsg(MsgExtension.of(message).getMoreMsg());

				LogUtils2.logError("smack========MultiChatMessageListener====content========"+chatMessage.getContent());
				// Non-image types. Type 2 is handled below, and any other type was already
				// skipped.
				if ("0".equals(type)||"3".equals(type)||"1".equals(type)||"4".equals(type)||"9".equals(type)||"13".equals(type)||"14".equals(type)||"15".equals(type)||"16".equals(type)) {
					if ("9".equals(type)) {//撤回消息
						ChatMessage recordMsg = ChatQueries.findChatMessageBySendTime(chatMessage);//查询本地数据库中是否有存储这条消息
						// A found original that is not yet BACK is switched in memory and queued
						// for updateAll. Otherwise the recall itself is inserted at once.
						if (recordMsg!=null && recordMsg.getMessageType()!=MessageType.MESSAGE_TYPE_BACK.value()) {
							recordMsg.setMessageType(MessageType.MESSAGE_TYPE_BACK.value());
							msgLists.add(recordMsg);
						}else{
							ChatDbManager.getInstance().getLocalDao().insert(chatMessage);
						}
					}else {
						dataLists.add(chatMessage);
					}
				} else if ("2".equals(type)) {
					// 把图片下载到本地,再存入数据库
					String imgUrl = MsgExtension.of(message).getImgCompress();
					// A null thumbnail url throws and is logged. jpg or png join the bulk insert,
					// .xxta is downloaded, and other suffixes store nothing.
					if(imgUrl.endsWith(".jpg")||imgUrl.endsWith(".png")){
						dataLists.add(chatMessage);
					}else if (imgUrl.endsWith(".xxta")){//获取原图
						ChatMessage msg =chatMessage;
						String downloadcompresspath = imgUrl; //获取路径
						OkHttpClient mOkHttpClient = new OkHttpClient();
						Request request = new Request.Builder()
								.url(downloadcompresspath)
								.build();
						mOkHttpClient.newCall(request).enqueue(new Callback() {
							@Override
							public void onFailure(Call call, IOException e) {
								e.printStackTrace();
								Log.i("DOWNLOAD", "download failed");
								// A download failure inserts the message without a decoded
								// thumbnail.
								ChatDbManager.getInstance().getLocalDao().insert(msg);
							}
							@Override
							public void onResponse(Call call, Response response) {
								byte[] buf = new byte[2048];
								int len = 0;
								InputStream is = null;
								FileOutputStream fos = null;
								String localPath = FileStorage.getImageDir();
								String filename = null;
								try {
									// MD5 of friend name and datetime, the naming shared with the
									// other handlers.
									filename = AppUtils.md5(msg.getFriendUsername()+msg.getDatetime());
								} catch (Exception e1) {
									e1.printStackTrace();
								}
								try {
									is = response.body().byteStream();
									File file = new File(localPath,filename);
									fos = new FileOutputStream(file);
									while ((len = is.read(buf)) != -1) {
										fos.write(buf, 0, len);
									}
									fos.flush();
								} catch (Exception e) {
									e.printStackTrace();
								} finally {
									try {
										if (is != null)
											is.close();
										if (fos != null)
											fos.close();
									} catch (IOException e) {
										e.printStackTrace();
									}
									try {
										String Base64Code = FileStorage.readFile(FileStorage.getImageDir()+filename);//读入编码过的文本
										// 去掉第20个字符后再解码
										String Base64CodeToBytes = Base64Code.substring(0,19)+Base64Code.substring(20);
										Bitmap bitmap = BitmapUtils.decodeBase64(Base64CodeToBytes);//解码文本得到原图
										File file = new File(FileStorage.getImageDir()+filename);//生成原图文件
										try ( BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file))){
											bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bufferedOutputStream);
											bufferedOutputStream.flush();
										} catch (IOException e) {
											e.printStackTrace();
										}
										// Only the file name is stored; it resolves against
										// FileStorage.getImageDir.
										msg.setPicCompressBase(filename);
										ChatDbManager.getInstance().getLocalDao().insert(msg);
									} catch (Exception e) {
										e.printStackTrace();
										ChatDbManager.getInstance().getLocalDao().insert(msg);
									}
								}
							}
						});
					}

				}
			} catch (Exception e) {
				LogUtils2.logException(getClass(), "发送的消息格式不正确", e);
			}
		}
		// Bulk insert after the loop; pending .xxta inserts may land before or after it.
		if (dataLists.size()!=0) {
			// 把dataList 中的所有数据提交到本地数据库中(批量插入)
			ChatDbManager.getInstance().getLocalDao().insertAll(dataLists);
		}
		if (msgLists.size()!=0) {
			// 把msgLists中的所有数据提交到本地数据库中
			ChatDbManager.getInstance().getLocalDao().updateAll(msgLists);
		}
	}


	/**
	 * Host used for the service name, the TCP host, and the from address of several IQs.
	 */
	public static String getServerHost() {
		return serverHost;
	}


	public static int getServerPort() {
		return serverPort;
	}


	/**
	 * Converts one stanza into a ChatMessage without storing or posting it. Returns null for body
	 * types 6, 7 and 8 and for unknown types. On an exception it returns whatever was built so
	 * far. User names come from splitting jids at @, so the whole local part is kept.
	 */
	public ChatMessage convertMessage(Context context, Message message) {
        String mMeNickName = AppPrefs.getEmpName();
        String mMeUsername = AppPrefs.getLoginAccount();
		String friendJidFrom = message.getFrom();  //发送人
		String friendJidTo = message.getTo();      //接收人
		LogUtils2.logDebug("smack===getSingleOfflineMsg=====listener1===" + friendJidTo);

		// An empty recipient is replaced by the user's own jid. If toRoomJid returns an empty
		// string, the me user becomes empty.
		if (TextUtils.isEmpty(friendJidTo)) {
			String mMeUsername1 = mMeUsername;
			friendJidTo = toRoomJid(mMeUsername1, false);
		}

		Pattern pattern = Pattern.compile("[a-zA-Z0-9_]+@");
		Matcher matcher1 = pattern.matcher(friendJidFrom);
		Matcher matcher2 = pattern.matcher(friendJidTo);

		ChatMessage cMessage = null;
		// Only body types 6, 7 and 8 are refused at this point.
		if (!"6".equals(MsgExtension.of(message).getBodyType())
				&& !"7".equals(MsgExtension.of(message).getBodyType())
				&& !"8".equals(MsgExtension.of(message).getBodyType())) {
			try {
				// Example: "a.b@domain/res" gives "a.b", where the regex-based handlers would keep
				// only "b".
				String[] fromParts = friendJidFrom.split("@");
				String xFrom = fromParts[0];
				String[] toParts = friendJidTo.split("@");
				String meUsername = toParts[0];
				String meNickName = mMeNickName;
				if ("0".equals(MsgExtension.of(message).getBodyType())) {
					cMessage = new ChatMessage(
							MessageType.MESSAGE_TYPE_TEXT.value(), false);
					cMessage.setRead(true);
					if(TextUtils.equals(MsgExtension.of(message).getEncodeFlag(), "1")){
						cMessage.setContent(AesUtil.decrypt(message.getBody()));
						message.setBody(AesUtil.decrypt(message.getBody()));
					}else{
						cMessage.setContent(message.getBody());
					}
				} else if ("1".equals(MsgExtension.of(message).getBodyType())) {
					cMessage = new ChatMessage(
							MessageType.MESSAGE_TYPE_FILE.value(), false);
					cMessage.setRead(true);
					if(TextUtils.equals(MsgExtension.of(message).getEncodeFlag(), "1")){
						cMessage.setContent(AesUtil.decrypt(message.getBody()));
						message.setBody(AesUtil.decrypt(message.getBody()));
						cMessage.setFileBody(AesUtil.decrypt(MsgExtension.of(message).getFileBody()));
						MsgExtension.of(message).put("fileBody", AesUtil.decrypt(MsgExtension.of(message).getFileBody()));
					}else{
						cMessage.setContent(message.getBody());
						cMessage.setFileBody(MsgExtension.of(message).getFileBody());
					}
				} else if ("2".equals(MsgExtension.of(message).getBodyType())) {
					cMessage = new ChatMessage(
							MessageType.MESSAGE_TYPE_IMAGE.value(), false);
					cMessage.setRead(true);
					if(TextUtils.equals(MsgExtension.of(message).getEncodeFlag(), "1")){
						 cMessage.setContent(AesUtil.decrypt(MsgExtension.of(message).getImgBody()));
						 cMessage.setPicCompress(AesUtil.decrypt(MsgExtension.of(message).getImgCompress()));
						MsgExtension.of(message).put("imgBody", AesUtil.decrypt(MsgExtension.of(message).getImgBody()));
						MsgExtension.of(message).put("imgCompress", AesUtil.decrypt(MsgExtension.of(message).getImgCompress()));
					}else{
						cMessage.setContent(MsgExtension.of(message).getImgBody());
						cMessage.setPicCompress(MsgExtension.of(message).getImgCompress());
					}
				} else if ("3".equals(MsgExtension.of(message).getBodyType())) {
					cMessage = new ChatMessage(
							MessageType.MESSAGE_TYPE_VOICE.value(), false);
					cMessage.setRead(false);
					cMessage.setVoiceTime(MsgExtension.of(message).getTime());
					if(TextUtils.equals(MsgExtension.of(message).getEncodeFlag(), "1")){
						cMessage.setContent(AesUtil.decrypt(MsgExtension.of(message).getTimeBody()));
						MsgExtension.of(message).put("timeBody", AesUtil.decrypt(MsgExtension.of(message).getTimeBody()));
					}else{
						cMessage.setContent(MsgExtension.of(message).getTimeBody());
					}
				} else if ("9".equals(MsgExtension.of(message).getBodyType())) {
					cMessage = new ChatMessage(
							MessageType.MESSAGE_TYPE_BACK.value(), false);
					cMessage.setRead(true);
					if(TextUtils.equals(MsgExtension.of(message).getEncodeFlag(), "1")){
						cMessage.setContent(AesUtil.decrypt(message.getBody()));
						message.setBody(AesUtil.decrypt(message.getBody()));
					}else{
						cMessage.setContent(message.getBody());
					}
				} else if ("10".equals(MsgExtension.of(message).getBodyType())) {
					cMessage = new ChatMessage(
							MessageType.MESSAGE_TYPE_SERVICE_TIPS.value(), false);
					cMessage.setRead(true);
					if(TextUtils.equals(MsgExtension.of(message).getEncodeFlag(), "1")){
						cMessage.setContent(AesUtil.decrypt(message.getBody()));
						message.setBody(AesUtil.decrypt(message.getBody()));
					}else{
						cMessage.setContent(message.getBody());
					}
				} else if ("13".equals(MsgExtension.of(message).getBodyType())) {
					cMessage = new ChatMessage(
							MessageType.MESSAGE_TYPE_FORWARD_WEB.value(), false);
					cMessage.setRead(true);
					if(TextUtils.equals(MsgExtension.of(message).getEncodeFlag(), "1")){
						cMessage.setContent(AesUtil.decrypt(message.getBody()));
						message.setBody(AesUtil.decrypt(message.getBody()));
					}else{
						cMessage.setContent(message.getBody());
					}
				} else if ("14".equals(MsgExtension.of(message).getBodyType())) {
					cMessage = new ChatMessage(
							MessageType.MESSAGE_TYPE_MORE.value(), false);
					cMessage.setRead(true);
					if(TextUtils.equals(MsgExtension.of(message).getEncodeFlag(), "1")){
						cMessage.setContent(AesUtil.decrypt(message.getBody()));
						message.setBody(AesUtil.decrypt(message.getBody()));
					}else{
						cMessage.setContent(message.getBody());
					}
				} else if ("15".equals(MsgExtension.of(message).getBodyType())) {
					cMessage = new ChatMessage(
							MessageType.MESSAGE_TYPE_EMOTION.value(), false);
					cMessage.setRead(true);
					if(TextUtils.equals(MsgExtension.of(message).getEncodeFlag(), "1")){
						cMessage.setContent(AesUtil.decrypt(message.getBody()));
						message.setBody(AesUtil.decrypt(message.getBody()));
					}else{
						cMessage.setContent(message.getBody());
					}
				} else {
					// Body types 18 and 20, and unknown ones, return null here.
					return null;
				}

				cMessage.setMsgContent(message.toString());
				cMessage.setMsgLineStatus("0");
				cMessage.setMsgStatus("2");
				// An empty moreMsg yields no fields at all, instead of splitting into one empty
				// field.
				String[] senderParts = TextUtils.isEmpty(MsgExtension.of(message).getMoreMsg()) ? new String[0] : MsgExtension.of(message).getMoreMsg().split(",");
				// First pass: a sender field equal to the login account, with client pc or
				// glasses, marks the message as sent by the user. app is handled in the second
				// pass below.
				if (senderParts.length >= 4 && senderParts[0].equalsIgnoreCase(mMeUsername)
						&& (senderParts[3].equals("pc") || senderParts[3].equals("glasses"))) {
					cMessage.setMeSend(true);
				}

				// Group stanzas: friend user and nickname come from moreMsg fields 0 and 1. With
				// fewer than two fields this throws, and the catch returns the partly built
				// message.
				if (friendJidFrom.contains("@conference.")) { // 群聊
					if (cMessage.isMeSend()) { // 本人发的
						String[] moreMsgs = MsgExtension.of(message).getMoreMsg().split(",");
						cMessage.setFriendUsername(moreMsgs[0]);
						cMessage.setFriendNickname(moreMsgs[1]);
						// Sent by the user from a room: me user is the from jid's local part, the
						// room name.
						cMessage.setMeUsername(xFrom);
						cMessage.setMeNickname(meNickName);
					} else { // 别人发的
						String[] moreMsgs = MsgExtension.of(message).getMoreMsg().split(",");
						cMessage.setFriendUsername(moreMsgs[0]);
						cMessage.setFriendNickname(moreMsgs[1]);
						cMessage.setMeUsername(meUsername);
						cMessage.setMeNickname(meNickName);
					}
				} else {
					// Single chat sent by the user: the recipient is the friend, and its user name
					// doubles as nickname.
					if (cMessage.isMeSend()) { // 本人发的
						cMessage.setFriendUsername(meUsername);
						cMessage.setFriendNickname(meUsername);
						cMessage.setMeUsername(xFrom);
						cMessage.setMeNickname(meNickName);
					} else { // 别人发的
						// Single chat from someone else: the sender's user name serves as both
						// friend user and nickname.
						cMessage.setFriendUsername(xFrom);
						cMessage.setFriendNickname(xFrom);
						cMessage.setMeUsername(meUsername);
						cMessage.setMeNickname(meNickName);
					}
				}

				cMessage.setmSendTime(MsgExtension.of(message).getSendTime());
				cMessage.setDatetime(DateFormatter.formatTime(MsgExtension.of(message).getSendTime()));
				cMessage.setMoreMsg(MsgExtension.of(message).getMoreMsg());
				if(!TextUtils.isEmpty(MsgExtension.of(message).getJsonMsg())){
					cMessage.setJsonMsg(MsgExtension.of(message).getJsonMsg());
				}
				// Second pass over moreMsg. A null moreMsg throws here, and the catch returns the
				// partly built message.
				String[] moreMsgs = MsgExtension.of(message).getMoreMsg().split(",");
				// The app case returns before setMulti and setSendOk run, so those fields keep
				// their constructor values.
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
					// Fewer than four fields and the sender is the user: returned early, before
					// multi and sendOk are set.
					if (mMeUsername.equalsIgnoreCase(moreMsgs[0])) {
						return cMessage;
					}
				}
				// Reached only by messages not returned early above.
				cMessage.setMulti(false);
				cMessage.setSendOk(true);// 默认以前的消息都是发送成功的
				return cMessage;
			} catch (Exception ex) {
				LogUtils2.logException(getClass(), "发送的消息格式不正确", ex);
				// Returns the partial message, or null when the exception came before any type
				// branch assigned it.
				return cMessage;
			}
		}
		// Types 6, 7 and 8 log and return null.
		LogUtils2.logError(getClass(), "发送人格式不正确");
		return cMessage;
	}


	/**
	 * Custom IQ get asking for the members of roomName, wrapped as
	 * <members><room>name</room></members> inside the query; the reply reaches IQ listeners. The
	 * result only says whether the stanza was written.
	 */
	public boolean getRoomMembers(final String roomName) {
		if (!ensureConnected()) {
			return false;
		}

		// Copied to a local so the anonymous IQ can read it when it builds its child element.
		String room = roomName;
		IQ iq = new IQ("query", "http://www.jivesoftware.org/protocol/room#members") {
			@Override
			protected IQChildElementXmlStringBuilder getIQChildElementBuilder(
					IQChildElementXmlStringBuilder xml) {
				// the room travels inside the query element
				xml.rightAngleBracket();
				xml.append("<members><room>" + room + "</room></members>");
				LogUtils2.logError("獲取room裡面的menbers，room為房間名......");
				return xml;
			}
		};

		// type get marks this as a request whose answer the server sends back as a result IQ.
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
	 * Custom IQ get with an empty query in its namespace. The list of rooms comes back to IQ
	 * listeners, and the boolean only reports that the request was written.
	 */
	public boolean getRoomList() {
		if (!ensureConnected()) {
			return false;
		}

		IQ iq = new IQ("query", "http://www.jivesoftware.org/protocol/joinde#room") {
			@Override
			protected IQChildElementXmlStringBuilder getIQChildElementBuilder(
					IQChildElementXmlStringBuilder xml) {
				xml.rightAngleBracket();
				LogUtils2.logError("根據Jid獲取聊天室列表......");
				return xml;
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
