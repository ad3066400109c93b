package com.zentaria.lib.ichat.offline;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.zentaria.irecruit.utils.LogUtils2;
import com.zentaria.lib.ichat.bean.ChatMessage;
import com.zentaria.lib.ichat.db.ChatDbManager;
import com.zentaria.lib.ichat.db.ChatQueries;
import com.zentaria.lib.ichat.db.DbTimeUtil;
import com.zentaria.lib.ichat.msgutil.MessageType;
import com.zentaria.lib.ichat.net.NetConfigs;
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
import java.util.concurrent.ExecutionException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.jivesoftware.smack.packet.Message;

public class MultiChatMessageListener2 {

    public static int serverPort = 443;
    private static final int defaultPort = 443;
    public static String serverHost = "chat.example";

    /**
     * 处理消息
     */
    public void processMessage(Message message) {
        String loginAccount = AppPrefs.getLoginAccount().toLowerCase();
        Log.i("sdfe", "busMulti3:" + message.getFrom());
        LogUtils2.logDebug("MultiChatMessageListener  :" + message.toString());
        LogUtils2.logError("smack========MultiChatMessageListener============" + message.toString());
        String from = message.getFrom();
        String to = message.getTo();
        LogUtils2.logError("smack========MultiChatMessageListener====from========" + from);
        Pattern pattern = Pattern.compile("[a-zA-Z0-9_]+@");
        Matcher matcher = pattern.matcher(to);
        if (!matcher.find()) {
            LogUtils2.logError("发送人格式不正确");
            return;
        }

        try {
            //消息基础
            ChatMessage chatMessage;
            //聊天内容
            if ("0".equals(message.getBodyType())) {//普通消息类型
                chatMessage = new ChatMessage(MessageType.MESSAGE_TYPE_TEXT.value(), false);
                //默认消息已读
                chatMessage.setRead(true);
                if (TextUtils.equals(message.getEncodeFlag(), "1")){
                    chatMessage.setContent(AesUtil.decrypt(message.getBody()));
                    message.setBody(AesUtil.decrypt(message.getBody()));
                }else {
                    chatMessage.setContent(message.getBody());
                }
            } else if ("1".equals(message.getBodyType())) {//文件数据类型
                chatMessage = new ChatMessage(MessageType.MESSAGE_TYPE_FILE.value(), false);
                //默认消息已读
                chatMessage.setRead(true);
                if (TextUtils.equals(message.getEncodeFlag(), "1")){
                    chatMessage.setContent(AesUtil.decrypt(message.getBody()));
                    chatMessage.setFileBody(AesUtil.decrypt(message.getFileBody()));
                    message.setBody(AesUtil.decrypt(message.getBody()));
                    message.setFileBody(AesUtil.decrypt(message.getFileBody()));
                }else {
                    chatMessage.setContent(message.getBody());
                    chatMessage.setFileBody(message.getFileBody());
                }
            } else if ("2".equals(message.getBodyType())) {//图片消息类型
                chatMessage = new ChatMessage(MessageType.MESSAGE_TYPE_IMAGE.value(), false);
                //默认消息已读
                chatMessage.setRead(true);
                if (TextUtils.equals(message.getEncodeFlag(), "1")){
                    chatMessage.setContent(AesUtil.decrypt(message.getImgBody()));//图片原图
                    chatMessage.setPicCompress(AesUtil.decrypt(message.getImgCompress()));//图片缩列图
                    message.setImgBody(AesUtil.decrypt(message.getImgBody()));
                    message.setImgCompress(AesUtil.decrypt(message.getImgCompress()));
                }else {
                    chatMessage.setContent(message.getImgBody());
                    chatMessage.setPicCompress(message.getImgCompress());
                }

            } else if ("3".equals(message.getBodyType())) {//语音消息
                chatMessage = new ChatMessage(MessageType.MESSAGE_TYPE_VOICE.value(), false);
                //设置语音消息为未读状态
                chatMessage.setRead(false);
                // 语音时长
                chatMessage.setVoiceTime(message.getTime());
                if (message.getWalkieTalkie() != null) {
                    chatMessage.setWalkieTalkie(message.getWalkieTalkie());
                } else {
                    chatMessage.setWalkieTalkie("");
                }
                if (TextUtils.equals(message.getEncodeFlag(), "1")){
                    chatMessage.setContent(AesUtil.decrypt(message.getTimeBody()));
                    message.setTimeBody(AesUtil.decrypt(message.getTimeBody()));
                }else {
                    chatMessage.setContent(message.getTimeBody());
                }
            } else if ("4".equals(message.getBodyType())) {//通知类型
                chatMessage = new ChatMessage(MessageType.MESSAGE_TYPE_MULTI_NOTICE.value(), false);
                //默认消息已读
                chatMessage.setRead(true);
                if (TextUtils.equals(message.getEncodeFlag(), "1")){
                    chatMessage.setContent(AesUtil.decrypt(message.getBody()));
                    message.setBody(AesUtil.decrypt(message.getBody()));
                }else {
                    chatMessage.setContent(message.getBody());
                }
            } else if ("9".equals(message.getBodyType())) {//消息撤回
                chatMessage = new ChatMessage(MessageType.MESSAGE_TYPE_BACK.value(), false);
                //默认消息已读
                chatMessage.setRead(true);
                if (TextUtils.equals(message.getEncodeFlag(), "1")){
                    chatMessage.setContent(AesUtil.decrypt(message.getBody()));
                    message.setBody(AesUtil.decrypt(message.getBody()));
                }else {
                    chatMessage.setContent(message.getBody());
                }
            } else if ("13".equals(message.getBodyType())) {//转发网页
                chatMessage = new ChatMessage(MessageType.MESSAGE_TYPE_FORWARD_WEB.value(), false);
                //默认消息已读
                chatMessage.setRead(true);
                if (TextUtils.equals(message.getEncodeFlag(), "1")){
                    chatMessage.setContent(AesUtil.decrypt(message.getBody()));
                    message.setBody(AesUtil.decrypt(message.getBody()));
                }else {
                    chatMessage.setContent(message.getBody());
                }
            } else if ("14".equals(message.getBodyType())) {//更多消息
                chatMessage = new ChatMessage(MessageType.MESSAGE_TYPE_MORE.value(), false);
                //默认消息已读
                chatMessage.setRead(true);
                if (TextUtils.equals(message.getEncodeFlag(), "1")){
                    chatMessage.setContent(AesUtil.decrypt(message.getBody()));
                    message.setBody(AesUtil.decrypt(message.getBody()));
                }else {
                    chatMessage.setContent(message.getBody());
                }
            } else if ("15".equals(message.getBodyType())) {//表情
                chatMessage = new ChatMessage(MessageType.MESSAGE_TYPE_EMOTION.value(), false);
                //默认消息已读
                chatMessage.setRead(true);
                if (TextUtils.equals(message.getEncodeFlag(), "1")){
                    chatMessage.setContent(AesUtil.decrypt(message.getBody()));
                    message.setBody(AesUtil.decrypt(message.getBody()));
                }else {
                    chatMessage.setContent(message.getBody());
                }
            } else if ("16".equals(message.getBodyType())) {//通话状态
                chatMessage = new ChatMessage(MessageType.MESSAGE_TYPE_CALL_STATE.value(), false);
                //默认消息已读
                chatMessage.setRead(true);
                if (TextUtils.equals(message.getEncodeFlag(), "1")){
                    chatMessage.setContent(AesUtil.decrypt(message.getBody()));
                    message.setBody(AesUtil.decrypt(message.getBody()));
                }else {
                    chatMessage.setContent(message.getBody());
                }
            } else {
                return;
            }

            //消息内容
            chatMessage.setMsgContent(message.toString());
            //默认 MsgLineStatus 为1
            chatMessage.setMsgLineStatus("1");
            //消息状态
            chatMessage.setMsgStatus("2");
            //发送时间
            chatMessage.setmSendTime(message.getSendTime());
            //格式化消息日期
            chatMessage.setDatetime(DbTimeUtil.DateFormatter.formatTime(message.getSendTime()));

            //群名称
            String[] splitGroupName = from.split("/");
            String groupName = splitGroupName[0];

            if (splitGroupName.length > 1) {
                String[] moreMsgGroup = message.getMoreMsg().split(",");
                //发送人信息不少于4项时，取出昵称并判断是否为本人发送
                if (moreMsgGroup.length >= 4) {
                    //设置朋友昵称
                    chatMessage.setFriendNickname(moreMsgGroup[1]);
                    //本人从其他终端发送
                    if (moreMsgGroup[0].equalsIgnoreCase(loginAccount) && moreMsgGroup[3].equals("pc")) {
                        chatMessage.setMeSend(true);
                    } else if (moreMsgGroup[0].equalsIgnoreCase(loginAccount) && moreMsgGroup[3].equals("glasses")) {
                        chatMessage.setMeSend(true);
                    } else if (moreMsgGroup[0].equalsIgnoreCase(loginAccount) && moreMsgGroup[3].equals("app")) {
                        chatMessage.setMeSend(true);
                    }
                } else {
                    if (loginAccount.equalsIgnoreCase(moreMsgGroup[0])) {
                        return;
                    }
                }

                String group1 = matcher.group(0);//接收人标识
                String groupUserName = group1.substring(0, group1.length() - 1);
                LogUtils2.logError("smack========MultiChatMessageListener====groupUserName========" + groupName.substring(0, groupName.indexOf("@")));
                chatMessage.setFriendUsername(groupName.substring(0, groupName.indexOf("@")));
                chatMessage.setMeUsername(groupUserName);
                chatMessage.setMeNickname(loginAccount);
            }
            //群组消息
            chatMessage.setMulti(true);

            if (!TextUtils.isEmpty(message.getJsonMsg())) {
                chatMessage.setJsonMsg(message.getJsonMsg());
                LogUtils2.logError("smack========MultiChatMessageListener====content========" + message.getJsonMsg());
            }

            chatMessage.setMoreMsg(message.getMoreMsg());

            LogUtils2.logError("smack========MultiChatMessageListener====content========" + chatMessage.getContent());
            //非图片消息直接入库，撤回消息则更新原消息
            if ("0".equals(message.getBodyType())
                    || "3".equals(message.getBodyType())
                    || "1".equals(message.getBodyType())
                    || "4".equals(message.getBodyType())
                    || "9".equals(message.getBodyType())
                    || "13".equals(message.getBodyType())
                    || "14".equals(message.getBodyType())
                    || "15".equals(message.getBodyType())
                    || "16".equals(message.getBodyType())) {
                if ("9".equals(message.getBodyType())) {
                    ChatMessage c = ChatQueries.findChatMessageBySendTime(chatMessage);
                    if (c.getMessageType() != MessageType.MESSAGE_TYPE_BACK.value()) {
                        c.setMessageType(MessageType.MESSAGE_TYPE_BACK.value());
                        ChatDbManager.getInstance().getLocalDao().updateMessage(c);
                    }
                } else {
                    long insert = ChatDbManager.getInstance().getLocalDao().insertMessage(chatMessage);
                    if (insert != -1) {
                        Log.i("sdfe", "sql" + chatMessage.getContent());
                        if ("3".equals(message.getBodyType())) {
                            if (TextUtils.equals(message.getWalkieTalkie(), "1")) {
                            }
                        }
                    } else {
                        Log.i("sdfe", "sql 失败：" + chatMessage.getContent());
                    }
                }
            } else if ("2".equals(message.getBodyType())) {
                //加载图片缩列图
                if (message.getImgCompress().endsWith(".jpg") || message.getImgCompress().endsWith(".png")) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Log.d("tsdfsd", "url:" + message.getImgBody());
                                String imagePath = message.getImgCompress();
                                if (imagePath == null) {
                                    imagePath = message.getImgBody();
                                }

                                File file = Glide
                                        .with(NetConfigs.getContext())
                                        .load(imagePath)
                                        .downloadOnly(100, 200)
                                        .get();

                                //图片缩列图
                                chatMessage.setPicCompressBase(FileStorage.saveImageFile(file,chatMessage.getFriendUsername(),chatMessage.getDatetime()));

                                //数据库插入图片缩列图
                                ChatDbManager.getInstance().getLocalDao().insertMessage(chatMessage);

                            } catch (ExecutionException e) {
                                e.printStackTrace();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }catch(Exception e){
                                e.printStackTrace();
                            }

                        }
                    }).start();
                } else if (message.getImgCompress().endsWith(".xxta")) {
                    OkHttpClient client = new OkHttpClient();
                    final Request request = new Request.Builder().url(message.getImgCompress()).build();
                    Call call = client.newCall(request);
                    call.enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            e.printStackTrace();
                            Log.i("DOWNLOAD", "download failed");
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {

                            int len;
                            byte[] buf = new byte[2048];
                            InputStream ins = null;
                            FileOutputStream fos = null;

                            //保存目录
                            String path = FileStorage.getStorageDir();

                            String fileName = null;
                            try {
                                fileName = AppUtils.md5(chatMessage.getFriendUsername()+chatMessage.getDatetime());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try{
                                ins = response.body().byteStream();

                                File file = new File(path, fileName);
                                fos = new FileOutputStream(file);
                                while ((len = ins.read(buf)) != -1) {
                                    fos.write(buf, 0, len);
                                }
                                fos.flush();
                            }catch (Exception e){
                                e.printStackTrace();
                            } finally {
                                if (ins != null) {
                                    try {
                                        ins.close();
                                    } catch (IOException e) {
                                    }
                                }
                                if (fos != null) {
                                    try {
                                        fos.close();
                                    } catch (IOException e) {
                                    }
                                }
                                try {
                                    //去掉第20个字符后解码为图片
                                    String s = FileStorage.normalizePath(FileStorage.getStorageDir()+ fileName);
                                    Bitmap bitmap = BitmapUtils.decodeBase64(s.substring(0,19)+s.substring(20));
                                    File f = new File(FileStorage.getStorageDir()+fileName);
                                    try (BufferedOutputStream bos =new BufferedOutputStream(new FileOutputStream(f))){
                                        //改变质量
                                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                                        bos.flush();//输出
                                        bos.close();//关闭
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    //数据库插入数据
                                    chatMessage.setPicCompressBase(fileName);
                                    ChatDbManager.getInstance().getLocalDao().insertMessage(chatMessage);

                                }catch(Exception e){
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
    }
}
