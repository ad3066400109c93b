package com.zentaria.lib.ichat.offline;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.zentaria.irecruit.utils.LogUtils2;
import com.zentaria.lib.ichat.bean.ChatMessage;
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

public class MultiChatMessageListener2 {
	public static String SERVER_HOST = "im.example";
	public static final String PLATFORM = "Android";
	private static final int SERVER_PORT = 443;

	/**
	 * Turns each offline group message into a ChatMessage record and posts the records on
	 * EventBus. persons is indexed with the same i as messages, so it must hold at least as many
	 * entries.
	 */
	public void handleMessages(List<Message> messages, final List<String> persons, CountDownLatch mLatch2) {

			String userName = AppPrefs.getLoginAccount().toLowerCase();
			List<ChatMessage> offlineMsgList = new ArrayList<ChatMessage>();
			List<ChatMessage> offlineRecords = new ArrayList<ChatMessage>();
			List<ChatMessage> records = new ArrayList<ChatMessage>();

			for (int i = 0; i < messages.size(); i++) {
				Message message = messages.get(i);
				LogUtils2.logDebug("MultiChatMessageListener  :" + message.toString());
				LogUtils2.logError("smack========MultiChatMessageListener============" + message.toString());
				ChatMessage chatMessage = null;
				String toGroupName;

				String from = message.getFrom();
				String to = message.getTo();
				LogUtils2.logError("smack========MultiChatMessageListener====from========" + from);
				String groupUserNameRegex = "[a-zA-Z0-9_]+@";
				Pattern groupUserPattern = Pattern.compile(groupUserNameRegex);
				// Finds the first run of letters, digits or underscores ending in '@' in the
				// recipient. For example, "abc_1@host/res" gives "abc_1@". With no match the
				// message is only logged as malformed.
				Matcher groupUserMatcher = groupUserPattern.matcher(to);
				if (groupUserMatcher.find()) {//群聊
					try {
						// Body types map to message kinds: 0 text, 1 file, 2 image, 3 voice, 4
						// group notice, 9 recall, 13 forwarded web or app, 14 more, 15 emotion, 16
						// call state. With encode flag "1", each field is decrypted into both
						// chatMessage and message.
						if ("0".equals(message.getBodyType())) {
							chatMessage = new ChatMessage(MessageType.MESSAGE_TYPE_TEXT.value(), false);
							chatMessage.setRead(true);
							if(TextUtils.equals(message.getEncodeFlag(),"1")){
								chatMessage.setContent(AesUtil.decrypt(message.getBody()));
								// Writing the decrypted body back into message matters because
								// msgContent is later built from message.toString().
								message.setBody(AesUtil.decrypt(message.getBody()));
							}else{
								chatMessage.setContent(message.getBody());
							}

						}else if ("1".equals(message.getBodyType())) {
							chatMessage = new ChatMessage(MessageType.MESSAGE_TYPE_FILE.value(), false);
							chatMessage.setRead(true);
							if(TextUtils.equals(message.getEncodeFlag(),"1")){
								chatMessage.setContent(AesUtil.decrypt(message.getBody()));
								chatMessage.setFileBody(AesUtil.decrypt(message.getFileBody()));
								message.setBody(AesUtil.decrypt(message.getBody()));
								message.setFileBody(AesUtil.decrypt(message.getFileBody()));
							}else{
								chatMessage.setContent(message.getBody());
								chatMessage.setFileBody(message.getFileBody());
							}

						}else if ("2".equals(message.getBodyType())) {
							chatMessage = new ChatMessage(MessageType.MESSAGE_TYPE_IMAGE.value(), false);
							chatMessage.setRead(true);
							if(TextUtils.equals(message.getEncodeFlag(),"1")){
								chatMessage.setContent(AesUtil.decrypt(message.getImgBody()));
								chatMessage.setPicCompress(AesUtil.decrypt(message.getImgCompress()));
								message.setImgBody(AesUtil.decrypt(message.getImgBody()));
								message.setImgCompress(AesUtil.decrypt(message.getImgCompress()));
							}else{
								chatMessage.setContent(message.getImgBody());
								chatMessage.setPicCompress(message.getImgCompress());
							}

						} else if ("3".equals(message.getBodyType())) { //语音
							chatMessage = new ChatMessage(MessageType.MESSAGE_TYPE_VOICE.value(), false);
							// Voice is the only kind stored as unread.
							chatMessage.setRead(false); //语音对方是否阅读
							chatMessage.setVoiceTime(message.getTime());
							if (message.getWalkieTalkie() != null) {
								chatMessage.setWalkieTalkie(message.getWalkieTalkie());
							} else {
								chatMessage.setWalkieTalkie("");
							}
							if(TextUtils.equals(message.getEncodeFlag(),"1")){
								chatMessage.setContent(AesUtil.decrypt(message.getTimeBody()));
								message.setTimeBody(AesUtil.decrypt(message.getTimeBody()));
							}else{
								chatMessage.setContent(message.getTimeBody());
							}

						} else if ("4".equals(message.getBodyType())) { //群通知
							chatMessage = new ChatMessage(MessageType.MESSAGE_TYPE_MULTI_NOTICE.value(), false);
							chatMessage.setRead(true);
							if(TextUtils.equals(message.getEncodeFlag(),"1")){
								chatMessage.setContent(AesUtil.decrypt(message.getBody()));
								message.setBody(AesUtil.decrypt(message.getBody()));
							}else{
								chatMessage.setContent(message.getBody());
							}

						} else if ("9".equals(message.getBodyType())) { //撤回
							chatMessage = new ChatMessage(MessageType.MESSAGE_TYPE_BACK.value(),false);
							chatMessage.setRead(true);
							if(TextUtils.equals(message.getEncodeFlag(),"1")){
								chatMessage.setContent(AesUtil.decrypt(message.getBody()));
								message.setBody(AesUtil.decrypt(message.getBody()));
							}else{
								chatMessage.setContent(message.getBody());
							}

						} else if ("13".equals(message.getBodyType())) { //转发网页或app
							chatMessage = new ChatMessage(MessageType.MESSAGE_TYPE_FORWARD_WEB.value(),false);
							chatMessage.setRead(true);
							if(TextUtils.equals(message.getEncodeFlag(),"1")){
								chatMessage.setContent(AesUtil.decrypt(message.getBody()));
								message.setBody(AesUtil.decrypt(message.getBody()));
							}else{
								chatMessage.setContent(message.getBody());
							}
						}else if ("14".equals(message.getBodyType())) { //来自更多
							chatMessage = new ChatMessage(MessageType.MESSAGE_TYPE_MORE.value(),false);
							chatMessage.setRead(true);
							if(TextUtils.equals(message.getEncodeFlag(),"1")){
								chatMessage.setContent(AesUtil.decrypt(message.getBody()));
								message.setBody(AesUtil.decrypt(message.getBody()));
							}else{
								chatMessage.setContent(message.getBody());
							}
						}else if ("15".equals(message.getBodyType())) { //魔法表情
							chatMessage = new ChatMessage(MessageType.MESSAGE_TYPE_EMOTION.value(),false);
							chatMessage.setRead(true);
							if(TextUtils.equals(message.getEncodeFlag(),"1")){
								chatMessage.setContent(AesUtil.decrypt(message.getBody()));
								message.setBody(AesUtil.decrypt(message.getBody()));
							}else{
								chatMessage.setContent(message.getBody());
							}
						}
						else if ("16".equals(message.getBodyType())) { //通话状态
							chatMessage = new ChatMessage(MessageType.MESSAGE_TYPE_CALL_STATE.value(),false);
							chatMessage.setRead(true);
							if(TextUtils.equals(message.getEncodeFlag(),"1")){
								chatMessage.setContent(AesUtil.decrypt(message.getBody()));
								message.setBody(AesUtil.decrypt(message.getBody()));
							}else{
								chatMessage.setContent(message.getBody());
							}
						}else{ //未知类型的消息跳过
							// Unknown body types produce no record.
							continue;
						}
						// Final copy so the download callback can reach this message.
						final ChatMessage temChatMessage2 = chatMessage;
						chatMessage.setMsgContent(message.toString());
						chatMessage.setMsgLineStatus("1");
						chatMessage.setMsgStatus("2");
						chatMessage.setmSendTime(message.getSendTime());
						chatMessage.setDatetime(DbTimeUtil.formatDateTime(message.getSendTime()));
						// Sender fields are filled only when from carries a "/resource" part. If
						// the group part has no '@', the substring below throws and the outer
						// catch drops this message.
						String strs[] = from.split("/");
						toGroupName = strs[0];
						if (strs.length > 1) {
							// moreMsg is split on commas: field 0 is the sender account, 1 the
							// nickname and 3 the client kind. A null moreMsg throws and drops the
							// message.
							String strs1[] = (message.getMoreMsg()).split(",");
							if (strs1.length >= 4) {
								chatMessage.setFriendNickname(strs1[1]);
								// Marked as sent by this user only when the account matches
								// case-insensitively and the client is pc, glasses or app.
								if (strs1[0].equalsIgnoreCase(userName) && strs1[3].equals("pc")) {
									chatMessage.setMeSend(true); //是否自己发的
								} else if (strs1[0].equalsIgnoreCase(userName) && strs1[3].equals("glasses")) {
									chatMessage.setMeSend(true); //是否自己发的
								} else if (strs1[0].equalsIgnoreCase(userName) && strs1[3].equals("app")) {
									chatMessage.setMeSend(true); //是否自己发的
								}
							} else if (userName.equalsIgnoreCase(strs1[0])) {
								continue;
							}

							String msgList = groupUserMatcher.group(0);
							// Drops the trailing '@' kept by the match, so "abc_1@" becomes
							// "abc_1".
							String userNameTem = msgList.substring(0, msgList.length() - 1);
							LogUtils2.logError("smack========MultiChatMessageListener====groupUserName========" + toGroupName.substring(0, toGroupName.indexOf("@")));

							chatMessage.setFriendUsername(toGroupName.substring(0, toGroupName.indexOf("@"))); //设置好友的账户和昵称
							chatMessage.setMeUsername(userNameTem);
							chatMessage.setMeNickname(userName);
						}

						chatMessage.setMulti(true); //是否是群聊|单聊
						if (!TextUtils.isEmpty(message.getJsonMsg())) {
							chatMessage.setJsonMsg((message.getJsonMsg()));
							LogUtils2.logError("smack========MultiChatMessageListener====content========" + message.getJsonMsg());
						}
						chatMessage.setMoreMsg(message.getMoreMsg());
						LogUtils2.logError("smack========MultiChatMessageListener====content========" + chatMessage.getContent());

						// Every non-image kind is recorded at once through the same saver call.
						if ("0".equals(message.getBodyType()) ||//文本
								"3".equals(message.getBodyType()) ||//语音消息
								"1".equals(message.getBodyType()) ||//文件发送类型
								"4".equals(message.getBodyType()) ||//群通知
								"9".equals(message.getBodyType()) ||//撤回消息
								"13".equals(message.getBodyType()) ||//转发网页或app
								"14".equals(message.getBodyType()) ||//更多
								"15".equals(message.getBodyType()) ||//魔法表情
								"16".equals(message.getBodyType())//通话状态
						) {
							if ("9".equals(message.getBodyType())) {
								records.add(ChatRecordSaver.updateOrCreateOfflineRecords(chatMessage, persons.get(i), offlineRecords, offlineMsgList));
							} else {
								if ("3".equals(message.getBodyType())) {
									if (TextUtils.equals(message.getWalkieTalkie(), "1")) {
									}
								}
								records.add(ChatRecordSaver.updateOrCreateOfflineRecords(chatMessage, persons.get(i), offlineRecords, offlineMsgList));
							}
						}else if ("2".equals(message.getBodyType())) {//发送的图片

							// Thumbnails ending in .jpg or .png are recorded at once. Ones ending
							// in .xxta are recorded only after download. Any other suffix produces
							// no record.
							if (message.getImgCompress().endsWith(".jpg") || message.getImgCompress().endsWith(".png")) {
								records.add(ChatRecordSaver.updateOrCreateOfflineRecords(chatMessage, persons.get(i), offlineRecords, offlineMsgList));

							}else if (message.getImgCompress().endsWith(".xxta")) {
								// 下载缩略图, 解码后保存为 JPEG 再生成记录
								String url = message.getImgCompress();
								// Copy of i for the callback, which needs persons.get at this
								// index.
								final int finalI = i;
								OkHttpClient client = new OkHttpClient();
								Request.Builder builder = new Request.Builder();
								Request request = builder.url(url).build();
								Call call = client.newCall(request);
								// The callback runs on an OkHttp thread after enqueue returns. The
								// posting loop at the end of this method does not wait for it.
								call.enqueue(new Callback() {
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
										String savePath = FileStorage.getImageDir();
										File file = null;
										String picnameold = null;
										try {
											// The file name is the MD5 of friend username plus
											// datetime. Two images with the same sender and
											// datetime share one file.
											picnameold = AppUtils.md5(temChatMessage2.getFriendUsername() + temChatMessage2.getDatetime());
										} catch (Exception e) {
											e.printStackTrace();
										}
										try {
											is = response.body().byteStream();
											file = new File(savePath, picnameold);
											fos = new FileOutputStream(file);
											while ((len = is.read(buf)) != -1) {
												fos.write(buf, 0, len);
											}
											fos.flush();
										} catch (Exception e) {
											e.printStackTrace();
										} finally {
											if (is != null)
												try {
													is.close();
												} catch (IOException e) {
												}
											if (fos != null)
												try {
													fos.close();
												} catch (IOException e) {
												}
											Bitmap bm = null;
											try {
												// The downloaded file is read back as text. The
												// character at index 19 is removed and the rest
												// decoded as Base64. Text shorter than 20 characters
												// throws, and no record is made.
												String path = FileStorage.readFileToString(FileStorage.getImageDir() + picnameold);

												String path2 = path.substring(0, 19) + path.substring(20);
												bm = BitmapUtils.decodeBase64(path2);
												// The same file is overwritten with the decoded
												// bitmap as a quality-100 JPEG.
												File file1 = new File(FileStorage.getImageDir() + picnameold);
												try {
													try (BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(file1))) {
														bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
														out.flush();
													}
												} catch (IOException e) {
													e.printStackTrace();
												}

												// Only the file name is stored, not the directory.
												temChatMessage2.setPicCompressBase(picnameold);
												records.add(ChatRecordSaver.updateOrCreateOfflineRecords(temChatMessage2, persons.get(finalI), offlineRecords, offlineMsgList));

											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									}
								});
							}
						}

					} catch (Exception e) {
						// A failure affects only this message; the loop goes on with the next one.
						LogUtils2.logException(this.getClass(), "发送的消息格式不正确", e);
					}
					} else {
						LogUtils2.logError("发送人格式不正确");
					}

			}

		// Records are posted one by one in the order they were added.
		if (records.size() > 0) {
			for (int j =0;j<records.size();j++){
				EventBus.getDefault().post(records.get(j));
			}
		}
	}

}
