package com.zentaria.irecruit.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.HomeMenu;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.Screens;
import com.zentaria.irecruit.Taps;
import com.zentaria.irecruit.Users;
import com.zentaria.irecruit.account.Steps;
import com.zentaria.irecruit.aty.AtyMain;
import com.zentaria.lib.ichat.adapter.ChatMessageAdapter;
import com.zentaria.lib.ichat.bean.ChatEventCode;
import com.zentaria.lib.ichat.bean.ChatMessage;
import com.zentaria.lib.ichat.frg.BigPicFragment;
import com.zentaria.lib.ichat.frg.ChatFragment;
import com.zentaria.lib.ichat.frg.ChatWebView;
import com.zentaria.lib.ichat.frg.FordingDetailsFragment;
import com.zentaria.lib.ichat.frg.FrgWebView;
import com.zentaria.lib.ichat.frg.MultiChatFragment;
import com.zentaria.lib.ichat.frg.PhotoListFragment;
import com.zentaria.lib.ichat.imagepicker.ui.ImageGridActivity;
import com.zentaria.lib.ichat.msgutil.MessageType;
import com.zentaria.lib.ichat.msgutil.MsgExtension;
import com.zentaria.lib.ichat.offline.MultiChatMessageListener2;
import com.zentaria.lib.ichat.util.EventBusHelper;
import com.zentaria.lib.ichat.util.XxtRegisterManager;
import com.zentaria.lib.ichat.util.path.FileStorage;

import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ReconnectionManager;
import org.jivesoftware.smack.chat.ChatManager;
import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.DefaultExtensionElement;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import stubserver.ApiStandIn;

/** The chat's XMPP connection against a real XMPP host: Debian's prosody with stubs/xmpp/prosody.cfg.lua. */
@RunWith(AppTestRunner.class)
public class XmppTest {

    /** The XMPP domain the chat library addresses users at (createChat2); the test JVM resolves it to 127.0.0.1 (stubs/xmpp/hosts). */
    static final String DOMAIN = "chat.example";
    static final String ME = "110101199001011234";
    /** Li Na's and Zhao Lei's login accounts (their ID cards), when they use the app. */
    static final String LI_NA = "110101199202021234", ZHAO_LEI = "110101199303031234";

    private Process prosody;
    private Map<String, Object> home;
    private final Map<String, XMPPTCPConnection> clients = new HashMap<>();
    private int port;
    private File data;

    /** prosody with the app's account (user and password: its login account), another user's and a service person's, named by the home setting. */
    @Before
    @SuppressWarnings("unchecked")
    public void startProsody() throws Exception {
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        data = Files.createTempDirectory("prosody").toFile();
        prosody(port, data, "prosodyctl", "register", ME, DOMAIN, ME).waitFor();
        prosody(port, data, "prosodyctl", "register", "lina", DOMAIN, "lina").waitFor();
        prosody(port, data, "prosodyctl", "register", "kf_lily", DOMAIN, "kf_lily").waitFor();
        for (String user : Arrays.asList(LI_NA, ZHAO_LEI)) prosody(port, data, "prosodyctl", "register", user, DOMAIN, user).waitFor();
        prosody = prosody(port, data, "prosody", "-F");
        home = ((List<Map<String, Object>>) rows("Chat-HomeSetting")).get(0);
        waitForPort(port);
        home.put("XmppServerIp", DOMAIN);
        home.put("XmppServerPort", String.valueOf(port));
        // The chat library keeps the XMPP address it learned for the process; in a sandbox an earlier test ran in, that
        // is the earlier test's stopped host, which the chat screens would reach for before the home setting comes.
        if (DOMAIN.equals(MultiChatMessageListener2.serverHost)) MultiChatMessageListener2.serverPort = port;
    }

    @After
    public void stopProsody() throws Exception {
        for (XMPPTCPConnection client : clients.values()) client.disconnect();
        MultiChatMessageListener2.getInstance().logout();
        closeChatConnections();
        home.put("XmppServerIp", "");
        home.put("XmppServerPort", "");
        prosody.destroy();
        if (!prosody.waitFor(10, TimeUnit.SECONDS)) prosody.destroyForcibly().waitFor(); // its shutdown can stall on a session closing under it
    }

    /**
     * Every connection the chat library opened in this sandbox (it opens a new one when its connection drops) stops
     * reconnecting and closes before its host stops: one left reconnecting to a stopped host every 2 s would keep
     * the later tests' chat screens busy with its events.
     */
    @SuppressWarnings("unchecked")
    private static void closeChatConnections() throws Exception {
        Field instances = ReconnectionManager.class.getDeclaredField("INSTANCES");
        instances.setAccessible(true);
        Map<AbstractXMPPConnection, ReconnectionManager> managers;
        synchronized (ReconnectionManager.class) {
            managers = new HashMap<>((Map<AbstractXMPPConnection, ReconnectionManager>) instances.get(null));
        }
        for (Map.Entry<AbstractXMPPConnection, ReconnectionManager> each : managers.entrySet()) {
            each.getValue().disableAutomaticReconnection();
            if (each.getKey().isConnected()) ((XMPPTCPConnection) each.getKey()).instantShutdown();
        }
    }

    /**
     * A message Li Na sent while the app was offline (kept by the XMPP host) reaches the app once its chat
     * logs in and gives her a row in the chat list; the app stores the chat, so when the user comes back to the main
     * screen later its list shows the row again, with her message as the latest, and the row opens her chat, where
     * the message's link opens the chat's web page.
     */
    @Test
    @Config(instrumentedPackages = {"com.zentaria.lib.ichat.db", "com.zentaria.lib.ichat.bean"}) // a sandbox of its own, as below
    public void offlineMessageStaysInTheChatList() throws Exception {
        String text = "Your contract is ready to sign: " + AppTestRunner.SERVER.url() + "irecruitweb/contract.html";
        linaSends(ME + "@" + DOMAIN, text, "0", null);
        Activity main = ChatTabTest.openChatTab();
        appLogsIn();
        for (int i = 0; i < 50 && Taps.find(main.getWindow().getDecorView(), "Li Na") == null; i++) Users.settle(200);

        main = reopenChatTab();
        List<String> chats = Screens.texts(main);
        assertTrue(chats.toString(), chats.contains("Li Na") && chats.indexOf(text) == chats.indexOf("Li Na") + 1);
        ChatTabTest.tapRow(main, "Li Na");
        Users.settle(2000);
        assertTrue(ChatTabTest.conversation(main).toString(), ChatTabTest.conversation(main).contains(text));

        TextView message = (TextView) Taps.find(main.getWindow().getDecorView(), text); // its link opens the chat's web page
        ((Spanned) message.getText()).getSpans(0, text.length(), ClickableSpan.class)[0].onClick(message);
        Users.settle(1000);
        View page = fragment(((FragmentActivity) main).getSupportFragmentManager(), FrgWebView.class).getView();
        assertTrue(Screens.texts(page).toString(), Screens.texts(page).contains("WebView") && Taps.find(page, "返回") == null); // no dead back controls
    }

    /**
     * Kept by the chat gateway: Li Na logs in from the app's start; while she is offline (the XMPP host
     * down) the gateway keeps a message of Zhao Lei's for her (框架-Message-getSingleOfflineMsgUtc2); once the app is
     * back online, the message has its row in her chat list, with its unread count.
     */
    @Test
    @Config(instrumentedPackages = {"com.zentaria.lib.ichat.db", "com.zentaria.lib.ichat.listener"}) // a sandbox of its own, as above
    @SuppressWarnings("unchecked")
    public void gatewayOfflineMessageHasItsRow() throws Exception {
        Activity main = ChatTabTest.logInAndOpenChatTab("lina", "Lina2024");
        appLogsIn();
        prosody.destroyForcibly().waitFor(); // the connection drops: Li Na is offline
        Message kept = linaMessage("Can you take my Sunday shift?", "0", null);
        ((DefaultExtensionElement) kept.getExtension("ichat", "urn:zentaria:ichat")).setValue("moreMsg", ZHAO_LEI + ",Zhao Lei,0,app");
        kept.setFrom(ZHAO_LEI + "@" + DOMAIN + "/app");
        kept.setTo(LI_NA + "@" + DOMAIN);
        Map<String, Object> held = home.getClass().asSubclass(Map.class).getConstructor().newInstance(); // a row of the stand-in's own kind
        held.put("To", LI_NA);
        held.put("Stanza", kept.toXML().toString());
        held.put("UnreadNum", "2");
        List<Object> offline = (List<Object>) rows("Chat-SingleOffline");
        offline.add(held);
        prosody = prosody(port, data, "prosody", "-F"); // the app reconnects
        for (int i = 0; i < 75 && Taps.find(main.getWindow().getDecorView(), "Zhao Lei") == null; i++) Users.settle(200);
        offline.remove(held);
        View name = Taps.find(main.getWindow().getDecorView(), "Zhao Lei"), row = name == null ? null : (View) name.getParent().getParent();
        assertTrue(Screens.texts(main).toString(), row != null && Screens.texts(row).containsAll(Arrays.asList("Can you take my Sunday shift?", "2")));
    }

    /** The Chat tab's ConnectService logs in to the XMPP host the home setting names; a message another user sends shows as a notification. */
    @Test
    @Config(instrumentedPackages = {"com.zentaria.lib.ichat.db", "com.zentaria.lib.ichat.atys"}) // a sandbox of its own, as below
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

    /**
     * Two users exchange texts and images through the XMPP host. Li Na's text puts her in the chat list; the
     * app's user opens her chat from its row, sends a text and a picked picture (uploaded to the chat gateway); Li Na's
     * client gets both, and her picture and text show in the app's chat; under those messages the input bar still
     * sends, and the user's reply is the row's latest message.
     */
    @Test
    // the chat library's process-wide state (its databases by file name, its event bus) as in a newly started app: a
    // sandbox of its own
    @Config(instrumentedPackages = "com.zentaria.lib.ichat.db")
    public void usersExchangeTextsAndImages() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity main = ChatTabTest.openChatTab();
        String me = appLogsIn();
        List<Message> got = new CopyOnWriteArrayList<>();
        lina().addAsyncStanzaListener(m -> got.add((Message) m), new StanzaTypeFilter(Message.class));
        linaSends(me, "Are you free for an interview on Monday?", "0", null);
        for (int i = 0; i < 50 && Taps.find(main.getWindow().getDecorView(), "Li Na") == null; i++) Users.settle(200);
        ChatTabTest.tapRow(main, "Li Na");
        Users.settle(2000);

        ChatTabTest.send(main, "Yes, Monday at 10 suits me.");
        nextSecond(); // a message's time (to the second, wall clock) is its key in the app's store: a user picks a picture later
        ChatFragment chat = fragment(((FragmentActivity) main).getSupportFragmentManager(), ChatFragment.class);
        Taps.tap(Taps.find(chat.getView(), "图片")); // in the keyboard's "more" panel
        Intent grid = shadowOf(main).getNextStartedActivityForResult().intent;
        ImageGridActivity picker = Robolectric.buildActivity(ImageGridActivity.class, grid).setup().get();
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cv-photo.jpg");
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", picture);
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        for (int i = 0; i < 50 && got.size() < 2; i++) Users.settle(200);

        assertTrue(got.toString(), got.size() == 2);
        assertTrue(got.get(0).getBody(), "Yes, Monday at 10 suits me.".equals(got.get(0).getBody()));
        assertTrue(got.get(0).toXML().toString(), "0".equals(MsgExtension.of(got.get(0)).getBodyType()));
        MsgExtension image = MsgExtension.of(got.get(1));
        assertTrue(got.get(1).toXML().toString(), "2".equals(image.getBodyType()) && "[图片]".equals(got.get(1).getBody()));
        assertTrue(image.getImgBody(), image.getImgBody().startsWith(ApiStandIn.CHAT_FILES + "files/chat/") && image.getImgCompress().endsWith(".jpg"));
        assertTrue(image.getJsonMsg(), image.getJsonMsg().contains("\"imageWidth\":\"" + ImageIO.read(new URL(image.getImgCompress())).getWidth() + "\"")); // the copy sent, served back
        String uploads = AppTestRunner.SERVER.collectionText("Chat-Images");
        assertTrue(uploads, uploads.contains("110101199001011234"));

        linaSends(me, "[图片]", "2", ApiStandIn.CHAT_FILES + "files/chat/office-map.jpg");
        nextSecond();
        linaSends(me, "Great, see you on Monday.", "0", null);
        List<String> shown = shown(main);
        for (int i = 0; i < 25 && !shown.contains("Great, see you on Monday."); i++) {
            Users.settle(200);
            shown = shown(main);
        }
        assertTrue(shown.toString(), shown.equals(Arrays.asList("Are you free for an interview on Monday?", "Yes, Monday at 10 suits me.",
                "picture " + image.getImgBody(), "picture " + ApiStandIn.CHAT_FILES + "files/chat/office-map.jpg", "Great, see you on Monday.")));
        ChatTabTest.send(main, "Thank you, see you.");
        for (int i = 0; i < 50 && got.size() < 3; i++) Users.settle(200);
        assertTrue(got.toString(), got.size() == 3 && "Thank you, see you.".equals(got.get(2).getBody()));
        Taps.tap(chat.getView().findViewById(R.id.btn_back));
        Users.settle(1000);
        List<String> chats = Screens.texts(main); // the chat list: one row for the conversation, its latest message under the name
        assertTrue(chats.toString(), Collections.frequency(chats, "Li Na") == 1 && chats.indexOf("Thank you, see you.") == chats.indexOf("Li Na") + 1);
    }

    /** A picture of Li Na's whose encoded copy (.xxta) does not decode still reaches the app and gives her a row. */
    @Test
    @Config(instrumentedPackages = {"com.zentaria.lib.ichat.db", "com.zentaria.lib.ichat.combine"}) // a sandbox of its own, as above
    public void undecodablePictureStillArrives() throws Exception {
        Activity main = ChatTabTest.openChatTab();
        String me = appLogsIn();
        linaSends(me, "[图片]", "2", ApiStandIn.CHAT_FILES + "files/chat/office-map.xxta"); // the file host answers a page, not an encoded picture
        for (int i = 0; i < 50 && Taps.find(main.getWindow().getDecorView(), "Li Na") == null; i++) Users.settle(200);
        assertTrue(Screens.texts(main).toString(), Taps.find(main.getWindow().getDecorView(), "Li Na") != null);
    }

    /** For another user: Zhao Lei, logged in from the app's start, answers Li Na, and his message is signed with his names. */
    @Test
    @Config(instrumentedPackages = {"com.zentaria.lib.ichat.db", "com.zentaria.lib.ichat.permission"}) // a sandbox of its own, as above
    public void messageIsSignedWithItsSendersNames() throws Exception {
        String password = (String) Steps.account("13800000011").get("Password"); // as it stands: the account tests change it
        Activity main = ChatTabTest.logInAndOpenChatTab("zhaolei", password);
        String me = appLogsIn();
        List<Message> got = new CopyOnWriteArrayList<>();
        lina().addAsyncStanzaListener(m -> got.add((Message) m), new StanzaTypeFilter(Message.class));
        linaSends(me, "Can you take my Sunday shift?", "0", null);
        for (int i = 0; i < 50 && Taps.find(main.getWindow().getDecorView(), "Li Na") == null; i++) Users.settle(200);
        ChatTabTest.tapRow(main, "Li Na");
        Users.settle(2000);
        ChatTabTest.send(main, "Yes, I can.");
        for (int i = 0; i < 50 && got.isEmpty(); i++) Users.settle(200);
        String sent = got.isEmpty() ? "" : got.get(0).toXML().toString();
        assertTrue(sent, sent.contains(ZHAO_LEI + ",Zhao Lei,") && !sent.contains("Zhang Wei"));
    }

    /**
     * What Li Na sends opens on a tap over her chat (from the app's start: zhangwei logs in, opens her
     * chat), and its back button returns to the chat: each link of her text in the chat's web page, her shared page's
     * card in ChatWebView (its title and back button above the page), her picture, her merged forward (its title) and
     * her iPortal card's page; a page's bridge call naming a class that is no screen of the app starts nothing; the
     * forward's picture, kept at an address without an extension, opens full screen. Her
     * picture's compressed copy is fetched from its address (on the stand-in's chat picture host) and kept, and it
     * shows in the chat and in PhotoListFragment.
     */
    @Test
    @Config(instrumentedPackages = {"com.zentaria.lib.ichat.db", "com.zentaria.lib.ichat.adapter", "com.zentaria.lib.ichat.callback"}) // a sandbox of its own, as above
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // pictures decoded from their files (a missing one is none, as on a phone)
    @SuppressWarnings("unchecked")
    public void tapsInAChatOpenWhatWasSent() throws Exception {
        Activity main = ChatTabTest.logInAndOpenChatTab();
        String me = appLogsIn(), page = AppTestRunner.SERVER.url() + "irecruitweb/";
        String links = "Map: " + page + "map.html menu: " + page + "menu.html";
        linaSends(me, links, "0", null);
        nextSecond();
        linaSends(me, "{\"title\":\"Spring hiring week\",\"description\":\"Join us\",\"urlWeb\":\"" + page + "spring.html\",\"appName\":\"iRecruit\"}", "13", null);
        nextSecond();
        linaSends(me, "[图片]", "2", ApiStandIn.CHAT_FILES + "files/chat/office-map.jpg");
        nextSecond();
        Message forward = linaMessage("[聊天记录]", "14", null);
        String entry = "{\"name\":\"%s\",\"msgType\":\"0\",\"content\":\"%s\",\"merageTitle\":\"Li Na's chat history\",\"roomId\":\"\",\"sendTime\":\"2026-12-15T09:0%d:00.000\"}";
        ((DefaultExtensionElement) forward.getExtension("ichat", "urn:zentaria:ichat")).setValue("jsonMsg", "{\"jsonList\":[" // three messages of her chat with Lily, as the server keeps them
                + String.format(entry, "Li Na", "Which papers do I bring on Monday?", 0) + "," + String.format(entry, "Lily", "Bring your ID card.", 1) + "," + String.format(entry, "Li Na", "[图片]", 2) + "]}");
        Map<String, Object> archived = home.getClass().asSubclass(Map.class).getConstructor().newInstance(); // her picture in that chat, as the server keeps it
        archived.put("SendTime", "2026-12-15T09:02:00.000Z");
        archived.put("Stanza", "<message from='lina@chat.example/app' to='kf_lily@chat.example' type='chat'><body>[图片]</body><ichat xmlns='urn:zentaria:ichat'><bodyType>2</bodyType>"
                + "<moreMsg>lina,Li Na,0,app</moreMsg><imgBody>" + ApiStandIn.CHAT_FILES + "files/photo/badge</imgBody><imgCompress>" + ApiStandIn.CHAT_FILES + "files/photo/badge</imgCompress></ichat></message>");
        ((List<Object>) rows("Chat-Archive")).add(archived);
        ChatManager.getInstanceFor(lina()).createChat(me.substring(0, me.indexOf('/'))).sendMessage(forward);
        nextSecond();
        linaSends(me, "{\"contentType\":\"2\",\"title\":\"Shift change\",\"content\":\"Line 3 moves to nights\",\"btnTitle\":\"View details\",\"webURL\":\"" + page + "shift.html\"}", "20", null);
        for (int i = 0; i < 50 && Taps.find(main.getWindow().getDecorView(), "Li Na") == null; i++) Users.settle(200);
        ChatTabTest.tapRow(main, "Li Na");
        Users.settle(2000);
        FragmentManager fragments = ((FragmentActivity) main).getSupportFragmentManager();
        ChatFragment chat = fragment(fragments, ChatFragment.class);
        RecyclerView list = chat.getView().findViewById(R.id.chat_content);
        for (int i = 0; i < 25 && list.getAdapter().getItemCount() < 5; i++) Users.settle(200);

        for (String link : Arrays.asList(page + "map.html", page + "menu.html")) {
            TextView text = (TextView) Taps.find(inChat(list, links), links);
            ClickableSpan[] spans = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
            spans[link.endsWith("map.html") ? 0 : 1].onClick(text); // a tap on the link
            Users.settle(1000);
            View web = fragment(fragments, FrgWebView.class).getView();
            assertEquals(link, shadowOf((WebView) web.findViewById(R.id.fl_nwv)).getLastLoadedUrl());
            backTo(chat, web.findViewById(R.id.img_back));
        }

        Taps.tap(inChat(list, "Spring hiring week"), "Spring hiring week");
        Users.settle(1000);
        View shared = fragment(fragments, ChatWebView.class).getView();
        WebView web = shared.findViewById(R.id.fl_nwv);
        assertEquals(page + "spring.html", shadowOf(web).getLastLoadedUrl());
        ((ChatWebView) shadowOf(web).getJavascriptInterface("android")).getData(NO_SCREEN); // starts nothing: the page stays
        shadowOf(web).getWebViewClient().doUpdateVisitedHistory(web, page + "spring.html", false); // the page loaded (Robolectric loads none)
        Users.settle(200);
        View back = shared.findViewById(R.id.img_back), bar = (View) back.getParent(); // the title bar, over the page (a WebView keeps no frame here)
        assertTrue(Screens.texts(shared).toString(), Screens.texts(shared).equals(Collections.singletonList("WebView")) && back.isShown()
                && bar == shared.findViewById(R.id.title).getParent() && bar.getHeight() + web.getMeasuredHeight() == shared.getHeight());
        backTo(chat, back);

        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (((ChatMessageAdapter) list.getAdapter()).getItem(i).getMessageType() == MessageType.MESSAGE_TYPE_IMAGE.value()) list.scrollToPosition(i); // to the picture
        }
        Users.settle(500);
        File fetched = kept(ApiStandIn.CHAT_FILES + "files/chat/office-map.jpg"); // the compressed copy, fetched
        assertTrue(Arrays.toString(new File(FileStorage.getImageDir()).list()), fetched != null);
        ImageView shown = list.findViewById(R.id.iv_chat_msg_content_image); // in the chat, that picture (one colour), not the placeholder
        assertEquals(ImageIO.read(fetched).getRGB(0, 0), ((BitmapDrawable) shown.getDrawable()).getBitmap().getPixel(0, 0));
        Taps.tap(shown);
        Users.settle(1000);
        SubsamplingScaleImageView picture = fragment(fragments, PhotoListFragment.class).getView().findViewById(R.id.imageView);
        assertTrue(picture.getSWidth() + "", picture.hasImage() && picture.getSWidth() == ImageIO.read(fetched).getWidth()); // that picture, not a blank
        backTo(chat, picture); // a tap on the picture closes it

        Taps.tap(inChat(list, "Li Na's chat history"), "Li Na's chat history");
        Users.settle(1000);
        View forwarded = fragment(fragments, FordingDetailsFragment.class).getView();
        assertTrue(Screens.texts(forwarded).toString(), Screens.texts(forwarded).containsAll(Arrays.asList("Li Na's chat history", "Which papers do I bring on Monday?", "Bring your ID card.")));
        ((List<Object>) rows("Chat-Archive")).remove(archived);
        Taps.tap(((RecyclerView) forwarded.findViewById(R.id.mrv_result)).getChildAt(2).findViewById(R.id.iv_chat_msg_content_image));
        Users.settle(1000);
        Taps.tap(fragment(fragments, BigPicFragment.class).getView().findViewById(R.id.imageView)); // shown; a tap closes it
        Users.settle(1000);
        backTo(chat, forwarded.findViewById(R.id.btn_back));

        Taps.tap(inChat(list, "View details"), "View details");
        Users.settle(1000);
        View card = fragment(fragments, FrgWebView.class).getView();
        assertEquals(page + "shift.html", shadowOf((WebView) card.findViewById(R.id.fl_nwv)).getLastLoadedUrl());
        ((FrgWebView) shadowOf((WebView) card.findViewById(R.id.fl_nwv)).getJavascriptInterface("android")).getData(NO_SCREEN);
        Users.settle(200);
        assertTrue(card.isShown()); // nothing started over it
        backTo(chat, card.findViewById(R.id.img_back));
    }

    /**
     * Her picture, opened full screen, fetches its original on a tap of the download prompt (the stand-in's
     * chat picture host serves it over http) and shows it: the spinner and the prompt go.
     */
    @Test
    @Config(instrumentedPackages = {"com.zentaria.lib.ichat.db", "com.zentaria.lib.ichat.adapter"}) // a sandbox of its own, as above
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // pictures decoded from their files, as above
    public void pictureShownFullScreenDownloadsItsOriginal() throws Exception {
        Activity main = ChatTabTest.logInAndOpenChatTab();
        linaSends(appLogsIn(), "[图片]", "2", ApiStandIn.CHAT_FILES + "files/chat/office-map.jpg");
        for (int i = 0; i < 50 && Taps.find(main.getWindow().getDecorView(), "Li Na") == null; i++) Users.settle(200);
        ChatTabTest.tapRow(main, "Li Na");
        Users.settle(2000);
        FragmentManager fragments = ((FragmentActivity) main).getSupportFragmentManager();
        RecyclerView list = fragment(fragments, ChatFragment.class).getView().findViewById(R.id.chat_content);
        for (int i = 0; i < 25 && list.findViewById(R.id.iv_chat_msg_content_image) == null; i++) Users.settle(200);
        Taps.tap(list.findViewById(R.id.iv_chat_msg_content_image));
        Users.settle(1000);
        View viewer = fragment(fragments, PhotoListFragment.class).getView();
        Taps.tap(viewer.findViewById(R.id.rl_load_pic));
        View spinner = viewer.findViewById(R.id.progress_load_pic), prompt = viewer.findViewById(R.id.rl_load_pic);
        for (int i = 0; i < 25 && spinner.getVisibility() == View.VISIBLE; i++) Users.settle(200);
        assertTrue(spinner.getVisibility() == View.GONE && prompt.getVisibility() == View.GONE); // not failed: the prompt would show again
    }

    /** A web page's call to open a native screen (getData, "local") naming a class that is no screen of the app. */
    private static final String NO_SCREEN = "{\"share\":\"local\",\"androidClassName\":\"java.lang.String\"}";

    /** The open chat's messages, scrolled up (as the user scrolls them) until the text shows. */
    private static RecyclerView inChat(RecyclerView list, String text) {
        for (int i = list.getAdapter().getItemCount() - 1; i >= 0 && Taps.find(list, text) == null; i--) {
            list.scrollToPosition(i);
            Users.settle(200);
        }
        return list;
    }

    /** The picture file the chat keeps (FileStorage's picture folder) as the address serves it, once it is there; null: none. */
    private static File kept(String address) throws Exception {
        File served = File.createTempFile("served", null);
        try (InputStream in = new URL(address).openStream()) {
            Files.copy(in, served.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        for (int i = 0; i < 25; i++) {
            for (File f : new File(FileStorage.getImageDir()).listFiles()) if (Arrays.equals(Files.readAllBytes(f.toPath()), Files.readAllBytes(served.toPath()))) return f;
            Users.settle(200);
        }
        return null;
    }

    /** The screen's back button taken: the chat shows again. */
    private static void backTo(ChatFragment chat, View back) {
        Taps.tap(back);
        Users.settle(1000);
        assertTrue(chat.getView().isShown());
    }

    /**
     * The service hub's "online service" (its second tap, once the service person online is known) opens the
     * one-to-one chat with that person (kf_lily, the stand-in's online list); what the user writes there reaches her.
     */
    @Test
    @Config(instrumentedPackages = {"com.zentaria.lib.ichat.db", "com.zentaria.irecruit.aty"}) // a sandbox of its own, as above
    public void onlineServiceMessageReachesTheServicePerson() throws Exception {
        ChatTabTest.openChatTab();
        String me = appLogsIn();
        List<Message> got = new CopyOnWriteArrayList<>();
        client("kf_lily").addAsyncStanzaListener(m -> got.add((Message) m), new StanzaTypeFilter(Message.class));
        Activity hub = HomeMenu.open("141");
        View item = (View) Taps.find(hub.getWindow().getDecorView(), "在线客服").getParent(); // the bottom menu's item
        Taps.tap(item);
        Users.settle(1500);
        Taps.tap(item);
        Activity online = Users.follow(hub);
        Users.settle(2000);
        ChatTabTest.send(online, "My staff card does not open the gate.");
        for (int i = 0; i < 50 && got.isEmpty(); i++) Users.settle(200);
        assertTrue(got.toString(), got.size() == 1 && "My staff card does not open the gate.".equals(got.get(0).getBody()));
        assertTrue(got.get(0).getFrom(), got.get(0).getFrom().startsWith(me.substring(0, me.indexOf('/'))));
    }

    /**
     * From the app's start (zhangwei logs in, then opens the Chat tab), the app joins both groups the chat
     * gateway lists (hrteam, then his own line3) and stores another member's message in each; the group's row in the
     * chat list (when the user comes back to it) opens the group's chat with that message, its member count and the
     * group notice the gateway sends; a text sent in each group reaches that member, Li Na.
     */
    @Test
    @Config(instrumentedPackages = {"com.zentaria.lib.ichat.db", "com.zentaria.lib.ichat.frg"}) // a sandbox of its own, as above
    public void groupMessagesReachAnotherMember() throws Exception {
        List<Message> got = new CopyOnWriteArrayList<>();
        List<MultiUserChat> rooms = new ArrayList<>();
        for (String name : Arrays.asList("hrteam", "line3")) {
            MultiUserChat room = MultiUserChatManager.getInstanceFor(lina()).getMultiUserChat(name + "@conference." + DOMAIN);
            room.join("lina");
            room.addMessageListener(m -> {
                if (m.getBody() != null && !m.getFrom().endsWith("/lina")) got.add(m); // not the room's subject, not her own
            });
            rooms.add(room);
        }
        Activity main = ChatTabTest.logInAndOpenChatTab();
        appLogsIn();
        for (int i = 0; i < 50 && (rooms.get(0).getOccupantsCount() < 2 || rooms.get(1).getOccupantsCount() < 2); i++) Users.settle(200);
        assertTrue(rooms.get(0).getOccupants() + " " + rooms.get(1).getOccupants(), rooms.get(0).getOccupantsCount() == 2 && rooms.get(1).getOccupantsCount() == 2);
        rooms.get(0).sendMessage(linaMessage("Welcome to the HR service group.", "0", null));
        nextSecond();
        rooms.get(1).sendMessage(linaMessage("Who can swap the Sunday shift?", "0", null));
        Users.settle(3000);

        main = reopenChatTab(); // the groups' rows, as the app stored them
        ChatTabTest.tapRow(main, "Welcome to the HR service group.");
        List<String> texts = Screens.texts(main);
        for (int i = 0; i < 10 && !texts.contains("Dormitory check on Friday at 18:00."); i++) { // the MUC setting's reply
            Users.settle(1000);
            texts = Screens.texts(main);
        }
        assertTrue(texts.toString(), texts.contains("Dormitory check on Friday at 18:00.") && texts.contains("(3)"));
        assertTrue(ChatTabTest.conversation(main).toString(), ChatTabTest.conversation(main).contains("Welcome to the HR service group."));
        ChatTabTest.send(main, "Is the dormitory check still on Friday?");
        for (int i = 0; i < 50 && got.isEmpty(); i++) Users.settle(200);
        Taps.tap(fragment(((FragmentActivity) main).getSupportFragmentManager(), MultiChatFragment.class).getView().findViewById(R.id.btn_back));
        Users.settle(1000);

        ChatTabTest.tapRow(main, "Who can swap the Sunday shift?");
        Users.settle(2000);
        ChatTabTest.send(main, "I can take it.");
        for (int i = 0; i < 50 && got.size() < 2; i++) Users.settle(200);
        assertTrue(got.toString(), got.size() == 2);
        assertTrue(got.get(0).toXML().toString(), got.get(0).getFrom().startsWith("hrteam@") && "Is the dormitory check still on Friday?".equals(got.get(0).getBody()));
        assertTrue(got.get(1).toXML().toString(), got.get(1).getFrom().startsWith("line3@") && "I can take it.".equals(got.get(1).getBody()));
    }

    /**
     * The chat service started again (as the home setting's answer starts it) after the connection dropped, with the
     * XMPP host still down: it tries to log in, and the failed login reaches the server's exception log instead of the
     * chat counting as connected.
     */
    @Test
    @Config(instrumentedPackages = {"com.zentaria.lib.ichat.db", "com.zentaria.lib.ichat.service"}) // a sandbox of its own, as above
    public void serviceStartedWhileTheHostIsDownReportsTheFailedLogin() throws Exception {
        ChatTabTest.openChatTab();
        appLogsIn();
        prosody.destroyForcibly().waitFor(); // the connection drops
        for (int i = 0; i < 25 && loggedIn(); i++) Users.settle(200);
        int reports = failedLogins();
        EventBusHelper.postEvent(ChatEventCode.StartChatService, "yes");
        for (int i = 0; i < 25 && failedLogins() == reports; i++) Users.settle(200);
        assertTrue(failedLogins() > reports && !XxtRegisterManager.getInstance().isConnected());
    }

    /** How many failed XMPP logins the app has reported to the server. */
    private static int failedLogins() {
        return AppTestRunner.SERVER.collectionText("Chat-Exceptions").split("登录不上XMPP", -1).length - 1;
    }

    /**
     * A service group the chat gateway lists as ended, its end notice still to send, that the app has no chat record
     * of (as after a fresh install): the app sends the group its end notice, which Li Na, in the group, gets.
     */
    @Test
    @Config(instrumentedPackages = {"com.zentaria.lib.ichat.db", "com.zentaria.lib.ichat.offline"}) // a sandbox of its own, as above
    @SuppressWarnings("unchecked")
    public void endedServiceGroupGetsItsEndNotice() throws Exception {
        List<Message> got = new CopyOnWriteArrayList<>();
        MultiUserChat room = MultiUserChatManager.getInstanceFor(lina()).getMultiUserChat("svc801@conference." + DOMAIN);
        room.join("lina");
        room.addMessageListener(m -> {
            if (m.getBody() != null && !m.getFrom().endsWith("/lina")) got.add(m);
        });
        Map<String, Object> ended = serviceGroup("svc801", "N", "Y");
        List<Object> groups = (List<Object>) rows("Chat-Groups");
        groups.add(ended);
        try {
            ChatTabTest.logInAndOpenChatTab();
            appLogsIn();
            for (int i = 0; i < 50 && got.isEmpty(); i++) Users.settle(200);
        } finally {
            groups.remove(ended);
        }
        assertTrue(got.toString(), !got.isEmpty() && got.get(0).getBody().contains("11,")); // again at each list refresh: the stand-in keeps the row
    }

    /**
     * Two running service groups the app is in: a service message in one starts the service's end timer, then one in
     * the other starts it again (as ServerMultiChatFragment reports each); when the time runs out, the end notice goes
     * to the group of the last message.
     */
    @Test
    @Config(instrumentedPackages = {"com.zentaria.lib.ichat.db", "com.zentaria.lib.ichat.msgrecyclerview"}) // a sandbox of its own, as above
    @SuppressWarnings("unchecked")
    public void restartedServiceTimerEndsTheLastGroup() throws Exception {
        List<Message> got = new CopyOnWriteArrayList<>();
        List<MultiUserChat> rooms = new ArrayList<>();
        List<Object> groups = (List<Object>) rows("Chat-Groups"), added = new ArrayList<>();
        for (String name : Arrays.asList("svc802", "svc803")) {
            MultiUserChat room = MultiUserChatManager.getInstanceFor(lina()).getMultiUserChat(name + "@conference." + DOMAIN);
            room.join("lina");
            room.addMessageListener(m -> {
                if (m.getBody() != null && !m.getFrom().endsWith("/lina")) got.add(m);
            });
            rooms.add(room);
            added.add(serviceGroup(name, "Y", "N"));
        }
        groups.addAll(added);
        try {
            ChatTabTest.logInAndOpenChatTab();
            appLogsIn();
            for (int i = 0; i < 50 && (rooms.get(0).getOccupantsCount() < 2 || rooms.get(1).getOccupantsCount() < 2); i++) Users.settle(200);
        } finally {
            groups.removeAll(added);
        }
        EventBusHelper.postEvent(ChatEventCode.RefreshEndServerTime, "svc802");
        EventBusHelper.postEvent(ChatEventCode.RefreshEndServerTime, "svc803");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(301)); // the service's 300 s
        for (int i = 0; i < 50 && got.isEmpty(); i++) Users.settle(200);
        assertTrue(got.toString(), !got.isEmpty() && got.get(0).getFrom().startsWith("svc803@") && got.get(0).getBody().contains("11,"));
    }

    /** The user comes back to the main screen later and opens its Chat tab: the chat list as the app stored it. */
    private static Activity reopenChatTab() {
        Activity main = Users.open(AtyMain.class, new Intent());
        Users.settle(2000);
        Taps.tap(HomeMenu.tab(main, "Chat"));
        Users.settle(3000);
        return main;
    }

    /** Lets the wall clock (which the app's message times read) pass into another second, as between two messages a user writes. */
    private static void nextSecond() throws InterruptedException {
        Users.settle(200);
        Thread.sleep(1100);
    }

    /** The open chat's messages, top to bottom: a text as its text, a picture as "picture" and its address. */
    private static List<String> shown(Activity main) {
        RecyclerView list = main.findViewById(R.id.chat_content);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            ChatMessage m = ((ChatMessageAdapter) list.getAdapter()).getItem(i);
            shown.add(m.getMessageType() == MessageType.MESSAGE_TYPE_IMAGE.value() ? "picture " + m.getContent() : m.getContent());
        }
        return shown;
    }

    private static <T> T fragment(FragmentManager fragments, Class<T> type) {
        for (Fragment f : fragments.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            T inner = fragment(f.getChildFragmentManager(), type);
            if (inner != null) return inner;
        }
        return null;
    }

    /** Waits for ConnectService's login; the app's full address. */
    static String appLogsIn() {
        for (int i = 0; i < 50 && !loggedIn(); i++) Users.settle(200);
        assertTrue("ConnectService did not log in", loggedIn());
        return MultiChatMessageListener2.getInstance().getConnection().getUser();
    }

    /** Lina, a second user on her own XMPP client, logged in. */
    XMPPTCPConnection lina() throws Exception {
        return client("lina");
    }

    /** That user (password: the name) on an XMPP client of their own, logged in. */
    private XMPPTCPConnection client(String name) throws Exception {
        if (!clients.containsKey(name)) {
            XMPPTCPConnection client = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                    .setServiceName(DOMAIN).setHost(DOMAIN).setPort(port)
                    .setSecurityMode(ConnectionConfiguration.SecurityMode.required).setCustomSSLContext(trustingTheMadeUpCa())
                    .build()); // online (the presence sent), so messages to the address reach this client
            client.connect();
            client.login(name, name);
            clients.put(name, client);
        }
        return clients.get(name);
    }

    /** Lina sends a message with the chat's fields to the address to. */
    void linaSends(String to, String body, String bodyType, String imgBody) throws Exception {
        ChatManager.getInstanceFor(lina()).createChat(to.contains("/") ? to.substring(0, to.indexOf('/')) : to).sendMessage(linaMessage(body, bodyType, imgBody));
    }

    /** A message of Li Na's with the chat's fields (bodyType: MessageType's value; imgBody: an image's address). */
    private static Message linaMessage(String body, String bodyType, String imgBody) {
        Message text = new Message();
        text.setBody(body);
        DefaultExtensionElement fields = new DefaultExtensionElement("ichat", "urn:zentaria:ichat");
        fields.setValue("bodyType", bodyType);
        fields.setValue("moreMsg", "lina,Li Na,0,app");
        fields.setValue("sendTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date()));
        if (imgBody != null) {
            fields.setValue("imgBody", imgBody);
            fields.setValue("imgCompress", imgBody);
        }
        text.addExtension(fields);
        return text;
    }

    /** prosody or prosodyctl with stubs/xmpp/prosody.cfg.lua, its port and data directory. */
    private static Process prosody(int port, File data, String... command) throws Exception {
        List<String> line = new ArrayList<>(Arrays.asList(command));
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

    /** The gateway's row (of the stand-in's own kind) of a service group svcNNN of mine: whether I am in it, whether its end notice is to send. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> serviceGroup(String name, String mucIn, String sendEnd) throws Exception {
        Map<String, Object> group = home.getClass().asSubclass(Map.class).getConstructor().newInstance();
        group.put("Account", ME);
        group.put("roomid", name.substring(3));
        group.put("name", name);
        group.put("isFromOut", "1");
        group.put("inMucDate", "2026-12-20 09:00:00");
        group.put("IsMucIn", mucIn);
        group.put("IsSendEnd", sendEnd);
        return group;
    }

    /** The stand-in's live rows, as java.util types (its fastjson is the JVM's copy, not the sandbox's). */
    private static Object rows(String name) throws Exception {
        return AppTestRunner.SERVER.getClass().getMethod("collection", String.class).invoke(AppTestRunner.SERVER, name);
    }
}
