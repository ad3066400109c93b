/*
 * Carries the chat's extra message fields in both directions. For sending, build creates a Message
 * with its body and this extension attached, the chained put calls add each non-null field, and
 * the Chat or MultiUserChat sends it. toXML then writes one child element per field, in the order
 * the fields were put. For receiving, the provider registered in the static initializer fills the
 * field map while Smack parses the stanza, and of() fetches that instance. The provider is
 * registered only once this class has been loaded.
 */
package com.zentaria.lib.ichat.msgutil;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.chat.Chat;
import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.provider.ExtensionElementProvider;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.util.XmlStringBuilder;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The chat's own fields of a message (body type, encode flag, send time, image/voice/file bodies, ...),
 * carried in the XMPP message as one extension element {@code <ichat xmlns="urn:zentaria:ichat">} with a
 * child element per field, so any XMPP server passes them through. {@link #of(Message)} reads them from a
 * received message, {@link #send} sends a message with them.
 */
public class MsgExtension implements ExtensionElement {

    public static final String ELEMENT = "ichat";
    public static final String NAMESPACE = "urn:zentaria:ichat";

    static {
        // nextText reads a child's text and stops on that child's end tag, which sits one level
        // deeper than initialDepth. So the depth test matches only the closing ichat tag. For
        // example, <ichat><bodyType>2</bodyType><imgBody>a</imgBody></ichat> gives {bodyType=2,
        // imgBody=a}. A repeated child name replaces the earlier value but keeps the earlier
        // position.
        ProviderManager.addExtensionProvider(ELEMENT, NAMESPACE, new ExtensionElementProvider<MsgExtension>() {
            @Override
            public MsgExtension parse(XmlPullParser parser, int initialDepth) throws XmlPullParserException, IOException {
                MsgExtension ext = new MsgExtension();
                while (true) {
                    int event = parser.next();
                    if (event == XmlPullParser.START_TAG) {
                        String name = parser.getName();
                        ext.fields.put(name, parser.nextText());
                    } else if (event == XmlPullParser.END_TAG && parser.getDepth() == initialDepth) {
                        return ext;
                    }
                }
            }
        });
    }

    /**
     * Insertion-ordered, so the XML children follow the order of the put calls. A missing key
     * makes its getter return null.
     */
    private final Map<String, String> fields = new LinkedHashMap<>();
    /**
     * Set only by build. It stays null for a parsed extension and for the empty one that of()
     * returns.
     */
    private Message message;

    /** The fields of a received message; empty (all null) when it carries none. */
    public static MsgExtension of(Message message) {
        MsgExtension ext = message.getExtension(ELEMENT, NAMESPACE);
        // Returning an empty extension lets callers use the getters without a null check; each
        // getter then returns null.
        return ext != null ? ext : new MsgExtension();
    }

    /** Sends a text or voice message (a voice carries its length in time and its data in timeBody). */
    public static void send(Chat chat, String body, String bodyType, String moreMsg, String imgBody, String time,
                            String timeBody, String sendTime, String jsonMsg) throws SmackException.NotConnectedException {
        // put skips null arguments, so a missing field is left out of the XML rather than sent
        // empty. The children come out as bodyType, moreMsg, sendTime, jsonMsg, imgBody, time,
        // timeBody.
        chat.sendMessage(build(body, bodyType, moreMsg, sendTime, jsonMsg).put("imgBody", imgBody).put("time", time).put("timeBody", timeBody).message);
    }

    public static void send(MultiUserChat muc, String body, String bodyType, String moreMsg, String imgBody, String time,
                            String timeBody, String sendTime, String jsonMsg) throws SmackException.NotConnectedException {
        muc.sendMessage(build(body, bodyType, moreMsg, sendTime, jsonMsg).put("imgBody", imgBody).put("time", time).put("timeBody", timeBody).message);
    }

    /** Sends an image message: the picture and its compressed copy. */
    public static void sendImage(Chat chat, String body, String bodyType, String moreMsg, String imgBody, String imgCompress,
                                 String time, String timeBody, String sendTime, String jsonMsg) throws SmackException.NotConnectedException {
        chat.sendMessage(build(body, bodyType, moreMsg, sendTime, jsonMsg).put("imgBody", imgBody).put("imgCompress", imgCompress).put("time", time).put("timeBody", timeBody).message);
    }

    public static void sendImage(MultiUserChat muc, String body, String bodyType, String moreMsg, String imgBody, String imgCompress,
                                 String time, String timeBody, String sendTime, String jsonMsg) throws SmackException.NotConnectedException {
        muc.sendMessage(build(body, bodyType, moreMsg, sendTime, jsonMsg).put("imgBody", imgBody).put("imgCompress", imgCompress).put("time", time).put("timeBody", timeBody).message);
    }

    /** Sends a file message: fileBody holds the file's address. */
    public static void sendFile(Chat chat, String body, String bodyType, String moreMsg, String fileBody, String sendTime,
                                String jsonMsg) throws SmackException.NotConnectedException {
        chat.sendMessage(build(body, bodyType, moreMsg, sendTime, jsonMsg).put("fileBody", fileBody).message);
    }

    public static void sendFile(MultiUserChat muc, String body, String bodyType, String moreMsg, String fileBody, String sendTime,
                                String jsonMsg) throws SmackException.NotConnectedException {
        muc.sendMessage(build(body, bodyType, moreMsg, sendTime, jsonMsg).put("fileBody", fileBody).message);
    }

    /**
     * The extension is attached before any field is put. This works because the message keeps this
     * same object, and the put calls chained after build still appear when the XML is written at
     * send time.
     */
    private static MsgExtension build(String body, String bodyType, String moreMsg, String sendTime, String jsonMsg) {
        MsgExtension ext = new MsgExtension();
        ext.message = new Message();
        ext.message.setBody(body);
        ext.message.addExtension(ext);
        return ext.put("bodyType", bodyType).put("moreMsg", moreMsg).put("sendTime", sendTime).put("jsonMsg", jsonMsg);
    }

    public MsgExtension put(String name, String value) {
        // Only null is skipped. An empty string is stored and sent as an empty element, and
        // putting the same name again replaces the earlier value.
        if (value != null) fields.put(name, value);
        return this;
    }

    public String getBodyType() { return fields.get("bodyType"); }
    /**
     * None of the send methods here put encodeFlag or walkieTalkie, so those values come only from
     * received messages or from a caller's own put.
     */
    public String getEncodeFlag() { return fields.get("encodeFlag"); }
    public String getSendTime() { return fields.get("sendTime"); }
    public String getFileBody() { return fields.get("fileBody"); }
    public String getImgBody() { return fields.get("imgBody"); }
    public String getImgCompress() { return fields.get("imgCompress"); }
    public String getTime() { return fields.get("time"); }
    public String getTimeBody() { return fields.get("timeBody"); }
    public String getMoreMsg() { return fields.get("moreMsg"); }
    public String getJsonMsg() { return fields.get("jsonMsg"); }
    public String getWalkieTalkie() { return fields.get("walkieTalkie"); }

    @Override
    public String getElementName() { return ELEMENT; }

    @Override
    public String getNamespace() { return NAMESPACE; }

    @Override
    public XmlStringBuilder toXML() {
        // Opens <ichat xmlns="urn:zentaria:ichat">. Each field then becomes <name>value</name>, so
        // fields bodyType=0 and sendTime=t give <bodyType>0</bodyType><sendTime>t</sendTime>.
        XmlStringBuilder xml = new XmlStringBuilder(this).rightAngleBracket();
        for (Map.Entry<String, String> e : fields.entrySet()) xml.element(e.getKey(), e.getValue());
        // An extension with no fields still writes an opening and a closing ichat tag.
        return xml.closeElement(this);
    }
}
