package com.zentaria.lib.ichat.offline;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import com.bumptech.glide.Glide;
import com.zentaria.irecruit.utils.LogUtils2;
import com.zentaria.lib.ichat.bean.ChatMessage;
import com.zentaria.lib.ichat.db.ChatDbManager;
import com.zentaria.lib.ichat.db.ChatQueries;
import com.zentaria.lib.ichat.db.DbTimeUtil.DateFormatter;
import com.zentaria.lib.ichat.msgutil.MessageType;
import com.zentaria.lib.ichat.net.NetConfigs;
import com.zentaria.lib.ichat.util.AesUtil;
import com.zentaria.lib.ichat.util.AppPrefs;
import com.zentaria.lib.ichat.util.AppUtils;
import com.zentaria.lib.ichat.util.BitmapUtil;
import com.zentaria.lib.ichat.util.path.FileStorage;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.greenrobot.eventbus.EventBus;
import org.jivesoftware.smack.packet.Message;

public class MultiChatMessageListener2 {
    public static String serverHost = "chat-server.example";
    private static final int defaultPort = 443;


    /**
     * Converts an incoming single-chat message into a local ChatMessage, decrypts its content
     * when it is flagged as encrypted, stores it and posts it on the event bus.
     * Group chat messages are ignored.
     */
    public void handleOfflineMessage(Message message) {
        String empName = AppPrefs.getNickname();
        String encName = AppPrefs.getUsername();

        String fromJid = message.getFrom();

        // group chat messages are not handled here
        if (fromJid.contains("@conference.") ) {
            return;
        }

        String toJid = message.getTo();
        LogUtils2.logDebug("smack===getSingleOfflineMsg=====listener1===" + message.toString());

        // without a recipient, the logged-in user is the recipient
        if(TextUtils.isEmpty(toJid)){
            toJid = toRoomJid(encName,false);
        }

        Pattern p1 = Pattern.compile("[a-zA-Z0-9_]+@");
        Matcher m = p1.matcher(fromJid);
        Pattern p2 = Pattern.compile("[a-zA-Z0-9_]+@");
        Matcher m2 = p2.matcher(toJid);

        if (m.find() && m2.find() && !"6".equals(message.getBodyType())) {
            try {
                // user names are the jid parts before the '@'
                String fromYwaId = m.group(0);
                String fromYwaName = fromYwaId.substring(0, fromYwaId.length()-1);
                String toYwaId = m2.group(0);
                String toYwaName = toYwaId.substring(0, toYwaId.length()-1);

                ChatMessage chatMessage = null;
                if ("0".equals(message.getBodyType())) {
                    chatMessage = new ChatMessage(MessageType.MESSAGE_TYPE_TEXT.value(), false);
                    chatMessage.setRead(true);
                    // encrypted content is stored decrypted
                    if (TextUtils.equals(message.getEncodeFlag(), "1")) {
                        chatMessage.setContent(AesUtil.decrypt(message.getBody()));
                        message.setBody(AesUtil.decrypt(message.getBody()));
                    } else {
                        chatMessage.setContent(message.getBody());
                    }
                } else if ("1".equals(message.getBodyType())) {
                    chatMessage = new ChatMessage(MessageType.MESSAGE_TYPE_FILE.value(), false);
                    chatMessage.setRead(true);
                    if (TextUtils.equals(message.getEncodeFlag(), "1")) {
                        chatMessage.setContent(AesUtil.decrypt(message.getBody()));
                        message.setBody(AesUtil.decrypt(message.getBody()));
                        chatMessage.setFileBody(AesUtil.decrypt(message.getFileBody()));
                        message.setFileBody(AesUtil.decrypt(message.getFileBody()));
                    } else {
                        chatMessage.setContent(message.getBody());
                        chatMessage.setFileBody(message.getFileBody());
                    }
                } else if ("2".equals(message.getBodyType())) {
                    chatMessage = new ChatMessage(MessageType.MESSAGE_TYPE_IMAGE.value(), false);
                    chatMessage.setRead(true);
                    if (TextUtils.equals(message.getEncodeFlag(), "1")) {
                        chatMessage.setContent(AesUtil.decrypt(message.getImgBody()));
                        chatMessage.setPicCompress(AesUtil.decrypt(message.getImgCompress()));
                        message.setImgBody(AesUtil.decrypt(message.getImgBody()));
                        message.setImgCompress(AesUtil.decrypt(message.getImgCompress()));
                    } else {
                        chatMessage.setContent(message.getImgBody());
                        chatMessage.setPicCompress(message.getImgCompress());
                    }
                } else if ("3".equals(message.getBodyType())) {
                    chatMessage = new ChatMessage(MessageType.MESSAGE_TYPE_VOICE.value(), false);
                    chatMessage.setRead(false);
                    chatMessage.setVoiceTime(message.getTime());
                    if (TextUtils.equals(message.getEncodeFlag(), "1")) {
                        chatMessage.setContent(AesUtil.decrypt(message.getTimeBody()));
                        message.setTimeBody(AesUtil.decrypt(message.getTimeBody()));
                    } else {
                        chatMessage.setContent(message.getTimeBody());
                    }
                } else if ("9".equals(message.getBodyType())) {
                    chatMessage = new ChatMessage(MessageType.MESSAGE_TYPE_BACK.value(), false);
                    chatMessage.setRead(true);
                    if (TextUtils.equals(message.getEncodeFlag(), "1")) {
                        chatMessage.setContent(AesUtil.decrypt(message.getBody()));
                        message.setBody(AesUtil.decrypt(message.getBody()));
                    } else {
                        chatMessage.setContent(message.getBody());
                    }
                } else if ("10".equals(message.getBodyType())) {
                    chatMessage = new ChatMessage(MessageType.MESSAGE_TYPE_SERVICE_TIPS.value(), false);
                    chatMessage.setRead(true);

                    if (TextUtils.equals(message.getEncodeFlag(), "1")) {
                        chatMessage.setContent(AesUtil.decrypt(message.getBody()));
                        message.setBody(AesUtil.decrypt(message.getBody()));
                    }else {
                        chatMessage.setContent(message.getBody());
                    }
                } else if ("13".equals(message.getBodyType())) {
                    chatMessage = new ChatMessage(MessageType.MESSAGE_TYPE_FORWARD_WEB.value(), false);
                    chatMessage.setRead(true);
                    if (TextUtils.equals(message.getEncodeFlag(), "1")) {
                        chatMessage.setContent(AesUtil.decrypt(message.getBody()));
                        message.setBody(AesUtil.decrypt(message.getBody()));
                    }else {
                        chatMessage.setContent(message.getBody());
                    }
                } else if ("14".equals(message.getBodyType())) {
                    chatMessage = new ChatMessage(MessageType.MESSAGE_TYPE_MORE.value(), false);
                    chatMessage.setRead(true);
                    if (TextUtils.equals(message.getEncodeFlag(), "1")) {
                        chatMessage.setContent(AesUtil.decrypt(message.getBody()));
                        message.setBody(AesUtil.decrypt(message.getBody()));
                    }else {
                        chatMessage.setContent(message.getBody());
                    }
                } else if ("15".equals(message.getBodyType())) {
                    chatMessage = new ChatMessage(MessageType.MESSAGE_TYPE_EMOTION.value(), false);
                    chatMessage.setRead(true);
                    if (TextUtils.equals(message.getEncodeFlag(), "1")) {
                        chatMessage.setContent(AesUtil.decrypt(message.getBody()));
                        message.setBody(AesUtil.decrypt(message.getBody()));
                    }else {
                        chatMessage.setContent(message.getBody());
                    }
                } else if ("18".equals(message.getBodyType())) {
                    chatMessage = new ChatMessage(MessageType.MESSAGE_TYPE_COMPLAINT.value(), false);
                    chatMessage.setRead(true);
                    if (TextUtils.equals(message.getEncodeFlag(), "1")) {
                        chatMessage.setContent(AesUtil.decrypt(message.getBody()));
                        message.setBody(AesUtil.decrypt(message.getBody()));
                    }else {
                        chatMessage.setContent(message.getBody());
                    }
                } else {
                    return;
                }


                chatMessage.setMsgContent(message.toString());

                chatMessage.setMsgLineStatus("0");

                chatMessage.setMsgStatus("2");

                // moreMsg: sender name, sender nickname, ..., client type
                String[] moreArray = message.getMoreMsg().split(",");
                if(moreArray.length >= 4){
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
                    chatMessage.setFriendNickname(moreArray[1]);
                }
            }else{
                if(encName.equalsIgnoreCase(moreArray[0])){
                    return;
                }
            }



                if(chatMessage.isMeSend()){

                    chatMessage.setFriendUsername(toYwaName);
                    chatMessage.setMeUsername(fromYwaName);
                    chatMessage.setMeNickname(empName);
                }else {
                    chatMessage.setFriendUsername(fromYwaName);
                    chatMessage.setMeUsername(toYwaName);
                    chatMessage.setMeNickname(empName);
                }
                chatMessage.setmSendTime(message.getSendTime());
                chatMessage.setDatetime(DateFormatter.formatTime(message.getSendTime()));
                chatMessage.setMoreMsg(message.getMoreMsg());
                if(!TextUtils.isEmpty(message.getJsonMsg())){
                    chatMessage.setJsonMsg(message.getJsonMsg());
                }
                chatMessage.setMulti(false);
                chatMessage.setSendOk(true);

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
                ) {

                    if ("9".equals(message.getBodyType())) {    // recall: only if the stored message is not recalled yet
                        if (ChatQueries.findChatMessage(chatMessage).getMessageType() != MessageType.MESSAGE_TYPE_BACK.value()) {
                            ChatDbManager.getInstance().getLocalDao().updateMessage(chatMessage);
                            EventBus.getDefault().post(chatMessage);
                        }
                    } else if("6".equals(message.getBodyType()) || "7".equals(message.getBodyType())){
                        ChatDbManager.getInstance().getLocalDao().insertMessage(chatMessage);
                        EventBus.getDefault().post(chatMessage);
                    } else if("8".equals(message.getBodyType())){
                        // only passed on, not stored
                        EventBus.getDefault().post(chatMessage);
                    }else if("10".equals(message.getBodyType())) {
                        // service messages marked with "##123456789" are only passed on, not stored
                        if (!(TextUtils.isEmpty(chatMessage.getContent())) && chatMessage.getContent().contains("##123456789")) {
                            EventBus.getDefault().post(chatMessage);
                        } else {
                            if (ChatDbManager.getInstance().getLocalDao().insertMessage(chatMessage) != -1) {
                                ChatRecordSaver.save(chatMessage);
                                EventBus.getDefault().post(chatMessage);
                            }
                        }
                    }else{
                        if (ChatDbManager.getInstance().getLocalDao().insertMessage(chatMessage) != -1) {
                            ChatRecordSaver.save(chatMessage);
                            EventBus.getDefault().post(chatMessage);
                        }
                    }
                    LogUtils2.logDebug("smack===getSingleOfflineMsg=====listener1===" + "-" + chatMessage.getDatetime());

                }else if("2".equals(message.getBodyType())) {

                    LogUtils2.logDebug("smack===getSingleOfflineMsg=====listener1===" + "*" + chatMessage.getDatetime());
                    if (message.getImgCompress().endsWith(".jpg") || message.getImgCompress().endsWith(".png")) {
                        ChatMessage finalChatMessage = chatMessage;

                        // the thumbnail is loaded off the calling thread
                        new Thread(() -> loadThumbnail(message, finalChatMessage)).start();
                    } else if (message.getImgCompress().endsWith(".xxta")) {
                        // encoded thumbnail: download it, decode it and store it as a JPEG
                        String key = message.getImgCompress();

                        ChatMessage finalChatMessage2 = chatMessage;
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
                            }

                            @Override
                            public void onResponse(Call call, Response response) {
                                byte[] buf = new byte[2048];
                                int len;
                                FileOutputStream fos = null;
                                InputStream is = null;
                                String path = FileStorage.getImageDir();
                                String name = null;
                                try{
                                    name = AppUtils.md5(finalChatMessage2.getFriendUsername() + finalChatMessage2.getDatetime());
                                }catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    is = response.body().byteStream();
                                    File file = new File(path, name);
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
                                        String string = FileStorage.readFileAsString(FileStorage.getImageDir() + name);
                                        String newStr = string.substring(0, 19)+string.substring(20);
                                        Bitmap b = BitmapUtil.decodeBitmap(newStr);
                                        // overwrite the downloaded file with the decoded image at full quality
                                        File tempFile = new File(FileStorage.getImageDir() + name);
                                        try (BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(tempFile))) {
                                            b.compress(Bitmap.CompressFormat.JPEG, 100, out);
                                            out.flush();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                        // only the file name is stored
                                        finalChatMessage2.setPicCompressBase(name);
                                        ChatDbManager.getInstance().getLocalDao().insertMessage(finalChatMessage2);
                                        ChatRecordSaver.save(finalChatMessage2);
                                        EventBus.getDefault().post(finalChatMessage2);
                                    } catch (Exception e) {
                                        e.printStackTrace();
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
            LogUtils2.logError(getClass(), "发送人格式不正确");
        }

    }

    private static void loadThumbnail(Message message, ChatMessage chatMessage) {
        try {
            File thumbnail = (File) Glide.c(NetConfigs.getContext()).b(message.getImgCompress() != null ? message.getImgCompress() : message.getImgBody())
                    .d(100, 200)
                    .get();
            chatMessage.setPicCompressBase(FileStorage.saveImageFile(thumbnail, chatMessage.getFriendUsername(), chatMessage.getDatetime()));
            if (ChatDbManager.getInstance().getLocalDao().insertMessage(chatMessage) != -1) {
                ChatRecordSaver.save(chatMessage);
                EventBus.getDefault().post(chatMessage);
            }
        } catch (OutOfMemoryError | Exception e) {
            e.printStackTrace();
        }
    }


}
