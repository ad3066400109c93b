package com.zentaria.lib.ichat.offline;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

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
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.jivesoftware.smack.packet.Message;

/**
 * 消息监听
 */
public class MultiChatMessageListener2 {
	public static String serverHost = "chat.example";
	public static int serverPort = 443;
	private static final int defaultPort = 443;

	public void processMessages(List<Message> messages){
		String userName = AppPrefs.getLoginAccount();


		List<ChatMessage> dataLists = new ArrayList<ChatMessage>();
		List<ChatMessage> msgLists = new ArrayList<ChatMessage>();//撤回消息集合

		for(int i=0;i<messages.size();i++){
			Message message = messages.get(i);
			String from = message.getFrom();
			String to = message.getTo();
			LogUtils2.logError("smack========MultiChatMessageListener====from========"+from);
			if (!Pattern.compile("[a-zA-Z0-9_]+@").matcher(to).find()) {
				LogUtils2.logError("发送人格式不正确");
				continue;
			}
			try {
				String type=message.getBodyType();
				ChatMessage chatMessage = null;
				if ("0".equals(type)) {
					chatMessage = new ChatMessage(
							MessageType.MESSAGE_TYPE_TEXT.value(), false);
					chatMessage.setRead(true);
					if (TextUtils.equals(message.getEncodeFlag(),"1")){
						chatMessage.setContent(AesUtil.decrypt(message.getBody()));
						message.setBody(AesUtil.decrypt(message.getBody()));
					}else{
						chatMessage.setContent(message.getBody());
					}
				} else if ("1".equals(type)) { // 文件
					chatMessage = new ChatMessage(
							MessageType.MESSAGE_TYPE_FILE.value(), false);
					chatMessage.setRead(true);
					if (TextUtils.equals(message.getEncodeFlag(),"1")){
						chatMessage.setContent(AesUtil.decrypt(message.getBody()));
						chatMessage.setFileBody(AesUtil.decrypt(message.getFileBody()));
						message.setBody(AesUtil.decrypt(message.getBody()));
						message.setFileBody(AesUtil.decrypt(message.getFileBody()));
					}else{
						chatMessage.setContent(message.getBody());
						chatMessage.setFileBody(message.getFileBody());
					}

				}else if ("2".equals(type)) { // 图片
					chatMessage = new ChatMessage(
							MessageType.MESSAGE_TYPE_IMAGE.value(), false);
					chatMessage.setRead(true);
					if (TextUtils.equals(message.getEncodeFlag(),"1")){
						chatMessage.setContent(AesUtil.decrypt(message.getImgBody()));
						chatMessage.setPicCompress(AesUtil.decrypt(message.getImgCompress()));
						message.setImgBody(AesUtil.decrypt(message.getImgBody()));
						message.setImgCompress(AesUtil.decrypt(message.getImgCompress()));
					}else{
						chatMessage.setContent(message.getImgBody());
						chatMessage.setPicCompress(message.getImgCompress());
					}

				} else if ("3".equals(type)) { // 语音
					chatMessage = new ChatMessage(
							MessageType.MESSAGE_TYPE_VOICE.value(), false);
					chatMessage.setRead(false);
					chatMessage.setVoiceTime(message.getTime());
					if (TextUtils.equals(message.getEncodeFlag(),"1")){
						chatMessage.setContent(AesUtil.decrypt(message.getTimeBody()));
						message.setTimeBody(AesUtil.decrypt(message.getTimeBody()));
					}else{
						chatMessage.setContent(message.getTimeBody());
					}
				}else if ("4".equals(type)) { // 群通知
					chatMessage = new ChatMessage(
							MessageType.MESSAGE_TYPE_MULTI_NOTICE.value(),
							false);
					chatMessage.setRead(true);
					if (TextUtils.equals(message.getEncodeFlag(),"1")){
						chatMessage.setContent(AesUtil.decrypt(message.getBody()));
						message.setBody(AesUtil.decrypt(message.getBody()));
					}else{
						chatMessage.setContent(message.getBody());
					}
				}else if ("9".equals(type)) { // 撤回消息
					chatMessage = new ChatMessage(
							MessageType.MESSAGE_TYPE_BACK.value(),
							false);
					chatMessage.setRead(true);
					if (TextUtils.equals(message.getEncodeFlag(),"1")){
						chatMessage.setContent(AesUtil.decrypt(message.getBody()));
						message.setBody(AesUtil.decrypt(message.getBody()));
					}else{
						chatMessage.setContent(message.getBody());
					}
				}else if ("13".equals(type)) { // 分享链接消息
					chatMessage = new ChatMessage(
							MessageType.MESSAGE_TYPE_FORWARD_WEB.value(),
							false);
					chatMessage.setRead(true);
					if (TextUtils.equals(message.getEncodeFlag(),"1")){
						chatMessage.setContent(AesUtil.decrypt(message.getBody()));
						message.setBody(AesUtil.decrypt(message.getBody()));
					}else{
						chatMessage.setContent(message.getBody());
					}
				}else if ("14".equals(type)) { // 多选消息
					chatMessage = new ChatMessage(
							MessageType.MESSAGE_TYPE_MORE.value(),
							false);
					chatMessage.setRead(true);
					if (TextUtils.equals(message.getEncodeFlag(),"1")){
						chatMessage.setContent(AesUtil.decrypt(message.getBody()));
						message.setBody(AesUtil.decrypt(message.getBody()));
					}else{
						chatMessage.setContent(message.getBody());
					}
				}else if ("15".equals(type)) { // 表情消息
					chatMessage = new ChatMessage(
							MessageType.MESSAGE_TYPE_EMOTION.value(),
							false);
					chatMessage.setRead(true);
					if (TextUtils.equals(message.getEncodeFlag(),"1")){
						chatMessage.setContent(AesUtil.decrypt(message.getBody()));
						message.setBody(AesUtil.decrypt(message.getBody()));
					}else{
						chatMessage.setContent(message.getBody());
					}
				}else if ("16".equals(type)) {// 通话状态消息
					chatMessage = new ChatMessage(
							MessageType.MESSAGE_TYPE_CALL_STATE.value(), false);
					chatMessage.setRead(true);
					if (TextUtils.equals(message.getEncodeFlag(),"1")){
						chatMessage.setContent(AesUtil.decrypt(message.getBody()));
						message.setBody(AesUtil.decrypt(message.getBody()));
					}else{
						chatMessage.setContent(message.getBody());
					}
				}else {
					continue;
				}

				chatMessage.setMsgContent(message.toString());
				chatMessage.setMsgLineStatus("1");
				chatMessage.setMsgStatus("2");
				// 设置消息发送时间
				chatMessage.setmSendTime(message.getSendTime());
				chatMessage.setDatetime(DbTimeUtil.formatDatetime(message.getSendTime()));
				// 设置消息发送者昵称
				String[] fromArray = from.split("/");
				String groupUserName= fromArray[0];//用户名串
				if (fromArray.length>1) {
					String moreMsg=message.getMoreMsg();
					String[] userArray=moreMsg.split(",");
					if (userArray.length>=4) {
						chatMessage.setFriendNickname(userArray[1]);
						if(userArray[0].equalsIgnoreCase(userName.toLowerCase())
								&&userArray[3].equals("pc")){
							chatMessage.setMeSend(true);
						}else if(userArray[0].equalsIgnoreCase(userName.toLowerCase())
								&&userArray[3].equals("glasses")){
							chatMessage.setMeSend(true);
						}else if(userArray[0].equalsIgnoreCase(userName.toLowerCase())
								&&userArray[3].equals("app")){
							chatMessage.setMeSend(true);
						}
					}else {
						if (userName.toLowerCase().equalsIgnoreCase(userArray[0])) {//自己发的群消息
							continue;
						}
					}
					LogUtils2.logError("smack========MultiChatMessageListener====groupUserName========"+groupUserName.substring(0, groupUserName.indexOf("@")));

					chatMessage.setFriendUsername(groupUserName.substring(0, groupUserName.indexOf("@")));
					chatMessage.setMeUsername(userName.toLowerCase());
					// 设置自己的昵称
					chatMessage.setMeNickname(userName.toLowerCase());
				}
				chatMessage.setMulti(true);
				if (!TextUtils.isEmpty(message.getJsonMsg())) {
					chatMessage.setJsonMsg(message.getJsonMsg());
					LogUtils2.logError("smack========MultiChatMessageListener====content========"+message.getJsonMsg());
				}
				chatMessage.setMoreMsg(message.getMoreMsg());

				LogUtils2.logError("smack========MultiChatMessageListener====content========"+chatMessage.getContent());
				if ("0".equals(type)||"3".equals(type)||"1".equals(type)||"4".equals(type)||"9".equals(type)||"13".equals(type)||"14".equals(type)||"15".equals(type)||"16".equals(type)) {
					if ("9".equals(type)) {//撤回消息
						ChatMessage recordMsg = ChatQueries.findChatMessageBySendTime(chatMessage);//查询本地数据库中是否有存储这条消息
						if (recordMsg!=null && recordMsg.getMessageType()!=MessageType.MESSAGE_TYPE_BACK.value()) {
							recordMsg.setMessageType(MessageType.MESSAGE_TYPE_BACK.value());
							msgLists.add(recordMsg);
						}else{
							ChatDbManager.getInstance().getLocalDao().insertMessage(chatMessage);
						}
					}else {
						dataLists.add(chatMessage);
					}
				} else if ("2".equals(type)) {
					// 把图片下载到本地,再加入 dataLists
					String imgUrl = message.getImgCompress();
					if(imgUrl.endsWith(".jpg")||imgUrl.endsWith(".png")){
						dataLists.add(chatMessage);
					}else if (imgUrl.endsWith(".xxta")){//获取原图
						ChatMessage msg =chatMessage;
						String downloadcompresspath = imgUrl; //获取路径
						OkHttpClient mOkHttpClient = new OkHttpClient();
						Request request = new Request.Builder()
								.url(downloadcompresspath)
								.build();
						mOkHttpClient.newCall(request).enqueue(new Callback() {
							@Override
							public void onFailure(Call call, IOException e) {
								e.printStackTrace();
								Log.i("DOWNLOAD", "download failed");
							}
							@Override
							public void onResponse(Call call, Response response) {
								byte[] buf = new byte[2048];
								int len = 0;
								InputStream is = null;
								FileOutputStream fos = null;
								String localPath = FileStorage.getImageDir();
								String filename = null;
								try {
									filename = AppUtils.md5(msg.getFriendUsername()+msg.getDatetime());
								} catch (Exception e1) {
									e1.printStackTrace();
								}
								try {
									is = response.body().byteStream();
									File file = new File(localPath,filename);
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
											is.close();
										if (fos != null)
											fos.close();
									} catch (IOException e) {
										e.printStackTrace();
									}
									try {
										String Base64Code = FileStorage.readFileText(FileStorage.getImageDir()+filename);//读入编码过的文本
										// 去掉第20个字符后再解码
										String Base64CodeToBytes = Base64Code.substring(0,19)+Base64Code.substring(20);
										Bitmap bitmap = BitmapUtils.decodeBase64(Base64CodeToBytes);//解码文本得到原图
										File file = new File(FileStorage.getImageDir()+filename);//生成原图文件
										try ( BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file))){
											bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bufferedOutputStream);
											bufferedOutputStream.flush();
										} catch (IOException e) {
											e.printStackTrace();
										}
										msg.setPicCompressBase(filename);
										dataLists.add(msg);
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
		}
		if (dataLists.size()!=0) {
			// 把dataList 中的所有数据提交到本地数据库中(批量插入)
			ChatDbManager.getInstance().getLocalDao().insertMessages(dataLists);
		}
		if (msgLists.size()!=0) {
			// 把msgLists中的所有数据提交到本地数据库中
			ChatDbManager.getInstance().getLocalDao().updateMessages(msgLists);
		}
	}
}
