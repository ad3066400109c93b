/*
 * Runs a chat screen with one contact. It sends text, image and voice messages over a Smack Chat,
 * stores each outgoing message as a local database row, and posts that row on EventBus so that
 * onReceiveChatMessageEvent adds it to the list or updates it there. Text is sent on an RxJava io
 * thread. Images go through a worker thread that watermarks, saves and base64-encodes two files;
 * uploadImages then posts them and sends the returned URLs. Voice recordings reach
 * uploadFileMessage after a one-second delay. An image row moves from msgStatus "1" (in flight) to
 * "2" on success or "3" on failure, and each step looks the row up again with
 * ChatQueries.findChatMessage. A popup built from the static questionList opens a web page for the
 * chosen question.
 */
package com.zentaria.lib.ichat.frg;

import com.zentaria.lib.ichat.msgutil.MsgExtension;
import rx.schedulers.Schedulers;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.KeyboardUtils;
import com.bumptech.glide.Glide;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.utils.DateUtil;
import com.zentaria.irecruit.utils.LogUtils2;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.utils.callback.CallbackRegistry;
import com.zentaria.irecruit.utils.callback.Callback;
import com.zentaria.irecruit.view.MyListView;
import com.zentaria.lib.ichat.bean.ChatMessage;
import com.zentaria.lib.ichat.bean.MoreValueBean;
import com.zentaria.lib.ichat.bean.QuestionItemBean;
import com.zentaria.lib.ichat.callback.CallbackType;
import com.zentaria.lib.ichat.db.ChatDbManager;
import com.zentaria.lib.ichat.db.ChatQueries;
import com.zentaria.lib.ichat.db.DbTimeUtil.DateFormatter;
import com.zentaria.lib.ichat.msgutil.KeyBoardMoreFunType;
import com.zentaria.lib.ichat.msgutil.MessageType;
import com.zentaria.lib.ichat.net.ApiRequest;
import com.zentaria.lib.ichat.net.callback.StringCallback;
import com.zentaria.lib.ichat.offline.MultiChatMessageListener2;
import com.zentaria.lib.ichat.util.AesUtil;
import com.zentaria.lib.ichat.util.AppPrefs;
import com.zentaria.lib.ichat.util.BitmapUtils;
import com.zentaria.lib.ichat.util.ChatImageCodec;
import com.zentaria.lib.ichat.util.DeviceUtil;
import com.zentaria.lib.ichat.util.EventBusHelper;
import com.zentaria.lib.ichat.util.ImageWatermark;
import com.zentaria.lib.ichat.util.path.FileStorage;
import com.zentaria.lib.ichat.view.ChatTextHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jivesoftware.smack.chat.Chat;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Fields such as chatUser, chatKeyboard, adapter, loadListener, tag and storageAllowed, and
 * methods such as addMessage, updateMessage and the request calls, are inherited from
 * BaseMsgFragment because this top-level class does not declare them. initView must run before any
 * send, since it sets the context, the chat and moreMsg, which every send path reads.
 */
public class ChatTeamFragment extends BaseMsgFragment implements View.OnClickListener {

    private TextView cancelView;
    private Button backButton;
    private ImageView shareImage;
    private LinearLayout moreSelectLayout;


    private ImageView voiceSwitchImage;
    private LinearLayout earLayout;
    private ImageView earImage;
    private TextView earText;

    /**
     * Comma-joined sender details built in initView and attached to every outgoing message and
     * stored row. For example, account u1, name N and role 7 give "u1,N,7,app".
     */
    private String moreMsg = "";
    /**
     * Smack chat for chatUser's JID. Every MsgExtension send and sendImage call in this class goes
     * through it.
     */
    private Chat chat;
    public static String shareUrl;
    private Activity activity;
    /**
     * Passed to ChatTextHelper.containsSticker from inside the anonymous Action1, where this would
     * name the action and not the fragment.
     */
    private ChatTeamFragment self;
    /**
     * Captured once in initView. The upload callbacks and the worker-thread code read it instead
     * of calling getContext.
     */
    private Context context3;
    /**
     * Created once by loadMessages. The adapter dismisses it after a question is picked.
     */
    private PopupWindow popupWindow;
    /**
     * True only while postResent delivers a resent row on the main thread. While it is true,
     * onReceiveChatMessageEvent updates that row instead of filtering it and adding it as new.
     */
    private boolean skipNextMessage = false;
    /**
     * Serialized with toString into the JSON extra of each text send, and stored on the matching
     * row as jsonMsg.
     */
    private MoreValueBean moreValue = new MoreValueBean();

    /**
     * Inflated on the first loadMessages call and reused afterwards, so the list view and its
     * adapter last between openings.
     */
    private View popupView;
    /**
     * Tracks the current audio output mode, so that onRequestWithFlag(true) rewrites the ear
     * banner only when switching back from earpiece mode.
     */
    private boolean speakerOn = true;

    /**
     * Static, so every instance of this fragment shares it. loadMessages hands this same list to
     * the adapter, so filling the list and calling loadMessages again shows the new items.
     */
    public static List<QuestionItemBean> questionList=new ArrayList<>();

    @Override
    public Object getLayoutId() {
        return R.layout.chat_team_fragment;
    }

    /**
     * Wires the screen. It stores the activity, the context and the self reference, builds
     * moreMsg, opens the chat, registers the crop callback, sets up the keyboard listener and the
     * audio banner, and subscribes to EventBus. With no chatUser it pops the fragment and returns
     * before any of this, so nothing is registered for that instance.
     */
    @Override
    public void initView(@Nullable Bundle savedInstanceState, @NonNull View rootView) {
        activity = getActivity();
        self = this;
        context3 = getContext();
        if (chatUser == null) {
            popSelf();
            return;
        }

        // Used as the role id only when the stored role id is null or empty; otherwise the stored
        // value replaces it.
        String roleId = "30567";
        if (!TextUtils.isEmpty(AppPrefs.getRoleId())) {
            roleId = AppPrefs.getRoleId();
        }

        moreMsg = AppPrefs.getLoginAccount() + "," + AppPrefs.getEmpName() + ","
                + roleId + ",";

        moreMsg += "app";
        // The title id comes from the acp library's R class, while the other views use the app's
        // own R ids.
        TextView titleView = findViewById(com.mylhyl.acp.R.id.title);
        voiceSwitchImage = findViewById(R.id.iv_voiceswitching);
        earLayout = findViewById(R.id.ll_ear);
        earImage = findViewById(R.id.iv_ear);
        earText = findViewById(R.id.tv_ear);
        backButton = findViewById(R.id.btn_back);
        cancelView = findViewById(R.id.tv_cancel);
        moreSelectLayout = findViewById(R.id.lin_more_select);
        LinearLayout oneByOneLayout = findViewById(R.id.img_onebyone);
        LinearLayout moreDeleteLayout = findViewById(R.id.tv_more_delete);
        shareImage = findViewById(R.id.img_share_content);

        Glide.with(this)
                .load(R.mipmap.shareimg)
                .into(shareImage);
        shareImage.setVisibility(View.VISIBLE);
        shareImage.setOnClickListener(this);
        backButton.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        oneByOneLayout.setOnClickListener(this);

        moreSelectLayout.setOnClickListener(this);
        moreDeleteLayout.setOnClickListener(this);

        // chat may be null here; this only shows a toast. onSendText and sendFile call
        // createChat2 again before each send.
        chat = MultiChatMessageListener2.getInstance().createChat2(chatUser.getChatJid());
        if (chat == null) {
            Toast.makeText(context3, "断开连接", Toast.LENGTH_SHORT).show();
        }
        titleView.setText(chatUser.getFriendNickname());
        // onCropResult is registered for ON_CROP, so a cropped image Uri reported through the
        // registry is sent as an image message.
        Callback<Uri> nickNameCallback = this::onCropResult;
        CallbackRegistry.getInstance().register(CallbackType.ON_CROP, nickNameCallback);
        if (chatUser != null) {
            // Runs the base class's view setup before the input box listener is attached, since
            // that listener reaches the input through chatKeyboard.
            super.initViews(rootView);
            chatKeyboard.getToolBoxView().getInputEditText().addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // The send button is shown only when the trimmed text is non-empty. Typing
                    // only spaces, for example "   ", keeps it hidden.
                    if (TextUtils.isEmpty(charSequence.toString().trim())) {
                        chatKeyboard.getToolBoxView().getButtonSend().setVisibility(View.GONE);
                    } else {
                        chatKeyboard.getToolBoxView().getButtonSend().setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
        }
        // Drives the ear banner from the base class's audio requests. A false flag switches the
        // banner to earpiece mode and shows the switch icon. A true flag switches back only when
        // speakerOn is false, so repeated true calls leave the views alone.
        loadListener = new OnLoadListener() {

            @Override
            public void onRequestWithFlag(boolean flag) {
                if (!flag) {
                    earLayout.setVisibility(View.VISIBLE);
                    earImage.setImageDrawable(context3.getResources().getDrawable(R.mipmap.icon_ear_blue));
                    earText.setText(context3.getResources().getString(R.string.chat_speaker_mode_off));
                    voiceSwitchImage.setVisibility(View.VISIBLE);
                    speakerOn = false;
                } else {
                    if (!speakerOn) {
                        earLayout.setVisibility(View.VISIBLE);
                        earImage.setImageDrawable(context3.getResources().getDrawable(R.mipmap.icon_loud_blue));
                        earText.setText(context3.getResources().getString(R.string.chat_speaker_mode_on));
                        voiceSwitchImage.setVisibility(View.GONE);
                        speakerOn = true;
                    }
                }
            }

            @Override
            public void onRequest() {
                // Hides the banner whatever the current mode is, without changing speakerOn.
                earLayout.setVisibility(View.GONE);
            }
        };

        // Done last, after every field the event handler reads has been set.
        EventBusHelper.register(this);
    }

    /**
     * Turns the Uri into a file path for sendFile's File argument. The image branch of
     * sendFileMessage reads the picture through the Uri itself, not through that File.
     */
    private void onCropResult(Uri uri) {
        String path = FileStorage.getPathFromUri(context3, uri);
        sendFile(new File(path), MessageType.MESSAGE_TYPE_IMAGE.value(), null, uri);
    }

    /**
     * Runs on the main thread for every ChatMessage posted on EventBus, including the rows this
     * fragment posts itself. An image row with status "2" or "3" and no line status replaces its
     * existing entry through updateMessage, so a row first added with status "1" is updated in
     * place when its upload ends. Service tips that contain the marker string are dropped. Other
     * events are added only when both usernames match this chat and the message is not multi.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveChatMessageEvent(final ChatMessage chatMessage) {
        //单聊群聊图片发送结果
        if ((chatMessage.getMessageType() == MessageType.MESSAGE_TYPE_IMAGE.value() && TextUtils.equals(chatMessage.getMsgStatus(), "2") && TextUtils.isEmpty(chatMessage.getMsgLineStatus())) || (chatMessage.getMessageType() == MessageType.MESSAGE_TYPE_IMAGE.value() && TextUtils.equals(chatMessage.getMsgStatus(), "3") && TextUtils.isEmpty(chatMessage.getMsgLineStatus()))) {
            updateMessage(chatMessage);
        } else if (chatMessage.getMessageType() == MessageType.MESSAGE_TYPE_SERVICE_TIPS.value() && !TextUtils.isEmpty(chatMessage.getContent()) && chatMessage.getContent().contains("##123456789")) {
            //带标记的服务提示不显示
        } else {
            // Ordinary path: the event must match this conversation's own and friend usernames and
            // must not be multi. Otherwise it is ignored.
            if (!skipNextMessage) {
                if (chatUser.getMeUsername().equals(chatMessage.getMeUsername())
                        && chatUser.getFriendUsername().equals(chatMessage.getFriendUsername())
                        && chatMessage.isMulti() == false) {

                    // This type updates an existing entry instead of adding a new one.
                    if (chatMessage.getMessageType() == MessageType.MESSAGE_TYPE_BACK.value()) {
                        updateMessage(chatMessage);
                    } else if (chatMessage.getMessageType() == MessageType.MESSAGE_TYPE_PERSON.value() || chatMessage.getMessageType() == MessageType.MESSAGE_TYPE_DELETE_MUC.value()) {
                        //表示移出群群
                    } else {
                        addMessage(chatMessage);
                    }
                }
            } else {
                // Reached only during postResent. The flag is cleared before the update so a later
                // event cannot see it, and the row is updated without the username check.
                skipNextMessage = false;
                updateMessage(chatMessage);
            }

        }
    }


    @Override
    public void onSendText(String inputText) {
        // Input longer than 1000 characters is cut to its first 1000; for example, 1500 characters
        // are sent as 1000. Empty or null input passes through unchanged and sendTextMessage then
        // drops it.
        if (!TextUtils.isEmpty(inputText) && inputText.length() > 1000) {
            inputText = inputText.substring(0, 1000);
        }
        // Both branches send a new message through sendTextMessage, with the resend flag off and
        // no stored row.
        if (chat != null) {
            sendTextMessage(inputText, false, null);

        } else {
            chat = MultiChatMessageListener2.getInstance().createChat2(chatUser.getChatJid());
            if (chat != null) {
                sendTextMessage(inputText, false, null);
            } else {
                Toast.makeText(context3, "断开连接", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Sends the text and records the result as a row. A new message inserts a row with status "2"
     * on success or "3" on failure, and posts it. A resend (flag true and a stored message given)
     * updates the stored row and reposts it through postResent. Empty or null content returns at
     * once, without sending or storing anything.
     */
    public void sendTextMessage(final String content, final boolean isolMessageSendAgain, final ChatMessage chatMessage) {
        if (TextUtils.isEmpty(content)) {
            return;
        }

        // observeOn(Schedulers.io()) moves the body off the calling thread, so the network send,
        // the database writes and the EventBus posts all happen on an io thread.
        Observable.just(content).observeOn(Schedulers.io()).subscribe(new Action1<Object>() {

            @Override
            public void call(Object o) {
                // Decides the type of the stored row: text by default, emotion when the content
                // holds a sticker.
                MessageType messageType = MessageType.MESSAGE_TYPE_TEXT;
                if (ChatTextHelper.containsSticker(context3, content, self)) {
                    messageType = MessageType.MESSAGE_TYPE_EMOTION;
                }
                // One timestamp serves both the outgoing message and the row's mSendTime and
                // datetime, so the two agree.
                final String sendTime = DateFormatter.now();
                try {
                    // A resent row is posted through postResent, which sets skipNextMessage on the
                    // main thread so the post reaches onReceiveChatMessageEvent through the update
                    // branch.
                    // A resend reuses the stored message's type code and its original send time. A
                    // new send uses "15" when a sticker is found and "0" otherwise, with a new
                    // sendTime.
                    if (chatMessage != null) {
                        MsgExtension.send(chat, content, Integer.toString(chatMessage.getMessageType()), moreMsg, null, null, null, chatMessage.getmSendTime(), moreValue.toString());
                    } else {
                        if (ChatTextHelper.containsSticker(context3, content, self)) {
                            MsgExtension.send(chat, content, "15", moreMsg, null, null, null, sendTime, moreValue.toString());
                        } else {
                            MsgExtension.send(chat, content, "0", moreMsg, null, null, null, sendTime, moreValue.toString());
                        }
                    }

                    // Resend case: the stored row is found again, marked as sent with status "2",
                    // and keeps its type, so no second row is inserted.
                    if (isolMessageSendAgain && chatMessage != null) {
                        ChatMessage chatMessage2 = ChatQueries.findChatMessage(chatMessage);
                        chatMessage2.setSendOk(true);
                        chatMessage2.setMsgStatus("2");
                        chatMessage2.setMessageType(chatMessage.getMessageType());
                        ChatDbManager.getInstance().getLocalDao().update(chatMessage2);
                        postResent(chatMessage2);
                    } else {
                        // New message: a fresh row with status "2" is inserted and posted. With
                        // skipNextMessage false, it reaches addMessage in
                        // onReceiveChatMessageEvent.
                        ChatMessage msg = new ChatMessage(messageType.value(), true);
                        msg.setFriendNickname(chatUser.getFriendNickname());
                        msg.setFriendUsername(chatUser.getFriendUsername());
                        msg.setMeUsername(chatUser.getMeUsername());
                        msg.setMeNickname(chatUser.getMeNickname());
                        msg.setMoreMsg(moreMsg);
                        msg.setmSendTime(sendTime);
                        msg.setDatetime(DateFormatter.toDatetime(sendTime));
                        msg.setJsonMsg(moreValue.toString());
                        msg.setContent(content);
                        msg.setSendOk(true);
                        msg.setMsgStatus("2");
                        ChatDbManager.getInstance().getLocalDao().insert(msg);
                        EventBus.getDefault().post(msg);
                    }

                } catch (Exception e) {
                    // Any exception from the send or the database writes lands here. The message
                    // is still recorded, with status "3" and sendOk false.
                    e.printStackTrace();
                    LogUtils2.logError(getClass(), "send message failure");
                    // Only the resend flag is checked here, so the stored row passed in is the one
                    // that gets marked failed.
                    if (isolMessageSendAgain) {
                        ChatMessage chatMessage2 = ChatQueries.findChatMessage(chatMessage);
                        chatMessage2.setSendOk(false);
                        chatMessage2.setMsgStatus("3");
                        ChatDbManager.getInstance().getLocalDao().update(chatMessage2);
                        postResent(chatMessage2);
                    } else {
                        // A failed new message still gets a row, so it shows in the list with its
                        // failed status.
                        ChatMessage msg = new ChatMessage(messageType.value(), true);
                        msg.setFriendNickname(chatUser.getFriendNickname());
                        msg.setFriendUsername(chatUser.getFriendUsername());
                        msg.setMeUsername(chatUser.getMeUsername());
                        msg.setMeNickname(chatUser.getMeNickname());
                        msg.setmSendTime(sendTime);
                        msg.setDatetime(DateFormatter.toDatetime(sendTime));
                        msg.setMoreMsg(moreMsg);
                        msg.setJsonMsg(moreValue.toString());
                        msg.setContent(content);
                        msg.setSendOk(false);
                        msg.setMsgStatus("3");
                        ChatDbManager.getInstance().getLocalDao().insert(msg);
                        EventBus.getDefault().post(msg);
                    }
                }
            }
        });


    }

    /**
     * Posts a resent row from the UI thread with skipNextMessage set. EventBus delivers
     * ThreadMode.MAIN subscribers directly when the post comes from the main thread, so the flag
     * is true exactly while onReceiveChatMessageEvent handles this row. A post made straight from
     * sendTextMessage's io thread would instead be queued to the main thread, and would run after
     * the flag had been reset.
     */
    private void postResent(final ChatMessage row) {
        activity.runOnUiThread(() -> {
            skipNextMessage = true;
            EventBus.getDefault().post(row);
            // Also cleared by the handler; resetting it here covers a post that never reaches the
            // update branch.
            skipNextMessage = false;
        });
    }

    /**
     * Entry point for images and voice. When no chat exists it tries once to open one, and if that
     * fails it shows a toast and sends nothing. The toast goes through runOnUiThread, so it can be
     * shown whichever thread calls sendFile.
     */
    public void sendFile(final File file, final int type, final String recordTime, Uri imgUri) {
        if (chat != null) {

            sendFileMessage(file, type, recordTime, true, imgUri);
        } else {
            chat = MultiChatMessageListener2.getInstance().createChat2(chatUser.getChatJid());
            if (chat != null) {
                sendFileMessage(file, type, recordTime, true, imgUri);
            } else {
                getActivity().runOnUiThread(() -> {

                    Toast.makeText(context3, "断开连接", Toast.LENGTH_SHORT).show();
                });
            }
        }

    }

    /**
     * For images, inserts a row with status "1" and the local picture path, and posts it so it
     * shows at once; a new thread then watermarks and uploads the picture. For other types,
     * encodes the file and uploads it one second later through the six-argument overload, with no
     * row inserted first.
     */
    private void sendFileMessage(final File tmpFile, final int type, final String recordTime, boolean backgroundRequired, Uri imgUri) {
        if (type == MessageType.MESSAGE_TYPE_IMAGE.value()) {
            try {
                final ChatMessage chatMsg = new ChatMessage(type, true);
                final String sendTime = DateFormatter.now();
                // This content is overwritten by processAndUploadImage with the saved compressed
                // path, and later by the uploaded URL.
                chatMsg.setContent("1111");
                chatMsg.setFriendNickname(chatUser.getFriendNickname());
                chatMsg.setFriendUsername(chatUser.getFriendUsername());
                chatMsg.setMeUsername(chatUser.getMeUsername());
                chatMsg.setMeNickname(chatUser.getMeNickname());
                chatMsg.setmSendTime(sendTime);
                chatMsg.setDatetime(DateFormatter.toDatetime(sendTime));
                chatMsg.setMoreMsg(moreMsg);
                chatMsg.setRead(true);
                chatMsg.setSendOk(true);
                // Status "1" marks the row as in flight. onReceiveChatMessageEvent adds it now and
                // updates it when the status becomes "2" or "3".
                chatMsg.setMsgStatus("1");
                chatMsg.setVoiceTime(recordTime);
                String path = FileStorage.getPathFromUri(context3, imgUri);
                chatMsg.setPicPath(path);
                ChatDbManager.getInstance().getLocalDao().insert(chatMsg);
                EventBus.getDefault().post(chatMsg);
                // Reading, watermarking and encoding the picture run off the calling thread. An
                // IOException from them marks the row failed with status "3" and reposts it.
                new Thread((Runnable) () -> {
                    try {
                        processAndUploadImage(imgUri, type, chatMsg, recordTime, sendTime);
                    } catch (IOException e) {
                        e.printStackTrace();
                        ChatMessage failedMsg = ChatQueries.findChatMessage(chatMsg);
                        failedMsg.setSendOk(false);
                        failedMsg.setMsgStatus("3");
                        ChatDbManager.getInstance().getLocalDao().update(failedMsg);
                        EventBus.getDefault().post(failedMsg);
                    }
                }).start();
            } catch (Exception e) {
                // Other exceptions raised while building or inserting the row are only logged. If
                // they occur before the thread is created, no upload starts.
                LogUtils2.logError(e.getMessage());
            }
        } else {
            // Voice and other non-image files: the typed file is base64-encoded, and a copy is
            // saved under the friend's username and today's date before the upload.
            File file0 = FileStorage.getTypedFile(tmpFile, type);
            String fileName = tmpFile.getName();
            String filePath = file0.getAbsolutePath();
            String fileData = ChatImageCodec.toBase64(filePath);
            FileStorage.saveImageFile(file0, chatUser.getFriendUsername(), DateFormatter.formatDate(new Date()));
            final ChatMessage chatMsg = new ChatMessage(type, true);
            final String sendTime = DateFormatter.now();
            // A Handler made on the calling thread runs the upload one second later. The message
            // object created above is only passed along, because rows for these types are inserted
            // after the send.
            new Handler().postDelayed((Runnable) () -> sendFileMessage(fileName, fileData, type, recordTime, chatMsg, sendTime), 1000);
        }
    }

    /**
     * Joins name and data as "name,base64", the single-file form that uploadFileMessage sends. For
     * example, "a.amr" and "QUJD" give "a.amr,QUJD".
     */
    private void sendFileMessage(String fileName, String fileData, int type, String recordTime, ChatMessage chatMsg, String sendTime) {
        uploadFileMessage(fileName + "," + fileData, type, recordTime, chatMsg, sendTime);
    }

    /**
     * Worker-thread step for an image row. It reads the bitmap from the Uri, writes a watermarked
     * copy, derives a typed copy, encodes both, records the typed copy's size, saves both copies,
     * deletes the temporary files, rewrites the row with the saved paths and starts uploadImages.
     * It returns early, without touching the row, when the fragment has no context or the
     * watermark step returns no file.
     */
    private void processAndUploadImage(Uri imgUri, int type, ChatMessage chatMsg, String recordTime, String sendTime) throws IOException {
        Context ctx = getContext();
        if (ctx == null) {
            return;
        }
        Bitmap selectedBitmap = MediaStore.Images.Media.getBitmap(ctx.getContentResolver(), imgUri);
        // The watermark text is the login account, a space, then 14 digits running from the year
        // down to the second.
        String watermarkText = AppPrefs.getLoginAccount() + " " + DateUtil.formatNow("yyyyMMddHHmmss");
        final File tmpFile = ImageWatermark.addWatermarkToFile(ctx,
                selectedBitmap, watermarkText,
                FileStorage.getPathFromUri(context3, imgUri));
        if (tmpFile == null || getContext() == null) {
            return;
        }
        final File file0 = FileStorage.getTypedFile(tmpFile, type);
        final String fileName = tmpFile.getName();
        final String filePath = tmpFile.getAbsolutePath();
        final String filePath0 = file0.getAbsolutePath();
        // Both files are encoded before the deletes below, which remove the temporary files these
        // paths point to.
        final String fileData = ChatImageCodec.toBase64(filePath);
        final String fileData0 = ChatImageCodec.toBase64(filePath0);

        final MoreValueBean moreValueBean = new MoreValueBean();

        // The size is read from the typed copy, the one uploaded as 1.jpg, and goes out with the
        // image send as its JSON extra.
        readImageSize(filePath0, moreValueBean);

        // Each file is saved before the temporary files are deleted. The returned paths are what
        // the row keeps.
        final String filePath1 = FileStorage.saveImageFile(file0, chatUser.getFriendUsername(), DateFormatter.formatDate(new Date()));
        final String filePath2 = FileStorage.saveImageFile(tmpFile, chatUser.getFriendUsername(), DateFormatter.formatDate(new Date()));

        BitmapUtils.deleteImageFile(tmpFile.getAbsolutePath(), context3);
        BitmapUtils.deleteImageFile(file0.getAbsolutePath(), context3);
        // The stored row is looked up again from chatMsg before it is changed. Later steps repeat
        // the same lookup.
        ChatMessage chatMsg0 = ChatQueries.findChatMessage(chatMsg);
        if (type == MessageType.MESSAGE_TYPE_IMAGE.value()) {
            // Content, picCompress and picCompressBase point to the saved typed copy, and picBase
            // to the saved watermarked copy. picPath, set from the Uri when the row was inserted,
            // is cleared.
            chatMsg0.setContent(filePath1);
            chatMsg0.setPicBase(filePath2);
            chatMsg0.setPicCompress(filePath1);
            chatMsg0.setPicCompressBase(filePath1);
            chatMsg0.setFilePath(fileName);
            chatMsg0.setPicPath("");
            ChatDbManager.getInstance().getLocalDao().update(chatMsg0);
        }

        if (type == MessageType.MESSAGE_TYPE_IMAGE.value()) {
            // The upload string holds two entries split by "|", each in the form "name,base64":
            // the typed copy as 1.jpg and the watermarked copy as 2.jpg.
            uploadImages("1.jpg," + fileData0 + "|2.jpg," + fileData, type, recordTime, chatMsg0, sendTime, moreValueBean);
        } else {
            uploadFileMessage(fileName + "," + fileData, type, recordTime, chatMsg0, sendTime);
        }
    }

    /**
     * inJustDecodeBounds makes BitmapFactory read only the image header, filling outWidth and
     * outHeight without decoding pixels. On a decode error Android sets outWidth to -1, which
     * would then be stored as the string "-1".
     */
    private void readImageSize(String path, MoreValueBean moreValueBean) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
        if (bitmap == null) {
            Log.e(tag, "通过options获取到的bitmap为空 ===");
        }
        final int imgHeight = opts.outHeight;
        final int imgWidth = opts.outWidth;
        moreValueBean.setImageWidth(String.valueOf(imgWidth));
        moreValueBean.setImageHeight(String.valueOf(imgHeight));
    }

    /**
     * Posts both image files to the upload API. On IsOK "1" it sends the image message with the
     * returned URLs and marks the row "2". For an image, each failure path marks the row "3" and
     * reposts it: an IsOK other than "1", an empty or unparsable response, an exception, onFail
     * and onError. The row arrives as chatMsgice and is looked up again before each change.
     */
    private void uploadImages(String strFile, int type, String recordTime, ChatMessage chatMsgice, String sendTime, MoreValueBean moreValueBean) {
        Map<String, String> trustedKey = new WeakHashMap<String, String>();
        // Request parameters: an operation name under Func and the login account under UserId.
        trustedKey.put("Func", "聊天业务-AppMessegeAddressBook-UpImgs3");
        trustedKey.put("UserId", AppPrefs.getLoginAccount());
        ApiRequest.newBuilder().setParams(trustedKey)
                .setFile(strFile)
                .setApiId("ffff-1626168573371-10195227226-0544")
                .setSilent(true)
                .onSuccess((StringCallback) s -> {
                    try {
                        // The response body is AES-decrypted with AesUtil before parsing. A null
                        // parse result goes to the else branch below.
                        String desString = AesUtil.decryptJsonLogged(s);
                        Log.d("yyyyyy", "smack===UploadImgs======json====" + desString);
                        JSONObject json = JSONObject.parseObject(desString);
                        if (json != null) {
                            String isOK = json.getString("IsOK");
                            String msg = json.getString("Msg");
                            String picUrl = json.getString("Imgs");
                            String compressPicUrl = json.getString("ImgsCompress");
                            // strings[0] is the full image URL (Imgs) and strings[1] the
                            // compressed one (ImgsCompress). Both the send and the row use this
                            // order.
                            final List<String> strings = new ArrayList<>();
                            strings.add(picUrl);
                            strings.add(compressPicUrl);

                            if ("1".equals(isOK)) {
                                // queryMessages emits one null on an io thread. observeOn then
                                // runs the send and the row update on the main thread, where
                                // getResources and chat are used.
                                Observable.create((Observable.OnSubscribe<Object>) subscriber -> queryMessages(subscriber)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {

                                    @Override
                                    public void call(Object o) {
                                        try {
                                            if (type == MessageType.MESSAGE_TYPE_IMAGE.value()) {
                                                // Sends type code "2" with the picture label, both
                                                // URLs and the size JSON built in
                                                // processAndUploadImage. It reuses the sendTime from
                                                // when the row was inserted.
                                                MsgExtension.sendImage(chat, getResources().getString(R.string.chat_picture), "2", moreMsg, strings.get(0), strings.get(1), null, null, sendTime, moreValueBean.toString());
                                                if (type == MessageType.MESSAGE_TYPE_IMAGE.value()) {
                                                    ChatMessage chatMsg2 = ChatQueries.findChatMessage(chatMsgice);
                                                    chatMsg2.setContent(strings.get(0));
                                                    chatMsg2.setPicCompress(strings.get(1));
                                                    chatMsg2.setSendOk(true);
                                                    chatMsg2.setMsgStatus("2");
                                                    ChatDbManager.getInstance().getLocalDao().update(chatMsg2);
                                                    EventBus.getDefault().post(chatMsg2);
                                                } else {
                                                    ChatMessage chatMsg = new ChatMessage(type, true);
                                                    chatMsg.setFriendNickname(chatUser.getFriendNickname());
                                                    chatMsg.setFriendUsername(chatUser.getFriendUsername());
                                                    chatMsg.setMeUsername(chatUser.getMeUsername());
                                                    chatMsg.setMeNickname(chatUser.getMeNickname());
                                                    chatMsg.setmSendTime(sendTime);
                                                    chatMsg.setDatetime(DateFormatter.toDatetime(sendTime));
                                                    chatMsg.setMoreMsg(moreMsg);
                                                    chatMsg.setContent(strings.get(0));
                                                    chatMsg.setRead(true);
                                                    chatMsg.setSendOk(true);
                                                    chatMsg.setVoiceTime(recordTime);
                                                    ChatDbManager.getInstance().getLocalDao().insert(chatMsg);
                                                    EventBus.getDefault().post(chatMsg);
                                                }
                                            } else if (type == MessageType.MESSAGE_TYPE_VOICE.value()) {
                                                // Voice goes out with type code "3", the record time
                                                // and the uploaded URL. Its row is inserted only
                                                // now, marked as sent.
                                                MsgExtension.send(chat, getResources().getString(R.string.chat_voice), "3", moreMsg, null, recordTime, strings.get(0), sendTime, new MoreValueBean().toString());
                                                ChatMessage chatMsg = new ChatMessage(type, true);
                                                chatMsg.setFriendNickname(chatUser.getFriendNickname());
                                                chatMsg.setFriendUsername(chatUser.getFriendUsername());
                                                chatMsg.setMeUsername(chatUser.getMeUsername());
                                                chatMsg.setMeNickname(chatUser.getMeNickname());
                                                chatMsg.setmSendTime(sendTime);
                                                chatMsg.setDatetime(DateFormatter.toDatetime(sendTime));
                                                chatMsg.setMoreMsg(moreMsg);
                                                chatMsg.setContent(strings.get(0));
                                                chatMsg.setRead(true);
                                                chatMsg.setSendOk(true);
                                                chatMsg.setVoiceTime(recordTime);
                                                ChatDbManager.getInstance().getLocalDao().insert(chatMsg);
                                                EventBus.getDefault().post(chatMsg);
                                            }
                                        } catch (Exception e) {
                                            // The send failed after a good upload. An image row is
                                            // marked "3"; other types get a new failed row that
                                            // carries the uploaded URL.
                                            if (type == MessageType.MESSAGE_TYPE_IMAGE.value()) {
                                                ChatMessage chatMsg2 = ChatQueries.findChatMessage(chatMsgice);
                                                chatMsg2.setSendOk(false);
                                                chatMsg2.setMsgStatus("3");
                                                ChatDbManager.getInstance().getLocalDao().update(chatMsg2);
                                                EventBus.getDefault().post(chatMsg2);
                                            } else {
                                                ChatMessage chatMsg = new ChatMessage(type, true);
                                                chatMsg.setFriendNickname(chatUser.getFriendNickname());
                                                chatMsg.setFriendUsername(chatUser.getFriendUsername());
                                                chatMsg.setMeUsername(chatUser.getMeUsername());
                                                chatMsg.setMeNickname(chatUser.getMeNickname());
                                                chatMsg.setmSendTime(sendTime);
                                                chatMsg.setDatetime(DateFormatter.toDatetime(sendTime));
                                                chatMsg.setMoreMsg(moreMsg);
                                                chatMsg.setContent(strings.get(0));
                                                chatMsg.setRead(true);
                                                chatMsg.setSendOk(false);
                                                chatMsg.setVoiceTime(recordTime);
                                                ChatDbManager.getInstance().getLocalDao().insert(chatMsg);
                                                EventBus.getDefault().post(chatMsg);
                                            }
                                        }
                                    }
                                });
                            } else {
                                // The server refused the upload. Its Msg is shown as a toast (a
                                // null Msg shows as "null"), and an image row is marked "3".
                                Toast.makeText(activity, "" + msg, Toast.LENGTH_SHORT).show();
                                if (type == MessageType.MESSAGE_TYPE_IMAGE.value()) {
                                    ChatMessage chatMsg2 = ChatQueries.findChatMessage(chatMsgice);
                                    chatMsg2.setSendOk(false);
                                    chatMsg2.setMsgStatus("3");
                                    ChatDbManager.getInstance().getLocalDao().update(chatMsg2);
                                    EventBus.getDefault().post(chatMsg2);
                                }
                            }
                        } else {
                            // A response that parses to null is treated as a network failure and
                            // reported with a toast.
                            Toast.makeText(activity, "网络异常", Toast.LENGTH_SHORT).show();
                            if (type == MessageType.MESSAGE_TYPE_IMAGE.value()) {
                                ChatMessage chatMsg2 = ChatQueries.findChatMessage(chatMsgice);
                                chatMsg2.setSendOk(false);
                                chatMsg2.setMsgStatus("3");
                                ChatDbManager.getInstance().getLocalDao().update(chatMsg2);
                                EventBus.getDefault().post(chatMsg2);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any exception in decrypting, parsing or handling ends here and fails an
                        // image row.
                        Toast.makeText(activity, "error", Toast.LENGTH_SHORT).show();
                        if (type == MessageType.MESSAGE_TYPE_IMAGE.value()) {
                            ChatMessage chatMsg2 = ChatQueries.findChatMessage(chatMsgice);
                            chatMsg2.setSendOk(false);
                            chatMsg2.setMsgStatus("3");
                            ChatDbManager.getInstance().getLocalDao().update(chatMsg2);
                            EventBus.getDefault().post(chatMsg2);
                        }
                    }
                })
                .onFail(() -> {
                    // onFail and onError from ApiRequest fail only image rows. A voice upload has
                    // no row inserted yet at this point, so nothing is stored for it.
                    if (type == MessageType.MESSAGE_TYPE_IMAGE.value()) {
                        ChatMessage chatMsg2 = ChatQueries.findChatMessage(chatMsgice);
                        chatMsg2.setSendOk(false);
                        chatMsg2.setMsgStatus("3");
                        ChatDbManager.getInstance().getLocalDao().update(chatMsg2);
                        EventBus.getDefault().post(chatMsg2);
                    }
                })
                .onError((code, msg) -> {
                    if (type == MessageType.MESSAGE_TYPE_IMAGE.value()) {
                        ChatMessage chatMsg2 = ChatQueries.findChatMessage(chatMsgice);
                        chatMsg2.setSendOk(false);
                        chatMsg2.setMsgStatus("3");
                        ChatDbManager.getInstance().getLocalDao().update(chatMsg2);
                        EventBus.getDefault().post(chatMsg2);
                    }
                })
                .newBuilder()
                .post();
    }

    /**
     * Emits a single null, then completes. This gives the Observable in uploadImages exactly one
     * item, so the chain can switch from io to the main thread.
     */
    private static void queryMessages(Subscriber<? super Object> s) {
        s.onNext(null);
        s.onCompleted();
    }


    /**
     * Registers a RECORD_AUDIO callback bound to this file and duration before calling
     * requestRecordAudio. When the registry dispatches RECORD_AUDIO, onRecordAudio sends the
     * recording.
     */
    @Override
    public void onRecordFinished(File file, int recordTime) {
        Callback<CallbackType> recordVoiceCallback = type -> onRecordAudio(file, recordTime, type);
        CallbackRegistry.getInstance().register(CallbackType.RECORD_AUDIO, recordVoiceCallback);
        requestRecordAudio();
    }

    /**
     * A null file sends nothing. Otherwise the duration is passed as a string, for example 12
     * becomes "12", and travels as the message's record time.
     */
    private void onRecordAudio(File file, int recordTime, CallbackType type) {
        if (file == null) {
            return;
        }
        sendFile(file, MessageType.MESSAGE_TYPE_VOICE.value(), String.valueOf(recordTime), null);
    }


    /**
     * Both image choices call requestCamera, and storageAllowed, set first, is what tells them
     * apart: false for picking a picture, true for taking a photo. The record and voice choices
     * only show the no_open toast.
     */
    @Override
    public void onMoreFunSelected(KeyBoardMoreFunType type) {
        switch (type) {
            case FUN_TYPE_IMAGE:
                //图片
                storageAllowed = false;
                requestCamera();
                break;
            case FUN_TYPE_TAKE_PHOTO:
                //拍照
                storageAllowed = true;
                requestCamera();
                break;
            case FUN_TYPE_RECORD:
            case FUN_TYPE_VOICE:
                ToastUtils.showToast(getContext(), getResources().getString(R.string.no_open));
                break;
            default:
                break;
        }
    }

    @Override
    public void collectMessages() {
        super.collectMessages();
    }

    /**
     * Created on the first loadMessages call and refreshed with notifyDataSetChanged after that.
     */
    private ChatTeamFragment.QuestionOptionAdapter optionAdapter = null;

    /**
     * Single-file upload, used for voice and for other non-image files. On IsOK "1" it fetches the
     * compressed URL on an io thread before sending. For an image, a null bitmap marks the row
     * "3", with both URLs filled in. A voice send goes ahead whatever the fetch returned, and
     * inserts its row after sending, either as sent or as failed.
     */
    private void uploadFileMessage(String strFile, int type, String recordTime, ChatMessage chatMsgice, String sendTime) {
        Map<String, String> trustedKey = new WeakHashMap<String, String>();
        trustedKey.put("UserId", AppPrefs.getLoginAccount());
        // IsCompress is "Y" only for images; a voice type, for example, gives "N".
        String strFlag = "Y";
        if (type != MessageType.MESSAGE_TYPE_IMAGE.value()) {
            strFlag = "N";
        }
        trustedKey.put("IsCompress", strFlag);
        trustedKey.put("Func", "聊天业务-AppMessegeAddressBook-UploadImgs");
        ApiRequest.newBuilder().setParams(trustedKey)
                .setApiId("ffff-1599184856709-10195227226-0237")
                .setFile(strFile)
                .setSilent(true)
                .onSuccess((StringCallback) json -> {
                    try {
                        String desString = AesUtil.decryptJsonLogged(json);
                        Log.d("yyyyyy", "smack===UploadImgs======json====" + desString);
                        JSONObject jsonObject = JSONObject.parseObject(desString);
                        if (jsonObject != null) {
                            String isOK = jsonObject.getString("IsOK");
                            String msg = jsonObject.getString("Msg");
                            String picUrl = jsonObject.getString("Imgs");
                            String compressPicUrl = jsonObject.getString("ImgsCompress");

                            final List<String> strings = new ArrayList<>();
                            strings.add(picUrl);
                            strings.add(compressPicUrl);
                            if ("1".equals(isOK)) {
                                // loadBitmapFromUrl runs on an io thread, and its bitmap, or null,
                                // reaches call on the main thread.
                                Observable.create((Observable.OnSubscribe<Object>) subscriber -> loadBitmapFromUrl(compressPicUrl, subscriber))
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Action1<Object>() {

                                            @Override
                                            public void call(Object o) {
                                                // A null bitmap fails only image rows. A voice
                                                // upload falls through to the send below even when
                                                // nothing could be loaded.
                                                if (o == null && type == MessageType.MESSAGE_TYPE_IMAGE.value()) {
                                                    ChatMessage chatMsg2 = ChatQueries.findChatMessage(chatMsgice);
                                                    chatMsg2.setContent(strings.get(0));
                                                    chatMsg2.setPicCompress(strings.get(1));
                                                    chatMsg2.setSendOk(false);
                                                    chatMsg2.setMsgStatus("3");
                                                    ChatDbManager.getInstance().getLocalDao().update(chatMsg2);
                                                    EventBus.getDefault().post(chatMsg2);
                                                } else {
                                                    try {
                                                        if (type == MessageType.MESSAGE_TYPE_IMAGE.value()) {
                                                            // This path sends a fresh MoreValueBean with no size
                                                            // set, unlike uploadImages, which sends the width
                                                            // and height.
                                                            MsgExtension.sendImage(chat, getResources().getString(R.string.chat_picture), "2", moreMsg, strings.get(0), strings.get(1), null, null, sendTime, new MoreValueBean().toString());
                                                            if (type == MessageType.MESSAGE_TYPE_IMAGE.value()) {
                                                                ChatMessage chatMsg2 = ChatQueries.findChatMessage(chatMsgice);
                                                                chatMsg2.setContent(strings.get(0));
                                                                chatMsg2.setPicCompress(strings.get(1));
                                                                chatMsg2.setSendOk(true);
                                                                chatMsg2.setMsgStatus("2");
                                                                ChatDbManager.getInstance().getLocalDao().update(chatMsg2);
                                                                EventBus.getDefault().post(chatMsg2);
                                                            } else {
                                                                ChatMessage chatMsg = new ChatMessage(type, true);
                                                                chatMsg.setFriendNickname(chatUser.getFriendNickname());
                                                                chatMsg.setFriendUsername(chatUser.getFriendUsername());
                                                                chatMsg.setMeUsername(chatUser.getMeUsername());
                                                                chatMsg.setMeNickname(chatUser.getMeNickname());
                                                                chatMsg.setmSendTime(sendTime);
                                                                chatMsg.setDatetime(DateFormatter.toDatetime(sendTime));
                                                                chatMsg.setMoreMsg(moreMsg);
                                                                chatMsg.setContent(strings.get(0));
                                                                chatMsg.setRead(true);
                                                                chatMsg.setSendOk(true);
                                                                chatMsg.setVoiceTime(recordTime);
                                                                ChatDbManager.getInstance().getLocalDao().insert(chatMsg);
                                                                EventBus.getDefault().post(chatMsg);
                                                            }
                                                        } else if (type == MessageType.MESSAGE_TYPE_VOICE.value()) {
                                                            // Voice is sent with type code "3", the record time
                                                            // and the full URL, then a new row is inserted as
                                                            // sent.
                                                            MsgExtension.send(chat, getResources().getString(R.string.chat_voice), "3", moreMsg, null, recordTime, strings.get(0), sendTime, new MoreValueBean().toString());
                                                            ChatMessage chatMsg = new ChatMessage(type, true);
                                                            chatMsg.setFriendNickname(chatUser.getFriendNickname());
                                                            chatMsg.setFriendUsername(chatUser.getFriendUsername());
                                                            chatMsg.setMeUsername(chatUser.getMeUsername());
                                                            chatMsg.setMeNickname(chatUser.getMeNickname());
                                                            chatMsg.setmSendTime(sendTime);
                                                            chatMsg.setDatetime(DateFormatter.toDatetime(sendTime));
                                                            chatMsg.setMoreMsg(moreMsg);
                                                            chatMsg.setContent(strings.get(0));
                                                            chatMsg.setRead(true);
                                                            chatMsg.setSendOk(true);
                                                            chatMsg.setVoiceTime(recordTime);
                                                            ChatDbManager.getInstance().getLocalDao().insert(chatMsg);
                                                            EventBus.getDefault().post(chatMsg);
                                                        }
                                                    } catch (Exception e) {
                                                        // The send threw. An image row is marked "3"; a
                                                        // voice message gets a new row with sendOk false.
                                                        if (type == MessageType.MESSAGE_TYPE_IMAGE.value()) {
                                                            ChatMessage chatMsg2 = ChatQueries.findChatMessage(chatMsgice);
                                                            chatMsg2.setSendOk(false);
                                                            chatMsg2.setMsgStatus("3");
                                                            ChatDbManager.getInstance().getLocalDao().update(chatMsg2);
                                                            EventBus.getDefault().post(chatMsg2);
                                                        } else {
                                                            ChatMessage chatMsg = new ChatMessage(type, true);
                                                            chatMsg.setFriendNickname(chatUser.getFriendNickname());
                                                            chatMsg.setFriendUsername(chatUser.getFriendUsername());
                                                            chatMsg.setMeUsername(chatUser.getMeUsername());
                                                            chatMsg.setMeNickname(chatUser.getMeNickname());
                                                            chatMsg.setmSendTime(sendTime);
                                                            chatMsg.setDatetime(DateFormatter.toDatetime(sendTime));
                                                            chatMsg.setMoreMsg(moreMsg);
                                                            chatMsg.setContent(strings.get(0));
                                                            chatMsg.setRead(true);
                                                            chatMsg.setSendOk(false);
                                                            chatMsg.setVoiceTime(recordTime);
                                                            ChatDbManager.getInstance().getLocalDao().insert(chatMsg);
                                                            EventBus.getDefault().post(chatMsg);
                                                        }
                                                    }
                                                }
                                            }
                                        });
                            } else {
                                // The server refused the upload. Msg is shown as a toast and only
                                // image rows are failed.
                                Toast.makeText(activity, "" + msg, Toast.LENGTH_SHORT).show();
                                if (type == MessageType.MESSAGE_TYPE_IMAGE.value()) {
                                    ChatMessage chatMsg2 = ChatQueries.findChatMessage(chatMsgice);
                                    chatMsg2.setSendOk(false);
                                    chatMsg2.setMsgStatus("3");
                                    ChatDbManager.getInstance().getLocalDao().update(chatMsg2);
                                    EventBus.getDefault().post(chatMsg2);
                                }
                            }
                        } else {
                            Toast.makeText(activity, "网络异常", Toast.LENGTH_SHORT).show();
                            if (type == MessageType.MESSAGE_TYPE_IMAGE.value()) {
                                ChatMessage chatMsg2 = ChatQueries.findChatMessage(chatMsgice);
                                chatMsg2.setSendOk(false);
                                chatMsg2.setMsgStatus("3");
                                ChatDbManager.getInstance().getLocalDao().update(chatMsg2);
                                EventBus.getDefault().post(chatMsg2);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any exception from decrypting, parsing or building the chain ends here.
                        Toast.makeText(activity, "error", Toast.LENGTH_SHORT).show();
                        if (type == MessageType.MESSAGE_TYPE_IMAGE.value()) {
                            ChatMessage chatMsg2 = ChatQueries.findChatMessage(chatMsgice);
                            chatMsg2.setSendOk(false);
                            chatMsg2.setMsgStatus("3");
                            ChatDbManager.getInstance().getLocalDao().update(chatMsg2);
                            EventBus.getDefault().post(chatMsg2);
                        }
                    }
                })
                .onFail(() -> {
                    // The transport failure callbacks fail image rows only; nothing is recorded
                    // for other types.
                    if (type == MessageType.MESSAGE_TYPE_IMAGE.value()) {
                        ChatMessage chatMsg2 = ChatQueries.findChatMessage(chatMsgice);
                        chatMsg2.setSendOk(false);
                        chatMsg2.setMsgStatus("3");
                        ChatDbManager.getInstance().getLocalDao().update(chatMsg2);
                        EventBus.getDefault().post(chatMsg2);
                    }
                })
                .onError((code, msg) -> {
                    if (type == MessageType.MESSAGE_TYPE_IMAGE.value()) {
                        ChatMessage chatMsg2 = ChatQueries.findChatMessage(chatMsgice);
                        chatMsg2.setSendOk(false);
                        chatMsg2.setMsgStatus("3");
                        ChatDbManager.getInstance().getLocalDao().update(chatMsg2);
                        EventBus.getDefault().post(chatMsg2);
                    }
                })
                .newBuilder()
                .post();

    }


    // Retries up to 10 times while the decoded bitmap is null; stops on an exception
    private static void loadBitmapFromUrl(String url, Subscriber<? super Bitmap> subscriber) {
        // Keeps the last decoded bitmap, or null, and emits it once before completing. Each stream
        // is closed in finally, even when decoding throws. A null or malformed url throws at new
        // URL, which stops the loop with null.
        Bitmap bitmap = null;
        for (int i = 0; i < 10; i++) {
            try {
                URL imgUrl = new URL(url);
                InputStream inputStream = imgUrl.openStream();
                try {
                    bitmap = BitmapFactory.decodeStream(inputStream);
                } finally {
                    inputStream.close();
                }
                if (bitmap != null) {
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }
        subscriber.onNext(bitmap);
        subscriber.onCompleted();
    }


    /**
     * List adapter over the question list it is given. It holds that reference, not a copy, so
     * notifyDataSetChanged shows later changes to the list. As an inner class it can reach the
     * fragment's popupWindow and getSupportDelegate.
     */
    class QuestionOptionAdapter extends BaseAdapter {
        List<QuestionItemBean> questions;
        private Context context;

        public QuestionOptionAdapter(List<QuestionItemBean> questionList, Context ctx) {
            questions = questionList;
            context = ctx;
        }

        @Override
        public int getCount() {
            return questions.size();
        }

        @Override
        public Object getItem(int position) {
            return questions.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so an item's id changes when items shift.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses convertView and its tagged holder when one is passed, and inflates only for
            // new rows.
            ChatTeamFragment.QuestionOptionAdapter.OptionViewHolder holder = null;
            final QuestionItemBean questionItemBean = questions.get(position);
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.question_list_item_option_pop, null);
                holder = new ChatTeamFragment.QuestionOptionAdapter.OptionViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ChatTeamFragment.QuestionOptionAdapter.OptionViewHolder) convertView.getTag();
            }
            holder.nameText.setText(questionItemBean.getQuestionName());
            // A listener is set on every bind, replacing the one on a recycled row, so a click
            // opens the item bound at the current position.
            holder.nameText.setOnClickListener((View v) -> {
                openQuestionUrl(questionItemBean, v);
            });

            return convertView;
        }

        /**
         * Opens ChatWebView with the item's URL under WEB_URL, then closes the popup. popupWindow
         * is set by loadMessages, which shows the list before any click can happen.
         */
        private void openQuestionUrl(QuestionItemBean item, View view) {
            ChatWebView chatWebView = new ChatWebView();
            Bundle args = new Bundle();
            args.putString("WEB_URL", item.getWebUrls());
            chatWebView.setArguments(args);
            getSupportDelegate().start(chatWebView);
            popupWindow.dismiss();
        }


        class OptionViewHolder {
            TextView nameText;

            public OptionViewHolder(View view) {
                nameText = view.findViewById(R.id.tx_name);
            }
        }


    }


    /**
     * Shows the question popup. It inflates the view and the adapter once, measures the view, and
     * creates the PopupWindow once at half the screen width less 100 px. It then shows the popup
     * at the top-left of the decor view, shifted up by 120 px per question. The annotation
     * requires API 19.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void loadMessages() {
        if (popupView == null) {
            popupView = View.inflate(getContext(), R.layout.question_list_option_pop, null);
        }
        MyListView my_listview = popupView.findViewById(R.id.my_listview);

        if (optionAdapter == null) {
            optionAdapter = new ChatTeamFragment.QuestionOptionAdapter(questionList, context3);
            my_listview.setAdapter(optionAdapter);
        } else {
            optionAdapter.notifyDataSetChanged();
        }

        // Measure specs of 0 with UNSPECIFIED let the view take whatever size its content needs.
        int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        popupView.measure(width, height);

        int pWidth = DeviceUtil.getScreenWidth(getActivity().getWindow().getDecorView().getContext());
        int pHeight = DeviceUtil.getScreenHeight(getActivity().getWindow().getDecorView().getContext());

        if (popupWindow == null) {
            // The width is fixed when the window is first created; a 1080 px screen gives 1080 / 2
            // - 100 = 440 px. Passing focusable as true lets the popup take touches and close on
            // back.
            popupWindow = new PopupWindow(popupView, pWidth / 2 - 100, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set together with setOutsideTouchable, so that touches outside
        // the popup dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // The array stays at zeros, so x is 0 and y is -120 for each question; 3 questions give y
        // = -360.
        int[] location = new int[2];
        popupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.NO_GRAVITY, location[0], location[1] - questionList.size() * 120);
    }

    /**
     * Back hides the keyboard and pops the fragment. Cancel leaves multi-select mode: it restores
     * the back and share controls, hides the cancel text and the select bar, clears every
     * message's select flag and refreshes the list.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                KeyboardUtils.hideSoftInput(getActivity());
                popSelf();
                break;
            case R.id.tv_cancel:
                backButton.setVisibility(View.VISIBLE);
                cancelView.setVisibility(View.GONE);
                shareImage.setVisibility(View.VISIBLE);
                moreSelectLayout.setVisibility(View.GONE);
                List<ChatMessage> messageList = adapter.getData();
                for (int i = 0; i < messageList.size(); i++) {
                    messageList.get(i).setSelect(false);
                }
                adapter.notifyDataSetChanged();
                break;
        }
    }

}
