/*
 * Holds one chat message as a row for the ChatMessage table, mapped through @Column and
 * @PrimaryKey annotations, and as a Parcelable that Android components can pass between each
 * other. The (type, isMeSend) constructor stamps a local datetime and a random uuid, and copies
 * the type into primitiveType; the no-arg constructor leaves all of these for setters to fill.
 * Identity for equals and hashCode rests only on uuid. The setters for group, friend and own
 * usernames keep only the part before the first '@'. writeToParcel and the Parcel constructor must
 * stay in the same field order.
 */
package com.zentaria.lib.ichat.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.zentaria.lib.ichat.db.a.Column;
import com.zentaria.lib.ichat.db.a.PrimaryKey;
import com.zentaria.lib.ichat.db.a.Table;
import com.zentaria.lib.ichat.db.DbTimeUtil.DateFormatter;
import com.zentaria.lib.ichat.msgutil.FileLoadState;

import java.util.UUID;

/**
 * 功能：消息体
 */
@Table(name = "ChatMessage")
public class ChatMessage implements Parcelable {

	public static final String KEY_FROM_NICKNAME = "fromNickName";
	public static final String KEY_MULTI_CHAT_SEND_USER = "multiChatSendUser";
	public static final String KEY_MESSAGE_CONTENT = "messageContent";
	public static final String CONTENT = "content";
	public static final String MSG_TYPE = "msg-type";
	private boolean isSelect;
	@Column(name = "picPath")
	private String picPath="";
	@Column(name = "primitiveType")
	private int primitiveType = -1;//消息原始类型
	@Column(name = "message")
	private String mContent;
	@Column(name = "moreMsg")
	private String moreMsg;
	@Column(name = "walkieTalkie")
	private String walkieTalkie;
	@Column(name = "jsonMsg")
	private String jsonMsg;

	@Column(name = "messageType")
	private int mMessageType;//消息处理类型

	@Column(name = "groupName")
	private String mGroupname;//群聊名称
	@Column(name = "fileAddress")
	private String fileAddress;
	@Column(name = "friendUserName")
	private String mFriendUsername;
	@Column(name = "friendNickName")
	private String mFriendNickname;
	@Column(name = "FriendEnName")
	private String mFriendEnName;
	@Column(name = "FriendChName")
	private String mFriendChName;
	@Column(name = "meUserName")
	private String mMeUsername;
	@Column(name = "meNickName")
	private String mMeNickname;
	// 本地时间
	@Column(name = "mDatetime")
	@PrimaryKey
	private String mDatetime;
	@Column(name = "sendTime")
	@PrimaryKey
	private String mSendTime;

	@Column(name = "isMeSend")
	private boolean mIsMeSend;
	@Column(name = "filePath")
	private String mFilePath;
	@Column(name = "isWelcome")
	private boolean mIsWelcome=false;
	@Column(name = "fileLoadState")
	private int mFileLoadState=FileLoadState.STATE_LOAD_START.value();
	@Column(name = "isMulti")
	private boolean mIsMulti=false;//是否是多条发送

	@Column(name="isRead")
	private boolean isRead = false;//	已读/未读

	@Column(name="sendOk")
	private boolean sendOk = true;//发送成功标志
	@Column(name="encodeFlag")
	private String encodeFlag;
	@Column(name="avatar")
	private String avatar;//存放用户头像

	@Column(name="msgStatus")
	private String msgStatus="1";

	@Column(name="voiceTime")
	private String voiceTime = "0";
	private String uuid;
	@Column(name="picBase")
	private String picBase="";
	@Column(name="picCompress")
	private String picCompress="";
	@Column(name="picCompressBase")
	private String picCompressBase="";
	@Column(name="fileBody")
	private String fileBody = "";
	@Column(name="transResult")
	private String transResult = "";
	@Column(name="voiceToText")
	private String voiceToText = "";

	@Column(name="msgContent")
	private String msgContent="";

	@Column(name="msgLineStatus")
	private String msgLineStatus="";
	@Column(name="imgDownState")
	private String imgDownState="";

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean select) {
		isSelect = select;
	}

	public String getPicPath() {
		return picPath;
	}

	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}

	/**
	 * Unlike most getters here, this one and getTransResult turn a null field into "", because the
	 * setters and Parcel reads can store null.
	 */
	public String getVoiceToText() {
		return voiceToText == null ? "" : voiceToText;
	}

	public void setVoiceToText(String voiceToText) {
		this.voiceToText = voiceToText;
	}

	public String getTransResult() {
		return transResult == null ? "" : transResult;
	}

	public void setTransResult(String transResult) {
		this.transResult = transResult;
	}

	public String getFileBody() {
		return fileBody;
	}

	public void setFileBody(String fileBody) {
		this.fileBody = fileBody;
	}

	public String getMsgContent() {
		return msgContent;
	}

	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}


	public String getMsgLineStatus() {
		return msgLineStatus;
	}

	public void setMsgLineStatus(String msgLineStatus) {
		this.msgLineStatus = msgLineStatus;
	}

	public String getImgDownState() {
		return imgDownState;
	}

	public void setImgDownState(String imgDownState) {
		this.imgDownState = imgDownState;
	}

	public String getPicCompressBase() {
		return picCompressBase;
	}

	public void setPicCompressBase(String picCompressBase) {
		this.picCompressBase = picCompressBase;
	}

	public String getPicCompress() {
		return picCompress;
	}

	public void setPicCompress(String picCompress) {
		this.picCompress = picCompress;
	}

	public String getPicBase() {
		return picBase;
	}

	public void setPicBase(String picBase) {
		this.picBase = picBase;
	}

	/**
	 * Sets the datetime from DateFormatter.now() and a fresh random UUID, so two messages built
	 * this way are never equal to each other even with identical content.
	 */
	public ChatMessage(int type, boolean isMeSend) {
		mMessageType = type;
		mIsMeSend = isMeSend;
		mDatetime = DateFormatter.now();
		uuid = UUID.randomUUID().toString();
		primitiveType=mMessageType;
	}

	/**
	 * Leaves uuid null, so this instance equals only itself until setUuid or a Parcel read gives
	 * it an id.
	 */
	public ChatMessage() {
	}

	public String getContent() {
		return mContent;
	}

	public void setContent(String content) {
		mContent = content;
	}

	public String getJsonMsg() {
		return jsonMsg;
	}

	public void setJsonMsg(String jsonMsg) {
		this.jsonMsg=jsonMsg;
	}

	public String getMoreMsg() {
		return moreMsg;
	}

	public void setMoreMsg(String moreMsg) {
		this.moreMsg = moreMsg;
	}

	public String getWalkieTalkie() {
		return walkieTalkie;
	}

	public void setWalkieTalkie(String walkieTalkie) {
		this.walkieTalkie = walkieTalkie;
	}

	public int getMessageType() {
		return mMessageType;
	}

	public void setMessageType(int type) {
		mMessageType = type;
	}

	public int getPrimitiveType() {
		return primitiveType;
	}

	public void setPrimitiveType(int primitiveType) {
		this.primitiveType = primitiveType;
	}

	public String getGroupname() {
		return mGroupname;
	}
	public void setGroupname(String groupname){
		if(groupname.contains("@")){
			int i=groupname.indexOf("@");
			mGroupname=groupname.substring(0,i);
		}else{
			mGroupname=groupname;
		}
	}

	public String getFileAddress() {
		return fileAddress;
	}

	public void setFileAddress(String fileAddress) {
		this.fileAddress = fileAddress;
	}

	public String getFriendUsername() {
		return mFriendUsername;
	}
	/**
	 * Same '@' stripping as setGroupname: "alice@server" is stored as "alice". A null argument
	 * throws NullPointerException.
	 */
	public void setFriendUsername(String friendUsername){
		if(friendUsername.contains("@")){
			int i=friendUsername.indexOf("@");
			mFriendUsername=friendUsername.substring(0,i);
		}else{
			mFriendUsername=friendUsername;
		}
	}
	public String getFriendNickname() {
		return mFriendNickname;
	}

	public void setFriendNickname(String nickname) {
		mFriendNickname = nickname;
	}
	public String getFriendEnName() {
		return mFriendEnName;
	}
	public void setFriendEnName(String friendEnName){
		mFriendEnName=friendEnName;
	}
	public String getFriendChName() {
		return mFriendChName;
	}
	public void setFriendChName(String friendChName){
		mFriendChName=friendChName;
	}
	public String getMeUsername() {
		return mMeUsername;
	}
	/**
	 * Same '@' stripping for the sender's own username, so "bob@host/res" is stored as "bob".
	 */
	public void setMeUsername(String username){
		if(username.contains("@")){
			int i=username.indexOf("@");
			mMeUsername=username.substring(0,i);
		}else{
			mMeUsername=username;
		}
	}

	public String getMeNickname() {
		return mMeNickname;
	}

	public void setMeNickname(String meNickname) {
		mMeNickname = meNickname;
	}

	public String getDatetime() {
		return mDatetime;
	}

	public void setDatetime(String datetime) {
		mDatetime = datetime;
	}

	public String getmSendTime() {
		return mSendTime;
	}

	public void setmSendTime(String sendTime) {
		mSendTime = sendTime;
	}

	public boolean isMeSend() {
		return mIsMeSend;
	}

	public void setMeSend(boolean isMesend) {
		mIsMeSend = isMesend;
	}

	public boolean isWelcome() {
		return mIsWelcome;
	}

	public void setWelcome(boolean isWelcome) {
		mIsWelcome = isWelcome;
	}

	public String getFilePath() {
		return mFilePath;
	}

	public void setFilePath(String filePath) {
		mFilePath = filePath;
	}

	public int getFileLoadState() {
		return mFileLoadState;
	}

	public void setFileLoadState(int fileLoadState) {
		mFileLoadState = fileLoadState;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}


	public boolean isMulti() {
		return mIsMulti;
	}

	public void setMulti(boolean mIsMuli) {
		this.mIsMulti = mIsMuli;
	}

	public String getEncodeFlag() {
		return encodeFlag;
	}

	public void setEncodeFlag(String encodeFlag) {
		this.encodeFlag = encodeFlag;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getMsgStatus() {
		return msgStatus;
	}

	public void setMsgStatus(String msgStatus) {
		this.msgStatus = msgStatus;
	}

	public boolean isRead() {
		return isRead;
	}

	public void setRead(boolean read) {
		isRead = read;
	}

	public boolean isSendOk() {
		return sendOk;
	}

	public void setSendOk(boolean sendOk) {
		this.sendOk = sendOk;
	}
	public String getVoiceTime() {
		return voiceTime;
	}

	public void setVoiceTime(String voiceTime) {
		this.voiceTime = voiceTime;
	}

	@Override
	public boolean equals(Object o) {
		// Two distinct instances are equal only when both have a non-null uuid and the ids match.
		// A uuid-less message equals only itself.
		if (o == this) return true;
		if (o == null) return false;
		if (o instanceof ChatMessage) {
			return uuid != null && uuid.equals(((ChatMessage) o).uuid);
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Matches equals. A null uuid falls back to the identity hash, so equal objects always
		// share a hash.
		return uuid != null ? uuid.hashCode() : System.identityHashCode(this);
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them; any change to one method's
	 * order must be copied to the other, or every later field is read into the wrong slot.
	 * Booleans come back as bytes, with non-zero meaning true.
	 */
	protected ChatMessage(Parcel in) {
		uuid = in.readString();
		mContent = in.readString();
		moreMsg = in.readString();
		walkieTalkie = in.readString();
		jsonMsg = in.readString();
		mMessageType = in.readInt();
		primitiveType = in.readInt();
		mGroupname = in.readString();
		fileAddress = in.readString();
		mFriendUsername = in.readString();
		mFriendNickname = in.readString();
		mFriendEnName = in.readString();
		mFriendChName = in.readString();
		mMeUsername = in.readString();
		mMeNickname = in.readString();
		mDatetime = in.readString();
		mSendTime = in.readString();
		mIsMeSend = in.readByte() != 0;
		mFilePath = in.readString();
		mFileLoadState = in.readInt();
		mIsMulti = in.readByte() != 0;
		avatar = in.readString();
		picBase = in.readString();
		picCompress = in.readString();
		picCompressBase = in.readString();
		fileBody = in.readString();
		msgContent = in.readString();
		msgLineStatus = in.readString();
		imgDownState = in.readString();
		transResult = in.readString();
		voiceToText = in.readString();
		msgStatus = in.readString();
		encodeFlag = in.readString();
		isRead = in.readByte() != 0;
		sendOk = in.readByte() != 0;
		mIsWelcome = in.readByte() != 0;
		voiceTime = in.readString();
		// picPath is the last value read, matching the last write in writeToParcel.
		picPath = in.readString();

	}
	/**
	 * Android's Parcelable contract looks up this static CREATOR field to rebuild instances and
	 * arrays from a Parcel.
	 */
	public static final Creator<ChatMessage> CREATOR = new Creator<ChatMessage>() {
		@Override
		public ChatMessage createFromParcel(Parcel in) {
			return new ChatMessage(in);
		}

		@Override
		public ChatMessage[] newArray(int size) {
			return new ChatMessage[size];
		}
	};

	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors are written into the Parcel.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order here defines the Parcel layout the Parcel constructor reads back. isSelect is
		// not written, and every field from uuid through picPath is.
		dest.writeString(uuid);
		dest.writeString(mContent);
		dest.writeString(moreMsg);
		dest.writeString(walkieTalkie);
		dest.writeString(jsonMsg);
		dest.writeInt(mMessageType);
		dest.writeInt(primitiveType);
		dest.writeString(mGroupname);
		dest.writeString(fileAddress);
		dest.writeString(mFriendUsername);
		dest.writeString(mFriendNickname);
		dest.writeString(mFriendEnName);
		dest.writeString(mFriendChName);
		dest.writeString(mMeUsername);
		dest.writeString(mMeNickname);
		dest.writeString(mDatetime);
		dest.writeString(mSendTime);
		// Booleans are written as a single byte, 1 or 0, because the Parcel constructor turns each
		// byte back into a boolean by testing for non-zero.
		dest.writeByte((byte) (mIsMeSend ? 1 : 0));
		dest.writeString(mFilePath);
		dest.writeInt(mFileLoadState);
		dest.writeByte((byte) (mIsMulti ? 1 : 0));
		dest.writeString(avatar);
		dest.writeString(picBase);
		dest.writeString(picCompress);
		dest.writeString(picCompressBase);
		dest.writeString(fileBody);
		dest.writeString(msgContent);
		dest.writeString(msgLineStatus);
		dest.writeString(imgDownState);
		dest.writeString(transResult);
		dest.writeString(voiceToText);
		dest.writeString(msgStatus);
		dest.writeString(encodeFlag);
		dest.writeByte((byte) (isRead ? 1 : 0));
		dest.writeByte((byte) (sendOk ? 1 : 0));
		dest.writeByte((byte) (mIsWelcome ? 1 : 0));
		dest.writeString(voiceTime);
		dest.writeString(picPath);
	}
}
