package com.zentaria.lib.ichat.offline;

import android.graphics.Bitmap;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.jivesoftware.smack.packet.Message;

public class MultiChatMessageListener2 {

    public static final String PLATFORM = "Android";

    public static String serverHost = "chat-server.example";
    private static final int defaultPort = 443;

    public void processMessage2(Message message) {
        String meUsername = AppPrefs.getLoginAccount();
        String from = message.getFrom();
        String to = message.getTo();
        LogUtils2.logError("smack========MultiChatMessageListener====from========" + from);
        Pattern pt = Pattern.compile("[a-zA-Z0-9_]+@");
        Matcher mc = pt.matcher(to);
        if (mc.find()) {
            ChatMessage chatMsg = null;
            try {
                if ("0".equals(message.getBodyType())) {    //文本消息
                    chatMsg = new ChatMessage(MessageType.MESSAGE_TYPE_TEXT.value(), false);
                    chatMsg.setRead(true);
                    if (TextUtils.equals(message.getEncodeFlag(), "1")){
                        chatMsg.setContent(AesUtil.decrypt(message.getBody()));
                        message.setBody(AesUtil.decrypt(message.getBody()));
                    }else {
                        chatMsg.setContent(message.getBody());
                    }
                } else if ("1".equals(message.getBodyType())) {  //文件消息
                    chatMsg = new ChatMessage(MessageType.MESSAGE_TYPE_FILE.value(), false);
                    chatMsg.setRead(true);
                    if (TextUtils.equals(message.getEncodeFlag(), "1")){
                        chatMsg.setContent(AesUtil.decrypt(message.getBody()));
                        chatMsg.setFileBody(AesUtil.decrypt(message.getFileBody()));
                        message.setBody(AesUtil.decrypt(message.getBody()));
                        message.setFileBody(AesUtil.decrypt(message.getFileBody()));
                    }else {
                        chatMsg.setContent(message.getBody());
                        chatMsg.setFileBody(message.getFileBody());
                    }
                } else if ("2".equals(message.getBodyType())) {  //图片消息
                    chatMsg = new ChatMessage(MessageType.MESSAGE_TYPE_IMAGE.value(), false);
                    chatMsg.setRead(true);
                    if (TextUtils.equals(message.getEncodeFlag(), "1")){
                        chatMsg.setContent(AesUtil.decrypt(message.getImgBody()));
                        chatMsg.setPicCompress(AesUtil.decrypt(message.getImgCompress()));
                        message.setImgBody(AesUtil.decrypt(message.getImgBody()));
                        message.setImgCompress(AesUtil.decrypt(message.getImgCompress()));
                    }else {
                        chatMsg.setContent(message.getImgBody());
                        chatMsg.setPicCompress(message.getImgCompress());
                    }
                } else if ("3".equals(message.getBodyType())) {  //语音消息
                    chatMsg = new ChatMessage(MessageType.MESSAGE_TYPE_VOICE.value(), false);
                    chatMsg.setRead(false);
                    chatMsg.setVoiceTime(message.getTime());
                    if (TextUtils.equals(message.getEncodeFlag(), "1")){
                        chatMsg.setContent(AesUtil.decrypt(message.getTimeBody()));
                        message.setTimeBody(AesUtil.decrypt(message.getTimeBody()));
                    }else {
                        chatMsg.setContent(message.getTimeBody());
                    }
                } else if ("4".equals(message.getBodyType())) {  //群公告
                    chatMsg = new ChatMessage(MessageType.MESSAGE_TYPE_MULTI_NOTICE.value(), false);
                    chatMsg.setRead(true);
                    if (TextUtils.equals(message.getEncodeFlag(), "1")){
                        chatMsg.setContent(AesUtil.decrypt(message.getBody()));
                        message.setBody(AesUtil.decrypt(message.getBody()));
                    }else {
                        chatMsg.setContent(message.getBody());
                    }

                } else if ("9".equals(message.getBodyType())) {//撤回消息
                    chatMsg = new ChatMessage(MessageType.MESSAGE_TYPE_BACK.value(), false);
                    chatMsg.setRead(true);
                    if (TextUtils.equals(message.getEncodeFlag(), "1")){
                        chatMsg.setContent(AesUtil.decrypt(message.getBody()));
                        message.setBody(AesUtil.decrypt(message.getBody()));
                    }else {
                        chatMsg.setContent(message.getBody());
                    }
                } else if ("13".equals(message.getBodyType())) {  //转发网页
                    chatMsg = new ChatMessage(MessageType.MESSAGE_TYPE_FORWARD_WEB.value(), false);
                    chatMsg.setRead(true);
                    if (TextUtils.equals(message.getEncodeFlag(), "1")){
                        chatMsg.setContent(AesUtil.decrypt(message.getBody()));
                        message.setBody(AesUtil.decrypt(message.getBody()));
                    }else {
                        chatMsg.setContent(message.getBody());
                    }
                } else if("14".equals(message.getBodyType())){
                    chatMsg = new ChatMessage(MessageType.MESSAGE_TYPE_MORE.value(), false);
                    chatMsg.setRead(true);
                    if (TextUtils.equals(message.getEncodeFlag(), "1")){
                        chatMsg.setContent(AesUtil.decrypt(message.getBody()));
                        message.setBody(AesUtil.decrypt(message.getBody()));
                    }else {
                        chatMsg.setContent(message.getBody());
                    }
                }else if ("15".equals(message.getBodyType())){//表情
                    chatMsg = new ChatMessage(MessageType.MESSAGE_TYPE_EMOTION.value(), false);
                    chatMsg.setRead(true);
                    if (TextUtils.equals(message.getEncodeFlag(), "1")){
                        chatMsg.setContent(AesUtil.decrypt(message.getBody()));
                        message.setBody(AesUtil.decrypt(message.getBody()));
                    }else {
                        chatMsg.setContent(message.getBody());
                    }
                } else if ("16".equals(message.getBodyType())){
                    chatMsg = new ChatMessage(MessageType.MESSAGE_TYPE_CALL_STATE.value(), false);
                    chatMsg.setRead(true);
                    if (TextUtils.equals(message.getEncodeFlag(), "1")){
                        chatMsg.setContent(AesUtil.decrypt(message.getBody()));
                        message.setBody(AesUtil.decrypt(message.getBody()));
                    }else {
                        chatMsg.setContent(message.getBody());
                    }
                } else {
                    return;
                }
                chatMsg.setMsgContent(message.toString());
                chatMsg.setMsgLineStatus("1");
                chatMsg.setMsgStatus("2");

                //服务端给的时间值
                chatMsg.setmSendTime(message.getSendTime());

                //由服务端时间格式化得到的时间
                chatMsg.setDatetime(DateFormatter.formatSendTime(message.getSendTime()));

                String[] parts = from.split("/");
                String groupUserName = parts[0];
                String fromUserNickName = "";

                if (parts.length > 1) {
                    String moreMsg = message.getMoreMsg();
                    //moreMsg以逗号分隔：[0]发送人账号，[1]发送人昵称，[3]终端类型
                    String[] fromName = moreMsg.split(",");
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
                    chatMsg.setFriendUsername(groupUserName.substring(0, groupUserName.indexOf("@")));
                    chatMsg.setMeUsername(meUsername.toLowerCase());
                    chatMsg.setMeNickname(meUsername.toLowerCase());
                }
                chatMsg.setMulti(true);

                if (!TextUtils.isEmpty(message.getJsonMsg())) {
                    chatMsg.setJsonMsg(message.getJsonMsg());
                    LogUtils2.logError("smack========MultiChatMessageListener====content========" + message.getJsonMsg());
                }


                chatMsg.setMoreMsg(message.getMoreMsg());


                //检测如果需要压缩的图片，进行压缩。
                LogUtils2.logError("smack========MultiChatMessageListener====content========" + chatMsg.getContent());

                if ("0".equals(message.getBodyType())
                        || "3".equals(message.getBodyType())
                        || "1".equals(message.getBodyType())
                        || "4".equals(message.getBodyType()) || "9".equals(message.getBodyType())
                        || "13".equals(message.getBodyType()) || "14".equals(message.getBodyType())
                        || "15".equals(message.getBodyType())
                        || "16".equals(message.getBodyType())) {
                    if ("9".equals(message.getBodyType())) {
                        ChatMessage chatMessage = ChatQueries.findMessage(chatMsg);
                        if (chatMessage.getMessageType() != MessageType.MESSAGE_TYPE_BACK.value()) {
                            chatMessage.setMessageType(MessageType.MESSAGE_TYPE_BACK.value());
                            ChatDbManager.getInstance().getLocalDao().updateMessage(chatMessage);
                        }
                    } else {
                        long id = ChatDbManager.getInstance().getLocalDao().insertMessage(chatMsg);
                        int result = id < -1 ? -1 : (id == -1 ? 0 : 1);
                    }
                } else if ("2".equals(message.getBodyType())) {
                    if (message.getImgCompress().endsWith(".jpg")
                            || message.getImgCompress().endsWith(".png")) {
                        long id = ChatDbManager.getInstance().getLocalDao().insertMessage(chatMsg);
                        int result = id < -1 ? -1 : (id == -1 ? 0 : 1);
                    } else if (message.getImgCompress().endsWith(".xxta")) {//下载图片，解码后存为压缩图
                        ChatMessage finalChatMsg = chatMsg;
                        String url = message.getImgCompress();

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
                            }

                            @Override
                            public void onResponse(Call call, Response response) {
                                InputStream is = null;
                                byte[] buf = new byte[2048];
                                int len = 0;
                                FileOutputStream fos = null;
                                // 储存下载文件的目录
                                String savePath = FileStorage.getDownloadDir();
                                String fileName = null;
                                try {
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
                                        String imgString = FileStorage.readFileContent(FileStorage.getDownloadDir() + fileName);
                                        //压缩图片
                                        Bitmap bitmap = BitmapUtils.decodeBase64(imgString.substring(0, 19)+imgString.substring(20));


                                        File imgCompressOutFile = new File(FileStorage.getDownloadDir() + fileName);
                                        try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(imgCompressOutFile))) {
                                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                                            bos.flush();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }

                                        chatMessage.setPicCompressBase(fileName);

                                        ChatDbManager.getInstance().getLocalDao().insertMessage(chatMessage);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                    }
                }
            } catch (Exception e1) {
                LogUtils2.logException(this.getClass(), "发送的消息格式不正确", e1);
            }
        } else {
            LogUtils2.logError("发送人格式不正确");
        }
    }
}
