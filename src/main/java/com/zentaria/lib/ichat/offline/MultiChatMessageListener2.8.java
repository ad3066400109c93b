package com.zentaria.lib.ichat.offline;

import android.graphics.Bitmap;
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

/**
 * Turns an offline Smack one-to-one message into a ChatMessage and stores it in the local chat
 * database, decrypting fields when the message is flagged as encoded.
 */
public class MultiChatMessageListener2 {

    private static final int defaultPort = 443;
    public static String serverHost = "im-server.example";

    /**
     * Messages from a conference address, of an unlisted body type, or whose first moreMsg field
     * names the current user with fewer than four fields are dropped without being stored. Any
     * exception while building the record is logged and the message is not saved.
     */
    public void handleOfflineMessage2(Message message) {
        ChatMessage chatMsg = null;
        String userName = AppPrefs.getNickname();
        String username = AppPrefs.getUsername();

        String fromUser = message.getFrom();
        // Messages whose sender address contains "@conference." are not handled by this method.
        if (fromUser.contains("@conference.")) {
            return;
        }
        String toUser = message.getTo();
        LogUtils2.log(
                "smack===getSingleOfflineMsg=====listener1===" + message.toString());
        // An empty recipient falls back to the current user's own address, so the pattern below
        // still has something to match.
        if (TextUtils.isEmpty(toUser)) {
            toUser = toRoomJid(username, false);
        }
        // The pattern takes the first run of letters, digits or underscores that ends in '@'. A
        // dot breaks the run: for "a.b@host/res" the match is "b@".
        Pattern p1 = Pattern.compile("[a-zA-Z0-9_]+@");
        Matcher fromUserMatcher = p1.matcher(fromUser);
        Matcher toUserMatcher = p1.matcher(toUser);
        if (fromUserMatcher.find() && toUserMatcher.find() && !"6"
                .equals(message.getBodyType()) && "7".equals(message.getBodyType()) && "8"
                .equals(message.getBodyType())) {
            try {
                fromUser = fromUserMatcher.group(0);
                // Drops the trailing '@' from the match, so "alice@" becomes "alice".
                fromUser = fromUser.substring(0, fromUser.length() - 1);
                toUser = toUserMatcher.group(0);
                toUser = toUser.substring(0, toUser.length() - 1);
                if ("0".equals(message.getBodyType())) {
                    chatMsg = new ChatMessage(MessageType.MESSAGE_TYPE_TEXT.value(), false);
                    chatMsg.setRead(true);
                    if (TextUtils.equals(message.getEncodeFlag(), "1")) {
                        // The decrypted text is also written back into the message, because
                        // message.toString() is stored as msgContent further down and should hold
                        // the plain text.
                        chatMsg.setContent(AesUtil.decrypt(message.getBody()));
                        message.setBody(AesUtil.decrypt(message.getBody()));
                    } else {
                        chatMsg.setContent(message.getBody());
                    }
                } else if ("1".equals(message.getBodyType())) {
                    chatMsg = new ChatMessage(MessageType.MESSAGE_TYPE_FILE.value(), false);
                    chatMsg.setRead(true);
                    if (TextUtils.equals(message.getEncodeFlag(), "1")) {
                        chatMsg.setContent(AesUtil.decrypt(message.getBody()));
                        message.setBody(AesUtil.decrypt(message.getBody()));
                        chatMsg.setFileBody(AesUtil.decrypt(message.getFileBody()));
                        message.setFileBody(AesUtil.decrypt(message.getFileBody()));
                    } else {
                        chatMsg.setContent(message.getBody());
                        chatMsg.setFileBody(message.getFileBody());
                    }
                } else if ("2".equals(message.getBodyType())) {//如果是图片的。需要保存图片到手机磁盘
                    chatMsg = new ChatMessage(MessageType.MESSAGE_TYPE_IMAGE.value(), false);
                    chatMsg.setRead(true);
                    if (TextUtils.equals(message.getEncodeFlag(), "1")) {
                        chatMsg.setContent(AesUtil.decrypt(message.getImgBody()));
                        chatMsg.setPicCompress(
                                AesUtil.decrypt(message.getImgCompress()));
                        message.setImgBody(AesUtil.decrypt(message.getImgBody()));
                        message.setImgCompress(
                                AesUtil.decrypt(message.getImgCompress()));
                    } else {
                        chatMsg.setContent(message.getImgBody());
                        chatMsg.setPicCompress(message.getImgCompress());
                    }
                } else if ("3".equals(message.getBodyType())) {
                    chatMsg = new ChatMessage(MessageType.MESSAGE_TYPE_VOICE.value(), false);
                    // Voice messages are the only type stored as unread.
                    chatMsg.setRead(false);
                    chatMsg.setVoiceTime(message.getTime());
                    if (TextUtils.equals(message.getEncodeFlag(), "1")) {
                        chatMsg.setContent(AesUtil.decrypt(message.getTimeBody()));
                        message.setTimeBody(AesUtil.decrypt(message.getTimeBody()));
                    } else {
                        chatMsg.setContent(message.getTimeBody());
                    }
                } else if ("9".equals(message.getBodyType())) {
                    chatMsg = new ChatMessage(MessageType.MESSAGE_TYPE_BACK.value(), false);
                    chatMsg.setRead(true);
                    if (TextUtils.equals(message.getEncodeFlag(), "1")) {
                        chatMsg.setContent(AesUtil.decrypt(message.getBody()));
                        message.setBody(AesUtil.decrypt(message.getBody()));
                    } else {
                        chatMsg.setContent(message.getBody());
                    }
                } else if ("10".equals(message.getBodyType())) {
                    chatMsg = new ChatMessage(MessageType.MESSAGE_TYPE_SERVICE_TIPS.value(),
                                              false);
                    chatMsg.setRead(true);
                    if (TextUtils.equals(message.getEncodeFlag(), "1")) {
                        chatMsg.setContent(AesUtil.decrypt(message.getBody()));
                        message.setBody(AesUtil.decrypt(message.getBody()));
                    } else {
                        chatMsg.setContent(message.getBody());
                    }
                    // Tips whose content contains this marker are discarded. Null content throws
                    // here, and the outer catch then skips the message.
                    if (chatMsg.getContent().contains("#*123456789*#")) {
                        return;
                    }
                } else if ("13".equals(message.getBodyType())) {
                    chatMsg = new ChatMessage(MessageType.MESSAGE_TYPE_FORWARD_WEB.value(),
                                              false);
                    chatMsg.setRead(true);
                    if (TextUtils.equals(message.getEncodeFlag(), "1")) {
                        chatMsg.setContent(AesUtil.decrypt(message.getBody()));
                        message.setBody(AesUtil.decrypt(message.getBody()));
                    } else {
                        chatMsg.setContent(message.getBody());
                    }
                } else if ("14".equals(message.getBodyType())) {
                    chatMsg = new ChatMessage(MessageType.MESSAGE_TYPE_MORE.value(), false);
                    chatMsg.setRead(true);
                    if (TextUtils.equals(message.getEncodeFlag(), "1")) {
                        chatMsg.setContent(AesUtil.decrypt(message.getBody()));
                        message.setBody(AesUtil.decrypt(message.getBody()));
                    } else {
                        chatMsg.setContent(message.getBody());
                    }
                } else if ("15".equals(message.getBodyType())) {//表情
                    chatMsg = new ChatMessage(MessageType.MESSAGE_TYPE_EMOTION.value(), false);
                    chatMsg.setRead(true);
                    if (TextUtils.equals(message.getEncodeFlag(), "1")) {
                        chatMsg.setContent(AesUtil.decrypt(message.getBody()));
                        message.setBody(AesUtil.decrypt(message.getBody()));
                    } else {
                        chatMsg.setContent(message.getBody());
                    }
                } else if ("18".equals(message.getBodyType())) {
                    chatMsg = new ChatMessage(MessageType.MESSAGE_TYPE_COMPLAINT.value(),
                                              false);
                    chatMsg.setRead(true);
                    if (TextUtils.equals(message.getEncodeFlag(), "1")) {
                        chatMsg.setContent(AesUtil.decrypt(message.getBody()));
                        message.setBody(AesUtil.decrypt(message.getBody()));
                    } else {
                        chatMsg.setContent(message.getBody());
                    }
                } else if ("20".equals(message.getBodyType())) {//Iportal
                    chatMsg = new ChatMessage(MessageType.MESSAGE_TYPE_IPORTAL.value(), false);
                    chatMsg.setRead(true);
                    if (TextUtils.equals(message.getEncodeFlag(), "1")) {
                        chatMsg.setContent(AesUtil.decrypt(message.getBody()));
                        message.setBody(AesUtil.decrypt(message.getBody()));
                    } else {
                        chatMsg.setContent(message.getBody());
                    }
                    // Content that is not valid JSON throws, and the outer catch then skips the
                    // message. Only a contentType of "-1" is dropped. Any other value, or a
                    // missing one, is saved.
                    JSONObject jsonObject = JSON.parseObject(chatMsg.getContent());
                    String contentType = jsonObject.getString("contentType");//信息类型
                    if (TextUtils.equals(contentType, "-1")) {
                        return;
                    }
                } else {
                    return;
                }
                // This must run after the decrypt branches, which have already replaced the
                // encoded fields of the message.
                chatMsg.setMsgContent(message.toString());
                chatMsg.setMsgLineStatus("0");
                chatMsg.setMsgStatus("2");
                String moremsg = message.getMoreMsg();
                // moreMsg is a comma-separated list: field 0 is the sender's username, field 1 a
                // nickname, field 3 the client kind. For example, "alice,Alice,x,pc" with username
                // "ALICE" marks the message as sent by the current user, because the name match
                // ignores case. A null moreMsg throws and the message is skipped.
                String[] moremsgs = moremsg.split(",");
                if (moremsgs.length >= 4) {
                    if (moremsgs[0].equalsIgnoreCase(username) && moremsgs[3].equals("pc")) {
                        chatMsg.setMeSend(true);
                        chatMsg.setFriendNickname("");
                    } else if (moremsgs[0].equalsIgnoreCase(username) && moremsgs[3]
                            .equals("glasses")) {
                        chatMsg.setMeSend(true);
                        chatMsg.setFriendNickname("");
                    } else if (moremsgs[0].equalsIgnoreCase(username) && moremsgs[3]
                            .equals("app")) {
                        chatMsg.setMeSend(true);
                        chatMsg.setFriendNickname("");
                    } else {
                        chatMsg.setFriendNickname(moremsgs[1]);
                    }
                } else {
                    // A short moreMsg, such as an empty one that splits into [""], is dropped only
                    // when its first field is the current user.
                    if (username.equalsIgnoreCase(moremsgs[0])) {
                        return;
                    }
                }
                // Which side counts as the friend depends on direction. For own messages the
                // recipient is the friend, otherwise the sender is.
                if (chatMsg.isMeSend()) {//若是自己发送的
                    chatMsg.setFriendUsername(toUser);
                    chatMsg.setMeUsername(fromUser);
                    chatMsg.setMeNickname(userName);
                } else {
                    chatMsg.setFriendUsername(fromUser);
                    chatMsg.setMeUsername(toUser);
                    chatMsg.setMeNickname(userName);
                }
                chatMsg.setmSendTime(message.getSendTime());
                // This formatted time is also an input to the image filename below, so it must be
                // set before the download starts.
                chatMsg.setDatetime(DbTimeUtil.DateFormatter.formatTime(message.getSendTime()));
                chatMsg.setMoreMsg(message.getMoreMsg());
                if (!TextUtils.isEmpty(message.getJsonMsg()))
                    chatMsg.setJsonMsg(message.getJsonMsg());
                chatMsg.setMulti(false);
                chatMsg.setSendOk(true);
                if ("0".equals(message.getBodyType()) || "3".equals(message.getBodyType())
                        || "1".equals(message.getBodyType()) || "6".equals(
                        message.getBodyType()) || "7".equals(message.getBodyType()) || "8"
                        .equals(message.getBodyType()) || "9".equals(
                        message.getBodyType()) || "10".equals(message.getBodyType()) || "13"
                        .equals(message.getBodyType()) || "14".equals(
                        message.getBodyType()) || "15".equals(message.getBodyType()) || "18"
                        .equals(message.getBodyType()) || "20".equals(
                        message.getBodyType())) {
                    if ("9".equals(message.getBodyType())) {
                        // For a recall, the existing record is updated only if it is not already a
                        // recall.
                        ChatMessage chatMsg1 = ChatQueries.queryMessage(chatMsg);
                        if (chatMsg1.getMessageType() != MessageType.MESSAGE_TYPE_BACK.value()) {
                            ChatDbManager.getInstance().getLocalDao().updateMessage(chatMsg);
                        }
                    } else if ("6".equals(message.getBodyType()) || "7".equals(
                            message.getBodyType())) {
                        ChatDbManager.getInstance().getLocalDao().saveMessage(chatMsg);
                    } else if ("8".equals(message.getBodyType())) {
                        // 不做处理
                    } else if ("10".equals(message.getBodyType())) {
                        // Service tips are saved when their content is empty or lacks this marker.
                        if (TextUtils.isEmpty(chatMsg.getContent())
                                || !chatMsg.getContent().contains("##123456789")) {
                            long rst = ChatDbManager.getInstance().getLocalDao()
                                    .saveMessage(chatMsg);
                            int returnValue = rst < -1 ? -1 : (rst == -1 ? 0 : 1);
                        }

                    } else {
                        ChatDbManager.getInstance().getLocalDao().saveMessage(chatMsg);
                    }
                    LogUtils2
                            .log("smack===getSingleOfflineMsg=====listener1===-" + chatMsg
                                    .getDatetime());
                } else if ("2".equals(message.getBodyType())) {
                    LogUtils2.log(
                            "smack===getSingleOfflineMsg=====listener1===*" + chatMsg
                                    .getDatetime());
                    // A compressed image path ending in .jpg or .png is saved straight away. One
                    // ending in .xxta is saved only after its download finishes. Any other ending
                    // means the image message is never stored.
                    if (message.getImgCompress().endsWith(".jpg") || message.getImgCompress()
                            .endsWith(".png")) {

                        long rst = ChatDbManager
                                .getInstance().getLocalDao().saveMessage(chatMsg);
                        int returnValue = rst < -1 ? -1 : (rst == -1 ? 0 : 1);
                    } else if (message.getImgCompress().endsWith(".xxta")) {
                        String url = message.getImgCompress();
                        // The anonymous callback can capture only an effectively final local,
                        // hence this copy.
                        ChatMessage finalChatMsg = chatMsg;
                        // The callback runs on an OkHttp thread, so the save happens later and off
                        // the calling thread. If the download fails, nothing is saved.
                        new OkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(//实现Callback接口，重写方法
                                new Callback() {
                                    @Override
                                    public void onFailure(Call call, IOException e) {
                                        e.printStackTrace();
                                        Log.i("DOWNLOAD", "download failed");
                                    }

                                    @Override
                                    public void onResponse(Call call,
                                            Response response) throws IOException {
                                        byte[] buf = new byte[2048];
                                        InputStream is = null;
                                        FileOutputStream fos = null;
                                        String savePath = FileStorage.getSavePath();
                                        String filename = null;
                                        try {
                                            // The file name is the md5 of the friend's username
                                            // plus the formatted datetime, so the same sender and
                                            // time always map to the same file.
                                            filename = AppUtils.md5(
                                                    finalChatMsg.getFriendUsername()
                                                            + finalChatMsg.getDatetime());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            is = response.body().byteStream();
                                            // A null filename, left when md5 throws, makes this
                                            // constructor throw. The catch below then swallows it.
                                            File file = new File(savePath, filename);
                                            fos = new FileOutputStream(file);
                                            while (true) {
                                                int len = is.read(buf);
                                                if (len == -1) {
                                                    break;
                                                }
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
                                            } catch (IOException e) {
                                            }
                                            try {
                                                if (fos != null) {
                                                    fos.close();
                                                }
                                            } catch (IOException e) {
                                            }
                                            try {
                                                // These lines build the path by plain concatenation,
                                                // so they reach the file written above only if
                                                // getSavePath() ends with a separator.
                                                String decode = FileStorage.readFileAsString(FileStorage.getSavePath()+filename);
                                                // 去掉第 20 个字符后转成图片
                                                Bitmap bitmap = BitmapUtils.decodeBitmap(decode.substring(0,19)+decode.substring(20));

                                                // The decoded bitmap overwrites the downloaded file
                                                // under the same name, at JPEG quality 100.
                                                File file1 = new File(FileStorage.getSavePath()
                                                        + filename);
                                                try (BufferedOutputStream bos = new BufferedOutputStream(
                                                        new FileOutputStream(file1))) {
                                                    bitmap.compress(Bitmap.CompressFormat.JPEG,
                                                            100, bos);
                                                    bos.flush();
                                                } catch (IOException e1) {
                                                    e1.printStackTrace();
                                                }
                                                // Only the bare file name is stored, not the full
                                                // path.
                                                finalChatMsg.setPicCompressBase(filename);
                                                ChatDbManager.getInstance().getLocalDao()
                                                        .saveMessage(finalChatMsg);

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                });
                    }
                }

            } catch (Exception e) {
                // Any failure while parsing or decrypting ends up here, and nothing is saved.
                LogUtils2.error(getClass(), "发送的消息格式不正确", e);
            }

        } else {
            // Reached when either address has no "name@" part that matches the pattern.
            LogUtils2.warn(getClass(), "发送人格式不正确");
        }
    }

}
