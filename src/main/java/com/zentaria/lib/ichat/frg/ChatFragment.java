/*
 * Runs the one-to-one chat screen for the contact in chatUser. It opens a Smack Chat and sends
 * text, image, voice and picked-file messages. Each send is mirrored into the local message table,
 * and the ChatMessage is posted on the default EventBus; onReceiveChatMessageEvent then routes it
 * to addMessage or updateMessage. Text is sent directly on an io thread. Images are first stored
 * as a pending row, then scaled, watermarked, compressed and uploaded through ApiRequest, and only
 * a successful upload sends the chat message with the returned values. initView must run first
 * because it sets chat, moreMsg, moreValue and the listeners the other methods read, and it
 * registers for events last.
 */
package com.zentaria.lib.ichat.frg;

import com.zentaria.lib.ichat.msgutil.MsgExtension;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import com.zentaria.lib.ichat.offline.MultiChatMessageListener2;
import org.greenrobot.eventbus.EventBus;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.KeyboardUtils;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.utils.LogUtils2;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.utils.callback.CallbackRegistry;
import com.zentaria.lib.ichat.bean.ChatMessage;
import com.zentaria.lib.ichat.bean.MoreValueBean;
import com.zentaria.lib.ichat.callback.CallbackType;
import com.zentaria.lib.ichat.db.ChatQueries;
import com.zentaria.lib.ichat.db.ChatDbManager;
import com.zentaria.lib.ichat.db.DbTimeUtil.DateFormatter;
import com.zentaria.lib.ichat.db.util.StringUtil;
import com.zentaria.lib.ichat.net.ApiRequest;
import com.zentaria.lib.ichat.net.NetConfigs;
import com.zentaria.lib.ichat.net.callback.StringCallback;
import com.zentaria.lib.ichat.offline.MultiChatMessageListener;
import com.zentaria.lib.ichat.msgutil.KeyBoardMoreFunType;
import com.zentaria.lib.ichat.msgutil.MessageType;
import com.zentaria.lib.ichat.util.JniCompressImg;
import com.zentaria.lib.ichat.util.ChatImageCodec;
import com.zentaria.lib.ichat.util.AppPrefs;
import com.zentaria.lib.ichat.util.EventBusHelper;
import com.zentaria.lib.ichat.util.BitmapUtils;
import com.zentaria.lib.ichat.util.ImageWatermark;
import com.zentaria.lib.ichat.util.LocalJson;
import com.zentaria.lib.ichat.util.path.FileStorage;
import com.zentaria.lib.ichat.view.ChatTextHelper;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jivesoftware.smack.chat.Chat;
import org.jivesoftware.smackx.vcardtemp.packet.VCard;
import org.json.JSONException;

import rx.Observable;
import rx.Subscriber;

/**
 * 聊天窗口
 */
public class ChatFragment extends BaseMsgFragment implements View.OnClickListener {
    /**
     * Shows the friend's nickname, and after updateTitle also the vCard ENNAME when it differs
     * from the nickname.
     */
    private TextView titleView;
    /**
     * Visible only while loadListener has switched to earpiece playback; hidden again when speaker
     * playback returns.
     */
    private ImageView voiceSwitchView;

    /**
     * Banner made of earLayout, earIcon and earText that loadListener shows when the playback mode
     * changes and hides in onRequest.
     */
    private LinearLayout earLayout;
    private ImageView earIcon;
    private TextView earText;

    /**
     * One-shot switch shared between the send paths and onReceiveChatMessageEvent. It is set on
     * the main thread right before posting an updated row. The next event that reaches the
     * handler's final branch goes to updateMessage, and the flag is cleared there.
     */
    private boolean ignoreNextMessage = false;

    /**
     * Comma-joined login account, employee name, org code and "app", built once in initView. Every
     * outgoing message and every stored row built here carries it.
     */
    private String moreMsg = "";
    /**
     * Starts true, so an onRequestWithFlag(true) call changes nothing until an
     * onRequestWithFlag(false) call has switched to earpiece mode.
     */
    private boolean speakerOn = true;//是否处于扬声器模式

    /**
     * Null when createChat2 fails in initView; onSendText, sendFile and uploadImage each try
     * createChat2 once more before showing the disconnected toast.
     */
    private Chat chat;
    /**
     * Captured in initView and used for toasts, resources and URI-to-path lookups, including from
     * the image worker thread.
     */
    private Context context2;

    private Button backButton;
    private TextView cancelView;

    /**
     * Used for runOnUiThread in sendText and for the toasts shown from upload callbacks.
     */
    private Activity activity;
    /**
     * Lets code inside the anonymous Action1 in sendText pass the fragment to
     * ChatTextHelper.containsSticker, where this would be the inner object.
     */
    private ChatFragment self;
    /**
     * Holds only the ENNAME set in initView; its toString is sent and stored as the JSON extras of
     * every text message.
     */
    private MoreValueBean moreValue = new MoreValueBean();

    /**
     * Runs on the main thread for every ChatMessage posted on the default EventBus, including the
     * ones this fragment posts itself from any thread. The branches are checked in order, so the
     * image-status and service-tip checks win over the ignoreNextMessage flag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveChatMessageEvent(ChatMessage msg) {
        // Because && binds tighter than ||, this matches an image with status "2" or "3" and an
        // empty line status. Such events update the existing row whatever the user pair or flag,
        // so the pending image row is replaced in place.
        if (msg.getMessageType() == MessageType.MESSAGE_TYPE_IMAGE.value() && TextUtils.equals(msg.getMsgStatus(), "2") && TextUtils.isEmpty(msg.getMsgLineStatus()) || msg.getMessageType() == MessageType.MESSAGE_TYPE_IMAGE.value() && TextUtils.equals(msg.getMsgStatus(), "3") && TextUtils.isEmpty(msg.getMsgLineStatus())) { //图片失败解决方案
            updateMessage(msg);
            LogUtils2.logError("smack=ChatFragment===mChatUser.getMeUsername()====1");
        } else if (msg.getMessageType() == MessageType.MESSAGE_TYPE_SERVICE_TIPS.value() && !TextUtils.isEmpty(msg.getContent()) && msg.getContent().contains("##123456789")) {//用户已在线显示
        } else if (!ignoreNextMessage) {
            LogUtils2.logError("smack=ChatFragment===mChatUser.getMeUsername()====2");
            // Only this conversation's messages are handled: both usernames must match chatUser
            // and the message must not be a group message. Others are dropped silently.
            if (chatUser.getMeUsername().equals(msg.getMeUsername()) && chatUser.getFriendUsername().equals(msg.getFriendUsername()) && msg.isMulti() == false) {
                // MESSAGE_TYPE_BACK changes an existing row; MESSAGE_TYPE_PERSON and
                // MESSAGE_TYPE_DELETE_MUC fall into the empty branch and are ignored.
                if (msg.getMessageType() == MessageType.MESSAGE_TYPE_BACK.value()) {
                    updateMessage(msg);
                } else if (msg.getMessageType() == MessageType.MESSAGE_TYPE_PERSON.value() || msg.getMessageType() == MessageType.MESSAGE_TYPE_DELETE_MUC.value()) {

                } else {
                    // Everything else is appended, including the new text row posted by sendText
                    // and the pending image row posted by dispatchFile.
                    addMessage(msg);
                }
            }
        } else {
            // Reached only when ignoreNextMessage is set. The user pair is not checked here, and
            // clearing the flag first means only this one event is redirected to updateMessage.
            LogUtils2.logError("smack=ChatFragment===mChatUser.getMeUsername()====3");
            ignoreNextMessage = false;
            updateMessage(msg);
        }
    }


    @Override
    public Object getLayoutId() {
        return R.layout.chat_fragment;
    }

    /**
     * Order matters here. chatUser is checked first and the fragment closes itself when it is
     * missing, so the later lines never dereference it. moreMsg and moreValue are ready before any
     * send can start, and the EventBus registration comes after every view and listener exists.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void initView(@Nullable Bundle savedInstanceState, @NonNull View view) {
        activity = getActivity();
        self = this;
        context2 = getContext();

        if (chatUser == null) {
            LogUtils2.logError("smack=====mChatUser=====");
            popSelf();
            return;
        }

        // Falls back to a fixed org code when preferences hold none. Example: account "A1" and
        // name "Ana" with no stored code give moreMsg "A1,Ana,30567,app".
        String gh = AppPrefs.getOrgCode();
        if (TextUtils.isEmpty(gh)) {
            gh = "30567";
        }
        moreMsg = AppPrefs.getLoginAccount() + "," + AppPrefs.getEmpName() + "," + gh + "," + "app";
        moreValue.setEnname(AppPrefs.getEnName());
        titleView = this.findViewById(com.mylhyl.acp.R.id.title);
        voiceSwitchView = this.findViewById(R.id.iv_voiceswitching);

        earLayout = this.findViewById(R.id.ll_ear);
        earIcon = this.findViewById(R.id.iv_ear);
        earText = this.findViewById(R.id.tv_ear);
        backButton = findViewById(R.id.btn_back);
        cancelView = findViewById(R.id.tv_cancel);
        backButton.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        // A null result only shows the toast; the screen stays open and later sends retry
        // createChat2.
        chat = MultiChatMessageListener2.getInstance().createChat2(chatUser.getChatJid());
        if (chat == null) {
            Toast.makeText(context2, "断开连接", Toast.LENGTH_SHORT).show();
        }

        // One fixed service account keeps its plain nickname. For every other contact the vCard is
        // loaded on an io thread and updateTitle runs on the main thread.
        if (TextUtils.equals(chatUser.getFriendUsername(), "xxtserve0018")) {
            titleView.setText(chatUser.getFriendNickname());
        } else {
            // When emitVCard finds no card it emits nothing, so updateTitle is never called and
            // the title keeps its layout text.
            Observable.create((Observable.OnSubscribe<Object>) subscriber -> emitVCard(subscriber))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(vCard -> updateTitle((VCard) vCard));
        }

        //拍照回调
        CallbackRegistry.getInstance().register(CallbackType.ON_CROP, (com.zentaria.irecruit.utils.callback.Callback<Uri>) uri -> sendImageFromUri(uri));
        // The crop callback registered just above routes each cropped image to sendImageFromUri.
        // super.initViews builds the list and keyboard, so it must come before chatKeyboard is
        // used for showComplaint.
        if (chatUser != null) {
            super.initViews(view);
            chatKeyboard.getKeyBoardMoreView().showComplaint(context2);
        }
        // The base fragment decides when these are called. onRequestWithFlag(true) switches back
        // to the speaker only from earpiece mode. onRequestWithFlag(false) always shows the
        // earpiece banner and the voice-switch icon and records earpiece mode. onRequest just
        // hides the banner.
        loadListener = new OnLoadListener() {
            @SuppressLint("UseCompatLoadingForDrawables")
            @Override
            public void onRequestWithFlag(boolean earModel) {
                if (earModel) {
                    if (!speakerOn) {//不在扬声器模式下 即在耳机模式下
                        earLayout.setVisibility(View.VISIBLE);
                        earIcon.setImageDrawable(ContextCompat.getDrawable(context2, R.mipmap.icon_loud_blue));
                        earText.setText(context2.getResources().getString(R.string.chat_speaker_mode_on));
                        voiceSwitchView.setVisibility(View.GONE);
                        speakerOn = true;
                    }
                } else {
                    earLayout.setVisibility(View.VISIBLE);
                    earIcon.setImageDrawable(ContextCompat.getDrawable(context2, R.mipmap.icon_ear_blue));
                    earText.setText(context2.getResources().getString(R.string.chat_speaker_mode_off));
                    voiceSwitchView.setVisibility(View.VISIBLE);
                    speakerOn = false;
                }
            }

            @Override
            public void onRequest() {
                earLayout.setVisibility(View.GONE);
            }
        };

        // Registered last, so events only arrive once the views, chat and listeners above are set
        // up.
        EventBusHelper.register(this);//注册接收消息
    }

    /**
     * Runs on the io scheduler. The friend username is lowercased for the lookup. With no card it
     * returns without onNext or onCompleted, so the subscriber receives nothing.
     */
    private void emitVCard(Subscriber<? super Object> subscriber) {
        VCard card = MultiChatMessageListener2.getInstance().loadVCard(chatUser.getFriendUsername().toLowerCase());
        if (card == null) {
            return;
        }
        subscriber.onNext(card);
        subscriber.onCompleted();
    }

    /**
     * Shows "nickname (ENNAME)" only when ENNAME is non-empty and differs from the nickname.
     * Example: nickname "Ana" with ENNAME "Anna" gives "Ana (Anna)", while ENNAME "Ana", an empty
     * field or a null card gives just "Ana".
     */
    private void updateTitle(VCard vCard) {
        if (vCard == null || TextUtils.isEmpty(vCard.getField("ENNAME")) || TextUtils.equals(vCard.getField("ENNAME"), chatUser.getFriendNickname())) {
            titleView.setText(chatUser.getFriendNickname());
        } else {
            titleView.setText(chatUser.getFriendNickname() + " (" + vCard.getField("ENNAME") + ")");
        }
    }

    /**
     * Called by the crop callback. The resolved path only builds sendFile's File argument; the
     * image branch of dispatchFile reads the picture through the URI itself.
     */
    private void sendImageFromUri(Uri uri) {

        String path = FileStorage.getPathFromUri(context2, uri);
        LogUtils2.logError("smack=====mChatUser==CallbackManager===" + path);
        sendFile(new File(path), MessageType.MESSAGE_TYPE_IMAGE.value(), null, uri);
    }


    /**
     * Non-empty input longer than 1000 characters keeps its first 1000; for example, a
     * 1200-character paste sends characters 0 to 999. Empty text is passed on and dropped by
     * sendText.
     */
    @Override
    public void onSendText(String message) {
        if (!TextUtils.isEmpty(message)) {
            if (message.length() > 1000) {
                message = message.substring(0, 1000);
            }
        }
        if (chat != null) {
            sendText(message, false, null);
        } else {
            chat = MultiChatMessageListener2.getInstance().createChat2(chatUser.getChatJid());
            if (chat != null) {
                sendText(message, false, null);
            } else {
                Toast.makeText(context2, "断开连接", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 发送文本消息
     */
    public void sendText(String message, final boolean isRetry, final ChatMessage oldMessage) {
        // Empty input sends nothing and writes no row.
        if (StringUtil.isEmpty(message)) {
            return;
        }
        // Keeps characters with code 32 or above plus tab, newline and carriage return; other
        // control characters are removed. Example: "hi" followed by a bell character becomes "hi".
        final StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < message.length(); i++) {
            if (message.charAt(i) >= 32 || message.charAt(i) == '\t' || message.charAt(i) == '\n' || message.charAt(i) == '\r') {
                buffer.append(message.charAt(i));
            }
        }
        // Text made only of removed control characters ends here, so nothing is sent.
        if (StringUtil.isEmpty(buffer.toString())) {
            return;
        }

        // The send, the database writes and the EventBus post all run on an io thread. EventBus
        // then delivers to onReceiveChatMessageEvent on the main thread because of its
        // ThreadMode.MAIN.
        Observable.just(buffer.toString())
                .observeOn(Schedulers.io())
                .subscribe(new rx.functions.Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        sendMessage((String) o);
                    }

                    // Chooses the stored type in order: sticker content, then text ending in the
                    // complaint suffix, then plain text. The wire type string for a first send
                    // follows the same order ("15", "18", "0"); a retry instead sends the old
                    // message's type and its original send time.
                    public void sendMessage(String msg) {
                        MessageType msgType = MessageType.MESSAGE_TYPE_TEXT;
                        if (ChatTextHelper.containsSticker(context2, msg, self)) {
                            msgType = MessageType.MESSAGE_TYPE_EMOTION;
                        } else if (msg.endsWith("投诉tousu*")) {
                            msgType = MessageType.MESSAGE_TYPE_COMPLAINT;
                        }
                        // One timestamp is shared by the wire message and the stored row's
                        // mSendTime and datetime.
                        final String sendTime = DateFormatter.now();
                        try {
                            if (oldMessage != null) {
                                MsgExtension.send(chat, msg, Integer.toString(oldMessage.getMessageType()), moreMsg, null, null, null, oldMessage.getmSendTime(), moreValue.toString());
                            } else {
                                if (ChatTextHelper.containsSticker(context2, msg, self)) {
                                    MsgExtension.send(chat, msg, "15", moreMsg, null, null, null, sendTime, moreValue.toString());
                                } else if (msg.endsWith("投诉tousu*")) {
                                    MsgExtension.send(chat, msg, "18", moreMsg, null, null, null, sendTime, moreValue.toString());
                                } else {
                                    MsgExtension.send(chat, msg, "0", moreMsg, null, null, null, sendTime, moreValue.toString());
                                }
                            }

                            // A successful retry rewrites the existing row to sendOk true and
                            // status "2" and keeps its original type. A first send inserts a new
                            // row instead.
                            if (isRetry && oldMessage != null) {
                                ChatMessage message = ChatQueries.findChatMessage(oldMessage);
                                if (message != null) {
                                    message.setSendOk(true);
                                    message.setMsgStatus("2");
                                    message.setMessageType(oldMessage.getMessageType());
                                    ChatDbManager.getInstance().getLocalDao().update(message);
                                    // Set on the main thread right before posting, so this event goes
                                    // to updateMessage instead of addMessage.
                                    activity.runOnUiThread(() -> {
                                        ignoreNextMessage = true;
                                        EventBus.getDefault().post(message);
                                    });
                                }
                            } else {
                                // First-send row: it is marked sent (status "2") only after
                                // MsgExtension.send returned without throwing. It is posted with
                                // the flag clear, so the handler appends it.
                                ChatMessage chatMessage = new ChatMessage(msgType.value(), true);
                                chatMessage.setFriendNickname(chatUser.getFriendNickname());
                                chatMessage.setFriendUsername(chatUser.getFriendUsername());
                                chatMessage.setMeUsername(chatUser.getMeUsername());
                                chatMessage.setMeNickname(chatUser.getMeNickname());
                                chatMessage.setMoreMsg(moreMsg);
                                chatMessage.setmSendTime(sendTime);
                                chatMessage.setDatetime(DateFormatter.toDatetime(sendTime));
                                chatMessage.setJsonMsg(moreValue.toString());
                                chatMessage.setContent(msg);
                                chatMessage.setSendOk(true);
                                chatMessage.setMsgStatus("2");
                                ChatDbManager.getInstance().getLocalDao().insert(chatMessage);
                                EventBus.getDefault().post(chatMessage);
                            }

                        } catch (Exception e) {
                            // Any exception from sending or from the database work above lands
                            // here. On a retry the found row is marked sendOk false with status
                            // "3", and its event is redirected to updateMessage through the flag.
                            // A first send still inserts a row, marked failed, so the text still
                            // shows in the list.
                            LogUtils2.logError(getClass(), "send message failure");
                            if (isRetry) {
                                ChatMessage message = ChatQueries.findChatMessage(oldMessage);
                                if (message != null) {
                                    message.setSendOk(false);
                                    message.setMsgStatus("3");
                                    ChatDbManager.getInstance().getLocalDao().update(message);
                                    activity.runOnUiThread(() -> {
                                        ignoreNextMessage = true;
                                        EventBus.getDefault().post(message);
                                    });
                                    LogUtils2.logError("smack=ChatFragment====messages==message=flag==send message failure");
                                }
                            } else {
                                LogUtils2.logError("smack=ChatFragment====messages==message=flag3==send message failure");
                                ChatMessage chatMessage = new ChatMessage(msgType.value(), true);
                                chatMessage.setFriendNickname(chatUser.getFriendNickname());
                                chatMessage.setFriendUsername(chatUser.getFriendUsername());
                                chatMessage.setMeUsername(chatUser.getMeUsername());
                                chatMessage.setMeNickname(chatUser.getMeNickname());
                                chatMessage.setmSendTime(sendTime);
                                chatMessage.setDatetime(DateFormatter.toDatetime(sendTime));
                                chatMessage.setMoreMsg(moreMsg);
                                chatMessage.setJsonMsg(moreValue.toString());
                                chatMessage.setContent(msg);
                                chatMessage.setSendOk(false);
                                chatMessage.setMsgStatus("3");
                                ChatDbManager.getInstance().getLocalDao().insert(chatMessage);
                                EventBus.getDefault().post(chatMessage);
                            }
                        }
                    }
                });
    }

    /**
     * 发送文件
     */
    public void sendFile(File file, int msgType, String voiceTime, Uri uri) {
        // Same single createChat2 retry as onSendText. The toast goes through runOnUiThread, so it
        // shows no matter which thread called sendFile.
        if (chat != null) {
            dispatchFile(file, msgType, voiceTime, true, uri);
        } else {
            chat = MultiChatMessageListener2.getInstance().createChat2(chatUser.getChatJid());
            if (chat != null) {
                dispatchFile(file, msgType, voiceTime, true, uri);
            } else {
                getActivity().runOnUiThread(() -> showDisconnectedToast());
            }
        }
    }

    private void showDisconnectedToast() {
        Toast.makeText(context2, "断开连接", Toast.LENGTH_SHORT).show();
    }

    /**
     * Entry point for files picked in onActivityResult. After the same chat-creation retry, all
     * four arguments go to uploadBase64Image in the same order.
     */
    public void uploadImage(String imgFolderPath, String path, String voiceTime, String path2x) {
        if (chat != null) {
            uploadBase64Image(imgFolderPath, path, voiceTime, path2x);
        } else {
            chat = MultiChatMessageListener2.getInstance().createChat2(chatUser.getChatJid());
            if (chat != null) {
                uploadBase64Image(imgFolderPath, path, voiceTime, path2x);
            } else {
                getActivity().runOnUiThread(() -> showDisconnectedWarning());
            }
        }
    }

    private void showDisconnectedWarning() {
        Toast.makeText(context2, "断开连接", Toast.LENGTH_SHORT).show();
    }

    /**
     * 发送、显示发送、上传 三步骤功能
     */
    private void dispatchFile(File file, int msgType, String voiceTime, boolean isRetry, Uri uri2) {
        // Images and other types take separate paths. An image gets a pending row that is shown
        // first, and then a new thread scales, compresses and uploads it. Any other type is stored
        // under a typed name and uploaded after a one-second delay on a Handler bound to the
        // calling thread's Looper.
        if (msgType == MessageType.MESSAGE_TYPE_IMAGE.value()) {
            try {
                final ChatMessage chatMessage = new ChatMessage(msgType, true);
                String sendTime = DateFormatter.now();
                chatMessage.setContent("1111");
                chatMessage.setFriendNickname(chatUser.getFriendNickname());
                chatMessage.setFriendUsername(chatUser.getFriendUsername());
                chatMessage.setMeUsername(chatUser.getMeUsername());
                chatMessage.setMeNickname(chatUser.getMeNickname());

                chatMessage.setmSendTime(sendTime);
                chatMessage.setDatetime(DateFormatter.toDatetime(sendTime));
                chatMessage.setMoreMsg(moreMsg);
                chatMessage.setRead(true);
                chatMessage.setSendOk(true);
                // Pending state is sendOk true with status "1". picPath is the local source path,
                // which compressAndSendImage later clears.
                chatMessage.setMsgStatus("1");
                chatMessage.setVoiceTime(voiceTime);
                chatMessage.setPicPath(FileStorage.getPathFromUri(context2, uri2));

                MoreValueBean moreValue1 = new MoreValueBean();
                // Records the source image's width and height; compressAndSendImage later replaces
                // these with the small copy's size.
                readImageSize(FileStorage.getPathFromUri(context2, uri2), moreValue1);
                chatMessage.setJsonMsg(moreValue1.toString());
                ChatDbManager.getInstance().getLocalDao().insert(chatMessage);
                // The posted object keeps status "1". The failure marking below goes to a
                // separately loaded copy and is only written to the database.
                EventBus.getDefault().post(chatMessage);

                //插入更新
                final ChatMessage chatMessage2 = ChatQueries.findChatMessage(chatMessage);
                // If findChatMessage finds no row, the resulting exception is caught below, only
                // logged, and no worker thread starts.
                chatMessage2.setSendOk(false);
                chatMessage2.setMsgStatus("3");
                // This update is what leaves the stored row marked failed if compressAndSendImage
                // throws.
                ChatDbManager.getInstance().getLocalDao().update(chatMessage2);

                final int msgType2 = msgType;
                final String sendTime2 = sendTime;
                final ChatMessage chatMessage3 = chatMessage;
                final String voiceTime2 = voiceTime;
                // compressAndSendImage is synchronized on the fragment, so images picked in quick
                // succession are processed one after another.
                new Thread(() -> runCompressAndSend(uri2, msgType2, chatMessage3, voiceTime2, sendTime2)).start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            //上传文件代码
            File uploadFile = FileStorage.buildTypedFile(file, msgType);
            // The upload list pairs the original file name with the digest of the typed copy. The
            // typed copy is also stored under the friend's username and today's date.
            String postScript = file.getName();//文件名称
            String postScript2x = ChatImageCodec.computeDigest(uploadFile.getAbsolutePath());
            FileStorage.saveImageFile(uploadFile, chatUser.getFriendUsername(), DateFormatter.formatDate(new Date()));
            // No row is written for this message before upload; for voice, uploadFile inserts the
            // row after the chat send.
            final ChatMessage chatMessage = new ChatMessage(msgType, true);
            String sendTime = DateFormatter.now();

            final int msgType2 = msgType;
            final ChatMessage chatMessage2 = chatMessage;
            final String voiceTime2 = voiceTime;
            final String sendTime2 = sendTime;
            // After one second sendFileUpload joins the name and digest as "name,digest". Example:
            // "rec.amr" with digest d gives "rec.amr,d".
            new Handler().postDelayed(() -> sendFileUpload(postScript, postScript2x, msgType2, voiceTime2, chatMessage2, sendTime2), 1000);
        }
    }

    /**
     * Body of the worker thread started in dispatchFile.
     */
    private void runCompressAndSend(Uri uri2, int msgType2, ChatMessage chatMessage3, String voiceTime2, String sendTime2) {
        compressAndSendImage(uri2, msgType2, chatMessage3, voiceTime2, sendTime2);
    }

    private void sendFileUpload(String postScript, String postScript2x, int msgType2, String voiceTime2, ChatMessage chatMessage2, String sendTime2) {
        uploadFile(postScript + "," + postScript2x, msgType2, voiceTime2, chatMessage2, sendTime2);
    }


    /**
     * The factor depends on the larger side: over 4000 px gives 0.5, over 3000 gives 0.7, over
     * 2000 gives 0.9, otherwise 1.0. Example: 4032×3024 becomes 2016×1512, and 2500×1800 becomes
     * 2250×1620. The filter flag smooths the resize.
     */
    private Bitmap compressBitmap(Bitmap originalBitmap) {
        int width = originalBitmap.getWidth();
        int height = originalBitmap.getHeight();
        float scale = 1.0f;
        if (width > 4000 || height > 4000) {
            scale = 0.5f;
        } else if (width > 3000 || height > 3000) {
            scale = 0.7f;
        } else if (width > 2000 || height > 2000) {
            scale = 0.9f;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(originalBitmap, 0, 0, width, height, matrix, true);

    }

    /**
     * Decodes the picked image, scales it, and passes the result with a label to
     * ImageWatermark.addWatermarkToFile; from then on only the returned file is used. It then
     * builds a small copy, stores both files, rewrites the pending row, and uploads. Any exception
     * marks the in-memory message failed and posts it.
     */
    synchronized private void compressAndSendImage(Uri uri2, int msgType, ChatMessage chatMessage3, String voiceTime2, String sendTime2) {
        try {
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContext().getContentResolver(), uri2);

            Bitmap currentBitmap = compressBitmap(bitmap);
            // Label is the login account, a space, then the current time as fourteen digits from
            // year to second.
            String logoStr = AppPrefs.getLoginAccount() + " " + DateFormatter.formatNow("yyyyMMddHHmmss");
            // 生成加水印的图片
            File watermarkedFile = ImageWatermark.addWatermarkToFile(getContext(), currentBitmap, logoStr, FileStorage.getPathFromUri(context2, uri2));
            String file = watermarkedFile.getAbsolutePath();
            // If the fragment has lost its context by now, the work stops without a post, and the
            // stored row keeps status "3" from dispatchFile.
            if (getContext() != null) {
                // The small copy is written into the cache directory under a name built by
                // DateFormatter.cacheFileSuffix.
                String compressedPath = NetConfigs.getContext().getCacheDir().getAbsolutePath() + DateFormatter.cacheFileSuffix();
                // The size in MB selects the nativeImageCompress arguments. Up to 2, the small
                // copy is made with 60 and the watermarked file is left as is. Up to 5, up to 10
                // and above, the file is first rewritten in place with 80, 70 or 60, and the small
                // copy is then made with 40, 30 or 20. Example: 4.2 MB takes 80 then 40.
                double size = FileStorage.fileSizeMb(file, 3);
                if (size <= 2) {
                    JniCompressImg.nativeImageCompress(file, compressedPath, 60);
                } else if (size <= 5) {
                    JniCompressImg.nativeImageCompress(file, file, 80);
                    JniCompressImg.nativeImageCompress(file, compressedPath, 40);
                } else if (size <= 10) {
                    JniCompressImg.nativeImageCompress(file, file, 70);
                    JniCompressImg.nativeImageCompress(file, compressedPath, 30);
                } else {
                    JniCompressImg.nativeImageCompress(file, file, 60);
                    JniCompressImg.nativeImageCompress(file, compressedPath, 20);
                }
                File file2x = new File(compressedPath);
                String postScript = watermarkedFile.getName();//文件名称
                // Both digests are taken after compression: postScript1x from the rewritten
                // watermarked file and postScript2x from the small copy.
                String postScript1x = ChatImageCodec.computeDigest(file);
                String postScript2x = ChatImageCodec.computeDigest(file2x.getAbsolutePath());
                MoreValueBean moreValue1 = new MoreValueBean();
                // The row and message extras now hold the small copy's width and height.
                readImageSize(file2x.getAbsolutePath(), moreValue1);
                // The small copy's stored path fills content, picCompress and picCompressBase; the
                // watermarked file's stored path goes to picBase.
                String originalPathStr = FileStorage.saveImageFile(file2x, chatUser.getFriendUsername(), DateFormatter.formatDate(new Date()));
                String postPath = FileStorage.saveImageFile(watermarkedFile, chatUser.getFriendUsername(), DateFormatter.formatDate(new Date()));
                //删除本地生成的大小图
                BitmapUtils.deleteImageFile(watermarkedFile.getAbsolutePath(), context2);
                BitmapUtils.deleteImageFile(file2x.getAbsolutePath(), context2);

                // The row is reloaded and rewritten with the stored paths, an empty picPath and
                // the new size. Its status stays "3" until the upload succeeds.
                final ChatMessage chatMessage2 = ChatQueries.findChatMessage(chatMessage3);
                if (msgType == MessageType.MESSAGE_TYPE_IMAGE.value()) {
                    chatMessage2.setContent(originalPathStr);
                    chatMessage2.setPicBase(postPath);
                    chatMessage2.setPicCompress(originalPathStr);
                    chatMessage2.setPicCompressBase(originalPathStr);
                    chatMessage2.setFilePath(postScript);
                    chatMessage2.setPicPath("");
                    chatMessage2.setJsonMsg(moreValue1.toString());
                    ChatDbManager.getInstance().getLocalDao().update(chatMessage2);
                }
                //上传集中处理方式
                if (msgType == MessageType.MESSAGE_TYPE_IMAGE.value()) {
                    // The small copy is listed first. Example: digests S for the small copy and L
                    // for the large one give "1.jpg,S|2.jpg,L".
                    uploadImages("1.jpg," + postScript2x + "|" + "2.jpg," + postScript1x, msgType, voiceTime2, chatMessage2, sendTime2, moreValue1);
                } else {
                    uploadFile(postScript + "," + postScript1x, msgType, voiceTime2, chatMessage2, sendTime2);
                }
            }
        } catch (Exception e2) {
            // The stored row keeps the status "3" set in dispatchFile; the shown row is marked failed.
            LogUtils2.logError(e2.getMessage());
            chatMessage3.setSendOk(false);
            chatMessage3.setMsgStatus("3");
            EventBus.getDefault().post(chatMessage3);
        }
    }

    /**
     * 读取图片属性：图片的大小
     *
     * @param filePath 传入的图片的路径
     */
    private void readImageSize(String filePath, MoreValueBean moreValue1) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;// 为true的时候不会真正加载图片，而是得到图片的宽高信息。可用于图像压缩
        // With inJustDecodeBounds set, decodeFile reads only the header and fills outWidth and
        // outHeight without allocating pixels. When the file cannot be decoded, both are -1 and
        // are stored as "-1".
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        if (bitmap == null) {
            Log.e("全局状态监听", "通过options获取到的bitmap为空 ===");
        }
        int outHeight = options.outHeight;
        // Width and height are stored as strings; the bean's toString becomes the JSON extras of
        // the row and the chat message.
        moreValue1.setImageWidth(String.valueOf(options.outWidth));
        moreValue1.setImageHeight(String.valueOf(outHeight));
    }

    /**
     * 上传多张图片
     */
    private void uploadImages(String filePath, int msgType, String voiceTime, ChatMessage message, String sendTime, MoreValueBean moreValue) {
        // Posts the name-digest list to the image-upload API with caching on. On IsOK "1" the chat
        // message carries the returned Imgs and ImgsCompress values and the row is marked sent.
        // Any other result, a null or unparsable response, onFail and onError all mark the image
        // row sendOk false with status "3" and post it.
        Map<String, Object> params = new WeakHashMap<>();
        params.put("Func", "聊天业务-AppMessegeAddressBook-UpImgs3");
        params.put("UserId", AppPrefs.getLoginAccount());
        // The file slot carries the "name,digest" list built by the caller.
        ApiRequest.newBuilder().params(params).setFile(filePath).apiId("ffff-1626168573371-10195227226-0544").cache(true).onSuccess((StringCallback) json -> {
            try {
                // The response is passed through LocalJson.decryptStr before parsing; a failure in
                // either step ends in the catch below, which shows "error" and marks the row
                // failed.
                JSONObject jsonobj = JSONObject.parseObject(LocalJson.decryptStr(json));
                if (jsonobj != null) {
                    String isOK = jsonobj.getString("IsOK");
                    String picMsg = jsonobj.getString("Imgs");
                    String picCompressMsg = jsonobj.getString("ImgsCompress");
                    // Index 0 holds the Imgs value and index 1 the ImgsCompress value, the order
                    // both sendImage and the row update expect.
                    List<String> msg = new ArrayList<String>();
                    msg.add(picMsg);
                    msg.add(picCompressMsg);

                    if ("1".equals(isOK)) {
                        // The Observable exists only to change threads. emitNull emits one null on
                        // the io scheduler, and handleBitmap then runs on the main thread.
                        Observable.create((Observable.OnSubscribe<Object>) subscriber -> emitNull(subscriber))
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new rx.functions.Action1<Object>() {
                                    @Override
                                    public void call(Object o) {
                                        handleBitmap((Bitmap) o);
                                    }

                                    public void handleBitmap(Bitmap bitmap) {
                                        try {
                                            // For images, sendImage sends both values with the
                                            // original sendTime and the small copy's size extras.
                                            // Control then falls through to the row update below,
                                            // while the voice branch and other types return early.
                                            if (msgType == MessageType.MESSAGE_TYPE_IMAGE.value()) {
                                                MsgExtension.sendImage(chat, context2.getResources().getString(R.string.chat_picture), "2", moreMsg, msg.get(0), msg.get(1), null, null, sendTime, moreValue.toString());
                                            } else if (msgType == MessageType.MESSAGE_TYPE_VOICE.value()) {
                                                MoreValueBean mMoreValueBean = new MoreValueBean();
                                                MsgExtension.send(chat, getResources().getString(R.string.chat_voice), "3", moreMsg, null, voiceTime, msg.get(0), sendTime, mMoreValueBean.toString());
                                                final ChatMessage chatMessage = new ChatMessage(msgType, true);
                                                chatMessage.setFriendNickname(chatUser.getFriendNickname());
                                                chatMessage.setFriendUsername(chatUser.getFriendUsername());
                                                chatMessage.setMeUsername(chatUser.getMeUsername());
                                                chatMessage.setMeNickname(chatUser.getMeNickname());
                                                chatMessage.setmSendTime(sendTime);
                                                chatMessage.setDatetime(DateFormatter.toDatetime(sendTime));
                                                chatMessage.setMoreMsg(moreMsg);
                                                chatMessage.setContent(msg.get(0));
                                                chatMessage.setRead(true);
                                                chatMessage.setSendOk(true);
                                                chatMessage.setVoiceTime(voiceTime);
                                                ChatDbManager.getInstance().getLocalDao().insert(chatMessage);
                                                EventBus.getDefault().post(chatMessage);
                                                return;
                                            } else {
                                                return;
                                            }
                                            if (msgType == MessageType.MESSAGE_TYPE_IMAGE.value()) {
                                                // The pending row gets the server values, sendOk
                                                // true and status "2". Its post matches the
                                                // image-status branch of the handler, so the shown
                                                // row is updated in place.
                                                final ChatMessage chatMessage2 = ChatQueries.findChatMessage(message);
                                                chatMessage2.setContent(msg.get(0));
                                                chatMessage2.setPicCompress(msg.get(1));
                                                chatMessage2.setSendOk(true);
                                                chatMessage2.setMsgStatus("2");
                                                chatMessage2.setJsonMsg(moreValue.toString());
                                                ChatDbManager.getInstance().getLocalDao().update(chatMessage2);
                                                EventBus.getDefault().post(chatMessage2);
                                            } else {
                                                final ChatMessage chatMessage = new ChatMessage(msgType, true);
                                                chatMessage.setFriendNickname(chatUser.getFriendNickname());
                                                chatMessage.setFriendUsername(chatUser.getFriendUsername());
                                                chatMessage.setMeUsername(chatUser.getMeUsername());
                                                chatMessage.setMeNickname(chatUser.getMeNickname());
                                                chatMessage.setmSendTime(sendTime);
                                                chatMessage.setDatetime(DateFormatter.toDatetime(sendTime));
                                                chatMessage.setMoreMsg(moreMsg);
                                                chatMessage.setContent(msg.get(0));
                                                chatMessage.setRead(true);
                                                chatMessage.setSendOk(true);
                                                chatMessage.setVoiceTime(voiceTime);
                                                ChatDbManager.getInstance().getLocalDao().insert(chatMessage);
                                                EventBus.getDefault().post(chatMessage);
                                            }
                                        } catch (Exception e) {
                                            // A send failure marks an existing image row failed;
                                            // for other types it inserts a new row with sendOk
                                            // false.
                                            LogUtils2.logError(getClass(), "send message failure");
                                            if (msgType == MessageType.MESSAGE_TYPE_IMAGE.value()) {
                                                final ChatMessage cos = ChatQueries.findChatMessage(message);
                                                if (cos != null) {
                                                    cos.setSendOk(false);
                                                    cos.setMsgStatus("3");
                                                    ChatDbManager.getInstance().getLocalDao().update(cos);
                                                    EventBus.getDefault().post(cos);
                                                }
                                            } else {
                                                final ChatMessage chatMessage = new ChatMessage(msgType, true);
                                                chatMessage.setFriendNickname(chatUser.getFriendNickname());
                                                chatMessage.setFriendUsername(chatUser.getFriendUsername());
                                                chatMessage.setMeUsername(chatUser.getMeUsername());
                                                chatMessage.setMeNickname(chatUser.getMeNickname());
                                                chatMessage.setmSendTime(sendTime);
                                                chatMessage.setDatetime(DateFormatter.toDatetime(sendTime));
                                                chatMessage.setMoreMsg(moreMsg);
                                                chatMessage.setContent(msg.get(0));
                                                chatMessage.setRead(true);
                                                chatMessage.setSendOk(false);
                                                chatMessage.setVoiceTime(voiceTime);
                                                ChatDbManager.getInstance().getLocalDao().insert(chatMessage);
                                                EventBus.getDefault().post(chatMessage);
                                            }
                                        }
                                    }
                                });
                    } else {
                        // IsOK other than "1" marks only image rows failed and shows no toast.
                        if (msgType == MessageType.MESSAGE_TYPE_IMAGE.value()) {
                            final ChatMessage cos = ChatQueries.findChatMessage(message);
                            if (cos != null) {
                                cos.setSendOk(false);
                                cos.setMsgStatus("3");
                                ChatDbManager.getInstance().getLocalDao().update(cos);
                                EventBus.getDefault().post(cos);
                            }
                        }
                    }
                } else {
                    // A response that parses to null shows the network-error toast before marking
                    // the image row failed.
                    Toast.makeText(activity, "网络异常", Toast.LENGTH_SHORT).show();
                    if (msgType == MessageType.MESSAGE_TYPE_IMAGE.value()) {
                        final ChatMessage cos = ChatQueries.findChatMessage(message);
                        if (cos != null) {
                            cos.setSendOk(false);
                            cos.setMsgStatus("3");
                            ChatDbManager.getInstance().getLocalDao().update(cos);
                            EventBus.getDefault().post(cos);
                        }
                    }
                }
            } catch (Exception e) {
                LogUtils2.logError(e.getMessage());
                Toast.makeText(activity, "error", Toast.LENGTH_SHORT).show();
                if (msgType == MessageType.MESSAGE_TYPE_IMAGE.value()) {
                    final ChatMessage cos = ChatQueries.findChatMessage(message);
                    if (cos != null) {
                        cos.setSendOk(false);
                        cos.setMsgStatus("3");
                        ChatDbManager.getInstance().getLocalDao().update(cos);
                        EventBus.getDefault().post(cos);
                    }
                }
            }
        }).onFail(() -> {
            // Transport failure: the image row is marked failed in the same way as a bad response.
            if (msgType == MessageType.MESSAGE_TYPE_IMAGE.value()) {
                final ChatMessage cos = ChatQueries.findChatMessage(message);
                if (cos != null) {
                    cos.setSendOk(false);
                    cos.setMsgStatus("3");
                    ChatDbManager.getInstance().getLocalDao().update(cos);
                    EventBus.getDefault().post(cos);
                }
            }
        }).onError((code, msgF) -> {
            if (msgType == MessageType.MESSAGE_TYPE_IMAGE.value()) {
                final ChatMessage cos = ChatQueries.findChatMessage(message);
                if (cos != null) {
                    cos.setSendOk(false);
                    cos.setMsgStatus("3");
                    ChatDbManager.getInstance().getLocalDao().update(cos);
                    EventBus.getDefault().post(cos);
                }
            }
        }).build().post();
    }

    /**
     * Emits one null and completes; its only use is the thread hop in uploadImages.
     */
    private static void emitNull(Subscriber<? super Object> subscriber) {
        subscriber.onNext(null);
        subscriber.onCompleted();
    }

    @Override
    public void onRecordFinished(File audioFile, int audioLength) {
        CallbackRegistry.getInstance().register(CallbackType.RECORD_AUDIO, (com.zentaria.irecruit.utils.callback.Callback<CallbackType>) type -> sendVoice(audioFile, audioLength, type));
        requestRecordAudio();
    }

    /**
     * A null file is dropped. Otherwise the recording takes sendFile's non-image path, with its
     * length as voiceTime text; for example, 7 becomes "7".
     */
    private void sendVoice(File file, int audioLength, CallbackType type) {
        if (file == null) return;
        sendFile(file, MessageType.MESSAGE_TYPE_VOICE.value(), String.valueOf(audioLength), null);
    }

    /**
     * Both the gallery and the camera choice call requestCamera: FUN_TYPE_IMAGE clears
     * storageAllowed and FUN_TYPE_TAKE_PHOTO sets it. Every other listed function only shows the
     * not-open toast.
     */
    @Override
    public void onMoreFunSelected(KeyBoardMoreFunType funType) {
        switch (funType) {
            case FUN_TYPE_IMAGE:
                storageAllowed = false;
                requestCamera();
                break;
            case FUN_TYPE_TAKE_PHOTO:
                storageAllowed = true;
                requestCamera();
                break;
            case FUN_TYPE_RECORD:
            case FUN_TYPE_VOICE:
            case FUN_TYPE_COMPLAINT:
            case FUN_TYPE_LANDLINE:
            case FUN_TYPE_SHORTTELNO:
            case FUN_TYPE_COOPERATION:
            case FUN_TYPE_FILE:
                //底部弹出点击功能未开放
                ToastUtils.showToast(context2, getResources().getString(R.string.no_open));
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 选择文件返回
        if (requestCode == 996 && resultCode == Activity.RESULT_OK) {
            Uri uri = data.getData();
            String filePath = FileStorage.getPathFromUri(context2, uri);

            String errorDao = com.zentaria.lib.ichat.util.path.FileSizeChecker.check(filePath, (long) 20 * 1024 * 1024);
            if ("limit".equals(errorDao)) {
                ToastUtils.showToast(context2, context2.getResources().getString(R.string.chat_file_04));
            } else {
                // The name is the text after the last '/'; for example, "/sdcard/Download/cv.pdf"
                // gives "cv.pdf". A path without '/' is used whole, since lastIndexOf returns -1.
                String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
                String sha = ChatImageCodec.computeDigest(filePath);
                String sendTime = DateFormatter.now();
                // uploadImage receives the file name, then "name,digest", then the pick time, then
                // the checker result.
                uploadImage(fileName, fileName + "," + sha, sendTime, errorDao);
            }
        }
    }

    @Override
    public void collectMessages() {
        super.collectMessages();
    }

    /**
     * Posts the "name,digest" list with IsCompress "Y" for images and "N" otherwise. On IsOK "1",
     * fetchBitmap downloads the ImgsCompress image on an io thread and handleBitmap continues on
     * the main thread. Failures mark only image rows as failed.
     */
    private void uploadFile(String filePath, int msgType, String voiceTime, ChatMessage message, String sendTime) {
        Map<String, Object> params = new WeakHashMap<>();
        params.put("UserId", AppPrefs.getLoginAccount());
        params.put("IsCompress", msgType == MessageType.MESSAGE_TYPE_IMAGE.value() ? "Y" : "N");
        params.put("Func", "聊天业务-AppMessegeAddressBook-UploadImgs");
        ApiRequest.newBuilder().params(params).apiId("ffff-1599184856709-10195227226-0237").setFile(filePath).cache(true).onSuccess(new StringCallback() {
            @Override
            public void onSuccess(String json) {
                try {
                    JSONObject jsonobj = JSONObject.parseObject(LocalJson.decryptStr(json));
                    if (jsonobj != null) {
                        String isOK = jsonobj.getString("IsOK");
                        String msg = jsonobj.getString("Msg");
                        String picMsg = jsonobj.getString("Imgs");
                        String picCompressMsg = jsonobj.getString("ImgsCompress");
                        List<String> msgArr = new ArrayList<String>();
                        msgArr.add(picMsg);
                        msgArr.add(picCompressMsg);
                        // The Imgs and ImgsCompress values are kept in msgArr in that order for
                        // the send and the row.
                        if ("1".equals(isOK)) {
                            Observable.create((Observable.OnSubscribe<Object>) subscriber -> fetchBitmap(picCompressMsg, subscriber))
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new rx.functions.Action1<Object>() {
                                        @Override
                                        public void call(Object o) {
                                            handleBitmap((Bitmap) o);
                                        }

                                        public void handleBitmap(Bitmap bitmap) {
                                            // An image whose compressed copy could not be fetched
                                            // keeps the server values but is marked failed with
                                            // status "3". For other types a null bitmap does not
                                            // block the send, because this check applies only to
                                            // images.
                                            if (bitmap == null && msgType == MessageType.MESSAGE_TYPE_IMAGE.value()) {
                                                final ChatMessage chatMessage2 = ChatQueries.findChatMessage(message);
                                                if (chatMessage2 != null) {
                                                    chatMessage2.setContent(msgArr.get(0));
                                                    chatMessage2.setPicCompress(msgArr.get(1));
                                                    chatMessage2.setSendOk(false);
                                                    chatMessage2.setMsgStatus("3");
                                                    ChatDbManager.getInstance().getLocalDao().update(chatMessage2);
                                                    EventBus.getDefault().post(chatMessage2);
                                                }
                                            } else {
                                                try {
                                                    if (msgType == MessageType.MESSAGE_TYPE_IMAGE.value()) {
                                                        // Unlike uploadImages, the image extras here come
                                                        // from a new, empty MoreValueBean.
                                                        MsgExtension.sendImage(chat, getResources().getString(R.string.chat_picture), "2", moreMsg, msgArr.get(0), msgArr.get(1), null, null, sendTime, new MoreValueBean().toString());
                                                    } else if (msgType == MessageType.MESSAGE_TYPE_VOICE.value()) {
                                                        MoreValueBean mMoreValueBean = new MoreValueBean();
                                                        // The voice message carries voiceTime and the Imgs
                                                        // value; a new row then records it as sent.
                                                        MsgExtension.send(chat, getResources().getString(R.string.chat_voice), "3", moreMsg, null, voiceTime, msgArr.get(0), sendTime, mMoreValueBean.toString());
                                                        final ChatMessage chatMessage = new ChatMessage(msgType, true);
                                                        chatMessage.setFriendNickname(chatUser.getFriendNickname());
                                                        chatMessage.setFriendUsername(chatUser.getFriendUsername());
                                                        chatMessage.setMeUsername(chatUser.getMeUsername());
                                                        chatMessage.setMeNickname(chatUser.getMeNickname());
                                                        chatMessage.setmSendTime(sendTime);
                                                        chatMessage.setDatetime(DateFormatter.toDatetime(sendTime));
                                                        chatMessage.setMoreMsg(moreMsg);
                                                        chatMessage.setContent(msgArr.get(0));
                                                        chatMessage.setRead(true);
                                                        chatMessage.setSendOk(true);
                                                        chatMessage.setVoiceTime(voiceTime);
                                                        ChatDbManager.getInstance().getLocalDao().insert(chatMessage);
                                                        EventBus.getDefault().post(chatMessage);
                                                        return;
                                                    } else {
                                                        return;
                                                    }
                                                    if (msgType == MessageType.MESSAGE_TYPE_IMAGE.value()) {
                                                        final ChatMessage chatMessage2 = ChatQueries.findChatMessage(message);
                                                        if (chatMessage2 != null) {
                                                            chatMessage2.setContent(msgArr.get(0));
                                                            chatMessage2.setPicCompress(msgArr.get(1));
                                                            chatMessage2.setSendOk(true);
                                                            chatMessage2.setMsgStatus("2");
                                                            ChatDbManager.getInstance().getLocalDao().update(chatMessage2);
                                                            EventBus.getDefault().post(chatMessage2);
                                                        }
                                                    } else {
                                                        final ChatMessage chatMessage = new ChatMessage(msgType, true);
                                                        chatMessage.setFriendNickname(chatUser.getFriendNickname());
                                                        chatMessage.setFriendUsername(chatUser.getFriendUsername());
                                                        chatMessage.setMeUsername(chatUser.getMeUsername());
                                                        chatMessage.setMeNickname(chatUser.getMeNickname());
                                                        chatMessage.setmSendTime(sendTime);
                                                        chatMessage.setDatetime(DateFormatter.toDatetime(sendTime));
                                                        chatMessage.setMoreMsg(moreMsg);
                                                        chatMessage.setContent(msgArr.get(0));
                                                        chatMessage.setRead(true);
                                                        chatMessage.setSendOk(true);
                                                        chatMessage.setVoiceTime(voiceTime);
                                                        ChatDbManager.getInstance().getLocalDao().insert(chatMessage);
                                                        EventBus.getDefault().post(chatMessage);
                                                    }
                                                } catch (Exception e) {
                                                    LogUtils2.logError(getClass(), "send message failure");
                                                    if (msgType == MessageType.MESSAGE_TYPE_IMAGE.value()) {
                                                        final ChatMessage cos = ChatQueries.findChatMessage(message);
                                                        if (cos != null) {
                                                            cos.setSendOk(false);
                                                            cos.setMsgStatus("3");
                                                            ChatDbManager.getInstance().getLocalDao().update(cos);
                                                            EventBus.getDefault().post(cos);
                                                        }
                                                    } else {
                                                        final ChatMessage chatMessage = new ChatMessage(msgType, true);
                                                        chatMessage.setFriendNickname(chatUser.getFriendNickname());
                                                        chatMessage.setFriendUsername(chatUser.getFriendUsername());
                                                        chatMessage.setMeUsername(chatUser.getMeUsername());
                                                        chatMessage.setMeNickname(chatUser.getMeNickname());
                                                        chatMessage.setmSendTime(sendTime);
                                                        chatMessage.setDatetime(DateFormatter.toDatetime(sendTime));
                                                        chatMessage.setMoreMsg(moreMsg);
                                                        chatMessage.setContent(msgArr.get(0));
                                                        chatMessage.setRead(true);
                                                        chatMessage.setSendOk(false);
                                                        chatMessage.setVoiceTime(voiceTime);
                                                        ChatDbManager.getInstance().getLocalDao().insert(chatMessage);
                                                        EventBus.getDefault().post(chatMessage);
                                                    }
                                                }
                                            }
                                        }
                                    });
                        } else {
                            // Shows the server's Msg; "" + msg turns a missing Msg into the text
                            // "null".
                            Toast.makeText(activity, "" + msg, Toast.LENGTH_SHORT).show();
                            if (msgType == MessageType.MESSAGE_TYPE_IMAGE.value()) {
                                final ChatMessage cos = ChatQueries.findChatMessage(message);
                                if (cos != null) {
                                    cos.setSendOk(false);
                                    cos.setMsgStatus("3");
                                    ChatDbManager.getInstance().getLocalDao().update(cos);
                                    EventBus.getDefault().post(cos);
                                }
                            }
                        }
                    } else {
                        // A response that parses to null shows the network-error toast and marks
                        // the image row failed.
                        Toast.makeText(activity, "网络异常", Toast.LENGTH_SHORT).show();
                        if (msgType == MessageType.MESSAGE_TYPE_IMAGE.value()) {
                            final ChatMessage cos = ChatQueries.findChatMessage(message);
                            if (cos != null) {
                                cos.setSendOk(false);
                                cos.setMsgStatus("3");
                                ChatDbManager.getInstance().getLocalDao().update(cos);
                                EventBus.getDefault().post(cos);
                            }
                        }
                    }
                } catch (Exception e) {
                    LogUtils2.logError(e.getMessage());
                    Toast.makeText(activity, "error", Toast.LENGTH_SHORT).show();
                    if (msgType == MessageType.MESSAGE_TYPE_IMAGE.value()) {
                        final ChatMessage cos = ChatQueries.findChatMessage(message);
                        if (cos != null) {
                            cos.setSendOk(false);
                            cos.setMsgStatus("3");
                            ChatDbManager.getInstance().getLocalDao().update(cos);
                            EventBus.getDefault().post(cos);
                        }
                    }
                }
            }

            // 下载压缩图，为空时最多重试10次，出现异常即停止
            private void fetchBitmap(String picCompressMsg, Subscriber<? super Object> subscriber) {
                // Tries at most 10 downloads. A null decode retries, while a decoded bitmap or any
                // exception ends the loop, so an invalid or null URL stops after one try. The held
                // bitmap, possibly null, is then emitted, so handleBitmap always gets exactly one
                // value.
                Bitmap bitmap = null;
                for (int j = 0; j < 10; j++) {
                    LogUtils2.logError("smack===UploadImgs=====2----" + j);
                    // try-with-resources closes each stream, including when continue or break
                    // leaves the block.
                    try (InputStream in = new URL(picCompressMsg).openStream()) {
                        bitmap = BitmapFactory.decodeStream(in);
                        if (bitmap == null) {
                            continue;
                        } else {
                            break;
                        }
                    } catch (Exception e) {
                        LogUtils2.logError(e.getMessage());
                        break;
                    }
                }
                subscriber.onNext(bitmap);
                subscriber.onCompleted();
            }
        }).onFail(() -> {
            // Transport failure or error code: only an image row is marked failed; voice leaves no
            // row.
            if (msgType == MessageType.MESSAGE_TYPE_IMAGE.value()) {
                final ChatMessage chatMessageF = ChatQueries.findChatMessage(message);
                if (chatMessageF != null) {
                    chatMessageF.setSendOk(false);
                    chatMessageF.setMsgStatus("3");
                    ChatDbManager.getInstance().getLocalDao().update(chatMessageF);
                    EventBus.getDefault().post(chatMessageF);
                }
            }
        }).onError((code, msgF) -> {
            if (msgType == MessageType.MESSAGE_TYPE_IMAGE.value()) {
                final ChatMessage chatMessageF = ChatQueries.findChatMessage(message);
                if (chatMessageF != null) {
                    chatMessageF.setSendOk(false);
                    chatMessageF.setMsgStatus("3");
                    ChatDbManager.getInstance().getLocalDao().update(chatMessageF);
                    EventBus.getDefault().post(chatMessageF);
                }
            }
        }).build().post();
    }

    /**
     * 上传文件（base64内容）
     */
    private void uploadBase64Image(String imgFolderPath, String base64EncodeImg, String postScript, String postScript2x) {
        // Sends a JSON body of empNo, type "android" and base64EncoderImg, with caching off,
        // through postModule. Traced from onActivityResult, base64EncoderImg carries
        // "name,digest", and the keys come out in the WeakHashMap's iteration order.
        Map<String, Object> params = new WeakHashMap<>();
        params.put("empNo", AppPrefs.getLoginAccount());
        params.put("type", "android");
        params.put("base64EncoderImg", base64EncodeImg);

        org.json.JSONObject jsonObject = new org.json.JSONObject();
        // A JSONException on one key is logged and only that key is left out.
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            try {
                jsonObject.put(entry.getKey(), entry.getValue());
            } catch (JSONException n) {
                LogUtils2.logError(n.getMessage());
            }
        }

        // handleFileUploadResult receives this method's fourth, first and third arguments. Traced
        // from onActivityResult, its postScript is the size-check result, its postScript2x the
        // file name, and its sendTime the pick time. Failures only show "error" and write no row.
        ApiRequest.newBuilder().apiId("ffff-1660180846218-10195227226-1953").body(jsonObject.toString()).cache(false)
                .onSuccess((StringCallback) json -> handleFileUploadResult(postScript2x, imgFolderPath, postScript, json))
                .onFail(() -> loadMessages())
                .onError((code, message) -> showErrorToastWithCode(code, message))
                .build()
                .postModule();
    }

    /**
     * Parses the response without decryption. On IsOK "1" it sends a file message whose text is
     * the chat_file label plus the file name, with ImgsCompress as the body and the size-check
     * result as fileSize. It then inserts a new sent row and posts it. Every other outcome shows
     * "error" and stores nothing.
     */
    private void handleFileUploadResult(String postScript, String postScript2x, String sendTime, String json) {
        try {
            JSONObject jsonobj = JSONObject.parseObject(json);
            if (jsonobj != null) {
                String isOK = jsonobj.getString("IsOK");
                String picCompressMsg = jsonobj.getString("ImgsCompress");
                List<String> msg = new ArrayList<String>();
                msg.add(picCompressMsg);
                if ("1".equals(isOK)) {
                    MoreValueBean mMoreValueBean = new MoreValueBean();
                    mMoreValueBean.setFileSize(postScript);
                    MsgExtension.sendFile(chat, getResources().getString(R.string.chat_file) + postScript2x, "1", moreMsg, msg.get(0), sendTime, mMoreValueBean.toString());
                    final ChatMessage chatMessage = new ChatMessage(MessageType.MESSAGE_TYPE_FILE.value(), true);
                    chatMessage.setFriendNickname(chatUser.getFriendNickname());
                    chatMessage.setFriendUsername(chatUser.getFriendUsername());
                    chatMessage.setMeUsername(chatUser.getMeUsername());
                    chatMessage.setMeNickname(chatUser.getMeNickname());
                    chatMessage.setmSendTime(sendTime);
                    chatMessage.setDatetime(DateFormatter.toDatetime(sendTime));
                    chatMessage.setMoreMsg(moreMsg);
                    chatMessage.setContent(getResources().getString(R.string.chat_file) + postScript2x);
                    chatMessage.setJsonMsg(mMoreValueBean.toString());
                    chatMessage.setFileBody(msg.get(0));
                    chatMessage.setRead(true);
                    chatMessage.setSendOk(true);
                    ChatDbManager.getInstance().getLocalDao().insert(chatMessage);
                    EventBus.getDefault().post(chatMessage);
                } else {
                    Toast.makeText(activity, "error", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(activity, "error", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            LogUtils2.logError(e.getMessage());
            Toast.makeText(activity, "error", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only shows an "error" toast; it serves as uploadBase64Image's onFail handler.
     */
    private void loadMessages() {
        Toast.makeText(activity, "error", Toast.LENGTH_SHORT).show();
    }

    /**
     * The code and message are not shown; every error gives the same toast.
     */
    private void showErrorToastWithCode(int code, String message) {
        Toast.makeText(activity, "error", Toast.LENGTH_SHORT).show();
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onClick(View v) {
        // Back hides the soft keyboard before leaving. Cancel ends selection: it restores the back
        // button, hides itself, clears the select flag on every adapter item, and redraws the
        // whole list.
        switch (v.getId()) {
            case R.id.btn_back:
                //关闭键盘
                KeyboardUtils.hideSoftInput(getActivity());
                popSelf();
                break;
            case R.id.tv_cancel:
                backButton.setVisibility(View.VISIBLE);
                cancelView.setVisibility(View.GONE);
                List<ChatMessage> mChatMessages = adapter.getData();
                for (int i = 0; i < mChatMessages.size(); i++) {
                    mChatMessages.get(i).setSelect(false);
                }
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }
}
