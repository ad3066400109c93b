package com.zentaria.irecruit.chat;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.Users;
import com.zentaria.lib.ichat.offline.MultiChatMessageListener2;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.chat.ChatManager;
import org.jivesoftware.smack.packet.DefaultExtensionElement;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/** The chat's XMPP connection against a real XMPP host: Debian's prosody with stubs/xmpp/prosody.cfg.lua. */
@RunWith(AppTestRunner.class)
public class XmppTest {

    /** The XMPP domain the chat library addresses users at (createChat2); the test JVM resolves it to 127.0.0.1 (stubs/xmpp/hosts). */
    static final String DOMAIN = "chat.example";
    static final String ME = "110101199001011234";

    private Process prosody;
    private Map<String, Object> home;
    private XMPPTCPConnection lina;
    private int port;

    /** prosody with the app's account (user and password: its login account) and another user's, named by the home setting. */
    @Before
    @SuppressWarnings("unchecked")
    public void startProsody() throws Exception {
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        File data = Files.createTempDirectory("prosody").toFile();
        prosody(port, data, "prosodyctl", "register", ME, DOMAIN, ME).waitFor();
        prosody(port, data, "prosodyctl", "register", "lina", DOMAIN, "lina").waitFor();
        prosody = prosody(port, data, "prosody", "-F");
        home = ((List<Map<String, Object>>) rows("Chat-HomeSetting")).get(0);
        waitForPort(port);
        home.put("XmppServerIp", DOMAIN);
        home.put("XmppServerPort", String.valueOf(port));
    }

    @After
    public void stopProsody() throws Exception {
        if (lina != null) lina.disconnect();
        MultiChatMessageListener2.getInstance().logout();
        home.put("XmppServerIp", "");
        home.put("XmppServerPort", "");
        prosody.destroy();
        prosody.waitFor();
    }

    /** Job 145: the Chat tab's ConnectService logs in to the XMPP host the home setting names; job 146: a message another user sends shows as a notification. */
    @Test
    public void chatTabLogsInAndShowsAnIncomingMessage() throws Exception {
        ChatTabTest.openChatTab();
        String me = appLogsIn();
        assertTrue(me, me.startsWith(ME + "@" + DOMAIN));

        linaSends(me, "Are you free for an interview on Monday?", "0", null);

        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 50 && !shown.contains("Li Na: Are you free for an interview on Monday?"); i++) {
            Users.settle(200);
            shown.clear();
            NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
            for (Notification n : shadowOf(nm).getAllNotifications()) {
                shown.add(n.extras.getCharSequence(Notification.EXTRA_TITLE) + ": " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
            }
        }
        assertTrue(shown.toString(), shown.contains("Li Na: Are you free for an interview on Monday?"));
    }

    /** Waits for ConnectService's login; the app's full address. */
    static String appLogsIn() {
        for (int i = 0; i < 50 && !loggedIn(); i++) Users.settle(200);
        assertTrue("ConnectService did not log in", loggedIn());
        return MultiChatMessageListener2.getInstance().getConnection().getUser();
    }

    /** Lina, a second user on her own XMPP client, logged in. */
    XMPPTCPConnection lina() throws Exception {
        if (lina == null) {
            lina = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                    .setServiceName(DOMAIN).setHost(DOMAIN).setPort(port)
                    .setSecurityMode(ConnectionConfiguration.SecurityMode.required).setCustomSSLContext(trustingTheMadeUpCa())
                    .setSendPresence(false).build());
            lina.connect();
            lina.login("lina", "lina");
        }
        return lina;
    }

    /** Lina sends a message with the chat's fields (bodyType: MessageType's value; imgBody: an image's address) to the address to. */
    void linaSends(String to, String body, String bodyType, String imgBody) throws Exception {
        Message text = new Message();
        text.setBody(body);
        DefaultExtensionElement fields = new DefaultExtensionElement("ichat", "urn:zentaria:ichat");
        fields.setValue("bodyType", bodyType);
        fields.setValue("moreMsg", "lina,Li Na,0,app");
        fields.setValue("sendTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new java.util.Date()));
        if (imgBody != null) {
            fields.setValue("imgBody", imgBody);
            fields.setValue("imgCompress", imgBody);
        }
        text.addExtension(fields);
        ChatManager.getInstanceFor(lina()).createChat(to.contains("/") ? to.substring(0, to.indexOf('/')) : to).sendMessage(text);
    }

    /** prosody or prosodyctl with stubs/xmpp/prosody.cfg.lua, its port and data directory. */
    private static Process prosody(int port, File data, String... command) throws Exception {
        List<String> line = new ArrayList<>(java.util.Arrays.asList(command));
        line.add(1, "--config");
        line.add(2, new File("stubs/xmpp/prosody.cfg.lua").getAbsolutePath());
        ProcessBuilder builder = new ProcessBuilder(line);
        builder.environment().put("XMPP_PORT", String.valueOf(port));
        builder.environment().put("XMPP_DATA", data.getAbsolutePath());
        return builder.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.appendTo(new File(data, "console.log"))).start();
    }

    private static boolean loggedIn() {
        XMPPTCPConnection connection = MultiChatMessageListener2.getInstance().getConnection();
        return connection != null && connection.isAuthenticated();
    }

    private static SSLContext trustingTheMadeUpCa() throws Exception {
        KeyStore trust = KeyStore.getInstance(KeyStore.getDefaultType());
        trust.load(null);
        try (InputStream in = new FileInputStream("src/main/assets/cacert.cer")) {
            trust.setCertificateEntry("ca", CertificateFactory.getInstance("X.509").generateCertificate(in));
        }
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trust);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, tmf.getTrustManagers(), null);
        return context;
    }

    private static void waitForPort(int port) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            try (Socket s = new Socket("127.0.0.1", port)) {
                return;
            } catch (Exception notYet) {
                Thread.sleep(100);
            }
        }
        throw new AssertionError("prosody did not listen on " + port);
    }

    /** The stand-in's live rows, as java.util types (its fastjson is the JVM's copy, not the sandbox's). */
    private static Object rows(String name) throws Exception {
        return AppTestRunner.SERVER.getClass().getMethod("collection", String.class).invoke(AppTestRunner.SERVER, name);
    }
}
