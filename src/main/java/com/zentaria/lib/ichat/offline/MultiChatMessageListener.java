/*
 * Turns incoming group chat messages into stored ChatMessage rows. A message type is picked from
 * the extension's body type code, and fields are decrypted when the encode flag is "1". Sender and
 * receiver details are filled in from the sender address and the comma-separated moreMsg. The row
 * is then inserted and posted on EventBus; a recall (code "9") instead updates the stored
 * original. Images (code "2") take a separate path chosen by the ending of imgCompress: .jpg/.png
 * insert at once while a bitmap is fetched, and .xxta downloads and re-encodes a file before
 * storing.
 */
package com.zentaria.lib.ichat.offline;

import com.zentaria.lib.ichat.msgutil.MsgExtension;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.zentaria.irecruit.utils.LogUtils2;
import com.zentaria.lib.ichat.bean.ChatMessage;
import com.zentaria.lib.ichat.db.ChatDbManager;
import com.zentaria.lib.ichat.db.ChatQueries;
import com.zentaria.lib.ichat.db.DbTimeUtil.DateFormatter;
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
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.packet.Message;

import rx.Observable;

public class MultiChatMessageListener implements MessageListener {

    public static final String USERNAME_PATTERN = "[a-zA-Z0-9_]+@";

    public static String lastFrom = "";

    @Override
    public void processMessage(final Message message) {
        LogUtils2.logDebug("MultiChatMessageListener  :" + message.toString());
        LogUtils2.logError("smack========MultiChatMessageListener============" + message.toString());
        String from = message.getFrom();
        String to = message.getTo();    //接收人 Me_username@domain.com
        LogUtils2.logError("smack========MultiChatMessageListener====from========" + from);
        //接收人，这里是 me_jid 的 username
        Pattern pattern = Pattern.compile(USERNAME_PATTERN);
        // Messages whose receiver has no such user part are only logged and dropped.
        Matcher matcher = pattern.matcher(to);
        if (matcher.find()) {
            try {
                ChatMessage chatMessage;
                // Each branch creates the row with its own MessageType, sets its read state and
                // copies its content. When the encode flag is "1", the decrypted text is also
                // written back into the Message, so the message.toString() stored below holds
                // plaintext.
                if ("0".equals(MsgExtension.of(message).getBodyType())) {
                    // 0,文字信息
                    chatMessage = new ChatMessage(MessageType.MESSAGE_TYPE_TEXT.value(), false);
                    chatMessage.setRead(true);
                    if(TextUtils.equals(MsgExtension.of(message).getEncodeFlag(), "1")){
                        // The row's content must be decrypted before setBody replaces the
                        // encrypted body; with the two lines swapped, the second decrypt would run
                        // on text that is already plain.
                        chatMessage.setContent(AesUtil.decrypt(message.getBody()));
                        message.setBody(AesUtil.decrypt(message.getBody()));
                    }else {
                        chatMessage.setContent(message.getBody());
                    }
                } else if ("1".equals(MsgExtension.of(message).getBodyType())) {
                    // 1,文件信息
                    chatMessage = new ChatMessage(MessageType.MESSAGE_TYPE_FILE.value(), false);
                    chatMessage.setRead(true);
                    if(TextUtils.equals(MsgExtension.of(message).getEncodeFlag(), "1")){
                        chatMessage.setContent(AesUtil.decrypt(message.getBody()));
                        // The file body is decrypted both into the row and back into the extension
                        // under "fileBody".
                        chatMessage.setFileBody(AesUtil.decrypt(MsgExtension.of(message).getFileBody()));
                        message.setBody(AesUtil.decrypt(message.getBody()));
                        MsgExtension.of(message).put("fileBody", AesUtil.decrypt(MsgExtension.of(message).getFileBody()));
                    }else {
                        chatMessage.setContent(message.getBody());
                        chatMessage.setFileBody(MsgExtension.of(message).getFileBody());
                    }

                } else if ("2".equals(MsgExtension.of(message).getBodyType())) {
                    // 2,图片信息
                    chatMessage = new ChatMessage(MessageType.MESSAGE_TYPE_IMAGE.value(), false);
                    chatMessage.setRead(true);
                    if(TextUtils.equals(MsgExtension.of(message).getEncodeFlag(), "1")){
                        // Image content comes from imgBody rather than the message body; both
                        // imgBody and imgCompress are decrypted into the row and put back under
                        // their keys.
                        chatMessage.setContent(AesUtil.decrypt(MsgExtension.of(message).getImgBody()));
                        chatMessage.setPicCompress(AesUtil.decrypt(MsgExtension.of(message).getImgCompress()));
                        MsgExtension.of(message).put("imgBody", AesUtil.decrypt(MsgExtension.of(message).getImgBody()));
                        MsgExtension.of(message).put("imgCompress", AesUtil.decrypt(MsgExtension.of(message).getImgCompress()));
                    }else {
                        chatMessage.setContent(MsgExtension.of(message).getImgBody());
                        chatMessage.setPicCompress(MsgExtension.of(message).getImgCompress());
                    }
                } else if ("3".equals(MsgExtension.of(message).getBodyType())) {
                    // 3,语音信息
                    chatMessage = new ChatMessage(MessageType.MESSAGE_TYPE_VOICE.value(), false);
                    // Voice is the only type stored as unread.
                    chatMessage.setRead(false);
                    chatMessage.setVoiceTime(MsgExtension.of(message).getTime());
                    // A null walkieTalkie is stored as an empty string; the value "1" later keeps
                    // the message out of the chat record.
                    if(MsgExtension.of(message).getWalkieTalkie() != null){
                        chatMessage.setWalkieTalkie(MsgExtension.of(message).getWalkieTalkie());
                    }else {
                        chatMessage.setWalkieTalkie("");
                    }
                    if(TextUtils.equals(MsgExtension.of(message).getEncodeFlag(), "1")){
                        // Voice content comes from timeBody, not from the message body.
                        chatMessage.setContent(AesUtil.decrypt(MsgExtension.of(message).getTimeBody()));
                        MsgExtension.of(message).put("timeBody", AesUtil.decrypt(MsgExtension.of(message).getTimeBody()));
                    }else {
                        chatMessage.setContent(MsgExtension.of(message).getTimeBody());
                    }
                } else if ("4".equals(MsgExtension.of(message).getBodyType())) {
                    // 4,群公告
                    chatMessage = new ChatMessage(MessageType.MESSAGE_TYPE_MULTI_NOTICE.value(), false);
                    chatMessage.setRead(true);
                    if(TextUtils.equals(MsgExtension.of(message).getEncodeFlag(), "1")){
                        chatMessage.setContent(AesUtil.decrypt(message.getBody()));
                        message.setBody(AesUtil.decrypt(message.getBody()));
                    }else {
                        chatMessage.setContent(message.getBody());
                    }
                } else if ("9".equals(MsgExtension.of(message).getBodyType())) {
                    // 9,撤回消息
                    chatMessage = new ChatMessage(MessageType.MESSAGE_TYPE_BACK.value(), false);
                    chatMessage.setRead(true);
                    if(TextUtils.equals(MsgExtension.of(message).getEncodeFlag(), "1")){
                        chatMessage.setContent(AesUtil.decrypt(message.getBody()));
                        message.setBody(AesUtil.decrypt(message.getBody()));
                    }else {
                        chatMessage.setContent(message.getBody());
                    }
                } else if ("13".equals(MsgExtension.of(message).getBodyType())) {
                    // 13,转发/网页消息
                    chatMessage = new ChatMessage(MessageType.MESSAGE_TYPE_FORWARD_WEB.value(), false);
                    chatMessage.setRead(true);
                    if(TextUtils.equals(MsgExtension.of(message).getEncodeFlag(), "1")){
                        chatMessage.setContent(AesUtil.decrypt(message.getBody()));
                        message.setBody(AesUtil.decrypt(message.getBody()));
                    }else {
                        chatMessage.setContent(message.getBody());
                    }
                } else if ("14".equals(MsgExtension.of(message).getBodyType())) {
                    chatMessage = new ChatMessage(MessageType.MESSAGE_TYPE_MORE.value(), false);
                    chatMessage.setRead(true);
                    if(TextUtils.equals(MsgExtension.of(message).getEncodeFlag(), "1")){
                        chatMessage.setContent(AesUtil.decrypt(message.getBody()));
                        message.setBody(AesUtil.decrypt(message.getBody()));
                    }else {
                        chatMessage.setContent(message.getBody());
                    }
                } else if ("15".equals(MsgExtension.of(message).getBodyType())) {
                    // 15,表情消息
                    chatMessage = new ChatMessage(MessageType.MESSAGE_TYPE_EMOTION.value(), false);
                    chatMessage.setRead(true);
                    if(TextUtils.equals(MsgExtension.of(message).getEncodeFlag(), "1")){
                        chatMessage.setContent(AesUtil.decrypt(message.getBody()));
                        message.setBody(AesUtil.decrypt(message.getBody()));
                    }else {
                        chatMessage.setContent(message.getBody());
                    }
                }else if ("16".equals(MsgExtension.of(message).getBodyType())) {
                    // 16,通话状态
                    chatMessage = new ChatMessage(MessageType.MESSAGE_TYPE_CALL_STATE.value(), false);
                    chatMessage.setRead(true);
                    if(TextUtils.equals(MsgExtension.of(message).getEncodeFlag(), "1")){
                        chatMessage.setContent(AesUtil.decrypt(message.getBody()));
                        message.setBody(AesUtil.decrypt(message.getBody()));
                    }else {
                        chatMessage.setContent(message.getBody());
                    }
                }  else {
                    // Any other body type code, including a null one, leaves without storing or
                    // posting anything.
                    return;
                }
                // Set after decryption, so for encrypted messages it holds the plaintext form.
                chatMessage.setMsgContent(message.toString());   // 整条消息存本地，方便后面调用
                chatMessage.setMsgLineStatus("1");
                chatMessage.setMsgStatus("2");
                // The raw send time and the formatted display time both come from the extension's
                // sendTime.
                chatMessage.setmSendTime(MsgExtension.of(message).getSendTime());// 存储从服务器上获取的消息发送时间
                chatMessage.setDatetime(DateFormatter.formatTime(MsgExtension.of(message).getSendTime()));// 发送消息显示时间

                String[] strFrom = from.split("/");
                String groupUserName = strFrom[0];
                // Lowercased, although the comparisons below also ignore case.
                String meUserName = AppPrefs.getLoginAccount().toLowerCase();
                if (strFrom.length > 1) {
                    String moreMsg = MsgExtension.of(message).getMoreMsg();
                    // With at least four parts, part 0 is the sender account, part 1 the nickname
                    // and part 3 the client kind; for example "bob,Bob,x,pc".
                    String[] str = moreMsg.split(",");
                    if (str.length >= 4) {
                        // 朋友 nickname
                        chatMessage.setFriendNickname(str[1]);
                        // When the sender account is the login user and the client is "pc",
                        // "glasses" or "app", the row is marked as sent by me; "glasses" also
                        // clears the nickname. Any other client value leaves meSend unchanged.
                        if(str[0].equalsIgnoreCase(meUserName) && str[3].equals("pc")){// 当前登陆用户从 pc 端发送的群消息
                            chatMessage.setMeSend(true);
                        }else if(str[0].equalsIgnoreCase(meUserName) && str[3].equals("glasses")){// 当前登陆用户从 glasses 端发送的群消息
                            chatMessage.setMeSend(true);
                            chatMessage.setFriendNickname("");
                        }else if(str[0].equalsIgnoreCase(meUserName) && str[3].equals("app")){// 当前登陆用户从 app 端发送的群消息
                            chatMessage.setMeSend(true);
                        }
                    } else {
                        // With fewer than four parts, a message from the logged-in user is
                        // dropped; other senders go on without a nickname.
                        if(meUserName.equalsIgnoreCase(str[0])){// 当前登陆用户发送的群消息,不显示
                            return;
                        }
                    }
                    // group(0) includes the trailing "@", which the next line strips: "me_user@"
                    // becomes "me_user".
                    String meUserName1 = matcher.group(0);// 接收人 Me_username
                    String meJidName = meUserName1.substring(0, meUserName1.length() - 1);
                    LogUtils2.logError("smack========MultiChatMessageListener====groupUserName========" + groupUserName.substring(0, groupUserName.indexOf("@")));
                    chatMessage.setFriendUsername(groupUserName.substring(0, groupUserName.indexOf("@")));
                    chatMessage.setMeUsername(meJidName);
                    // meNickname receives the lowercased login account.
                    chatMessage.setMeNickname(meUserName);
                }
                // 显示多人标识
                chatMessage.setMulti(true);
                String content = MsgExtension.of(message).getJsonMsg();
                // jsonMsg is copied only when it is non-empty.
                if(!TextUtils.isEmpty(content)){
                    chatMessage.setJsonMsg(MsgExtension.of(message).getJsonMsg());
                    LogUtils2.logError("smack========MultiChatMessageListener====content========" + content);
                }
                chatMessage.setMoreMsg(MsgExtension.of(message).getMoreMsg());
                LogUtils2.logError("smack========MultiChatMessageListener====content========" + chatMessage.getContent());
                // Unknown codes have already returned, so this list holds every remaining code
                // except "2", which goes to the image path below.
                if ("0".equals(MsgExtension.of(message).getBodyType()) || "3".equals(MsgExtension.of(message).getBodyType()) || "1".equals(MsgExtension.of(message).getBodyType())
                        || "4".equals(MsgExtension.of(message).getBodyType()) || "9".equals(MsgExtension.of(message).getBodyType()) || "13".equals(MsgExtension.of(message).getBodyType())
                        || "14".equals(MsgExtension.of(message).getBodyType()) || "15".equals(MsgExtension.of(message).getBodyType())|| "16".equals(MsgExtension.of(message).getBodyType())) {
                    if ("9".equals(MsgExtension.of(message).getBodyType())) {// 撤回消息
                        // A recall looks up the earlier stored message by send time. If that
                        // message is already a recall, nothing more happens. Otherwise only its
                        // type is updated, the recall row itself is never inserted, and the event
                        // carries the recall row.
                        ChatMessage message1 = ChatQueries.findChatMessageBySendTime(chatMessage);
                        if (message1.getMessageType() == MessageType.MESSAGE_TYPE_BACK.value()) {// 已经是撤回类型则不再处理
                            return;
                        } else {// 更新为撤回类型
                            message1.setMessageType(MessageType.MESSAGE_TYPE_BACK.value());
                            ChatDbManager.getInstance().getLocalDao().update(message1);
                            // 通知更新数据
                            EventBus.getDefault().post(chatMessage);
                        }
                    }else {
                        // An insert result of -1 is treated as failure: the chat record is not
                        // updated and no event is posted.
                        long returnID = ChatDbManager.getInstance().getLocalDao().insert(chatMessage);
                        if (returnID != -1) {
                            // Walkie-talkie voice (code "3" with flag "1") is stored and posted,
                            // but the chat record is not updated.
                            if("3".equals(MsgExtension.of(message).getBodyType()) && TextUtils.equals(MsgExtension.of(message).getWalkieTalkie(), "1")){
                                // 对讲语音不更新聊天记录
                            }else {
                                ChatRecordSaver.updateOrCreateRecord(chatMessage);
                            }
                            // 通知更新数据
                            EventBus.getDefault().post(chatMessage);
                        }
                    }
                } else if ("2".equals(MsgExtension.of(message).getBodyType())) {
                    // The bitmap is fetched on an Rx io thread and handed to setBitmap on the main
                    // thread. The row is inserted on its own thread without waiting for the fetch,
                    // so it is stored whether or not the download works. Endings other than .jpg,
                    // .png and .xxta store nothing.
                    if(MsgExtension.of(message).getImgCompress().endsWith(".jpg")|| MsgExtension.of(message).getImgCompress().endsWith(".png")){
                        Observable.create((Observable.OnSubscribe<Object>) subscriber -> {
                            fetchBitmap(message, subscriber);
                        }).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new rx.functions.Action1<Object>() {
                            @Override
                            public void call(Object o) {
                                setBitmap((Bitmap) o);
                            }

                            public void setBitmap(Bitmap value) {
                            }
                        });
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                long returnID = ChatDbManager.getInstance().getLocalDao().insert(chatMessage);
                                if (returnID != -1) {
                                    ChatRecordSaver.updateOrCreateRecord(chatMessage);
                                    // 通知更新数据
                                    EventBus.getDefault().post(chatMessage);
                                }
                            }
                        }).start();
                    }else if(MsgExtension.of(message).getImgCompress().endsWith(".xxta")){

                        // For .xxta, imgCompress is used as the download URL. On failure the row
                        // is stored without picCompressBase; on a response the file is saved,
                        // decoded and re-saved before the row is stored.
                        OkHttpClient client = new OkHttpClient();
                        //create a GET request with the provided url
                        Request request = new Request.Builder().url(MsgExtension.of(message).getImgCompress()).build();
                        //enqueue the request that will be carried out asynchronously and get back the response
                        client.newCall(request).enqueue(new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                e.printStackTrace();
                                Log.i("DOWNLOAD", "download failed");
                                storeMessage();
                            }

                            // Fallback shared by both callbacks: insert the row, then update the
                            // record and post the event only if the insert did not return -1.
                            private void storeMessage() {
                                if (ChatDbManager.getInstance().getLocalDao().insert(chatMessage) != -1) {
                                    ChatRecordSaver.updateOrCreateRecord(chatMessage);
                                    EventBus.getDefault().post(chatMessage);
                                }
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                //create a byte array that will be used as a buffer
                                byte[] buffer = new byte[2048];
                                String dir = FileStorage.getImageDir();

                                InputStream input = null;
                                FileOutputStream fos = null;
                                String namef = null;
                                try {
                                    try {

                                        // The file name is the MD5 of the friend username plus the
                                        // display datetime; if hashing throws, namef stays null.
                                        namef = AppUtils.md5(chatMessage.getFriendUsername() + chatMessage.getDatetime());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    input = response.body().byteStream();

                                    //to write the bytes from the input stream into the new file created
                                    fos = new FileOutputStream(new File(dir, namef));

                                    // Copies in 2048-byte chunks until read returns -1.
                                    while (true) {

                                        int len = input.read(buffer);

                                        if (len == -1) {
                                            break;
                                        }

                                        fos.write(buffer, 0, len);
                                    }
                                    fos.flush();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    //close the input stream and the output stream
                                    if (input != null) {
                                        try {
                                            input.close();
                                        } catch (IOException ignored) {
                                        }
                                    }
                                    if (fos != null) {
                                        try {
                                            fos.close();
                                        } catch (IOException ignored) {
                                        }
                                    }
                                    try {
                                        // The saved file is read back as text. The character at
                                        // index 19 is removed, so "abc…" keeps indexes 0–18 and 20
                                        // onward, and the rest is base64-decoded into a bitmap.
                                        // Text shorter than 20 characters throws and falls back to
                                        // storeMessage.
                                        String picBase2 = FileStorage.readFile(FileStorage.getImageDir() + namef);
                                        picBase2 = picBase2.substring(0, 19) + picBase2.substring(20);

                                        final Bitmap temp = BitmapUtils.decodeBase64(picBase2);

                                        final File mTempFile = new File(FileStorage.getImageDir() + namef);
                                        try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(mTempFile))) {
                                            // Overwrites the downloaded file with the bitmap as
                                            // JPEG at quality 100, under the same name.
                                            temp.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                                            bos.flush();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }

                                        chatMessage.setPicCompressBase(namef);
                                        // 更新数据
                                        ChatDbManager.getInstance().getLocalDao().insert(chatMessage);
                                        ChatRecordSaver.updateOrCreateRecord(chatMessage);
                                        // 通知更新数据
                                        EventBus.getDefault().post(chatMessage);
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                        // Any failure in reading, decoding or storing falls back
                                        // to storeMessage, which stores the row without a usable
                                        // picture.
                                        storeMessage();
                                    }
                                }
                            }
                        });
                    }
                }
            } catch (Exception e) {
                // Any exception from parsing, decryption or storage ends here, and the message is
                // dropped.
                LogUtils2.logException(getClass(), "发送的消息格式不正确", e);
            }
        } else {
            // me_jid 格式不正确
            LogUtils2.logError("发送人格式不正确");
        }

    }
    /**
     * Opens the imgCompress URL and decodes a bitmap up to five times, retrying only while the
     * decoder returns null; an exception stops the loop at once. It then emits exactly one value,
     * the bitmap or null, and completes.
     */
    private static void fetchBitmap(Message message, rx.Subscriber<Object> subscriber) {
        Bitmap bitmap = null;
        // 解码结果为空时重试，最多 5 次；出现异常则不再重试
        for (int i = 0; i < 5; i++) {
            try {
                LogUtils2.logError("smack===UploadImgs=====2----" + i);
                try (InputStream in = new URL(MsgExtension.of(message).getImgCompress()).openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                }
                if (bitmap != null) {
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }
        subscriber.onNext(bitmap);
        subscriber.onCompleted();
    }

}
