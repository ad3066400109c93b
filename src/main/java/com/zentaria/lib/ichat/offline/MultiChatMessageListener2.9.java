package com.zentaria.lib.ichat.offline;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.zentaria.irecruit.utils.LogUtil;
import com.zentaria.lib.ichat.bean.ChatMessage;
import com.zentaria.lib.ichat.db.ChatDbManager;
import com.zentaria.lib.ichat.db.ChatQueries;
import com.zentaria.lib.ichat.db.DbTimeUtil.DateFormatter;
import com.zentaria.lib.ichat.msgutil.MessageType;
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
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class MultiChatMessageListener2 {

    private static final int defaultPort = 443;

    public static String serverHost = "im.example";

    // 处理离线单聊消息，解析后存入数据库
    public void handleOfflineMessages(List<org.jivesoftware.smack.packet.Message> message) {
        String meUsername = AppPrefs.getUsername();
        List<ChatMessage> chatMessages = new ArrayList<>();
        List<ChatMessage> meAccompanyBack = new ArrayList<>();

        for (int i = 0; i < message.size(); i++) {
            org.jivesoftware.smack.packet.Message packet = message.get(i);
            String loginUserName = AppPrefs.getNickname();
            Pattern userPattern = Pattern.compile("[a-zA-Z0-9_]+@");
            String friendDomain = packet.getFrom();

            String meDomain;
            if (!friendDomain.contains("@conference.")) {
                meDomain = packet.getTo();
                LogUtil.debug("smack===getSingleOfflineMsg=====listener1===" + packet.toString());
                if (TextUtils.isEmpty(meDomain)) {
                    meDomain = toRoomJid(meUsername, false);
                }
                Matcher fromMatcher = userPattern.matcher(friendDomain);
                Matcher toMatcher = userPattern.matcher(meDomain);
                if (fromMatcher.find() && toMatcher.find()
                        && !TextUtils.equals(packet.getBodyType(), "6")
                        && !TextUtils.equals(packet.getBodyType(), "7")
                        && !TextUtils.equals(packet.getBodyType(), "8")) {
                    ChatMessage msgInfo = null;
                    try {
                        String Id = fromMatcher.group(0);
                        Id = Id.substring(0, Id.length() - 1);
                        String usrName = toMatcher.group(0);
                        usrName = usrName.substring(0, usrName.length() - 1);
                        if (TextUtils.equals(packet.getBodyType(), "0")) {// 文本

                            msgInfo = new ChatMessage(MessageType.MESSAGE_TYPE_TEXT.value(), false);
                            msgInfo.setRead(true);
                            if (TextUtils.equals(packet.getEncodeFlag(), "1")) {//是否是加密消息

                                msgInfo.setContent(AesUtil.decrypt(packet.getBody()));
                                packet.setBody(AesUtil.decrypt(packet.getBody()));
                            } else {
                                msgInfo.setContent(packet.getBody());
                            }
                        } else if (TextUtils.equals(packet.getBodyType(), "1")) {//文件

                            msgInfo = new ChatMessage(MessageType.MESSAGE_TYPE_FILE.value(), false);
                            msgInfo.setRead(true);
                            if (TextUtils.equals(packet.getEncodeFlag(), "1")) {

                                msgInfo.setContent(AesUtil.decrypt(packet.getBody()));
                                packet.setBody(AesUtil.decrypt(packet.getBody()));
                                msgInfo.setFileBody(AesUtil.decrypt(packet.getFileBody()));
                                packet.setFileBody(AesUtil.decrypt(packet.getFileBody()));
                            } else {
                                msgInfo.setContent(packet.getBody());
                                msgInfo.setFileBody(packet.getFileBody());
                            }
                        } else if (TextUtils.equals(packet.getBodyType(), "2")) {//图片

                            msgInfo = new ChatMessage(MessageType.MESSAGE_TYPE_IMAGE.value(), false);
                            msgInfo.setRead(true);
                            if (TextUtils.equals(packet.getEncodeFlag(), "1")) {

                                msgInfo.setContent(AesUtil.decrypt(packet.getImgBody()));
                                msgInfo.setPicCompress(AesUtil.decrypt(packet.getImgCompress()));
                                packet.setImgBody(AesUtil.decrypt(packet.getImgBody()));
                                packet.setImgCompress(AesUtil.decrypt(packet.getImgCompress()));
                            } else {
                                msgInfo.setContent(packet.getImgBody());
                                msgInfo.setPicCompress(packet.getImgCompress());
                            }
                        } else if (TextUtils.equals(packet.getBodyType(), "3")) {// 语音

                            msgInfo = new ChatMessage(MessageType.MESSAGE_TYPE_VOICE.value(), false);
                            // 是新的，未读的语音消息
                            msgInfo.setRead(false);
                            msgInfo.setVoiceTime(packet.getTime());
                            if (TextUtils.equals(packet.getEncodeFlag(), "1")) {

                                msgInfo.setContent(AesUtil.decrypt(packet.getTimeBody()));
                                packet.setTimeBody(AesUtil.decrypt(packet.getTimeBody()));
                            } else {
                                msgInfo.setContent(packet.getTimeBody());
                            }
                        } else if (TextUtils.equals(packet.getBodyType(), "9")) {// 回拍消息

                            msgInfo = new ChatMessage(MessageType.MESSAGE_TYPE_BACK.value(), false);
                            msgInfo.setRead(true);
                            if (TextUtils.equals(packet.getEncodeFlag(), "1")) {

                                msgInfo.setContent(AesUtil.decrypt(packet.getBody()));
                                packet.setBody(AesUtil.decrypt(packet.getBody()));
                            } else {
                                msgInfo.setContent(packet.getBody());
                            }
                        } else if (TextUtils.equals(packet.getBodyType(), "10")) {// 在线服务时间

                            msgInfo = new ChatMessage(MessageType.MESSAGE_TYPE_SERVICE_TIPS.value(), false);
                            msgInfo.setRead(true);
                            if (TextUtils.equals(packet.getEncodeFlag(), "1")) {

                                msgInfo.setContent(AesUtil.decrypt(packet.getBody()));
                                packet.setBody(AesUtil.decrypt(packet.getBody()));
                            } else {
                                msgInfo.setContent(packet.getBody());
                            }
                            if (msgInfo.getContent().contains("#*123456789*#")) {
                                continue;
                            }
                        } else if (TextUtils.equals(packet.getBodyType(), "13")) {// URL消息

                            msgInfo = new ChatMessage(MessageType.MESSAGE_TYPE_FORWARD_WEB.value(), false);
                            msgInfo.setRead(true);
                            if (TextUtils.equals(packet.getEncodeFlag(), "1")) {

                                msgInfo.setContent(AesUtil.decrypt(packet.getBody()));
                                packet.setBody(AesUtil.decrypt(packet.getBody()));
                            } else {
                                msgInfo.setContent(packet.getBody());
                            }
                        } else if (TextUtils.equals(packet.getBodyType(), "14")) {// 分享

                            msgInfo = new ChatMessage(MessageType.MESSAGE_TYPE_MORE.value(), false);
                            msgInfo.setRead(true);
                            if (TextUtils.equals(packet.getEncodeFlag(), "1")) {

                                msgInfo.setContent(AesUtil.decrypt(packet.getBody()));
                                packet.setBody(AesUtil.decrypt(packet.getBody()));
                            } else {
                                msgInfo.setContent(packet.getBody());
                            }
                        } else if (TextUtils.equals(packet.getBodyType(), "15")) {// 表情

                            msgInfo = new ChatMessage(MessageType.MESSAGE_TYPE_EMOTION.value(), false);
                            msgInfo.setRead(true);
                            if (TextUtils.equals(packet.getEncodeFlag(), "1")) {

                                msgInfo.setContent(AesUtil.decrypt(packet.getBody()));
                                packet.setBody(AesUtil.decrypt(packet.getBody()));
                            } else {
                                msgInfo.setContent(packet.getBody());
                            }
                        } else if (TextUtils.equals(packet.getBodyType(), "18")) {// 投诉

                            msgInfo = new ChatMessage(MessageType.MESSAGE_TYPE_COMPLAINT.value(), false);
                            msgInfo.setRead(true);
                            if (TextUtils.equals(packet.getEncodeFlag(), "1")) {

                                msgInfo.setContent(AesUtil.decrypt(packet.getBody()));
                                packet.setBody(AesUtil.decrypt(packet.getBody()));
                            } else {
                                msgInfo.setContent(packet.getBody());
                            }
                        } else if (TextUtils.equals(packet.getBodyType(), "20")) {// iportal消息

                            msgInfo = new ChatMessage(MessageType.MESSAGE_TYPE_IPORTAL.value(), false);
                            msgInfo.setRead(true);
                            if (TextUtils.equals(packet.getEncodeFlag(), "1")) {

                                msgInfo.setContent(AesUtil.decrypt(packet.getBody()));
                                packet.setBody(AesUtil.decrypt(packet.getBody()));
                            } else {
                                msgInfo.setContent(packet.getBody());
                            }
                            if (TextUtils.equals(JSON.parseObject(msgInfo.getContent()).getString("contentType"), "-1")) {
                                continue;
                            }
                        } else {
                            continue;
                        }
                        msgInfo.setMsgContent(packet.toString());
                        msgInfo.setMsgLineStatus("0");//设置成新消息
                        msgInfo.setMsgStatus("2");//默认设置成收到消息
                        // moreMsg由逗号分隔的多个字段组成
                        String[] split = packet.getMoreMsg().split(",");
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
                        msgInfo.setmSendTime(packet.getSendTime());
                        String string = DateFormatter.format(packet.getSendTime());
                        msgInfo.setDatetime(string);
                        msgInfo.setMoreMsg(packet.getMoreMsg());
                        if (!TextUtils.isEmpty(packet.getJsonMsg())) {
                            msgInfo.setJsonMsg(packet.getJsonMsg());
                        }
                        msgInfo.setMulti(false);
                        msgInfo.setSendOk(true);
                        if (!TextUtils.equals(packet.getBodyType(), "0")
                                && !TextUtils.equals(packet.getBodyType(), "3")
                                && !TextUtils.equals(packet.getBodyType(), "1")
                                && !TextUtils.equals(packet.getBodyType(), "6")
                                && !TextUtils.equals(packet.getBodyType(), "7")
                                && !TextUtils.equals(packet.getBodyType(), "8")
                                && !TextUtils.equals(packet.getBodyType(), "9")
                                && !TextUtils.equals(packet.getBodyType(), "10")
                                && !TextUtils.equals(packet.getBodyType(), "13")
                                && !TextUtils.equals(packet.getBodyType(), "14")
                                && !TextUtils.equals(packet.getBodyType(), "15")
                                && !TextUtils.equals(packet.getBodyType(), "18")
                                && !TextUtils.equals(packet.getBodyType(), "20")) {

                            if (TextUtils.equals(packet.getBodyType(), "2")) {//图片消息
                                LogUtil.debug("smack===getSingleOfflineMsg=====listener1===*" + msgInfo.getDatetime());

                                if (packet.getImgCompress().endsWith(".jpg") || packet.getImgCompress().endsWith(".png")) {
                                    chatMessages.add(msgInfo);
                                } else if (packet.getImgCompress().endsWith(".xxta")) {
                                    // 加密图片，先下载再解码保存

                                    OkHttpClient mOkHttpClient = new OkHttpClient();
                                    String url = packet.getImgCompress();
                                    //创建一个Request
                                    final Request request = new Request.Builder().url(url).build();
                                    //new call
                                    Call call = mOkHttpClient.newCall(request);
                                    //请求加入调度
                                    ChatMessage finalMsgInfo = msgInfo;
                                    call.enqueue(new Callback() {
                                        @Override
                                        public void onFailure(Call call, IOException e) {
                                            e.printStackTrace();
                                            Log.i("DOWNLOAD", "download failed");
                                        }

                                        @Override
                                        public void onResponse(Call call, Response response) {
                                            //创建缓冲数组
                                            byte[] buf = new byte[2048];
                                            String savePath = FileStorage.getSavePath();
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
                                                    String fileContent = FileStorage.readString(FileStorage.getSavePath() + fileName);
                                                    Bitmap out = BitmapUtil.decode(fileContent.substring(0, 19) + fileContent.substring(20));
                                                    File compressFileName = new File(FileStorage.getSavePath() + fileName);
                                                    try (BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(compressFileName))) {
                                                        out.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                                                        outputStream.flush();
                                                    } catch (IOException e) {
                                                        e.printStackTrace();
                                                    }

                                                    finalMsgInfo.setPicCompressBase(fileName);
                                                    chatMessages.add(finalMsgInfo);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                            }
                                        }
                                    });
                                }
                            }
                        } else {
                            if (TextUtils.equals(packet.getBodyType(), "9")) { // 回拍消息
                                ChatMessage chatMessage = ChatQueries.findMessage(msgInfo);
                                if (chatMessage != null && chatMessage.getMessageType() != MessageType.MESSAGE_TYPE_BACK.value()) {
                                    chatMessage.setMessageType(MessageType.MESSAGE_TYPE_BACK.value());
                                    meAccompanyBack.add(chatMessage);
                                } else {
                                    ChatDbManager.getInstance().getMessageDao().insert(msgInfo);
                                }
                            } else if (!TextUtils.equals(packet.getBodyType(), "6")
                                    && !TextUtils.equals(packet.getBodyType(), "7")) {
                                if (!TextUtils.equals(packet.getBodyType(), "8")) {
                                    if (TextUtils.equals(packet.getBodyType(), "10")) {//在线服务 过滤掉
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
                            LogUtil.debug("smack===getSingleOfflineMsg=====listener1===-" + msgInfo.getDatetime());
                        }
                    } catch (Exception e) {
                        LogUtil.error(getClass(), "发送的消息格式不正确", e);
                    }
                } else {
                    LogUtil.warn(getClass(), "发送人格式不正确");
                }
            }
        }
        if (chatMessages.size() != 0) {
            ChatDbManager.getInstance().getMessageDao().insertAll(chatMessages);
        }
        if (meAccompanyBack.size() != 0) {
            ChatDbManager.getInstance().getMessageDao().updateAll(meAccompanyBack);
        }
    }


}
