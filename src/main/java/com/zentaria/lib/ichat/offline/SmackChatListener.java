/*
 * Receives one-to-one chat messages from a Smack connection, turns each into a ChatMessage
 * according to its body type, then stores and broadcasts it. chatCreated attaches a new message
 * listener to the chat it is given. processMessage skips conference senders, reduces both
 * addresses to bare usernames, decrypts fields when the encode flag is "1" and writes the
 * plaintext back into the packet, then applies sender and device rules taken from the
 * comma-separated moreMsg value. Most types are inserted through the local DAO, handed to
 * ChatRecordSaver and posted on the default EventBus; a recall updates an existing row instead.
 * Image messages first fetch their picture, either as a bitmap or as a downloaded Base64 file
 * re-encoded to JPEG.
 */
package com.zentaria.lib.ichat.offline;

import com.zentaria.lib.ichat.msgutil.MsgExtension;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zentaria.irecruit.utils.LogUtils2;
import com.zentaria.lib.ichat.bean.ChatMessage;
import com.zentaria.lib.ichat.db.ChatDbManager;
import com.zentaria.lib.ichat.db.ChatQueries;
import com.zentaria.lib.ichat.db.DbTimeUtil;
import com.zentaria.lib.ichat.msgutil.MessageType;
import com.zentaria.lib.ichat.util.AesUtil;
import com.zentaria.lib.ichat.util.AppPrefs;
import com.zentaria.lib.ichat.util.path.FileStorage;
import com.zentaria.lib.ichat.util.AppUtils;
import com.zentaria.lib.ichat.util.BitmapUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.jivesoftware.smack.chat.Chat;
import org.jivesoftware.smack.chat.ChatManagerListener;
import org.jivesoftware.smack.chat.ChatMessageListener;
import org.jivesoftware.smack.packet.Message;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class SmackChatListener implements ChatManagerListener {

    /**
     * Matches a run of letters, digits and underscores ending in '@'; it has no anchor, so find()
     * takes the first such run anywhere in an address, e.g. "a.b@x" yields "b@".
     */
    public static final String USERNAME_PATTERN = "[a-zA-Z0-9_]+@";

    @Override
    public void chatCreated(Chat chat, boolean createdLocally) {
        // A new listener is built on each chatCreated call, so each chat gets its own instance; it
        // keeps no state between messages.
        ChatMessageListener chatMessageListener = new ChatMessageListener() {
            @Override
            public void processMessage(Chat currentChat, final Message message) {
                LogUtils2.logDebug("SmackChatManagerListener.. " + " :" + message.toString());
                String from = message.getFrom();
                // Addresses containing "@conference." are dropped here before any parsing, so
                // nothing from them is stored or posted by this listener.
                if (from.contains("@conference.")) {
                    LogUtils2.logDebug("SmackChatManagerListener======================  :");
                    return;
                } else {
                    LogUtils2.logDebug("SmackChatManagerListener **************** :");
                }
                String to = message.getTo();
                Pattern usernamePattern = Pattern.compile(USERNAME_PATTERN);
                final Matcher fromMatcher = usernamePattern.matcher(from);
                Matcher toMatcher = usernamePattern.matcher(to);

                // Both find() calls must succeed before group(0) is read below; if either address
                // has no "name@" part, the message is logged and ignored.
                if (!fromMatcher.find() || !toMatcher.find()) {
                    LogUtils2.logError(getClass(), "发送人格式不正确");
                    return;
                }
                try {
                    // group(0) includes the trailing '@', which the substring removes, e.g.
                    // "alice_1@host/res" gives "alice_1@" and then "alice_1".
                    String fromUsername = fromMatcher.group(0);
                    fromUsername = fromUsername.substring(0, fromUsername.length() - 1);
                    String toUsername = toMatcher.group(0);
                    toUsername = toUsername.substring(0, toUsername.length() - 1);

                    LogUtils2.logDebug("SmackChatManagerListener **************** :" + fromUsername + "---" + toUsername);

                    final ChatMessage chatMessage;
                    // Dispatch on the extension's body type string; only the listed codes produce
                    // a ChatMessage, and any other code reaches the final else and returns without
                    // storing anything.
                    if ("0".equals(MsgExtension.of(message).getBodyType())) {
                        chatMessage = new ChatMessage(MessageType.MESSAGE_TYPE_TEXT.value(), false);
                        // Every type except voice is marked read on arrival; voice (code "3")
                        // starts unread.
                        chatMessage.setRead(true);
                        if (TextUtils.equals(MsgExtension.of(message).getEncodeFlag(), "1")) {
                            chatMessage.setContent(AesUtil.decrypt(message.getBody()));
                            // The decrypted text is also written back into the packet so that
                            // message.toString(), stored as msgContent later, carries plaintext
                            // instead of ciphertext.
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
                            // For file messages both the body and the fileBody extension are
                            // decrypted, and the extension entry is replaced so the packet stays
                            // consistent with the ChatMessage.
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
                            // Image messages keep their URLs in imgBody and imgCompress, not in
                            // the body. The decrypted imgCompress is put back into the extension
                            // because the image-fetch code below and loadBitmap read it from the
                            // packet again.
                            chatMessage.setContent(AesUtil.decrypt(MsgExtension.of(message).getImgBody()));
                            chatMessage.setPicCompress(AesUtil.decrypt(MsgExtension.of(message).getImgCompress()));
                            MsgExtension.of(message).put("imgBody", AesUtil.decrypt(MsgExtension.of(message).getImgBody()));
                            MsgExtension.of(message).put("imgCompress", AesUtil.decrypt(MsgExtension.of(message).getImgCompress()));
                        } else {
                            chatMessage.setContent(MsgExtension.of(message).getImgBody());
                            chatMessage.setPicCompress(MsgExtension.of(message).getImgCompress());
                        }
                    } else if ("3".equals(MsgExtension.of(message).getBodyType())) {
                        chatMessage = new ChatMessage(MessageType.MESSAGE_TYPE_VOICE.value(), false);
                        chatMessage.setRead(false);
                        // The voice duration comes from the extension's time field, which is used
                        // as is, while only timeBody is decrypted when the flag is "1".
                        chatMessage.setVoiceTime(MsgExtension.of(message).getTime());
                        if (TextUtils.equals(MsgExtension.of(message).getEncodeFlag(), "1")) {
                            chatMessage.setContent(AesUtil.decrypt(MsgExtension.of(message).getTimeBody()));
                            MsgExtension.of(message).put("timeBody", AesUtil.decrypt(MsgExtension.of(message).getTimeBody()));
                        } else {
                            chatMessage.setContent(MsgExtension.of(message).getTimeBody());
                        }
                    } else if ("6".equals(MsgExtension.of(message).getBodyType())) {
                        chatMessage = new ChatMessage(MessageType.MESSAGE_TYPE_PERSON.value(), false);
                        chatMessage.setRead(true);
                        if (TextUtils.equals(MsgExtension.of(message).getEncodeFlag(), "1")) {
                            chatMessage.setContent(AesUtil.decrypt(message.getBody()));
                            message.setBody(AesUtil.decrypt(message.getBody()));
                        } else {
                            chatMessage.setContent(message.getBody());
                        }
                    } else if ("7".equals(MsgExtension.of(message).getBodyType())) {
                        chatMessage = new ChatMessage(MessageType.MESSAGE_TYPE_DELETE_MUC.value(), false);
                        chatMessage.setRead(true);
                        if (TextUtils.equals(MsgExtension.of(message).getEncodeFlag(), "1")) {
                            chatMessage.setContent(AesUtil.decrypt(message.getBody()));
                            message.setBody(AesUtil.decrypt(message.getBody()));
                        } else {
                            chatMessage.setContent(message.getBody());
                        }
                    } else if ("8".equals(MsgExtension.of(message).getBodyType())) {
                        chatMessage = new ChatMessage(MessageType.MESSAGE_TYPE_AGREE_ADD.value(), false);
                        chatMessage.setRead(true);
                        if (TextUtils.equals(MsgExtension.of(message).getEncodeFlag(), "1")) {
                            chatMessage.setContent(AesUtil.decrypt(message.getBody()));
                            message.setBody(AesUtil.decrypt(message.getBody()));
                        } else {
                            chatMessage.setContent(message.getBody());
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
                        } else {
                            chatMessage.setContent(message.getBody());
                        }
                        // A service-tips message whose content contains this marker is dropped
                        // before any state is set or stored.
                        if (chatMessage.getContent().contains("#*123456789*#")) {
                            return;
                        }
                    } else if ("12".equals(MsgExtension.of(message).getBodyType())) {
                        chatMessage = new ChatMessage(MessageType.MESSAGE_TYPE_CALL_OFFLINE.value(), false);
                        chatMessage.setRead(true);
                        if (TextUtils.equals(MsgExtension.of(message).getEncodeFlag(), "1")) {
                            chatMessage.setContent(AesUtil.decrypt(message.getBody()));
                            message.setBody(AesUtil.decrypt(message.getBody()));
                        } else {
                            chatMessage.setContent(message.getBody());
                        }
                    } else if ("13".equals(MsgExtension.of(message).getBodyType())) {
                        chatMessage = new ChatMessage(MessageType.MESSAGE_TYPE_FORWARD_WEB.value(), false);
                        chatMessage.setRead(true);
                        if (TextUtils.equals(MsgExtension.of(message).getEncodeFlag(), "1")) {
                            chatMessage.setContent(AesUtil.decrypt(message.getBody()));
                            message.setBody(AesUtil.decrypt(message.getBody()));
                        } else {
                            chatMessage.setContent(message.getBody());
                        }
                    } else if ("14".equals(MsgExtension.of(message).getBodyType())) {
                        chatMessage = new ChatMessage(MessageType.MESSAGE_TYPE_MORE.value(), false);
                        chatMessage.setRead(true);
                        if (TextUtils.equals(MsgExtension.of(message).getEncodeFlag(), "1")) {
                            chatMessage.setContent(AesUtil.decrypt(message.getBody()));
                            message.setBody(AesUtil.decrypt(message.getBody()));
                        } else {
                            chatMessage.setContent(message.getBody());
                        }
                    } else if ("15".equals(MsgExtension.of(message).getBodyType())) {
                        chatMessage = new ChatMessage(MessageType.MESSAGE_TYPE_EMOTION.value(), false);
                        chatMessage.setRead(true);
                        if (TextUtils.equals(MsgExtension.of(message).getEncodeFlag(), "1")) {
                            chatMessage.setContent(AesUtil.decrypt(message.getBody()));
                            message.setBody(AesUtil.decrypt(message.getBody()));
                        } else {
                            chatMessage.setContent(message.getBody());
                        }
                    } else if ("17".equals(MsgExtension.of(message).getBodyType())) {
                        chatMessage = new ChatMessage(MessageType.MESSAGE_TYPE_CALL_RECORD.value(), false);
                        chatMessage.setRead(true);
                        if (TextUtils.equals(MsgExtension.of(message).getEncodeFlag(), "1")) {
                            chatMessage.setContent(AesUtil.decrypt(message.getBody()));
                            message.setBody(AesUtil.decrypt(message.getBody()));
                        } else {
                            chatMessage.setContent(message.getBody());
                        }
                    } else if ("18".equals(MsgExtension.of(message).getBodyType())) {
                        chatMessage = new ChatMessage(MessageType.MESSAGE_TYPE_COMPLAINT.value(), false);
                        chatMessage.setRead(true);
                        if (TextUtils.equals(MsgExtension.of(message).getEncodeFlag(), "1")) {
                            chatMessage.setContent(AesUtil.decrypt(message.getBody()));
                            message.setBody(AesUtil.decrypt(message.getBody()));
                        } else {
                            chatMessage.setContent(message.getBody());
                        }
                    } else if ("20".equals(MsgExtension.of(message).getBodyType())) {
                        chatMessage = new ChatMessage(MessageType.MESSAGE_TYPE_IPORTAL.value(), false);
                        chatMessage.setRead(true);
                        if (TextUtils.equals(MsgExtension.of(message).getEncodeFlag(), "1")) {
                            chatMessage.setContent(AesUtil.decrypt(message.getBody()));
                            message.setBody(AesUtil.decrypt(message.getBody()));
                        } else {
                            chatMessage.setContent(message.getBody());
                        }
                        // The content must parse as a JSON object; a parse failure throws and ends
                        // in the outer catch. A contentType of "-1" drops the message.
                        JSONObject contentObj = JSON.parseObject(chatMessage.getContent());
                        if (TextUtils.equals(contentObj.getString("contentType"), "-1")) {
                            return;
                        }
                    } else {
                        return;
                    }
                    // msgContent is taken only after every decrypt step above has rewritten the
                    // packet, so it holds the decrypted form.
                    chatMessage.setMsgContent(message.toString());
                    chatMessage.setMsgLineStatus("1");
                    chatMessage.setMsgStatus("2");

                    // moreMsg is split on commas: field 0 is compared with the logged-in account,
                    // field 1 holds a nickname, and field 3 names the sending client.
                    String loginUser = AppPrefs.getLoginAccount().toLowerCase();
                    String[] moreMsg = MsgExtension.of(message).getMoreMsg().split(",");
                    // Example: with login "bob" and moreMsg "Bob,Bob Lee,x,pc", field 0 matches
                    // ignoring case and field 3 is "pc", so the message counts as sent by me with
                    // an empty friend nickname. Had field 3 been "app", the message would be
                    // skipped entirely.
                    if (moreMsg.length >= 4) {
                        if (moreMsg[0].equalsIgnoreCase(loginUser) && moreMsg[3].equals("pc")) {
                            chatMessage.setMeSend(true);
                            chatMessage.setFriendNickname("");
                        } else if (moreMsg[0].equalsIgnoreCase(loginUser) && moreMsg[3].equals("glasses")) {
                            chatMessage.setMeSend(true);
                            chatMessage.setFriendNickname("");
                        } else if (moreMsg[0].equalsIgnoreCase(loginUser) && moreMsg[3].equals("app")) {
                            return;
                        } else {
                            // A sender other than the logged-in account, or an own message from an
                            // unlisted client, gets field 1 as the friend nickname.
                            chatMessage.setFriendNickname(moreMsg[1]);
                        }
                    } else {
                        // With fewer than four fields only field 0 is checked; split always yields
                        // at least one element, so index 0 exists, and an own-account match drops
                        // the message.
                        if (AppPrefs.getLoginAccount().equalsIgnoreCase(moreMsg[0])) {
                            return;
                        }
                    }

                    chatMessage.setmSendTime(MsgExtension.of(message).getSendTime());
                    // Both the raw send time and its formatted form are kept; the recall branch
                    // later looks up the original row by send time.
                    chatMessage.setDatetime(DbTimeUtil.DateFormatter.format(MsgExtension.of(message).getSendTime()));
                    // The sender becomes the friend and the recipient becomes "me", regardless of
                    // the meSend flag set above.
                    chatMessage.setFriendUsername(fromUsername);
                    chatMessage.setMeUsername(toUsername);
                    chatMessage.setMeNickname(AppPrefs.getEmpName());


                    chatMessage.setMoreMsg(MsgExtension.of(message).getMoreMsg());
                    if (!TextUtils.isEmpty(MsgExtension.of(message).getJsonMsg())) {
                        chatMessage.setJsonMsg(MsgExtension.of(message).getJsonMsg());
                    }
                    chatMessage.setMulti(false);
                    chatMessage.setSendOk(true);
                    // This list covers every accepted body type except "2", so image messages
                    // alone fall to the else-if branch below.
                    if ("0".equals(MsgExtension.of(message).getBodyType()) || "3".equals(MsgExtension.of(message).getBodyType()) || "1".equals(MsgExtension.of(message).getBodyType()) || "6".equals(MsgExtension.of(message).getBodyType()) || "7".equals(MsgExtension.of(message).getBodyType()) || "8".equals(MsgExtension.of(message).getBodyType()) || "9".equals(MsgExtension.of(message).getBodyType()) || "10".equals(MsgExtension.of(message).getBodyType())
                            || "12".equals("" + MsgExtension.of(message).getBodyType()) || "13".equals("" + MsgExtension.of(message).getBodyType()) || "14".equals("" + MsgExtension.of(message).getBodyType()) || "15".equals("" + MsgExtension.of(message).getBodyType())
                            || "17".equals(MsgExtension.of(message).getBodyType()) || "18".equals(MsgExtension.of(message).getBodyType()) || "20".equals(MsgExtension.of(message).getBodyType())) {
                        // A recall (code "9") inserts no new row. It finds the stored message with
                        // the same send time and, only if it is not already a recall, changes its
                        // type, updates it and posts the event, so a repeated recall posts
                        // nothing.
                        if ("9".equals(MsgExtension.of(message).getBodyType())) {
                            ChatMessage findMessage = ChatQueries.findChatMessageBySendTime(chatMessage);
                            if (findMessage.getMessageType() != MessageType.MESSAGE_TYPE_BACK.value()) {
                                findMessage.setMessageType(MessageType.MESSAGE_TYPE_BACK.value());
                                ChatDbManager.getInstance().getLocalDao().update(findMessage);
                                EventBus.getDefault().post(chatMessage);
                            }
                        } else if ("6".equals(MsgExtension.of(message).getBodyType()) || "7".equals(MsgExtension.of(message).getBodyType())) {
                            // Codes "6" and "7" are inserted and posted without passing through
                            // ChatRecordSaver and without checking the insert result.
                            ChatDbManager.getInstance().getLocalDao().insert(chatMessage);
                            EventBus.getDefault().post(chatMessage);
                        } else if ("8".equals(MsgExtension.of(message).getBodyType()) || "12".equals(MsgExtension.of(message).getBodyType())) {
                            // Codes "8" and "12" are posted on the EventBus only and never written
                            // to the database.
                            EventBus.getDefault().post(chatMessage);
                        } else if ("10".equals(MsgExtension.of(message).getBodyType())) {
                            // Service tips containing this marker are posted as events but not
                            // persisted; all other tips follow the normal insert path.
                            if (!TextUtils.isEmpty(chatMessage.getContent()) && chatMessage.getContent().contains("##123456789")) {
                                EventBus.getDefault().post(chatMessage);
                            } else {
                                if (ChatDbManager.getInstance().getLocalDao().insert(chatMessage) != -1) {
                                    ChatRecordSaver.save(chatMessage);
                                    EventBus.getDefault().post(chatMessage);
                                }
                            }
                        } else {
                            // An insert result of -1 skips both the record save and the event, so
                            // subscribers only hear about rows that were stored.
                            if (ChatDbManager.getInstance().getLocalDao().insert(chatMessage) != -1) {
                                ChatRecordSaver.save(chatMessage);
                                EventBus.getDefault().post(chatMessage);
                            }
                        }
                    } else if ("2".equals(MsgExtension.of(message).getBodyType())) {

                        // The image path is picked by the suffix of the compressed-image URL:
                        // ".jpg"/".png" loads a bitmap directly, ".xxta" downloads and converts a
                        // file, and any other suffix leaves the message unstored and unposted.
                        if (MsgExtension.of(message).getImgCompress().endsWith(".jpg") || MsgExtension.of(message).getImgCompress().endsWith(".png")) {
                            // loadBitmap runs on the RxJava io scheduler and its result is
                            // delivered on the Android main thread.
                            Observable.create(new Observable.OnSubscribe<Bitmap>() {
                                @Override
                                public void call(Subscriber<? super Bitmap> subscriber) {
                                    loadBitmap(message, subscriber);
                                }
                            }).subscribeOn(rx.schedulers.Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Action1<Bitmap>() {
                                        @Override
                                        public void call(Bitmap bitmap) {
                                            onBitmapLoaded(bitmap);
                                        }

                                        private void onBitmapLoaded(Bitmap bitmap) {

                                        }

                                    });
                            // The database insert runs on its own thread and does not wait for the
                            // bitmap load above, so the row and event appear whether or not the
                            // image could be fetched.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    if (ChatDbManager.getInstance().getLocalDao().insert(chatMessage) != -1) {
                                        ChatRecordSaver.save(chatMessage);
                                        EventBus.getDefault().post(chatMessage);
                                    }
                                }
                            }).start();
                        } else if (MsgExtension.of(message).getImgCompress().endsWith(".xxta")) {
                            String url = MsgExtension.of(message).getImgCompress();
                            // A final copy is taken because the anonymous Callback below can only
                            // capture final locals.
                            final ChatMessage finalChatMessage = chatMessage;
                            Call call = new OkHttpClient().newCall(new Request.Builder().url(url).build());
                            // enqueue runs the request asynchronously, so both callbacks run on an
                            // OkHttp background thread and processMessage returns before the
                            // download ends.
                            call.enqueue(new Callback() {
                                @Override
                                public void onFailure(Call call, IOException e) {
                                    e.printStackTrace();
                                    Log.i("DOWNLOAD", "download failed");
                                    // On a network failure the message is still stored and posted,
                                    // just without picCompressBase.
                                    storeMessage();
                                }

                                // Shared fallback for every failed download or conversion; unlike
                                // the main paths it does not check the insert result before saving
                                // and posting.
                                private void storeMessage() {
                                    ChatDbManager.getInstance().getLocalDao().insert(finalChatMessage);
                                    ChatRecordSaver.save(finalChatMessage);
                                    EventBus.getDefault().post(finalChatMessage);
                                }

                                @Override
                                public void onResponse(Call call, Response response) throws IOException {
                                    if (!response.isSuccessful()) {
                                        // A non-2xx response has its body closed before falling
                                        // back, which releases the connection.
                                        response.body().close();
                                        Log.i("DOWNLOAD", "download failed");
                                        storeMessage();
                                        return;
                                    }
                                    InputStream is = null;
                                    byte[] buf = new byte[2048];
                                    int len = 0;
                                    FileOutputStream fos = null;
                                    String savePath = FileStorage.getImageDir();
                                    String fileName = null;
                                    try {
                                        // The file name is the MD5 of friend username plus
                                        // formatted datetime, so two images from one sender at the
                                        // same formatted time map to the same file.
                                        fileName = AppUtils.md5(finalChatMessage.getFriendUsername() + finalChatMessage.getDatetime());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }


                                    try {
                                        is = response.body().byteStream();
                                        File file = new File(savePath, fileName);
                                        fos = new FileOutputStream(file);
                                        // Copies the response stream to disk in 2048-byte chunks
                                        // until read returns -1 at end of stream.
                                        while ((len = is.read(buf)) != -1) {
                                            fos.write(buf, 0, len);
                                        }
                                        fos.flush();
                                        // 下载完成
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    } finally {
                                        // Each stream is closed in its own try so a failure
                                        // closing one still lets the other close; close errors are
                                        // ignored.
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

                                        // The downloaded file holds a Base64 image with one padding character at index 19
                                        try {
                                            // Runs inside finally, so the conversion is attempted
                                            // even when the copy above failed part-way.
                                            String resolvePath = FileStorage.readFile(FileStorage.getImageDir() + fileName);
                                            // The string must be at least 20 characters; a shorter
                                            // one makes substring throw, which ends in the
                                            // fallback below. For example, a 1000-character file
                                            // gives a 999-character string to decode.
                                            String encode = resolvePath.substring(0, 19) + resolvePath.substring(20);
                                            Bitmap decodeBase64 = BitmapUtils.decodeBase64(encode);
                                            String resFileName = FileStorage.getImageDir() + fileName;
                                            File resFile = new File(resFileName);
                                            // The decoded bitmap is written as JPEG at quality 100
                                            // over the same path, replacing the downloaded text
                                            // file with an image file of the same name.
                                            try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(resFile))) {
                                                decodeBase64.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                                                bos.flush();
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                            // Only this success path records the file name on the
                                            // message, so stored rows without picCompressBase are
                                            // the ones whose download or decode failed.
                                            finalChatMessage.setPicCompressBase(fileName);
                                            ChatDbManager.getInstance().getLocalDao().insert(finalChatMessage);
                                            ChatRecordSaver.save(finalChatMessage);
                                            EventBus.getDefault().post(finalChatMessage);
                                        } catch (Exception e) {
                                            // Any error during read, decode or re-encode falls
                                            // back to storing the message without the local file.
                                            e.printStackTrace();
                                            storeMessage();
                                        }
                                    }
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    // Every exception thrown while building or storing the message ends here,
                    // including decrypt errors and JSON parse failures; the message is logged and
                    // dropped, and async branches already started keep running.
                    LogUtils2.logException(getClass(), "发送的消息格式不正确", e);
                }
            }

            // Tries up to five times to decode the compressed image URL. A null bitmap, meaning
            // the stream could not be decoded, counts as a retry, while any thrown exception (bad
            // URL, I/O error) stops at once.
            private void loadBitmap(Message message, final Subscriber<? super Bitmap> subscriber) {
                int times = 0;
                Bitmap bmImg = null;
                while (times < 5) {
                    LogUtils2.logError("smack===UploadImgs=====2----" + times);
                    try {
                        URL fileUrl = new URL(MsgExtension.of(message).getImgCompress());
                        try (InputStream imgStream = fileUrl.openStream()) {
                            bmImg = BitmapFactory.decodeStream(imgStream);
                        }

                        // Example: if decodeStream returns null on every pass, times goes 0
                        // through 4, the loop exits at 5, and null is emitted.
                        if (bmImg == null) {
                            times++;
                            continue;
                        } else {
                            break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }
                }

                // Exactly one value is emitted, possibly null, followed by completion; no error is
                // ever signalled to the subscriber.
                subscriber.onNext(bmImg);
                subscriber.onCompleted();
            }
        };
        // The listener is attached to the chat passed in, so only packets for that chat reach
        // processMessage.
        chat.addMessageListener(chatMessageListener);

    }


}
