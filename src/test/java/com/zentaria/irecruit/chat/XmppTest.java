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

    /** Job 145: the Chat tab's ConnectService logs in to the XMPP host the home setting names; job 146: a message another user sends shows as a notification. */
    @Test
    public void chatTabLogsInAndShowsAnIncomingMessage() throws Exception {
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        File data = Files.createTempDirectory("prosody").toFile();
        // the app's account (user and password: its login account) and another user's
        prosody(port, data, "prosodyctl", "register", "110101199001011234", "127.0.0.1", "110101199001011234").waitFor();
        prosody(port, data, "prosodyctl", "register", "lina", "127.0.0.1", "lina").waitFor();
        Process prosody = prosody(port, data, "prosody", "-F");
        @SuppressWarnings("unchecked")
        Map<String, Object> home = ((List<Map<String, Object>>) rows("Chat-HomeSetting")).get(0);
        XMPPTCPConnection lina = null;
        try {
            waitForPort(port);
            home.put("XmppServerIp", "127.0.0.1");
            home.put("XmppServerPort", String.valueOf(port));

            ChatTabTest.openChatTab();
            for (int i = 0; i < 50 && !loggedIn(); i++) Users.settle(200);
            assertTrue("ConnectService did not log in", loggedIn());
            String me = MultiChatMessageListener2.getInstance().getConnection().getUser();
            assertTrue(me, me.startsWith("110101199001011234@127.0.0.1"));

            lina = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                    .setServiceName("127.0.0.1").setHost("127.0.0.1").setPort(port)
                    .setSecurityMode(ConnectionConfiguration.SecurityMode.required).setCustomSSLContext(trustingTheMadeUpCa())
                    .setSendPresence(false).build());
            lina.connect();
            lina.login("lina", "lina");
            Message text = new Message();
            text.setBody("Are you free for an interview on Monday?");
            DefaultExtensionElement fields = new DefaultExtensionElement("ichat", "urn:zentaria:ichat");
            fields.setValue("bodyType", "0");
            fields.setValue("moreMsg", "lina,Li Na,0,app");
            fields.setValue("sendTime", "2026-12-17 09:00:00.000");
            text.addExtension(fields);
            ChatManager.getInstanceFor(lina).createChat(me.substring(0, me.indexOf('/'))).sendMessage(text);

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
        } finally {
            if (lina != null) lina.disconnect();
            MultiChatMessageListener2.getInstance().logout();
            home.put("XmppServerIp", "");
            home.put("XmppServerPort", "");
            prosody.destroy();
            prosody.waitFor();
        }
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
