package com.zentaria.lib.ichat.offline;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zentaria.irecruit.utils.LogUtils2;
import com.zentaria.lib.ichat.bean.ChatMessage;
import com.zentaria.lib.ichat.bean.GetSingleOfflineMsgUtc2;
import com.zentaria.lib.ichat.db.DbTimeUtil;
import com.zentaria.lib.ichat.msgutil.MessageType;
import com.zentaria.lib.ichat.util.AesUtil;
import com.zentaria.lib.ichat.util.AppPrefs;
import com.zentaria.lib.ichat.util.AppUtils;
import com.zentaria.lib.ichat.util.BitmapUtils;
import com.zentaria.lib.ichat.util.path.FileStorage;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.greenrobot.eventbus.EventBus;
import org.jivesoftware.smack.packet.Message;

/**
 * Converts offline single-chat packets into ChatMessage records for storage and posts the stored
 * records on the EventBus.
 */
public class MultiChatMessageListener2 {

    public static final String PLATFORM = "Android";
    /**
     * 443 is the standard HTTPS port.
     */
    private static final int defaultPort = 443;
    public static String serverHost = "chat.example";

    /**
     * Turns offline single-chat messages into chat records and posts the stored records on the event bus.
     */
    public void convertOfflineMessages(List<Message> offLineMessages,
                                       List<String> senderList, List<GetSingleOfflineMsgUtc2.ListDTO> mOffLineMessages,
                                       CountDownLatch latch) {

        // The logged-in user's name. Later steps compare it, ignoring case, with the first moreMsg
        // field to tell messages this account sent from messages it received.
        final String mfrom = AppPrefs.getUsername();

        // The same offlineRecords and replaceRecords lists are handed to every saveRecord call,
        // including the one made later from the download callback.
        List records = new ArrayList<>();
        List offlineRecords = new ArrayList<>();
        List replaceRecords = new ArrayList<>();

        // offLineMessages, senderList and mOffLineMessages are all read with the same index, so
        // they must line up entry for entry. The last two must be at least as long as the first.
        for (int i = 0; i < offLineMessages.size(); i++) {
            final Message message = offLineMessages.get(i);
            // The download callback below needs a final copy of the loop index.
            final int index = i;
            String nickname;
            nickname = AppPrefs.getNickname();

            String from = message.getFrom();
            // Group-chat packets have a conference JID and are left out of this single-chat path.
            if (from.contains("@conference.")) {
                continue;
            }

            final ChatMessage chatMessage;
            String to = message.getTo();
            LogUtils2.logDebug("smack===getSingleOfflineMsg=====listener1===" + message.toString());

            // With no recipient, the recipient falls back to a JID built from the logged-in user.
            if (TextUtils.isEmpty(to)) {
                to = toRoomJid(mfrom, false);
            }
            Pattern pat = Pattern.compile("[a-zA-Z0-9_]+@");
            // This is never reassigned, so every ChatMessage below is built with false.
            boolean isCurrentChatting = false;

            Matcher mat = pat.matcher(from);
            pat = Pattern.compile("[a-zA-Z0-9_]+@");
            Matcher mat2 = pat.matcher(to);
            // Both JIDs must contain a user part. Body types 6, 7 and 8 are rejected here, before
            // any record is built.
            if (mat.find() && mat2.find() && !"6".equals(message.getBodyType())
                    && !"7".equals(message.getBodyType()) && !"8".equals(message.getBodyType())) {

                try {
                    String friendUserName;
                    String meUserName;

                    from = mat.group(0);
                    // Drops the trailing '@' that the pattern matched.
                    from = from.substring(0, from.length() - 1);

                    to = mat2.group(0);
                    to = to.substring(0, to.length() - 1);

                    // Body types handled here are 0, 1, 2, 3, 9, 10, 13, 14, 15, 18 and 20. Any
                    // other type is skipped at the final else.
                    if ("0".equals(message.getBodyType())) {
                        chatMessage = new ChatMessage(MessageType.MESSAGE_TYPE_TEXT.value(), isCurrentChatting);
                        //if encryption
                        chatMessage.setRead(true);
                        // When encodeFlag is "1", each field is decrypted with AesUtil. The
                        // decrypted text is written back into the Message as well, so
                        // message.toString() below stores plaintext.
                        if (TextUtils.equals(message.getEncodeFlag(),
                                "1")) {

                            chatMessage.setContent(
                                    AesUtil.decrypt(message.getBody()));
                            message.setBody(AesUtil.decrypt(message.getBody()));
                        } else {
                            chatMessage.setContent(message.getBody());


                        }
                    } else if ("1".equals(message.getBodyType())) {
                        chatMessage = new ChatMessage(MessageType.MESSAGE_TYPE_FILE.value(), isCurrentChatting);
                        //if encryption
                        chatMessage.setRead(true);
                        if (TextUtils.equals(message.getEncodeFlag(),
                                "1")) {

                            chatMessage.setContent(
                                    AesUtil.decrypt(message.getBody()));
                            message.setBody(AesUtil.decrypt(message.getBody()));
                            chatMessage.setFileBody(
                                    AesUtil.decrypt(message.getFileBody()));
                            message.setFileBody(AesUtil.decrypt(message.getFileBody()));
                        } else {
                            chatMessage.setContent(message.getBody());
                            chatMessage.setFileBody(message.getFileBody());

                        }
                    } else if ("2".equals(message.getBodyType())) {
                        chatMessage = new ChatMessage(MessageType.MESSAGE_TYPE_IMAGE.value(), isCurrentChatting);
                        //if encryption
                        chatMessage.setRead(true);
                        if (TextUtils.equals(message.getEncodeFlag(),
                                "1")) {

                            chatMessage.setContent(
                                    AesUtil.decrypt(message.getImgBody()));
                            chatMessage.setPicCompress(
                                    AesUtil.decrypt(message.getImgCompress()));
                            message.setImgBody(AesUtil.decrypt(message.getImgBody()));
                            message.setImgCompress(AesUtil.decrypt(message.getImgCompress()));
                        } else {
                            chatMessage.setContent(message.getImgBody());
                            chatMessage.setPicCompress(message.getImgCompress());

                        }
                    } else if ("3".equals(message.getBodyType())) {
                        // Voice is the only type left unread. Every other type is marked read on
                        // arrival.
                        chatMessage = new ChatMessage(MessageType.MESSAGE_TYPE_VOICE.value(), isCurrentChatting);
                        //if encryption
                        chatMessage.setRead(false);
                        chatMessage.setVoiceTime(message.getTime());
                        if (TextUtils.equals(message.getEncodeFlag(),
                                "1")) {
                            chatMessage.setContent(
                                    AesUtil.decrypt(message.getTimeBody()));
                            message.setTimeBody(AesUtil.decrypt(message.getTimeBody()));
                        } else {

                            chatMessage.setContent(message.getTimeBody());
                        }

                    } else if ("9".equals(message.getBodyType())) {
                        chatMessage = new ChatMessage(MessageType.MESSAGE_TYPE_BACK.value(), isCurrentChatting);
                        //if encryption
                        chatMessage.setRead(true);
                        if (TextUtils.equals(message.getEncodeFlag(),
                                "1")) {

                            chatMessage.setContent(
                                    AesUtil.decrypt(message.getBody()));
                            message.setBody(AesUtil.decrypt(message.getBody()));

                        } else {
                            chatMessage.setContent(message.getBody());

                        }

                    } else if ("10".equals(message.getBodyType())) {
                        chatMessage = new ChatMessage(MessageType.MESSAGE_TYPE_SERVICE_TIPS.value(), isCurrentChatting);
                        //if encryption
                        chatMessage.setRead(true);
                        if (TextUtils.equals(message.getEncodeFlag(),
                                "1")) {

                            chatMessage.setContent(
                                    AesUtil.decrypt(message.getBody()));
                            message.setBody(AesUtil.decrypt(message.getBody()));
                        } else {
                            chatMessage.setContent(message.getBody());

                        }
                        // A tips message whose content contains this marker is dropped before
                        // anything is saved.
                        if (chatMessage.getContent().contains("#*123456789*#")) {
                            continue;
                        }
                    } else if ("13".equals(message.getBodyType())) {
                        chatMessage = new ChatMessage(MessageType.MESSAGE_TYPE_FORWARD_WEB.value(), isCurrentChatting);
                        chatMessage.setRead(true);
                        if (TextUtils.equals(message.getEncodeFlag(),
                                "1")) {

                            chatMessage.setContent(
                                    AesUtil.decrypt(message.getBody()));
                            message.setBody(AesUtil.decrypt(message.getBody()));
                        } else {
                            chatMessage.setContent(message.getBody());

                        }
                    } else if ("14".equals(message.getBodyType())) {
                        chatMessage = new ChatMessage(MessageType.MESSAGE_TYPE_MORE.value(), isCurrentChatting);
                        chatMessage.setRead(true);
                        if (TextUtils.equals(message.getEncodeFlag(),
                                "1")) {

                            chatMessage.setContent(
                                    AesUtil.decrypt(message.getBody()));
                            message.setBody(AesUtil.decrypt(message.getBody()));
                        } else {
                            chatMessage.setContent(message.getBody());

                        }
                    } else if ("15".equals(message.getBodyType())) {
                        /*
                         * EMOJI
                         * */

                        chatMessage = new ChatMessage(MessageType.MESSAGE_TYPE_EMOTION.value(), isCurrentChatting);
                        chatMessage.setRead(true);
                        if (TextUtils.equals(message.getEncodeFlag(),
                                "1")) {

                            chatMessage.setContent(
                                    AesUtil.decrypt(message.getBody()));
                            message.setBody(AesUtil.decrypt(message.getBody()));
                        } else {
                            chatMessage.setContent(message.getBody());

                        }
                    } else if ("18".equals(message.getBodyType())) {
                        /*
                         * Complaint Item
                         * */

                        chatMessage = new ChatMessage(MessageType.MESSAGE_TYPE_COMPLAINT.value(), isCurrentChatting);
                        chatMessage.setRead(true);
                        if (TextUtils.equals(message.getEncodeFlag(),
                                "1")) {

                            chatMessage.setContent(
                                    AesUtil.decrypt(message.getBody()));
                            message.setBody(AesUtil.decrypt(message.getBody()));
                        } else {
                            chatMessage.setContent(message.getBody());

                        }
                    } else if ("20".equals(message.getBodyType())) {
                        /*
                         * IPortal Item
                         * */

                        chatMessage = new ChatMessage(MessageType.MESSAGE_TYPE_IPORTAL.value(), isCurrentChatting);
                        chatMessage.setRead(true);
                        if (TextUtils.equals(message.getEncodeFlag(),
                                "1")) {

                            chatMessage.setContent(
                                    AesUtil.decrypt(message.getBody()));
                            message.setBody(AesUtil.decrypt(message.getBody()));
                        } else {
                            chatMessage.setContent(message.getBody());

                        }

                        // Type 20 content must be a JSON object. If it does not parse, the
                        // exception goes to the outer catch and only this message is skipped.
                        JSONObject parseObject = JSON.parseObject(chatMessage.getContent());

                        // A contentType of "-1" drops the message.
                        if (TextUtils.equals(parseObject.getString("contentType"),"-1")) {
                            continue;
                        }

                    } else {
                        continue;//invalid
                    }

                    chatMessage.setMsgContent(message.toString());
                    chatMessage.setMsgLineStatus("0");
                    chatMessage.setMsgStatus("2");
                    // moreMsg is a comma list. Field 0 is the sender and field 1 is a nickname.
                    // Field 3 is the sending client; when it is "pc", "glasses" or "app" and the
                    // sender is the logged-in user, the message counts as sent by this account.
                    // For example, "alice,Alice,x,pc" while logged in as alice gives meSend true
                    // with an empty friend nickname.
                    String[] split = message.getMoreMsg().split(",");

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
                        // With fewer than four fields, a message from this account is dropped.
                        // Messages from others are kept without a friend nickname. An empty
                        // moreMsg still splits into one empty field, so split[0] always exists.
                        if (mfrom.equalsIgnoreCase(split[0])) {
                            continue;
                        }
                    }

                    chatMessage.setFriendChName(mOffLineMessages.get(i).getReceiverCname());
                    chatMessage.setFriendEnName(mOffLineMessages.get(i).getReceiverEname());

                    // For an outgoing message the parsed sender is this account and the recipient
                    // is the friend. For an incoming one the roles are swapped.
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
                    chatMessage.setmSendTime(message.getSendTime());
                    // The formatted datetime is also part of the thumbnail file name built in the
                    // download callback.
                    chatMessage.setDatetime(DbTimeUtil.DateFormatter.format(message.getSendTime()));
                    chatMessage.setMoreMsg(message.getMoreMsg());
                    if (!TextUtils.isEmpty(message.getJsonMsg())) {
                        chatMessage.setJsonMsg(message.getJsonMsg());
                    }
                    chatMessage.setMulti(false);

                    chatMessage.setSendOk(true);

                    // Images (type 2) are not in this list and take the else branch. Every other
                    // accepted type is saved here, synchronously.
                    if ("0".equals(message.getBodyType())
                            || "3".equals(message.getBodyType())
                            || "1".equals(message.getBodyType())
                            || "6".equals(message.getBodyType())
                            || "7".equals(message.getBodyType())
                            || "8".equals(message.getBodyType())
                            || "9".equals(message.getBodyType())
                            || "10".equals(message.getBodyType())
                            || "13".equals(message.getBodyType())
                            || "14".equals(message.getBodyType())
                            || "15".equals(message.getBodyType())
                            || "18".equals(message.getBodyType())
                            || "20".equals(message.getBodyType())) {

                        if ("9".equals(message.getBodyType())) {
                            if (chatMessage.getMessageType() == MessageType.MESSAGE_TYPE_BACK.value()) {
                                records.add(OfflineRecordStore.saveRecord(chatMessage, senderList.get(i), offlineRecords, replaceRecords));
                            }

                        } else if (!"6".equals(message.getBodyType())
                                && !"7".equals(message.getBodyType())
                                && !"8".equals(message.getBodyType())) {
                            // Tips messages are saved unless their content carries this second
                            // marker. Empty content is saved.
                            if ("10".equals(message.getBodyType())) {
                                if (TextUtils.isEmpty(chatMessage.getContent())
                                        || !chatMessage.getContent().contains("##123456789")) {
                                    records.add(OfflineRecordStore.saveRecord(chatMessage, senderList.get(i), offlineRecords, replaceRecords));
                                }
                            } else {
                                records.add(OfflineRecordStore.saveRecord(chatMessage, senderList.get(i), offlineRecords, replaceRecords));
                            }
                        }

                    } else {
                        // A .jpg or .png thumbnail is saved at once. An .xxta thumbnail is saved
                        // only after the download below succeeds. Any other thumbnail suffix
                        // produces no record.
                        if ("2".equals(message.getBodyType())) {

                            LogUtils2.logDebug("smack===getSingleOfflineMsg=====listener1===*" + chatMessage.getDatetime());
                            if (message.getImgCompress().endsWith(".jpg") || message.getImgCompress().endsWith(".png")) {
                                records.add(OfflineRecordStore.saveRecord(chatMessage, senderList.get(i), offlineRecords, replaceRecords));
                            } else {
                                if (message.getImgCompress().endsWith(".xxta")) {
                                    // Encoded thumbnail: download it, decode it and store it again as a JPEG file
                                    String url = message.getImgCompress();

                                    Request request = new Request.Builder()
                                            .url(url)
                                            .build();

                                    // enqueue runs the request on OkHttp's own threads. This
                                    // method does not wait for it, and the loop carries on
                                    // straight away.
                                    new OkHttpClient().newCall(request).enqueue(new Callback() {
                                        @Override
                                        public void onFailure(Call call, IOException e) {
                                            e.printStackTrace();
                                            Log.i("DOWNLOAD", "download failed");
                                        }

                                        @Override
                                        public void onResponse(Call call, Response response) throws IOException {
                                            InputStream is = null;
                                            byte[] buf = new byte[2048];
                                            int len = 0;
                                            FileOutputStream fos = null;

                                            String path = FileStorage.getDirectory();
                                            String filename = null;
                                            try {
                                                // The file name is the md5 of the friend username
                                                // plus the formatted datetime. This keeps one file
                                                // per conversation partner and send time.
                                                filename = AppUtils.md5(chatMessage.getFriendUsername() + chatMessage.getDatetime());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                is = response.body().byteStream();
                                                File file = new File(path, filename);
                                                fos = new FileOutputStream(file);
                                                // Streams the response body to disk in 2048-byte
                                                // chunks.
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


                                                // This runs in finally, so the decode is attempted
                                                // even when the download or the write failed. Its
                                                // own catch keeps a failure from escaping the
                                                // callback.
                                                try {
                                                    String inputBuffer = FileStorage.getDirectory() + filename;
                                                    inputBuffer = FileStorage.stripAt19(inputBuffer);
                                                    inputBuffer = inputBuffer.substring(0, 19) + inputBuffer.substring(20);
                                                    Bitmap image = BitmapUtils.decodeBase64(inputBuffer);
                                                    // Overwrites the downloaded file in place with the
                                                    // decoded bitmap as a quality-100 JPEG.
                                                    File f = new File(FileStorage.getDirectory() + filename);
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
                                                    chatMessage.setPicCompressBase(filename);
                                                    // Uses the captured index, because the loop variable
                                                    // has moved on by the time the callback runs.
                                                    records.add(OfflineRecordStore.saveRecord(chatMessage, senderList.get(index), offlineRecords, replaceRecords));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    });
                                }
                            }
                        }
                        // Every image path ends this iteration here, so the debug log below is
                        // written only for non-image messages.
                        continue;
                    }

                    LogUtils2.logDebug("smack===getSingleOfflineMsg=====listener1===-" + chatMessage.getDatetime());

                } catch (Exception e) {
                    // Any exception while converting one message skips only that message. The loop
                    // continues with the next packet.
                    LogUtils2.logException(getClass(), "发送的消息格式不正确", e);
                }
            } else {
                LogUtils2.logError(getClass(), "发送人格式不正确");
            }

        }

        // Posts each record on the default EventBus, in the order saveRecord returned it. Only
        // records added by the time the loop ends are posted here.
        if (records.size() > 0) {
            for (int i = 0; i < records.size(); i++) {
                EventBus.getDefault().post(records.get(i));
            }
        }
    }

}
