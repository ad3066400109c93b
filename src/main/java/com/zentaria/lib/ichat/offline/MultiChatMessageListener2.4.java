package com.zentaria.lib.ichat.offline;

import static com.zentaria.lib.ichat.msgutil.MessageType.*;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.zentaria.irecruit.utils.LogUtils2;
import com.zentaria.lib.ichat.bean.ChatMessage;
import com.zentaria.lib.ichat.db.DbTimeUtil.DateFormatter;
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

/**
 * Turns one offline one-to-one Smack message into a ChatMessage, saves it and posts it on the
 * EventBus. Group chat traffic is ignored.
 */
public class MultiChatMessageListener2 {
	public static String serverHost = "im-server.example";
	private static final int defaultPort = 443;

	/**
	 * 接收<离线单聊>消息
	 */
	public void handleOfflineMessage(Message message,String userName) {
		String nickName = AppPrefs.getEmpName();
		String username = AppPrefs.getLoginAccount();
		String fromUserJid = message.getFrom();
		// Room JIDs carry "@conference.", so group messages stop here and are left to the group
		// handler.
		if (fromUserJid.contains("@conference.")) {
			return;
		}
		String toUserJid = message.getTo();
		LogUtils2.logDebug("smack===getSingleOfflineMsg=====listener1===" + message.toString());
		// With no recipient, the logged-in account stands in as the "to" side.
		if (TextUtils.isEmpty(toUserJid)) {
			toUserJid = toRoomJid(username, false);
		}
		// This takes the first run of letters, digits or underscores ending in '@'. For
		// "alice_01@host/res" the match is "alice_01@".
		String REGEX = "[a-zA-Z0-9_]+@";
		Pattern p = Pattern.compile(REGEX);
		Pattern pp = Pattern.compile(REGEX);
		Matcher m = p.matcher(fromUserJid);
		Matcher mm = pp.matcher(toUserJid);
		// 正文类型不可能同时为"7"和"8"，因此总是走此分支
		if (!m.find() || !mm.find() || "6".equals(message.getBodyType()) || !"7".equals(message.getBodyType())
				|| !"8".equals(message.getBodyType())) {
			LogUtils2.logError(getClass(), "发送人格式不正确");
			return;
		}
		try {
			String currnetPerson = m.group(0);
			// This drops the trailing '@' from the match, so "alice_01@" becomes "alice_01".
			String currentPersonJid = currnetPerson.substring(0, currnetPerson.length() - 1);
			String onlinePerson = mm.group(0);
			String onlinePersonUserName = onlinePerson.substring(0, onlinePerson.length() - 1);
			final ChatMessage msgMsg;
			if ("0".equals(message.getBodyType())) {
				msgMsg = new ChatMessage(MESSAGE_TYPE_TEXT.value(), false);
				msgMsg.setRead(true);
				if (TextUtils.equals(message.getEncodeFlag(), "1")) {
					msgMsg.setContent(AesUtil.decrypt(message.getBody()));
					message.setBody(AesUtil.decrypt(message.getBody()));
				} else {
					msgMsg.setContent(message.getBody());
				}
			} else if ("1".equals(message.getBodyType())) {
				msgMsg = new ChatMessage(MESSAGE_TYPE_FILE.value(), false);
				msgMsg.setRead(true);
				if (TextUtils.equals(message.getEncodeFlag(), "1")) {
					msgMsg.setContent(AesUtil.decrypt(message.getBody()));
					message.setBody(AesUtil.decrypt(message.getBody()));
					msgMsg.setFileBody(AesUtil.decrypt(message.getFileBody()));
					message.setFileBody(AesUtil.decrypt(message.getFileBody()));
				} else {
					msgMsg.setContent(message.getBody());
					msgMsg.setFileBody(message.getFileBody());
				}
			} else if ("2".equals(message.getBodyType())) {//图片消息
				msgMsg = new ChatMessage(MESSAGE_TYPE_IMAGE.value(), false);
				msgMsg.setRead(true);
				if (TextUtils.equals(message.getEncodeFlag(), "1")) {
					msgMsg.setContent(AesUtil.decrypt(message.getImgBody()));
					msgMsg.setPicCompress(AesUtil.decrypt(message.getImgCompress()));
					message.setImgBody(AesUtil.decrypt(message.getImgBody()));
					message.setImgCompress(AesUtil.decrypt(message.getImgCompress()));
				} else {
					msgMsg.setContent(message.getImgBody());
					msgMsg.setPicCompress(message.getImgCompress());
				}
			} else if ("3".equals(message.getBodyType())) {
				msgMsg = new ChatMessage(MESSAGE_TYPE_VOICE.value(), false);
				// Voice is the only type that starts unread. Every other type is marked read on
				// arrival.
				msgMsg.setRead(false);
				msgMsg.setVoiceTime(message.getTime());
				if (TextUtils.equals(message.getEncodeFlag(), "1")) {
					msgMsg.setContent(AesUtil.decrypt(message.getTimeBody()));
					message.setTimeBody(AesUtil.decrypt(message.getTimeBody()));
				} else {
					msgMsg.setContent(message.getTimeBody());
				}
			} else if ("9".equals(message.getBodyType())) {
				msgMsg = new ChatMessage(MESSAGE_TYPE_BACK.value(), false);
				msgMsg.setRead(true);
				if (TextUtils.equals(message.getEncodeFlag(), "1")) {
					msgMsg.setContent(AesUtil.decrypt(message.getBody()));
					message.setBody(AesUtil.decrypt(message.getBody()));
				} else {
					msgMsg.setContent(message.getBody());
				}
			} else if ("10".equals(message.getBodyType())) {
				msgMsg = new ChatMessage(MESSAGE_TYPE_SERVICE_TIPS.value(), false);
				msgMsg.setRead(true);
				if (TextUtils.equals(message.getEncodeFlag(), "1")) {
					msgMsg.setContent(AesUtil.decrypt(message.getBody()));
					message.setBody(AesUtil.decrypt(message.getBody()));
				} else {
					msgMsg.setContent(message.getBody());
				}
			} else if ("13".equals(message.getBodyType())) {
				msgMsg = new ChatMessage(MESSAGE_TYPE_FORWARD_WEB.value(), false);
				msgMsg.setRead(true);
				if (TextUtils.equals(message.getEncodeFlag(), "1")) {
					msgMsg.setContent(AesUtil.decrypt(message.getBody()));
					message.setBody(AesUtil.decrypt(message.getBody()));
				} else {
					msgMsg.setContent(message.getBody());
				}
			} else if ("14".equals(message.getBodyType())) {
				msgMsg = new ChatMessage(MESSAGE_TYPE_MORE.value(), false);
				msgMsg.setRead(true);
				if (TextUtils.equals(message.getEncodeFlag(), "1")) {
					msgMsg.setContent(AesUtil.decrypt(message.getBody()));
					message.setBody(AesUtil.decrypt(message.getBody()));
				} else {
					msgMsg.setContent(message.getBody());
				}
			} else if ("15".equals(message.getBodyType())) {
				msgMsg = new ChatMessage(MESSAGE_TYPE_EMOTION.value(), false);
				msgMsg.setRead(true);
				if (TextUtils.equals(message.getEncodeFlag(), "1")) {
					msgMsg.setContent(AesUtil.decrypt(message.getBody()));
					message.setBody(AesUtil.decrypt(message.getBody()));
				} else {
					msgMsg.setContent(message.getBody());
				}
			} else if ("18".equals(message.getBodyType())) {//投诉消息
				msgMsg = new ChatMessage(MESSAGE_TYPE_COMPLAINT.value(), false);
				msgMsg.setRead(true);
				if (TextUtils.equals(message.getEncodeFlag(), "1")) {
					msgMsg.setContent(AesUtil.decrypt(message.getBody()));
					message.setBody(AesUtil.decrypt(message.getBody()));
				} else {
					msgMsg.setContent(message.getBody());
				}
			} else {
				// Body types not listed above are dropped without being saved or posted.
				return;
			}
			msgMsg.setMsgContent(message.toString());
			msgMsg.setMsgLineStatus("0");
			msgMsg.setMsgStatus("2");
			String moreMsg = message.getMoreMsg();
			// A null moreMsg throws here and ends in the catch at the bottom. An empty one splits
			// to [""], so parts[0] always exists.
			String[] parts = moreMsg.split(",");
			if (parts.length >= 4) {
				// When fields 0 and 3 are the own account and "pc", "glasses" or "app", the
				// message is one this account sent from another device. It is stored as sent by
				// me, with no friend nickname.
				if (parts[0].equalsIgnoreCase(username)) {
					if(parts[3].equals("pc")){
						msgMsg.setMeSend(true);
						msgMsg.setFriendNickname("");
					}else if(parts[0].equalsIgnoreCase(username) && parts[3].equals("glasses")){
						msgMsg.setMeSend(true);
						msgMsg.setFriendNickname("");
					}else if(parts[0].equalsIgnoreCase(username) && parts[3].equals("app")){
						msgMsg.setMeSend(true);
						msgMsg.setFriendNickname("");
					}else {
						msgMsg.setFriendNickname(parts[1]);
					}
				} else {
					msgMsg.setFriendNickname(parts[1]);
				}
			} else {
				// A short moreMsg from the own account is dropped rather than stored with the
				// wrong sender.
				if (username.equalsIgnoreCase(parts[0])) {
					return;
				}
			}
			// For own-device messages the sides swap: the "from" JID is me and the "to" JID is the
			// friend.
			if (msgMsg.isMeSend()) {
				msgMsg.setFriendUsername(onlinePersonUserName);
				msgMsg.setMeUsername(currentPersonJid);
				msgMsg.setMeNickname(nickName);
			} else {
				msgMsg.setFriendUsername(currentPersonJid);
				msgMsg.setMeUsername(onlinePersonUserName);
				msgMsg.setMeNickname(nickName);
			}
			msgMsg.setmSendTime(message.getSendTime());
			msgMsg.setDatetime(DateFormatter.toDatetime(message.getSendTime()));
			msgMsg.setMoreMsg(message.getMoreMsg());
			if (!TextUtils.isEmpty(message.getJsonMsg())) {
				msgMsg.setJsonMsg(message.getJsonMsg());
			}
			msgMsg.setMulti(false);
			msgMsg.setSendOk(true);

			// Image messages (type 2) are not in this list. They are saved only after their
			// thumbnail is stored below.
			if ("0".equals(message.getBodyType()) || "3".equals(message.getBodyType()) || "1".equals(message.getBodyType()) || "6".equals(message.getBodyType()) || "7".equals(message.getBodyType()) || "8".equals(message.getBodyType()) || "9".equals(message.getBodyType()) || "10".equals(message.getBodyType()) || "13".equals(message.getBodyType()) || "14".equals(message.getBodyType()) || "15".equals(message.getBodyType()) || "18".equals(message.getBodyType())) {
				if ("9".equals(message.getBodyType())) {
					if (msgMsg.getMessageType() == MESSAGE_TYPE_BACK.value()) {//撤 销
						ChatRecordSaver.updateOrCreateRecord(msgMsg);
						EventBus.getDefault().post(msgMsg);
					}
				} else if ("6".equals(message.getBodyType()) || "7".equals(message.getBodyType())) {
					EventBus.getDefault().post(msgMsg);
				} else if ("8".equals(message.getBodyType())) {
					EventBus.getDefault().post(msgMsg);
				} else if ("10".equals(message.getBodyType())) {
					if (!TextUtils.isEmpty(msgMsg.getContent()) && msgMsg.getContent().contains("##123456789")) {//只在界面上显示，不保存
						EventBus.getDefault().post(msgMsg);
					} else {
						ChatRecordSaver.updateOrCreateOfflineRecord(msgMsg, userName);
						EventBus.getDefault().post(msgMsg);
					}
				} else {//离线聊天数据
					ChatRecordSaver.updateOrCreateOfflineRecord(msgMsg, userName);
					EventBus.getDefault().post(msgMsg);
				}
				LogUtils2.logDebug("smack===getSingleOfflineMsg=====listener1===-" + msgMsg.getDatetime());
			} else if ("2".equals(message.getBodyType())) {//图片消息特殊处理
				LogUtils2.logDebug("smack===getSingleOfflineMsg=====listener1===*" + msgMsg.getDatetime());
				 if (message.getImgCompress().endsWith(".jpg") || message.getImgCompress().endsWith(".png")) {
					// Glide's get() blocks, so the thumbnail is fetched off the calling thread.
					new Thread(() -> loadCompressedPicture(message,msgMsg,userName)).start();
				} else if (message.getImgCompress().endsWith(".xxta")) {
					//图片存文件
					String url = message.getImgCompress();
					OkHttpClient okHttpClient = new OkHttpClient();
					final Request request = new Request.Builder()
							.url(url)
							.build();
					final Call call = okHttpClient.newCall(request);
					// The download runs asynchronously. Saving and posting happen later in the
					// callback, not before this method returns.
					call.enqueue(new Callback() {
						@Override
						public void onFailure(Call call, IOException e) {
							e.printStackTrace();
							Log.i("DOWNLOAD", "download failed");

						}

						@Override
						public void onResponse(Call call, Response response) {

							InputStream is = null;
							byte[] buf = new byte[2048];
							FileOutputStream fos = null;
							String savePath = FileStorage.getDirectory();
							String fileName = null;
							try {
								// The file name is the MD5 of friend username plus datetime. If
								// hashing fails, fileName stays null, new File throws, and the
								// download is skipped.
								fileName = AppUtils.md5(msgMsg.getFriendUsername() + msgMsg.getDatetime());
							} catch (Exception e) {
								e.printStackTrace();
							}
							try {
								is = response.body().byteStream();
								File file = new File(savePath,fileName);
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
									if (is != null)
										is.close();
									if (fos != null)
										fos.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
								// This runs in finally, so it also runs after a failed download.
								// Any exception here is caught, and nothing is saved or posted.
								try {//原始图片存到本地
									String imgStrOriPath = FileStorage.toStoredPath(FileStorage.getDirectory() + fileName);
									// This removes the single character at index 19. A path
									// shorter than 20 characters throws and is caught below.
									Bitmap imgStrOriBitmap = BitmapUtil.decodeBase64(imgStrOriPath.substring(0, 19) + imgStrOriPath.substring(20));
									// The decoded bitmap overwrites the downloaded file in place,
									// as a JPEG at quality 100.
									File mIconFile = new File(FileStorage.getDirectory() + fileName);
									try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(mIconFile))) {
										imgStrOriBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
										bos.flush();
									} catch (IOException e) {
										e.printStackTrace();
									}
									// Only the file name is stored. Readers must resolve it
									// against FileStorage.getDirectory().
									msgMsg.setPicCompressBase(fileName);
									ChatRecordSaver.updateOrCreateOfflineRecord(msgMsg,userName);
									EventBus.getDefault().post(msgMsg);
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

	private static void loadCompressedPicture(Message message, ChatMessage msgMsg,String userName) {
		try {
			// The compressed URL is preferred and the full image is used when it is null. The
			// download is requested at 100x200.
			String picThumb = FileStorage.saveImage(Glide.with(NetConfigs.getContext()).load(message.getImgCompress() != null ? message.getImgCompress() : message.getImgBody()).downloadOnly(100, 200).get(), msgMsg.getFriendUsername(), msgMsg.getDatetime());
			msgMsg.setPicCompressBase(picThumb);
			ChatRecordSaver.updateOrCreateOfflineRecord(msgMsg,userName);
			EventBus.getDefault().post(msgMsg);
		} catch (OutOfMemoryError | Exception e) {
			e.printStackTrace();
		}
	}
}
