/*
 * Renders one chat conversation in a RecyclerView, turning each ChatMessage into one of many row
 * layouts. The layout depends on the welcome flag, the message type, the sender side and, for
 * service-tip and portal messages, a type field parsed from their JSON content.
 * getDefaultItemViewType picks a view type, createItemHolder inflates the matching layout into a
 * holder, and bindItem fills the holder by its class. bindItem parses the comma-separated moreMsg
 * and the JSON jsonMsg once per bind for names, avatars, quotes and confidentiality labels. Image
 * rows size their frame from stored dimensions, then decode or download the picture off the UI
 * thread and apply it only while the holder still carries the same position tag; download results
 * are written back to the chat database. Voice rows share one MediaPlayer tracked by the playing
 * position, and both the ActionCallback and the OnLoadListener must be set before binding or
 * playback, because both are invoked directly.
 */
package com.zentaria.lib.ichat.adapter;

import com.zentaria.irecruit.utils.ApiUrls;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ActivityUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.aty.AtyWebView;
import com.zentaria.irecruit.bean.GridViewItemInfo;
import com.zentaria.irecruit.utils.KeyboardUtils2;
import com.zentaria.irecruit.utils.LogUtils2;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.lib.ichat.MoApplication;
import com.zentaria.lib.ichat.bean.ChatMessage;
import com.zentaria.lib.ichat.bean.ChatUser;
import com.zentaria.lib.ichat.bean.IportalBean;
import com.zentaria.lib.ichat.bean.LanguageTypeBean;
import com.zentaria.lib.ichat.bean.MoreChatMessage;
import com.zentaria.lib.ichat.bean.MoreValueBean;
import com.zentaria.lib.ichat.bean.RobotGetAnswerBySolutionIdOrQuestion;
import com.zentaria.lib.ichat.bean.RobotGetCommonQuestion;
import com.zentaria.lib.ichat.bean.RobotGetHotQuestion;
import com.zentaria.lib.ichat.bean.ServiceTipsBean;
import com.zentaria.lib.ichat.bean.ShareWebBean;
import com.zentaria.lib.ichat.db.ChatDbManager;
import com.zentaria.lib.ichat.db.ChatQueries;
import com.zentaria.lib.ichat.frg.BaseMsgFragment;
import com.zentaria.lib.ichat.frg.ChatWebView;
import com.zentaria.lib.ichat.frg.FordingDetailsFragment;
import com.zentaria.lib.ichat.frg.FrgWebView;
import com.zentaria.lib.ichat.frg.PhotoListFragment;
import com.zentaria.lib.ichat.listener.ActionCallback;
import com.zentaria.lib.ichat.msgrecyclerview.BaseHeaderFooterAdapter;
import com.zentaria.lib.ichat.msgrecyclerview.SimpleViewHolder;
import com.zentaria.lib.ichat.msgutil.MessageType;
import com.zentaria.lib.ichat.msgutil.TimeFormatter;
import com.zentaria.lib.ichat.net.NetConfigs;
import com.zentaria.lib.ichat.offline.MultiChatMessageListener2;
import com.zentaria.lib.ichat.offline.StatusCallback;
import com.zentaria.lib.ichat.util.AesUtil;
import com.zentaria.lib.ichat.util.AppPrefs;
import com.zentaria.lib.ichat.util.Base64ImageGetter;
import com.zentaria.lib.ichat.util.BitmapUtils;
import com.zentaria.irecruit.utils.DensityUtils;
import com.zentaria.lib.ichat.util.DeviceUtil;
import com.zentaria.lib.ichat.util.HtmlImageTagHandler;
import com.zentaria.lib.ichat.util.path.FileStorage;
import com.zentaria.lib.ichat.view.ChatShowMsgDialog;
import com.zentaria.lib.ichat.view.ChatShowMsgPicDialog;
import com.zentaria.lib.ichat.view.ChatTextHelper;
import com.zentaria.lib.ichat.view.ListViewForScrollView;
import com.zentaria.lib.ichat.view.MyLinearLayout;
import com.zentaria.lib.ichat.view.SingleClickLinkMovement;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.vcardtemp.packet.VCard;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * description:消息记录的适配器
 */
public class ChatMessageAdapter extends BaseHeaderFooterAdapter<ChatMessage> {

    /**
     * Host context used for inflating, resources and Glide. The image-loading threads cast it to
     * Activity to post results back with runOnUiThread, so rows with images need an Activity here.
     * A null context skips only the audio setup in the constructor.
     */
    private Context context;
    /**
     * Host fragment. It goes to ChatTextHelper and the robot list adapters, and its support
     * delegate starts the photo list, merged-message, chat web and portal web fragments opened
     * from rows.
     */
    private BaseMsgFragment fragment;

    /**
     * View type codes returned by getDefaultItemViewType and matched again in createItemHolder, so
     * the two methods must change together. Every value must stay distinct: two types sharing a
     * code would always inflate the holder of the first matching branch. Right-side (own) variants
     * exist only for text, group notices and emotions.
     */
    private static final int VIEW_TYPE_WELCOME = 2;//欢迎消息
    private static final int VIEW_TYPE_TEXT_RIGHT = 10;//自己的文本聊天信息
    private static final int VIEW_TYPE_TEXT_LEFT = 11;//别人的文本聊天信息
    private static final int VIEW_TYPE_IMAGE_LEFT = 13;//别人的图片聊天信息
    private static final int VIEW_TYPE_VOICE_LEFT = 15;//别人的语音聊天信息
    private static final int VIEW_TYPE_NOTICE_RIGHT = 18;//组聊发布通知
    private static final int VIEW_TYPE_NOTICE_LEFT = 19;//公告组聊
    private static final int VIEW_TYPE_RECALL_LEFT = 21;//撤回消息
    private static final int VIEW_TYPE_WEB_LEFT = 23;//网页分享消息
    private static final int VIEW_TYPE_EMOTION_RIGHT = 24;//自己的表情聊天信息
    private static final int VIEW_TYPE_EMOTION_LEFT = 25;//别人的表情聊天信息
    private static final int VIEW_TYPE_MORE_LEFT = 31;//聊天合并的信息

    /**
     * Returned when the service-tip JSON throws while parsing. Its value sits apart from the 32–35
     * range of the four parsed service-tip layouts, but only distinctness matters to the dispatch.
     */
    private static final int VIEW_TYPE_SERVICE_TIPS_ERROR = 38;//解析异常的服务号消息
    private static final int VIEW_TYPE_SERVICE_TIPS_TYPE0 = 32;//文本消息
    private static final int VIEW_TYPE_SERVICE_TIPS_TYPE1 = 33;//列表消息01
    private static final int VIEW_TYPE_SERVICE_TIPS_TYPE2 = 34;//列表消息02
    private static final int VIEW_TYPE_SERVICE_TIPS_TYPE3 = 35;//列表消息03

    /**
     * Portal messages choose among these four by the contentType field of their JSON, "0" to "3".
     * A parse failure maps to the text variant rather than to a separate error type.
     */
    private static final int VIEW_TYPE_IPORTAL_TYPE0 = 40;//iportal文本消息
    private static final int VIEW_TYPE_IPORTAL_TYPE1 = 41;//iportal图片消息
    private static final int VIEW_TYPE_IPORTAL_TYPE2 = 42;//iportal卡片消息
    private static final int VIEW_TYPE_IPORTAL_TYPE3 = 43;//iportalAPP消息

    /**
     * Robot conversation types map one-to-one from message types, with no split by sender side and
     * no JSON parsing during type selection.
     */
    private static final int VIEW_TYPE_ROBOT_LIST = 44;//小财神首页问题列表
    private static final int VIEW_TYPE_ROBOT_TEXT = 45;//用户文字类型消息
    private static final int VIEW_TYPE_ROBOT_QA_LIST = 46;//小财神回复答案列表消息
    private static final int VIEW_TYPE_ROBOT_COMMON_QUESTION = 47;//常见问答列表消息

    protected ChatUser chatUser;
    /**
     * Captured from FileStorage.ROOT_DIR when the adapter is built; the constructor also asks
     * FileStorage to create that directory.
     */
    final String storageRoot;

    /**
     * Receives onComplete after every bindItem run that finishes without an exception, and after
     * each image that Glide finishes loading. It must be set before the first bind because it is
     * called without a null check.
     */
    private ActionCallback listener;

    /**
     * Looked up once from the context. It stays null when no context was given, and setSpeakerOn
     * then returns at once.
     */
    private AudioManager audioManager;
    /**
     * The initial true value is applied through setSpeakerOn in the constructor. It is also
     * forwarded to OnLoadListener.onRequestWithFlag each time a voice clip finishes preparing.
     */
    private boolean speakerOn = true;

    /**
     * When true, voice rows always hide the unread dot whatever the message's read flag; it is
     * changed through setHideUnread and read at bind time.
     */
    private boolean hideUnread = false;
    /**
     * Shared Glide options for avatars and icons, built once in the constructor so each load
     * reuses the same crop-and-round transformation.
     */
    private RequestOptions requestOptions;

    /**
     * Stores its collaborators, sets up audio routing and the Glide options, and prepares the
     * storage root. The message list goes to the base adapter, which the getItem and getData calls
     * below read from.
     */
    public ChatMessageAdapter(BaseMsgFragment fragment, ChatUser chatUser, Context context, List<ChatMessage> list, ViewGroup root, StatusCallback callback) {
        super(list);
        this.fragment = fragment;
        this.chatUser = chatUser;
        this.context = context;
        // Audio setup depends on a usable context; with none, audioManager stays null and later
        // speaker changes do nothing.
        if (this.context != null) {
            audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
            // Applies the initial speaker state: speakerphone on with normal mode, unless
            // MoApplication reports a call in progress, in which case routing is left alone.
            setSpeakerOn(speakerOn);
        }
        // Glide applies the transformations in the order given: CenterCrop fills the target first,
        // then RoundedCorners rounds that cropped result with a radius of 8 pixels, so corners are
        // cut from what is actually visible.
        requestOptions = new RequestOptions()
                .transforms(new com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                        new com.bumptech.glide.load.resource.bitmap.RoundedCorners(8));
        // Records the storage root and has FileStorage create it when the adapter is built, before
        // any row is bound.
        storageRoot = FileStorage.ROOT_DIR;
        FileStorage.createDir(storageRoot);
    }

    /**
     * Sets the callback notified with onComplete after binds and image loads.
     */
    public void setListener(ActionCallback listener) {
        this.listener = listener;
    }

    /**
     * Overload that stores the voice playback listener; it writes the same field as
     * setLoadListener, so either call works and the later one wins.
     */
    public void setListener(BaseMsgFragment.OnLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    /**
     * Chooses the view type in a fixed order: welcome flag first, then message type, then the
     * sender side through isMeSend. Service-tip and portal messages also parse their JSON content
     * to pick a sub-layout. The welcome check comes first, so a welcome message never reaches the
     * type comparisons even when its type would match one.
     */
    @Override
    public int getDefaultItemViewType(int position) { // 返回数据类型
        if (getItem(position).isWelcome()) { // 欢迎消息
            return VIEW_TYPE_WELCOME;
        } else if (getItem(position).getMessageType() == MessageType.MESSAGE_TYPE_TEXT.value()) { //文本聊天信息
            // Own text uses the right-aligned layout with a send-status icon, and text from anyone
            // else uses the left layout with name and avatar.
            if (getItem(position).isMeSend()) {
                return VIEW_TYPE_TEXT_RIGHT;
            } else {
                return VIEW_TYPE_TEXT_LEFT;
            }
        } else if (getItem(position).getMessageType() == MessageType.MESSAGE_TYPE_IMAGE.value()) {
            if (getItem(position).isMeSend()) {
            } else {
                return VIEW_TYPE_IMAGE_LEFT;
            }
        } else if (getItem(position).getMessageType() == MessageType.MESSAGE_TYPE_VOICE.value()) {//语音聊天信息
            if (getItem(position).isMeSend()) {
            } else {
                return VIEW_TYPE_VOICE_LEFT;
            }
        } else if (getItem(position).getMessageType() == MessageType.MESSAGE_TYPE_MULTI_NOTICE.value()) {
            // Group notices have both sides, but both holders only show the notice sentence built
            // by setNoticeText.
            if (getItem(position).isMeSend()) {
                return VIEW_TYPE_NOTICE_RIGHT;
            } else {
                return VIEW_TYPE_NOTICE_LEFT;
            }
        } else if (getItem(position).getMessageType() == MessageType.MESSAGE_TYPE_BACK.value()) {//撤回消息
            if (getItem(position).isMeSend()) {
            } else {
                return VIEW_TYPE_RECALL_LEFT;
            }
        } else if (getItem(position).getMessageType() == MessageType.MESSAGE_TYPE_SERVICE_TIPS.value()) {//服务号消息
            try {
                // The content is parsed on every call, so the layout follows the messagType in the
                // message's current JSON. A null bean, or a messagType outside "0" to "3", leaves
                // this block without returning and reaches the final fallback.
                ServiceTipsBean serviceTipsBean = JSON.parseObject(getItem(position).getContent(), ServiceTipsBean.class);
                //文本、列表类型
                if (serviceTipsBean != null && TextUtils.equals(serviceTipsBean.getMessagType(), "0")) {
                    return VIEW_TYPE_SERVICE_TIPS_TYPE0;
                } else if (serviceTipsBean != null && TextUtils.equals(serviceTipsBean.getMessagType(), "1")) {
                    return VIEW_TYPE_SERVICE_TIPS_TYPE1;
                } else if (serviceTipsBean != null && TextUtils.equals(serviceTipsBean.getMessagType(), "2")) {
                    return VIEW_TYPE_SERVICE_TIPS_TYPE2;
                } else if (serviceTipsBean != null && TextUtils.equals(serviceTipsBean.getMessagType(), "3")) {
                    return VIEW_TYPE_SERVICE_TIPS_TYPE3;
                }
            } catch (Exception e) {
                // Malformed JSON makes fastjson throw, and the message gets the error layout,
                // whose binder shows the raw content as plain text.
                return VIEW_TYPE_SERVICE_TIPS_ERROR;
            }
        } else if (getItem(position).getMessageType() == MessageType.MESSAGE_TYPE_FORWARD_WEB.value()) {//网页分享消息
            if (getItem(position).isMeSend()) {
            } else {
                return VIEW_TYPE_WEB_LEFT;
            }
        } else if (getItem(position).getMessageType() == MessageType.MESSAGE_TYPE_MORE.value()) {//单条或合并消息
            if (getItem(position).isMeSend()) {
            } else {
                return VIEW_TYPE_MORE_LEFT;
            }
        } else if (getItem(position).getMessageType() == MessageType.MESSAGE_TYPE_EMOTION.value()) {//单条表情消息
            if (getItem(position).isMeSend()) {
                return VIEW_TYPE_EMOTION_RIGHT;
            } else {
                return VIEW_TYPE_EMOTION_LEFT;
            }
        } else if (getItem(position).getMessageType() == MessageType.MESSAGE_TYPE_IPORTAL.value()) {
            try {
                // Same parse-and-pick scheme as the service tips, keyed by contentType. For
                // example, content {"contentType":"2"} selects the card layout and "3" selects the
                // list layout.
                IportalBean iportalBean = JSON.parseObject(getItem(position).getContent(), IportalBean.class);
                if (iportalBean != null && TextUtils.equals(iportalBean.getContentType(), "0")) {//0 文本
                    return VIEW_TYPE_IPORTAL_TYPE0;
                } else if (iportalBean != null && TextUtils.equals(iportalBean.getContentType(), "1")) {//1 图片
                    return VIEW_TYPE_IPORTAL_TYPE1;
                } else if (iportalBean != null && TextUtils.equals(iportalBean.getContentType(), "2")) {//2 卡片
                    return VIEW_TYPE_IPORTAL_TYPE2;
                } else if (iportalBean != null && TextUtils.equals(iportalBean.getContentType(), "3")) {//3 列表
                    return VIEW_TYPE_IPORTAL_TYPE3;
                }
            } catch (Exception e) {
                // Unlike the service tips, a portal parse failure falls back to the text layout;
                // its binder re-parses the content inside its own try.
                return VIEW_TYPE_IPORTAL_TYPE0;
            }
        } else if (getItem(position).getMessageType() == MessageType.MESSAGE_TYPE_ROBOT_LIST.value()) {
            // Robot homepage question list, bound with hot questions from the content JSON.
            return VIEW_TYPE_ROBOT_LIST;
        } else if (getItem(position).getMessageType() == MessageType.MESSAGE_TYPE_ROBOT_TEXT.value()) {
            return VIEW_TYPE_ROBOT_TEXT;
        } else if (getItem(position).getMessageType() == MessageType.MESSAGE_TYPE_ROBOT_QA_LIST.value()) {
            return VIEW_TYPE_ROBOT_QA_LIST;
        } else if (getItem(position).getMessageType() == MessageType.MESSAGE_TYPE_ROBOT_COMMON_QUESTION.value()) {
            return VIEW_TYPE_ROBOT_COMMON_QUESTION;
        }
        // Reached by every path above that did not return. Such messages bind through the left
        // notice holder, which reads their content as a comma-separated notice or as a language
        // JSON object.
        return VIEW_TYPE_NOTICE_LEFT;
    }

    // 创建不同的ViewHolder，填充不同的布局
    @Override
    public SimpleViewHolder createItemHolder(ViewGroup parent, int viewType) {  //viewType参数是从getDefaultItemViewType(int position)拿来的
        // Inflates the layout for the view type without attaching it to the parent, and wraps it
        // in the matching holder. bindItem later dispatches on the holder's class, not on the view
        // type, so the holder chosen here decides which binding branch runs.
        View itemView;
        if (viewType == VIEW_TYPE_TEXT_RIGHT) {
            itemView = LayoutInflater.from(context).inflate(R.layout.chat_messgae_item_text_right_layout, parent, false);
            return new TextRightHolder(itemView);
        } else if (viewType == VIEW_TYPE_TEXT_LEFT) {
            itemView = LayoutInflater.from(context).inflate(R.layout.chat_messgae_item_text_left_layout, parent, false);
            return new TextLeftHolder(itemView);
        } else if (viewType == VIEW_TYPE_IMAGE_LEFT) {
            itemView = LayoutInflater.from(context).inflate(R.layout.chat_messgae_item_image_left_layout, parent, false);
            return new ImageHolder(itemView);
        } else if (viewType == VIEW_TYPE_VOICE_LEFT) {
            itemView = LayoutInflater.from(context).inflate(R.layout.chat_messgae_item_voice_left_layout, parent, false);
            return new VoiceHolder(itemView);
        } else if (viewType == VIEW_TYPE_NOTICE_RIGHT) {
            itemView = LayoutInflater.from(context).inflate(R.layout.chat_messgae_item_notice_right_layout, parent, false);
            return new NoticeRightHolder(itemView);
        } else if (viewType == VIEW_TYPE_NOTICE_LEFT) {
            itemView = LayoutInflater.from(context).inflate(R.layout.chat_messgae_item_notice_left_layout, parent, false);
            return new NoticeLeftHolder(itemView);
        } else if (viewType == VIEW_TYPE_RECALL_LEFT) {
            itemView = LayoutInflater.from(context).inflate(R.layout.chat_messgae_item_back_left_layout, parent, false);
            return new RecallNoticeHolder(itemView);
        } else if (viewType == VIEW_TYPE_WEB_LEFT) {
            itemView = LayoutInflater.from(context).inflate(R.layout.chat_messgae_item_web_left_layout, parent, false);
            return new ShareWebHolder(itemView);
        } else if (viewType == VIEW_TYPE_EMOTION_RIGHT) {
            itemView = LayoutInflater.from(context).inflate(R.layout.chat_messgae_item_emotion_right_layout, parent, false);
            // Emotion messages use the quote-text holders. Those render the content as formatted
            // text over a bubble made transparent at bind time, plus an optional quote line.
            return new RightQuoteTextHolder(itemView);
        } else if (viewType == VIEW_TYPE_EMOTION_LEFT) {
            itemView = LayoutInflater.from(context).inflate(R.layout.chat_messgae_item_emotion_left_layout, parent, false);
            return new LeftQuoteTextHolder(itemView);
        } else if (viewType == VIEW_TYPE_MORE_LEFT) {
            itemView = LayoutInflater.from(context).inflate(R.layout.chat_messgae_item_more_left_layout, parent, false);
            return new MoreMessagesHolder(itemView);
        } else if (viewType == VIEW_TYPE_SERVICE_TIPS_ERROR) {
            // The error and plain-text service-tip types share one layout, and types 1 to 3 share
            // another. Their holders find the same view ids and differ only in which views
            // bindItem fills.
            itemView = LayoutInflater.from(context).inflate(R.layout.chat_messgae_item_service_tips_01_left_layout, parent, false);
            return new ServiceTipsErrorHolder(itemView);
        } else if (viewType == VIEW_TYPE_SERVICE_TIPS_TYPE0) {
            itemView = LayoutInflater.from(context).inflate(R.layout.chat_messgae_item_service_tips_01_left_layout, parent, false);
            return new ServiceTipsTextHolder(itemView);
        } else if (viewType == VIEW_TYPE_SERVICE_TIPS_TYPE1) {
            itemView = LayoutInflater.from(context).inflate(R.layout.chat_messgae_item_service_tips_02_left_layout, parent, false);
            return new ServiceTips01Holder(itemView);
        } else if (viewType == VIEW_TYPE_SERVICE_TIPS_TYPE2) {
            itemView = LayoutInflater.from(context).inflate(R.layout.chat_messgae_item_service_tips_02_left_layout, parent, false);
            return new ServiceTips02Holder(itemView);
        } else if (viewType == VIEW_TYPE_SERVICE_TIPS_TYPE3) {
            itemView = LayoutInflater.from(context).inflate(R.layout.chat_messgae_item_service_tips_02_left_layout, parent, false);
            return new ServiceTips03Holder(itemView);
        } else if (viewType == VIEW_TYPE_IPORTAL_TYPE0) {
            itemView = LayoutInflater.from(context).inflate(R.layout.chat_messgae_item_iportal_00_left_layout, parent, false);
            return new IportalTextHolder(itemView);
        } else if (viewType == VIEW_TYPE_IPORTAL_TYPE1) {
            itemView = LayoutInflater.from(context).inflate(R.layout.chat_messgae_item_iportal_01_left_layout, parent, false);
            return new IportalImageHolder(itemView);
        } else if (viewType == VIEW_TYPE_IPORTAL_TYPE2) {
            itemView = LayoutInflater.from(context).inflate(R.layout.chat_messgae_item_iportal_02_left_layout, parent, false);
            return new IportalCardHolder(itemView);
        } else if (viewType == VIEW_TYPE_IPORTAL_TYPE3) {
            // Portal type 3 reuses the card layout. Its holder's button launches a separately
            // installed app instead of opening an in-app web page.
            itemView = LayoutInflater.from(context).inflate(R.layout.chat_messgae_item_iportal_02_left_layout, parent, false);
            return new ServiceTipsTypeHolder(itemView);
        } else if (viewType == VIEW_TYPE_ROBOT_TEXT) {
            // The robot text holder reads the same view ids as TextLeftHolder, so it reuses the
            // left text layout unchanged.
            itemView = LayoutInflater.from(context).inflate(R.layout.chat_messgae_item_text_left_layout, parent, false);
            return new RobotTextHolder(itemView);
        } else if (viewType == VIEW_TYPE_ROBOT_LIST) {
            itemView = LayoutInflater.from(context).inflate(R.layout.chat_messgae_item_robot_list_left_layout, parent, false);
            return new RobotListHolder(itemView);
        } else if (viewType == VIEW_TYPE_ROBOT_QA_LIST) {
            itemView = LayoutInflater.from(context).inflate(R.layout.chat_messgae_item_robot_qa_list_left_layout, parent, false);
            return new RobotQaListHolder(itemView);
        } else if (viewType == VIEW_TYPE_ROBOT_COMMON_QUESTION) {
            // Common-question rows reuse the QA list layout; both holders find their question list
            // under the list_translate id.
            itemView = LayoutInflater.from(context).inflate(R.layout.chat_messgae_item_robot_qa_list_left_layout, parent, false);
            return new RobotCommonQuestionHolder(itemView);
        }
        // A viewType with no branch above yields null, which is handed back to the base adapter as
        // is.
        return null;
    }

    /**
     * Partial rebind path. An empty payload list defers to the base implementation. Any payload at
     * all, whatever its content, triggers only the light refresh below: the send-status icon of
     * own text rows, or the icon of voice rows.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            if (holder instanceof TextRightHolder) {
                TextRightHolder textRightHolder = (TextRightHolder) holder;
                //自己的文本消息
                if (getData().get(position).getMsgStatus().equals("3")) {  //消息发送失败
                    textRightHolder.statusImage.setVisibility(View.VISIBLE);
                    Glide.with(context).load(R.drawable.es_conversation_icon_failtosend).into(textRightHolder.statusImage);
                } else if (getData().get(position).getMsgStatus().equals("1") || getData().get(position).getMsgStatus().equals("2")) {
                    textRightHolder.statusImage.setVisibility(View.GONE);  //消息发送成功
                }
            } else if (holder instanceof VoiceHolder) {  //别人发送的语音消息
                VoiceHolder voiceHolderLeft = (VoiceHolder) holder;
                // Resets the voice icon to a still bitmap. BitmapFactory decodes only one frame of
                // the GIF drawable, unlike the animated Glide load used while a clip is playing.
                if (getData().get(position).isMeSend()) {
                    voiceHolderLeft.voiceImage.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.voice_me_gif));
                } else {
                    voiceHolderLeft.voiceImage.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.voice_other_gif));
                }
            }
        }
    }

    //时间错是否要显示
    private void showTimeIfNeeded(TextView chatMsgTime, ChatMessage msg, ChatMessage lastMsg) {
        // Both datetimes are parsed with millisecond precision and subtracted. For example,
        // 10:06:00.000 after 10:00:00.000 gives 360000 ms, above the 300000 ms threshold, so the
        // label shows; a 3-minute gap (180000 ms) hides it. A message older than lastMsg gives a
        // negative difference and is hidden.
        long diff = TimeFormatter.parseToMillis(msg.getDatetime(), "yyyy-MM-dd HH:mm:ss.SSS") - TimeFormatter.parseToMillis(lastMsg.getDatetime(), "yyyy-MM-dd HH:mm:ss.SSS");
        // A difference of exactly zero also shows the label. This covers a lastMsg whose datetime
        // equals the current message's, to the millisecond.
        if (diff > 1000 * 60 * 5 || diff == 0) { //大于5分钟显示一次
            chatMsgTime.setVisibility(View.VISIBLE);
            // The label text comes from TimeFormatter.formatChatTime for the current message only;
            // the previous message is used just for the gap check.
            chatMsgTime.setText(TimeFormatter.formatChatTime(context, msg.getDatetime()));
        } else {
            chatMsgTime.setVisibility(View.GONE);
        }
    }

    /**
     * Fills a recycled holder for one message. It parses moreMsg and jsonMsg once, then dispatches
     * on the holder's class. Because holders are reused, each branch must set or hide every view
     * it shows. Everything runs inside one try, so an exception at any step ends the bind early,
     * prints the stack trace and skips listener.onComplete for that row. lastData is only used to
     * decide whether the time label shows.
     */
    @Override
    @SuppressLint({"ClickableViewAccessibility", "SetTextI18n"})
    public void bindItem(SimpleViewHolder holder, final int position, final ChatMessage itemData, ChatMessage lastData) {
        try {
            // Starts empty and is filled only when moreMsg has text. Branches test its length
            // before indexing, so a message without moreMsg skips the name and avatar block.
            String[] moreMessages = new String[0];
            final MoreValueBean moreValueBean;
            // jsonMsg carries extra per-message fields: English name, nickname, quote,
            // confidentiality level, merged list and image size. It stays null when jsonMsg is
            // empty; most branches check for null, while the image branch relies on its own catch
            // instead.
            if (!TextUtils.isEmpty(itemData.getJsonMsg())) {
                moreValueBean = JSON.parseObject(itemData.getJsonMsg(), MoreValueBean.class);
            } else {
                moreValueBean = null;
            }
            if (!TextUtils.isEmpty(itemData.getMoreMsg())) {
                // moreMsg is comma-separated. Index 0 is the sender's account, used for the avatar
                // file name and the vCard lookup, and index 1 is the display name. For example,
                // "user01,Name,a,b" gives account user01 and label Name.
                moreMessages = itemData.getMoreMsg().split(",");
            }
            // Text from others: time label, sender identity, message body, quote line and
            // confidentiality label.
            if (holder instanceof TextLeftHolder) {
                TextLeftHolder textLeftHolder = (TextLeftHolder) holder;
                //别人文本消息
                showTimeIfNeeded(textLeftHolder.timeText, itemData, lastData);
                // Two fixed accounts get built-in avatars (the app logo or the customer-service
                // head) and skip the account-based avatar and name logic entirely.
                if (TextUtils.equals(itemData.getFriendUsername(), "xxt001")) {
                    Glide.with(context).load(R.mipmap.logo).apply(requestOptions).into(textLeftHolder.avatarImage);
                } else if (TextUtils.equals(itemData.getFriendUsername(), "group10086group")) {
                    Glide.with(context).load(R.drawable.customer_head).apply(requestOptions).into(textLeftHolder.avatarImage);
                } else {
                    // Name and avatar handling requires at least four comma fields in moreMsg,
                    // although only the first two are read.
                    if (moreMessages.length >= 4) {
                        // Names show only for group messages (isMulti). One-to-one rows hide the
                        // labels and the spacer in the else branch.
                        if (itemData.isMulti()) {  //可以显示名字相关
                            textLeftHolder.usernameText.setVisibility(View.VISIBLE);
                            textLeftHolder.nicknameText.setVisibility(View.VISIBLE);
                            textLeftHolder.nameSpacing.setVisibility(View.VISIBLE);
                            if (moreValueBean != null) {
                                if (!TextUtils.isEmpty(moreValueBean.getEnname())) {
                                    // When an English name exists and differs from the display
                                    // name, it is appended in parentheses. For example, display
                                    // "Name" with English "Eng" shows "Name (Eng)"; if the two are
                                    // equal, only the display name shows.
                                    if (!TextUtils.equals(moreMessages[1], moreValueBean.getEnname())) {
                                        textLeftHolder.usernameText.setText(moreMessages[1] + " (" + moreValueBean.getEnname() + ")");
                                    } else {
                                        textLeftHolder.usernameText.setText(moreMessages[1]);
                                    }
                                } else {
                                    // Without an English name in jsonMsg, the label is filled
                                    // asynchronously from the sender's vCard by
                                    // setUsernameWithCard.
                                    setUsernameWithCard(textLeftHolder.usernameText, moreMessages[0], moreMessages[1]);
                                }
                                if (!TextUtils.isEmpty(moreValueBean.getNickname())) {
                                    textLeftHolder.nicknameText.setText(moreValueBean.getNickname());
                                } else {
                                    textLeftHolder.nicknameText.setVisibility(View.GONE);
                                }
                            } else {
                                // No jsonMsg means no nickname source, so the nickname is hidden
                                // and the username comes from the vCard lookup.
                                textLeftHolder.nicknameText.setVisibility(View.GONE);
                                setUsernameWithCard(textLeftHolder.usernameText, moreMessages[0], moreMessages[1]);
                            }
                        } else {
                            textLeftHolder.usernameText.setVisibility(View.GONE);
                            textLeftHolder.nicknameText.setVisibility(View.GONE);
                            textLeftHolder.nameSpacing.setVisibility(View.GONE);
                            // Clearing the text as well as hiding the labels drops the previous
                            // row's sender name from the reused holder.
                            textLeftHolder.usernameText.setText("");
                            textLeftHolder.nicknameText.setText("");
                        }
                        // Prefers a cached avatar file named by the lowercased account under the
                        // avatar directory, decoded synchronously on the UI thread. A missing or
                        // undecodable file gives null, and BitmapUtils.loadAvatar loads the avatar
                        // instead.
                        Bitmap bitmap = BitmapFactory.decodeFile(FileStorage.getAvatarDir() + "/" + moreMessages[0].toLowerCase());
                        if (bitmap == null) {
                            LogUtils2.logError("smack=====bitmap================================1");
                            BitmapUtils.loadAvatar(moreMessages[0], textLeftHolder.avatarImage, requestOptions, context);
                        } else {
                            LogUtils2.logError("smack=====bitmap================================2");
                            Glide.with(context).load(bitmap).apply(requestOptions).into(textLeftHolder.avatarImage);
                        }
                    }
                }
                // The width is reset to wrap_content on every bind, so the bubble fits this
                // message and not a size set for an earlier one.
                ViewGroup.LayoutParams params = textLeftHolder.contentLayout.getLayoutParams();
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                textLeftHolder.contentLayout.setLayoutParams(params);
                // The body is built by ChatTextHelper with the host fragment. Links in it get the
                // shared link color and are handled by SingleClickLinkMovement.
                textLeftHolder.contentText.setText(ChatTextHelper.buildMessageText(context, itemData.getContent(), fragment));
                textLeftHolder.contentText.setLinkTextColor(context.getResources().getColor(R.color.textview_link_color));
                textLeftHolder.contentText.setMovementMethod(SingleClickLinkMovement.getInstance());
                bindQuote(itemData, textLeftHolder.quoteText, moreValueBean);

                // Confidentiality level from jsonMsg: "1" shows the first label in the theme
                // color, "2" the second label in red, and any other value, an empty one or a
                // missing bean hides the label.
                if (moreValueBean != null && moreValueBean.getConfidentialLevel() != null && !"".equals(moreValueBean.getConfidentialLevel())) {
                    if ("1".equals(moreValueBean.getConfidentialLevel())) {
                        textLeftHolder.encryptText.setText(context.getResources().getString(R.string.show_messages_encrypt1));
                        textLeftHolder.encryptText.setTextColor(context.getResources().getColor(R.color.theme));
                        textLeftHolder.encryptText.setVisibility(View.VISIBLE);
                    } else if ("2".equals(moreValueBean.getConfidentialLevel())) {
                        textLeftHolder.encryptText.setText(context.getResources().getString(R.string.show_messages_encrypt2));
                        textLeftHolder.encryptText.setTextColor(Color.parseColor("#e42226"));
                        textLeftHolder.encryptText.setVisibility(View.VISIBLE);
                    } else {
                        textLeftHolder.encryptText.setVisibility(View.GONE);
                    }
                } else {
                    textLeftHolder.encryptText.setVisibility(View.GONE);
                }
            } else if (holder instanceof TextRightHolder) {
                // Own text: time, own avatar, body, quote, confidentiality label and send-status
                // icon. There are no name labels on this side.
                TextRightHolder textRightHolder = (TextRightHolder) holder;
                //自己的文本消息
                showTimeIfNeeded(textRightHolder.timeText, itemData, lastData);
                // The own avatar comes from the cached file named by the lowercased meUsername, or
                // from BitmapUtils.loadAvatar when that file cannot be decoded.
                Bitmap bitmap = BitmapFactory.decodeFile(FileStorage.getAvatarDir() + "/" + itemData.getMeUsername().toLowerCase());
                if (bitmap == null) {
                    BitmapUtils.loadAvatar(itemData.getMeUsername(), textRightHolder.avatarImage, requestOptions, context);
                } else {
                    Glide.with(context).load(bitmap).apply(requestOptions).into(textRightHolder.avatarImage);
                }
                ViewGroup.LayoutParams params = textRightHolder.contentLayout.getLayoutParams();
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                textRightHolder.contentLayout.setLayoutParams(params);
                textRightHolder.contentText.setText(ChatTextHelper.buildMessageText(context, itemData.getContent(), fragment));
                textRightHolder.contentText.setLinkTextColor(context.getResources().getColor(R.color.textview_link_color));
                textRightHolder.contentText.setMovementMethod(SingleClickLinkMovement.getInstance());
                bindQuote(itemData, textRightHolder.quoteText, moreValueBean);
                if (moreValueBean != null && moreValueBean.getConfidentialLevel() != null && !"".equals(moreValueBean.getConfidentialLevel())) {
                    if ("1".equals(moreValueBean.getConfidentialLevel())) {
                        textRightHolder.encryptText.setText(context.getResources().getString(R.string.show_messages_encrypt1));
                        textRightHolder.encryptText.setTextColor(context.getResources().getColor(R.color.theme));
                        textRightHolder.encryptText.setVisibility(View.VISIBLE);
                    } else if ("2".equals(moreValueBean.getConfidentialLevel())) {
                        textRightHolder.encryptText.setText(context.getResources().getString(R.string.show_messages_encrypt2));
                        textRightHolder.encryptText.setTextColor(Color.parseColor("#e42226"));
                        textRightHolder.encryptText.setVisibility(View.VISIBLE);
                    } else {
                        textRightHolder.encryptText.setVisibility(View.GONE);
                    }
                } else {
                    textRightHolder.encryptText.setVisibility(View.GONE);
                }
                // Statuses "1", "2" and "4" hide the status icon and drop its click listener,
                // while "3" shows the failed-send icon. A null status throws and ends the bind in
                // the outer catch.
                if (itemData.getMsgStatus().equals("1") || itemData.getMsgStatus().equals("2") || itemData.getMsgStatus().equals("4")) {
                    textRightHolder.statusImage.setVisibility(View.GONE);//消息发送成功
                    textRightHolder.statusImage.setOnClickListener(null);
                } else if (itemData.getMsgStatus().equals("3")) {
                    textRightHolder.statusImage.setVisibility(View.VISIBLE);//消息发送失败
                    Glide.with(context).load(R.drawable.es_conversation_icon_failtosend).into(textRightHolder.statusImage);
                }
            } else if (holder instanceof ImageHolder) {
                // Image rows from others: set name and avatar, size the frame, show a placeholder,
                // then load the picture off the UI thread from the best local or remote source.
                ImageHolder imageHolderLeft = (ImageHolder) holder;
                // Portrait selects the vertical placeholder and failure drawables; only an image
                // wider than half the screen turns it off.
                boolean isPortrait = true;
                //别人发送的图片消息
                showTimeIfNeeded(imageHolderLeft.timeText, itemData, lastData);
                // Only the xxt001 account has a built-in avatar here; every other sender goes
                // through the moreMsg name and avatar block.
                if (TextUtils.equals(itemData.getFriendUsername(), "xxt001")) {
                    Glide.with(context).load(R.mipmap.logo).apply(requestOptions).into(imageHolderLeft.avatarImage);
                } else {
                    if (moreMessages.length >= 4) {
                        if (itemData.isMulti()) {  //可以显示名字相关
                            imageHolderLeft.usernameText.setVisibility(View.VISIBLE);
                            imageHolderLeft.nicknameText.setVisibility(View.VISIBLE);
                            imageHolderLeft.nameSpacing.setVisibility(View.VISIBLE);
                            if (moreValueBean != null) {
                                if (!TextUtils.isEmpty(moreValueBean.getEnname())) {
                                    if (!TextUtils.equals(moreMessages[1], moreValueBean.getEnname())) {
                                        imageHolderLeft.usernameText.setText(moreMessages[1] + " (" + moreValueBean.getEnname() + ")");
                                    } else {
                                        imageHolderLeft.usernameText.setText(moreMessages[1]);
                                    }
                                } else {
                                    setUsernameWithCard(imageHolderLeft.usernameText, moreMessages[0], moreMessages[1]);
                                }
                                if (!TextUtils.isEmpty(moreValueBean.getNickname())) {
                                    imageHolderLeft.nicknameText.setText(moreValueBean.getNickname());
                                } else {
                                    imageHolderLeft.nicknameText.setVisibility(View.GONE);
                                }
                            } else {
                                imageHolderLeft.nicknameText.setVisibility(View.GONE);
                                setUsernameWithCard(imageHolderLeft.usernameText, moreMessages[0], moreMessages[1]);
                            }
                        } else {
                            imageHolderLeft.usernameText.setVisibility(View.GONE);
                            imageHolderLeft.nicknameText.setVisibility(View.GONE);
                            imageHolderLeft.nameSpacing.setVisibility(View.GONE);
                            imageHolderLeft.usernameText.setText("");
                            imageHolderLeft.nicknameText.setText("");
                        }
                        Bitmap bitmap = BitmapFactory.decodeFile(FileStorage.getAvatarDir() + "/" + moreMessages[0].toLowerCase());
                        if (bitmap == null) {
                            LogUtils2.logError("smack=====bitmap================================1");
                            BitmapUtils.loadAvatar(moreMessages[0], imageHolderLeft.avatarImage, requestOptions, context);
                        } else {
                            LogUtils2.logError("smack=====bitmap================================2");
                            Glide.with(context).load(bitmap).apply(requestOptions).into(imageHolderLeft.avatarImage);
                        }
                    }
                }
                //初始化宽高
                imageHolderLeft.contentImage.setImageBitmap(null);
                // Clearing the bitmap and background first keeps the reused ImageView from showing
                // the previous row's picture while sizing and loading run.
                imageHolderLeft.contentImage.setBackground(null);
                try {
                    // Default frame: 100dp wide, height wrapping its content, scaled FIT_XY,
                    // applied to both the ImageView and its CardView. These casts require both
                    // views to sit in a RelativeLayout.
                    RelativeLayout.LayoutParams pa = (RelativeLayout.LayoutParams) imageHolderLeft.contentImage.getLayoutParams();
                    pa.width = DensityUtils.dip2px(context, 100);
                    pa.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    imageHolderLeft.contentImage.setLayoutParams(pa);
                    imageHolderLeft.contentImage.setScaleType(ImageView.ScaleType.FIT_XY);
                    RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) imageHolderLeft.imageCard.getLayoutParams();
                    params2.width = DensityUtils.dip2px(context, 100);
                    params2.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    imageHolderLeft.imageCard.setLayoutParams(params2);
                    // Since && binds tighter than ||, the default frame is kept when either stored
                    // dimension is empty or "0", or when picPath and picCompressBase are both set.
                    // A null moreValueBean throws here, and the catch applies the same default.
                    // Otherwise the frame is computed from the stored width and height.
                    if ("".equals(moreValueBean.getImageHeight()) || "0".equals(moreValueBean.getImageHeight())
                            || "".equals(moreValueBean.getImageWidth()) || "0".equals(moreValueBean.getImageWidth())
                            || itemData.getPicPath() != null && !"".equals(itemData.getPicPath())
                            && itemData.getPicCompressBase() != null && !"".equals(itemData.getPicCompressBase())) {
                        //没有宽高或本地已有图片时使用默认大小
                        isPortrait = true;
                    } else {
                        //计算
                        int screenWidth = DeviceUtil.getScreenWidth(context);
                        // Stored dimensions are strings in jsonMsg. A non-numeric value throws
                        // NumberFormatException, and the catch falls back to the 100dp default.
                        double originalWidth = Double.parseDouble(moreValueBean.getImageWidth());
                        double originalHeight = Double.parseDouble(moreValueBean.getImageHeight());
                        // Half the screen width (the shift divides by two, dropping any remainder)
                        // is both the starting width and the threshold for wide images.
                        int correspondingWidth = screenWidth >> 1;
                        double halfScreenWidth = correspondingWidth;
                        // An image wider than half the screen is treated as landscape: its width
                        // stays at half the screen and the horizontal placeholder is used.
                        if (originalWidth > halfScreenWidth) {  //宽图先按半个屏幕宽度显示
                            isPortrait = false;
                        } else {
                            // Narrower images keep their own width but never less than twice 42dp.
                            // For example, if dip2px(42) returns 126, a 100-wide image is
                            // stretched to 252.
                            if (originalWidth < DensityUtils.dip2px(context, 42) * 2) { //图片小，得拉伸至少42*2dp宽度
                                correspondingWidth = DensityUtils.dip2px(context, 42) * 2;
                            } else {
                                correspondingWidth = (int) originalWidth;
                            }
                            isPortrait = true;
                        }
                        // The height follows the aspect ratio of the chosen width, then is clamped
                        // between 2×42dp and 4×42dp.
                        int correspondingHeight = (int) (correspondingWidth / originalWidth * originalHeight);
                        boolean tooHigh;
                        // Reaching the 4×42dp cap marks the image as too high. Example with
                        // dip2px(42) = 126 on a 1080-wide screen: a 300×1200 image keeps width
                        // 300, scales to height 1200, is capped at 504 and marked too high.
                        if (correspondingHeight > DensityUtils.dip2px(context, 42) * 4) {//高度限制在42*2dp到42*4dp之间
                            correspondingHeight = DensityUtils.dip2px(context, 42) * 4;
                            tooHigh = true;
                        } else {
                            if (correspondingHeight < DensityUtils.dip2px(context, 42) * 2) {
                                correspondingHeight = DensityUtils.dip2px(context, 42) * 2;
                            }
                            tooHigh = false;
                        }
                        // A capped height recomputes the width from the aspect ratio and switches
                        // to cropping. Continuing the example, 504 × 300/1200 gives width 126.
                        if (tooHigh) {//超高时按比例重新计算宽度
                            correspondingWidth = (int) (correspondingHeight * (originalWidth / originalHeight));
                            imageHolderLeft.contentImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        }
                        // The width is floored again at 2×42dp, with the height rescaled and
                        // capped at 4×42dp. The example becomes 252 wide, 252/300 × 1200 = 1008
                        // capped to 504, so the final frame is 252×504 with CENTER_CROP.
                        if (correspondingWidth < DensityUtils.dip2px(context, 42) * 2) {
                            correspondingWidth = DensityUtils.dip2px(context, 42) * 2;
                            int scaledHeight = (int) (correspondingWidth / originalWidth * originalHeight);
                            correspondingHeight = scaledHeight > DensityUtils.dip2px(context, 42) * 4
                                    ? DensityUtils.dip2px(context, 42) * 4 : scaledHeight;
                            imageHolderLeft.contentImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        }
                        // Wide images always crop. For example, a 600×400 image on a 1080 screen
                        // keeps width 540 and gets height 540/600 × 400 = 360, inside 252–504,
                        // giving a 540×360 CENTER_CROP frame.
                        if (originalWidth > halfScreenWidth) {
                            imageHolderLeft.contentImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        }

                        // The computed size goes to both the ImageView and its card, so the two
                        // stay the same size.
                        RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) imageHolderLeft.contentImage.getLayoutParams();
                        params3.width = correspondingWidth;
                        params3.height = correspondingHeight;
                        imageHolderLeft.contentImage.setLayoutParams(params3);
                        RelativeLayout.LayoutParams params4 = (RelativeLayout.LayoutParams) imageHolderLeft.imageCard.getLayoutParams();
                        params4.width = correspondingWidth;
                        params4.height = correspondingHeight;
                        imageHolderLeft.imageCard.setLayoutParams(params4);
                    }
                } catch (Exception e) {
                    // Any exception above (missing bean, non-numeric dimensions) restores the same
                    // 100dp FIT_XY default on both views. isPortrait keeps the value it had
                    // reached.
                    RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) imageHolderLeft.contentImage.getLayoutParams();
                    params3.width = DensityUtils.dip2px(context, 100);
                    params3.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    imageHolderLeft.contentImage.setLayoutParams(params3);
                    imageHolderLeft.contentImage.setScaleType(ImageView.ScaleType.FIT_XY);
                    RelativeLayout.LayoutParams params4 = (RelativeLayout.LayoutParams) imageHolderLeft.imageCard.getLayoutParams();
                    params4.width = DensityUtils.dip2px(context, 100);
                    params4.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    imageHolderLeft.imageCard.setLayoutParams(params4);
                }
                // The lambdas below need an effectively final copy of the orientation flag to
                // choose placeholders and failure drawables.
                final boolean finalIsPortrait = isPortrait;
                //判断本地是否有图 和当前消息id相同
                Object tag = imageHolderLeft.contentImage.getTag(R.id.iv_chat_msg_content_image);
                // The position tag records which row the ImageView last showed. When the holder is
                // reused for another position, any pending Glide request on it is cleared, so an
                // old picture cannot land in the new row.
                if (tag != null && ((Integer) tag) != position) {
                    Glide.with(context).clear(imageHolderLeft.contentImage);
                }
                // Tagging with the current position lets isBoundTo reject results from background
                // work started for an earlier binding of this holder.
                imageHolderLeft.contentImage.setTag(R.id.iv_chat_msg_content_image, position);
                imageHolderLeft.contentImage.setImageResource(isPortrait ? R.drawable.bg_image_placeholder : R.drawable.bg_image_placeholder_hor);
                //获取原图file
                new Thread(() -> {
                    // Runs on a plain thread so that file decoding and the blocking Glide download
                    // stay off the UI thread. Sources are tried in order: the original file at
                    // picPath, then the cached compressed file named by picCompressBase, then the
                    // compressed URL. Each result is posted to the UI thread and applied only if
                    // the holder is still bound to this position.
                    try {
                        if (itemData.getPicPath() != null && !"".equals(itemData.getPicPath())) {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inJustDecodeBounds = true;
                            BitmapFactory.decodeFile(itemData.getPicPath(), options);
                            BitmapFactory.Options options2 = new BitmapFactory.Options();
                            options.inJustDecodeBounds = false;
                            // Full decode of the original file on this thread; showRotatedBitmap
                            // then corrects its orientation based on the file at picPath.
                            Bitmap bitmap = BitmapFactory.decodeFile(itemData.getPicPath(), options2);
                            ((Activity) context).runOnUiThread(() -> {
                                // The isBoundTo check skips displaying when scrolling has rebound
                                // the holder to another position in the meantime.
                                if (isBoundTo(imageHolderLeft, position)) showRotatedBitmap(bitmap, itemData, finalIsPortrait, imageHolderLeft);
                            });
                        } else if (itemData.getPicCompressBase() != null && !"".equals(itemData.getPicCompressBase())) {
                            if (itemData.getPicPath() != null && !"".equals(itemData.getPicPath())) { // 手动选择的图片
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inJustDecodeBounds = true;
                                BitmapFactory.decodeFile(itemData.getPicPath(), options);
                                BitmapFactory.Options options2 = new BitmapFactory.Options();
                                options.inJustDecodeBounds = false;
                                Bitmap decodeFile = BitmapFactory.decodeFile(itemData.getPicPath(), options2);
                                ((Activity) context).runOnUiThread(() -> {
                                    if (isBoundTo(imageHolderLeft, position)) showPickedBitmap(decodeFile, finalIsPortrait, itemData, imageHolderLeft);
                                });
                            } else {//本地缓存的压缩图
                                // Cached compressed copy: picCompressBase is a file name appended
                                // directly to FileStorage.getImageDir(), with no separator added
                                // here.
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inJustDecodeBounds = true;
                                BitmapFactory.decodeFile(FileStorage.getImageDir() + itemData.getPicCompressBase(), options);
                                BitmapFactory.Options options2 = new BitmapFactory.Options();
                                options.inJustDecodeBounds = false;
                                Bitmap decodeFile = BitmapFactory.decodeFile(FileStorage.getImageDir() + itemData.getPicCompressBase(), options2);
                                // A file that is missing or cannot be decoded gives null, and the
                                // code falls through to the network copy when picCompress is a
                                // URL.
                                if (decodeFile != null) {
                                    ((Activity) context).runOnUiThread(() -> {
                                        if (isBoundTo(imageHolderLeft, position)) showCachedBitmap(decodeFile, finalIsPortrait, itemData, imageHolderLeft);
                                    });
                                } else if (isUrl(itemData.getPicCompress())) {  //如果没有压缩图则用compress-url下载后保存，然后展示
                                    ((Activity) context).runOnUiThread(() -> {
                                        // The network image is shown through Glide first; then the
                                        // same URL is downloaded into a file so a local copy
                                        // exists afterwards.
                                        if (isBoundTo(imageHolderLeft, position)) reloadCompressImage(itemData, finalIsPortrait, imageHolderLeft);
                                    });
                                    // downloadOnly(...).get() blocks this thread until Glide has
                                    // the file, which is why the whole chain runs off the UI
                                    // thread.
                                    File file = Glide.with(NetConfigs.getContext()).load(itemData.getPicCompress())
                                            .downloadOnly(100, 200).get();
                                    // findChatMessage returns the stored message matching
                                    // itemData. The saved file name goes into its picCompressBase
                                    // and the row is updated; that is the value the cached branch
                                    // reads when a message carrying it is bound.
                                    ChatMessage chatMessage = ChatQueries.findChatMessage(itemData);
                                    chatMessage.setPicCompressBase(FileStorage.saveImageFile(file, itemData.getFriendUsername(), itemData.getDatetime()));
                                    ChatDbManager.getInstance().getLocalDao().update(chatMessage);
                                }
                            }
                        } else if (isUrl(itemData.getPicCompress())) {
                            ((Activity) context).runOnUiThread(() -> {
                                // With no local copy at all, the compressed URL is shown through
                                // loadCompressImage, then downloaded and recorded as above. A null
                                // picCompress makes isUrl throw, which ends this thread in the
                                // catch.
                                if (isBoundTo(imageHolderLeft, position)) loadCompressImage(itemData, finalIsPortrait, imageHolderLeft);
                            });
                            File file = Glide.with(NetConfigs.getContext()).load(itemData.getPicCompress())
                                    .downloadOnly(100, 200).get();
                            ChatMessage chatMessage = ChatQueries.findChatMessage(itemData);
                            chatMessage.setPicCompressBase(FileStorage.saveImageFile(file, itemData.getFriendUsername(), itemData.getDatetime()));
                            ChatDbManager.getInstance().getLocalDao().update(chatMessage);
                        }
                    } catch (Exception e) {
                        // Any failure on this thread, including download errors, is only printed;
                        // whatever the ImageView shows at that point remains.
                        e.printStackTrace();
                    }
                }).start();

                //图片被点击
                imageHolderLeft.contentImage.setOnClickListener(v -> {
                    // A tap hides the keyboard, then either retries a failed download or opens the
                    // full-screen photo list.
                    KeyboardUtils2.hideKeyboard(context, imageHolderLeft.contentImage);
                    if (itemData.isMeSend() && "1".equals(itemData.getMsgStatus())) {
                        return;
                    }
                    // A download state of "N", set by the Glide failure listeners, makes a tap
                    // restart the download with the placeholder showing. retryDownloadImage does
                    // nothing unless picCompress is a URL.
                    if ("N".equalsIgnoreCase(itemData.getImgDownState())) {//下载失败再次点击触发下载刷新逻辑
                        imageHolderLeft.contentImage.setImageResource(finalIsPortrait ? R.drawable.bg_image_placeholder : R.drawable.bg_image_placeholder_hor);
                        new Thread(() -> retryDownloadImage(itemData, finalIsPortrait, imageHolderLeft, finalIsPortrait)).start();
                    } else {
                        // Otherwise the photo list fragment receives the adapter's entire message
                        // list and the tapped index. The Serializable cast requires the list's
                        // runtime class to be serializable.
                        PhotoListFragment frg = new PhotoListFragment();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("Photos", (Serializable) getData());
                        // getAdapterPosition is read at tap time, so it reflects any moves since
                        // binding rather than the captured position.
                        bundle.putInt("Position", holder.getAdapterPosition());
                        frg.setArguments(bundle);
                        fragment.getSupportDelegate().start(frg);
                    }
                });

            } else if (holder instanceof VoiceHolder) {  //别人发送的语音消息
                // Voice rows from others: time, identity, optional transcription, unread dot, a
                // width based on length, and tap-to-play.
                VoiceHolder voiceHolderLeft = (VoiceHolder) holder;
                showTimeIfNeeded(voiceHolderLeft.timeText, itemData, lastData);
                if (TextUtils.equals(itemData.getFriendUsername(), "xxt001")) { //xxt001
                    Glide.with(context).load(R.mipmap.logo).apply(requestOptions).into(voiceHolderLeft.avatarImage);
                } else {
                    if (moreMessages.length >= 4) {
                        if (itemData.isMulti()) {  //可以显示名字相关
                            voiceHolderLeft.usernameText.setVisibility(View.VISIBLE);
                            voiceHolderLeft.nicknameText.setVisibility(View.VISIBLE);
                            voiceHolderLeft.nameSpacing.setVisibility(View.VISIBLE);
                            if (moreValueBean != null) {
                                if (!TextUtils.isEmpty(moreValueBean.getEnname())) {
                                    if (!TextUtils.equals(moreMessages[1], moreValueBean.getEnname())) {
                                        voiceHolderLeft.usernameText.setText(moreMessages[1] + " (" + moreValueBean.getEnname() + ")");
                                    } else {
                                        voiceHolderLeft.usernameText.setText(moreMessages[1]);
                                    }
                                } else {
                                    setUsernameWithCard(voiceHolderLeft.usernameText, moreMessages[0], moreMessages[1]);
                                }
                                if (!TextUtils.isEmpty(moreValueBean.getNickname())) {
                                    voiceHolderLeft.nicknameText.setText(moreValueBean.getNickname());
                                } else {
                                    voiceHolderLeft.nicknameText.setVisibility(View.GONE);
                                }
                            } else {
                                voiceHolderLeft.nicknameText.setVisibility(View.GONE);
                                setUsernameWithCard(voiceHolderLeft.usernameText, moreMessages[0], moreMessages[1]);
                            }
                        } else {
                            voiceHolderLeft.usernameText.setVisibility(View.GONE);
                            voiceHolderLeft.nicknameText.setVisibility(View.GONE);
                            voiceHolderLeft.nameSpacing.setVisibility(View.GONE);
                            voiceHolderLeft.usernameText.setText("");
                            voiceHolderLeft.nicknameText.setText("");
                        }
                        Bitmap bitmap = BitmapFactory.decodeFile(FileStorage.getAvatarDir() + "/" + moreMessages[0].toLowerCase());
                        if (bitmap == null) {
                            LogUtils2.logError("smack=====bitmap================================1");
                            BitmapUtils.loadAvatar(moreMessages[0], voiceHolderLeft.avatarImage, requestOptions, context);
                        } else {
                            LogUtils2.logError("smack=====bitmap================================2");
                            Glide.with(context).load(bitmap).apply(requestOptions).into(voiceHolderLeft.avatarImage);
                        }
                    }
                }
                // A transcription is shown under the clip when present, and hidden otherwise so a
                // reused holder does not keep an old one.
                if (!StringUtils.isEmpty(itemData.getVoiceToText())) {
                    voiceHolderLeft.voiceTranslateText.setVisibility(View.VISIBLE);
                    voiceHolderLeft.voiceTranslateText.setText(itemData.getVoiceToText());
                } else {
                    voiceHolderLeft.voiceTranslateText.setVisibility(View.GONE);
                }

                //判断未读标志是否需要显示
                if (hideUnread) {
                    // The unread dot shows only for unread clips, and only while hideUnread is
                    // false.
                    voiceHolderLeft.unreadImage.setVisibility(View.GONE);
                } else if (!itemData.isRead()) { //未读的才显示小红点
                    voiceHolderLeft.unreadImage.setVisibility(View.VISIBLE);
                    voiceHolderLeft.unreadImage.setImageResource(R.drawable.msg_unread_photo);
                } else {
                    voiceHolderLeft.unreadImage.setVisibility(View.GONE);
                }
                // Sets the seconds label and scales the bubble width with the clip length; a
                // non-numeric voiceTime throws and ends the bind.
                setVoiceLength(voiceHolderLeft.secondText, voiceHolderLeft.contentLayout, itemData);
                // A tap hides the dot, starts or stops playback through playVoice, and marks the
                // message read in memory and in the database. The message is marked read even when
                // the tap only stops another clip.
                voiceHolderLeft.contentLayout.setOnClickListener(v -> {
                    KeyboardUtils2.hideKeyboard(context, voiceHolderLeft.contentLayout);
                    voiceHolderLeft.unreadImage.setVisibility(View.GONE);
                    playVoice(voiceHolderLeft.voiceImage, itemData, position);
                    itemData.setRead(true);
                    ChatDbManager.getInstance().getLocalDao().update(itemData);
                });
            } else if (holder instanceof NoticeLeftHolder) {  //公告
                // Group notice from others: the sentence is assembled by setNoticeText from
                // comma-separated fields.
                NoticeLeftHolder noticeLeftHolder = (NoticeLeftHolder) holder;
                showTimeIfNeeded(noticeLeftHolder.timeText, itemData, lastData);
                // Content starting with '{' is a JSON object holding the same comma-separated
                // notice in three language variants; any other content is the notice string
                // itself.
                if (itemData.getContent().startsWith("{")) {
                    LanguageTypeBean languageTypeBean = JSON.parseObject(itemData.getContent(), LanguageTypeBean.class);
                    // DeviceUtil.getLanguage picks the variant: "English" uses enName,
                    // "TraditionalChinese" uses empName, and "SimplifiedChinese" or any other
                    // value uses chineseName.
                    if (TextUtils.equals(DeviceUtil.getLanguage(context), "English")) {
                        setNoticeText(languageTypeBean.getEnName().split(","), noticeLeftHolder.noticeText);
                    } else if (TextUtils.equals(DeviceUtil.getLanguage(context), "TraditionalChinese")) {
                        setNoticeText(languageTypeBean.getEmpName().split(","), noticeLeftHolder.noticeText);
                    } else if (TextUtils.equals(DeviceUtil.getLanguage(context), "SimplifiedChinese")) {
                        setNoticeText(languageTypeBean.getChineseName().split(","), noticeLeftHolder.noticeText);
                    } else {
                        setNoticeText(languageTypeBean.getChineseName().split(","), noticeLeftHolder.noticeText);
                    }
                } else {
                    setNoticeText(itemData.getContent().split(","), noticeLeftHolder.noticeText);
                }
            } else if (holder instanceof NoticeRightHolder) {  //公告
                // Own group notices are parsed and localised exactly like the left ones; only the
                // layout differs.
                NoticeRightHolder noticeRightHolder = (NoticeRightHolder) holder;
                showTimeIfNeeded(noticeRightHolder.timeText, itemData, lastData);
                if (itemData.getContent().startsWith("{")) {
                    LanguageTypeBean languageTypeBean = JSON.parseObject(itemData.getContent(), LanguageTypeBean.class);
                    if (TextUtils.equals(DeviceUtil.getLanguage(context), "English")) {
                        setNoticeText(languageTypeBean.getEnName().split(","), noticeRightHolder.noticeText);
                    } else if (TextUtils.equals(DeviceUtil.getLanguage(context), "TraditionalChinese")) {
                        setNoticeText(languageTypeBean.getEmpName().split(","), noticeRightHolder.noticeText);
                    } else if (TextUtils.equals(DeviceUtil.getLanguage(context), "SimplifiedChinese")) {
                        setNoticeText(languageTypeBean.getChineseName().split(","), noticeRightHolder.noticeText);
                    } else {
                        setNoticeText(languageTypeBean.getChineseName().split(","), noticeRightHolder.noticeText);
                    }
                } else {
                    setNoticeText(itemData.getContent().split(","), noticeRightHolder.noticeText);
                }
            } else if (holder instanceof RecallNoticeHolder) { //撤回信息
                // Recall notices take the recaller's display name from the second moreMsg field
                // and need at least three fields. A null moreMsg throws and ends the bind.
                RecallNoticeHolder recallNoticeHolder = (RecallNoticeHolder) holder;
                showTimeIfNeeded(recallNoticeHolder.timeText, itemData, lastData);
                String[] recallMessages = itemData.getMoreMsg().split(",");
                if (recallMessages.length > 2) {
                    recallNoticeHolder.noticeText.setText("\"" + recallMessages[1] + "\"撤回了一条消息");
                }
                // The re-edit link is cleared and made inert on every bind, so recalled messages
                // never offer re-editing here.
                recallNoticeHolder.reEditText.setText("");
                recallNoticeHolder.reEditText.setOnClickListener(null);
            } else if (holder instanceof ShareWebHolder) { //网页分享消息
                // Shared web page card: identity, then title, description and icon from the
                // content JSON, an app label and a tap that opens the page.
                ShareWebHolder shareWebHolder = (ShareWebHolder) holder;
                showTimeIfNeeded(shareWebHolder.timeText, itemData, lastData);
                if (TextUtils.equals(itemData.getFriendUsername(), "xxt001")) {
                    Glide.with(context).load(R.mipmap.logo).apply(requestOptions).into(shareWebHolder.avatarImage);
                } else {
                    if (moreMessages.length >= 4) {
                        if (itemData.isMulti()) {  //可以显示名字相关
                            shareWebHolder.usernameText.setVisibility(View.VISIBLE);
                            shareWebHolder.nicknameText.setVisibility(View.VISIBLE);
                            shareWebHolder.nameSpacing.setVisibility(View.VISIBLE);
                            if (moreValueBean != null) {
                                if (!TextUtils.isEmpty(moreValueBean.getEnname())) {
                                    if (!TextUtils.equals(moreMessages[1], moreValueBean.getEnname())) {
                                        shareWebHolder.usernameText.setText(moreMessages[1] + " (" + moreValueBean.getEnname() + ")");
                                    } else {
                                        shareWebHolder.usernameText.setText(moreMessages[1]);
                                    }
                                } else {
                                    setUsernameWithCard(shareWebHolder.usernameText, moreMessages[0], moreMessages[1]);
                                }
                                if (!TextUtils.isEmpty(moreValueBean.getNickname())) {
                                    shareWebHolder.nicknameText.setText(moreValueBean.getNickname());
                                } else {
                                    shareWebHolder.nicknameText.setVisibility(View.GONE);
                                }
                            } else {
                                shareWebHolder.nicknameText.setVisibility(View.GONE);
                                setUsernameWithCard(shareWebHolder.usernameText, moreMessages[0], moreMessages[1]);
                            }
                        } else {
                            shareWebHolder.usernameText.setVisibility(View.GONE);
                            shareWebHolder.nicknameText.setVisibility(View.GONE);
                            shareWebHolder.nameSpacing.setVisibility(View.GONE);
                            shareWebHolder.usernameText.setText("");
                            shareWebHolder.nicknameText.setText("");
                        }
                        Bitmap bitmap = BitmapFactory.decodeFile(FileStorage.getAvatarDir() + "/" + moreMessages[0].toLowerCase());
                        if (bitmap == null) {
                            LogUtils2.logError("smack=====bitmap================================1");
                            BitmapUtils.loadAvatar(moreMessages[0], shareWebHolder.avatarImage, requestOptions, context);
                        } else {
                            LogUtils2.logError("smack=====bitmap================================2");
                            Glide.with(context).load(bitmap).apply(requestOptions).into(shareWebHolder.avatarImage);
                        }
                    }
                }
                // The content holds the shared page as JSON with title, description, icon URL,
                // target URL and app labelling; nothing about the card is set when the content is
                // empty.
                if (!TextUtils.isEmpty(itemData.getContent())) {
                    ShareWebBean shareWebBean = JSON.parseObject(itemData.getContent(), ShareWebBean.class);
                    LogUtils2.logError("smack========authorizeLogin==***********==" + shareWebBean.getUrlIcon());
                    shareWebHolder.shareTitleText.setText(shareWebBean.getTitle());
                    shareWebHolder.shareContentText.setText(shareWebBean.getDescription());
                    Glide.with(context).load(shareWebBean.getUrlIcon()).apply(requestOptions).into(shareWebHolder.shareIcon);
                    // App label, first match wins. Share account xxt001 shows the app's own name
                    // and logo. One particular appName literal shows the portal name and icon. Any
                    // other non-empty appName shows that name with its icon URL. Otherwise the
                    // portal name and icon are the default.
                    if (!TextUtils.isEmpty(shareWebBean.getShareAccount()) && TextUtils.equals(shareWebBean.getShareAccount(), "xxt001")) {
                        shareWebHolder.appLayout.setVisibility(View.VISIBLE);
                        shareWebHolder.appNameText.setText(context.getResources().getString(mlxy.utils.R.string.app_name));
                        Glide.with(context).load(context.getResources().getDrawable(R.mipmap.logo)).apply(requestOptions).into(shareWebHolder.appIcon);
                    } else if (!TextUtils.isEmpty(shareWebBean.getAppName()) && TextUtils.equals(shareWebBean.getAppName(), "爱口袋")) {
                        shareWebHolder.appLayout.setVisibility(View.VISIBLE);
                        shareWebHolder.appNameText.setText(context.getResources().getString(R.string.iportal));
                        Glide.with(context).load(context.getResources().getDrawable(R.mipmap.iportal)).apply(requestOptions).into(shareWebHolder.appIcon);
                    } else if (!TextUtils.isEmpty(shareWebBean.getAppName())) {
                        shareWebHolder.appLayout.setVisibility(View.VISIBLE);
                        shareWebHolder.appNameText.setText(shareWebBean.getAppName());
                        Glide.with(context).load(shareWebBean.getAppIcon()).apply(requestOptions).into(shareWebHolder.appIcon);
                    } else {
                        shareWebHolder.appLayout.setVisibility(View.VISIBLE);
                        shareWebHolder.appNameText.setText(context.getResources().getString(R.string.iportal));
                        Glide.with(context).load(context.getResources().getDrawable(R.mipmap.iportal)).apply(requestOptions).into(shareWebHolder.appIcon);
                    }
                    // A tap opens the page in ChatWebView inside the host fragment, with the URL
                    // in the WEB_URL argument.
                    shareWebHolder.shareLayout.setOnClickListener(v -> {
                        KeyboardUtils2.hideKeyboard(context, shareWebHolder.shareLayout);
                        ChatWebView chatWebView = new ChatWebView();
                        Bundle bundle = new Bundle();
                        // The plain URL is used unless both the share account and the chat partner
                        // are xxt001.
                        if (TextUtils.isEmpty(shareWebBean.getShareAccount()) || !TextUtils.equals(shareWebBean.getShareAccount(), "xxt001")
                                || !TextUtils.equals(itemData.getFriendUsername(), "xxt001")) {
                            bundle.putString("WEB_URL", shareWebBean.getUrlWeb());
                        } else {
                            // In that case the logged-in account, uppercased, is AES-encrypted,
                            // URL-encoded and appended directly to the web URL.
                            bundle.putString("WEB_URL", shareWebBean.getUrlWeb() + URLEncoder.encode(AesUtil.encrypt(AppPrefs.getLoginAccount().toUpperCase())));
                        }
                        chatWebView.setArguments(bundle);
                        fragment.getSupportDelegate().start(chatWebView);
                    });
                }
            } else if (holder instanceof LeftQuoteTextHolder) {  //引用别人的聊天
                // Emotion messages from others use this holder: identity as in the text rows, an
                // optional quote line, and the body over a transparent bubble.
                LeftQuoteTextHolder leftQuoteTextHolder = (LeftQuoteTextHolder) holder;
                showTimeIfNeeded(leftQuoteTextHolder.timeText, itemData, lastData);
                if (TextUtils.equals(itemData.getFriendUsername(), "xxt001")) {
                    Glide.with(context).load(R.mipmap.logo).apply(requestOptions).into(leftQuoteTextHolder.avatarImage);
                } else {
                    if (moreMessages.length >= 4) {
                        if (itemData.isMulti()) {  //可以显示名字相关
                            leftQuoteTextHolder.usernameText.setVisibility(View.VISIBLE);
                            leftQuoteTextHolder.nicknameText.setVisibility(View.VISIBLE);
                            leftQuoteTextHolder.nameSpacing.setVisibility(View.VISIBLE);
                            if (moreValueBean != null) {
                                if (!TextUtils.isEmpty(moreValueBean.getEnname())) {
                                    if (!TextUtils.equals(moreMessages[1], moreValueBean.getEnname())) {
                                        leftQuoteTextHolder.usernameText.setText(moreMessages[1] + " (" + moreValueBean.getEnname() + ")");
                                    } else {
                                        leftQuoteTextHolder.usernameText.setText(moreMessages[1]);
                                    }
                                } else {
                                    setUsernameWithCard(leftQuoteTextHolder.usernameText, moreMessages[0], moreMessages[1]);
                                }
                                if (!TextUtils.isEmpty(moreValueBean.getNickname())) {
                                    leftQuoteTextHolder.nicknameText.setText(moreValueBean.getNickname());
                                } else {
                                    leftQuoteTextHolder.nicknameText.setVisibility(View.GONE);
                                }
                            } else {
                                leftQuoteTextHolder.nicknameText.setVisibility(View.GONE);
                                setUsernameWithCard(leftQuoteTextHolder.usernameText, moreMessages[0], moreMessages[1]);
                            }
                        } else {
                            leftQuoteTextHolder.usernameText.setVisibility(View.GONE);
                            leftQuoteTextHolder.nicknameText.setVisibility(View.GONE);
                            leftQuoteTextHolder.nameSpacing.setVisibility(View.GONE);
                            leftQuoteTextHolder.usernameText.setText("");
                            leftQuoteTextHolder.nicknameText.setText("");
                        }
                        Bitmap bitmap = BitmapFactory.decodeFile(FileStorage.getAvatarDir() + "/" + moreMessages[0].toLowerCase());
                        if (bitmap == null) {
                            LogUtils2.logError("smack=====bitmap================================1");
                            BitmapUtils.loadAvatar(moreMessages[0], leftQuoteTextHolder.avatarImage, requestOptions, context);
                        } else {
                            LogUtils2.logError("smack=====bitmap================================2");
                            Glide.with(context).load(bitmap).apply(requestOptions).into(leftQuoteTextHolder.avatarImage);
                        }
                    }
                }
                // The same quote rendering as bindQuote, written out for this holder's own quote
                // view.
                if (moreValueBean != null && !TextUtils.isEmpty(moreValueBean.getQuoteContent())) {
                    LogUtils2.logError("smack=====moreValueBean=====" + itemData.getJsonMsg() + "--------" + itemData.getContent());
                    leftQuoteTextHolder.quoteText.setVisibility(View.VISIBLE);
                    // quoteContent is "type,name,content"; only three fields are read, so content
                    // that contains commas is cut at its first comma.
                    String[] quoteStrs = moreValueBean.getQuoteContent().split(",");
                    if (quoteStrs.length >= 3) {
                        switch (quoteStrs[0]) {
                            case "0":
                                leftQuoteTextHolder.quoteText.setText(ChatTextHelper.buildMessageText(context, quoteStrs[1] + ":" + quoteStrs[2], fragment));
                                leftQuoteTextHolder.quoteText.setOnClickListener(v -> {
                                    KeyboardUtils2.hideKeyboard(context, leftQuoteTextHolder.quoteText);
                                    ChatShowMsgDialog dialog2 = new ChatShowMsgDialog(context, quoteStrs[2], fragment);
                                    dialog2.show();
                                });
                                break;
                            case "2":
                                leftQuoteTextHolder.quoteText.setText(quoteStrs[1] + ":图片");
                                leftQuoteTextHolder.quoteText.setOnClickListener(v -> {
                                    KeyboardUtils2.hideKeyboard(context, leftQuoteTextHolder.quoteText);
                                    ChatShowMsgPicDialog dialog1 = new ChatShowMsgPicDialog(context, quoteStrs[2]);
                                    dialog1.show();
                                });
                                break;
                            case "15":
                                // A trailing "-图文]" or "-文字]" marker is dropped by keeping the
                                // text before the first hyphen and closing the bracket again:
                                // "[Title-图文]" becomes "[Title]".
                                if (quoteStrs[2].endsWith("-图文]") || quoteStrs[2].endsWith("-文字]")) {
                                    String[] newStr = quoteStrs[2].split("-");
                                    leftQuoteTextHolder.quoteText.setText(quoteStrs[1] + "：" + newStr[0] + "]");
                                } else {
                                    leftQuoteTextHolder.quoteText.setText(quoteStrs[1] + "：" + quoteStrs[2]);
                                }
                                leftQuoteTextHolder.quoteText.setOnClickListener(v -> {
                                    KeyboardUtils2.hideKeyboard(context, leftQuoteTextHolder.quoteText);
                                    ChatShowMsgDialog dialog = new ChatShowMsgDialog(context, quoteStrs[2], fragment);
                                    dialog.show();
                                });
                                break;
                        }
                    }
                } else {
                    leftQuoteTextHolder.quoteText.setVisibility(View.GONE);
                }

                // The bubble background's alpha is set to 0, making it fully transparent behind
                // emotion content.
                Drawable drawable = leftQuoteTextHolder.contentLayout.getBackground();
                drawable.setAlpha(0);
                leftQuoteTextHolder.contentLayout.setBackground(drawable);
                leftQuoteTextHolder.contentText.setText(ChatTextHelper.buildMessageText(context, itemData.getContent(), fragment));
                leftQuoteTextHolder.contentText.setLinkTextColor(context.getResources().getColor(R.color.textview_link_color));
                // Uses the platform LinkMovementMethod rather than the SingleClickLinkMovement
                // used by the text rows.
                leftQuoteTextHolder.contentText.setMovementMethod(LinkMovementMethod.getInstance());
            } else if (holder instanceof RightQuoteTextHolder) {  //自己发送的引用消息
                // Own emotion messages: own avatar, optional quote line and body over a
                // transparent bubble; there are no name labels.
                RightQuoteTextHolder rightQuoteTextHolder = (RightQuoteTextHolder) holder;
                //自己的文本消息
                showTimeIfNeeded(rightQuoteTextHolder.timeText, itemData, lastData);
                Bitmap bitmap = BitmapFactory.decodeFile(FileStorage.getAvatarDir() + "/" + itemData.getMeUsername().toLowerCase());
                if (bitmap == null) {
                    BitmapUtils.loadAvatar(itemData.getMeUsername(), rightQuoteTextHolder.avatarImage, requestOptions, context);
                } else {
                    Glide.with(context).load(bitmap).apply(requestOptions).into(rightQuoteTextHolder.avatarImage);
                }
                if (moreValueBean != null && !TextUtils.isEmpty(moreValueBean.getQuoteContent())) {
                    LogUtils2.logError("smack=====moreValueBean=====" + itemData.getJsonMsg() + "--------" + itemData.getContent());
                    rightQuoteTextHolder.quoteText.setVisibility(View.VISIBLE);
                    String[] quoteStrs = moreValueBean.getQuoteContent().split(",");
                    if (quoteStrs.length >= 3) {
                        switch (quoteStrs[0]) {
                            case "0":
                                rightQuoteTextHolder.quoteText.setText(ChatTextHelper.buildMessageText(context, quoteStrs[1] + ":" + quoteStrs[2], fragment));
                                rightQuoteTextHolder.quoteText.setOnClickListener(v -> {
                                    KeyboardUtils2.hideKeyboard(context, rightQuoteTextHolder.quoteText);
                                    ChatShowMsgDialog dialog2 = new ChatShowMsgDialog(context, quoteStrs[2], fragment);
                                    dialog2.show();
                                });
                                break;
                            case "2":
                                rightQuoteTextHolder.quoteText.setText(quoteStrs[1] + ":图片");
                                rightQuoteTextHolder.quoteText.setOnClickListener(v -> {
                                    KeyboardUtils2.hideKeyboard(context, rightQuoteTextHolder.quoteText);
                                    ChatShowMsgPicDialog dialog1 = new ChatShowMsgPicDialog(context, quoteStrs[2]);
                                    dialog1.show();
                                });
                                break;
                            case "15":
                                if (quoteStrs[2].endsWith("-图文]") || quoteStrs[2].endsWith("-文字]")) {
                                    String[] newStr = quoteStrs[2].split("-");
                                    rightQuoteTextHolder.quoteText.setText(quoteStrs[1] + "：" + newStr[0] + "]");
                                } else {
                                    rightQuoteTextHolder.quoteText.setText(quoteStrs[1] + "：" + quoteStrs[2]);
                                }
                                rightQuoteTextHolder.quoteText.setOnClickListener(v -> {
                                    KeyboardUtils2.hideKeyboard(context, rightQuoteTextHolder.quoteText);
                                    ChatShowMsgDialog dialog = new ChatShowMsgDialog(context, quoteStrs[2], fragment);
                                    dialog.show();
                                });
                                break;
                        }
                    }
                } else {
                    rightQuoteTextHolder.quoteText.setVisibility(View.GONE);
                }

                Drawable drawable = rightQuoteTextHolder.contentLayout.getBackground();
                drawable.setAlpha(0);
                rightQuoteTextHolder.contentLayout.setBackground(drawable);
                rightQuoteTextHolder.contentText.setText(ChatTextHelper.buildMessageText(context, itemData.getContent(), fragment));
                rightQuoteTextHolder.contentText.setLinkTextColor(context.getResources().getColor(R.color.textview_link_color));
                rightQuoteTextHolder.contentText.setMovementMethod(LinkMovementMethod.getInstance());
            } else if (holder instanceof MoreMessagesHolder) { //聊天合并
                // Merged-messages card: identity, a title and a preview of the first few merged
                // messages; a tap opens the full list.
                MoreMessagesHolder moreMessagesHolder = (MoreMessagesHolder) holder;
                showTimeIfNeeded(moreMessagesHolder.timeText, itemData, lastData);
                if (TextUtils.equals(itemData.getFriendUsername(), "xxt001")) {
                    Glide.with(context).load(R.mipmap.logo).apply(requestOptions).into(moreMessagesHolder.avatarImage);
                } else {
                    if (moreMessages.length >= 4) {
                        if (itemData.isMulti()) {  //可以显示名字相关
                            moreMessagesHolder.usernameText.setVisibility(View.VISIBLE);
                            moreMessagesHolder.nicknameText.setVisibility(View.VISIBLE);
                            moreMessagesHolder.nameSpacing.setVisibility(View.VISIBLE);
                            if (moreValueBean != null) {
                                if (!TextUtils.isEmpty(moreValueBean.getEnname())) {
                                    if (!TextUtils.equals(moreMessages[1], moreValueBean.getEnname())) {
                                        moreMessagesHolder.usernameText.setText(moreMessages[1] + " (" + moreValueBean.getEnname() + ")");
                                    } else {
                                        moreMessagesHolder.usernameText.setText(moreMessages[1]);
                                    }
                                } else {
                                    setUsernameWithCard(moreMessagesHolder.usernameText, moreMessages[0], moreMessages[1]);
                                }
                                if (!TextUtils.isEmpty(moreValueBean.getNickname())) {
                                    moreMessagesHolder.nicknameText.setText(moreValueBean.getNickname());
                                } else {
                                    moreMessagesHolder.nicknameText.setVisibility(View.GONE);
                                }
                            } else {
                                moreMessagesHolder.nicknameText.setVisibility(View.GONE);
                                setUsernameWithCard(moreMessagesHolder.usernameText, moreMessages[0], moreMessages[1]);
                            }
                        } else {
                            moreMessagesHolder.usernameText.setVisibility(View.GONE);
                            moreMessagesHolder.nicknameText.setVisibility(View.GONE);
                            moreMessagesHolder.nameSpacing.setVisibility(View.GONE);
                            moreMessagesHolder.usernameText.setText("");
                            moreMessagesHolder.nicknameText.setText("");
                        }
                        Bitmap bitmap = BitmapFactory.decodeFile(FileStorage.getAvatarDir() + "/" + moreMessages[0].toLowerCase());
                        if (bitmap == null) {
                            LogUtils2.logError("smack=====bitmap================================1");
                            BitmapUtils.loadAvatar(moreMessages[0], moreMessagesHolder.avatarImage, requestOptions, context);
                        } else {
                            LogUtils2.logError("smack=====bitmap================================2");
                            Glide.with(context).load(bitmap).apply(requestOptions).into(moreMessagesHolder.avatarImage);
                        }
                    }
                }
                // A non-empty jsonMsg means moreValueBean was parsed from it. The preview lists at
                // most the first four merged messages, so six entries show entries 0 to 3. The
                // title always comes from entry 0.
                if (!TextUtils.isEmpty(itemData.getJsonMsg())) {
                    List<MoreChatMessage> moreChatMessageList = moreValueBean.getJsonList();
                    List<MoreChatMessage> moreNew = new ArrayList<>();
                    if (moreChatMessageList != null && moreChatMessageList.size() > 0) {
                        MoreMessagesAdapter adapter = null;
                        if (moreChatMessageList.size() > 4) {
                            moreNew.add(moreChatMessageList.get(0));
                            moreNew.add(moreChatMessageList.get(1));
                            moreNew.add(moreChatMessageList.get(2));
                            moreNew.add(moreChatMessageList.get(3));
                            adapter = new MoreMessagesAdapter(moreNew, context);
                        } else {
                            adapter = new MoreMessagesAdapter(moreChatMessageList, context);
                        }
                        moreMessagesHolder.moreList.setAdapter(adapter);
                        moreMessagesHolder.moreTitleText.setText(moreChatMessageList.get(0).getMerageTitle());
                    }
                }
                // A tap opens FordingDetailsFragment with the full merged list, not the four-item
                // preview. With no list, the fragment starts with an empty bundle.
                moreMessagesHolder.moreLayout.setOnClickListener(v -> {
                    KeyboardUtils2.hideKeyboard(context, moreMessagesHolder.moreLayout);
                    List<MoreChatMessage> moreChatMessageList = moreValueBean != null ? moreValueBean.getJsonList() : null;
                    FordingDetailsFragment frg = new FordingDetailsFragment();
                    Bundle bundle = new Bundle();
                    if (moreChatMessageList != null && !moreChatMessageList.isEmpty()) {
                        bundle.putString("title", moreChatMessageList.get(0).getMerageTitle());
                        bundle.putString("roomId", moreChatMessageList.get(0).getRoomId());
                        // The raw cast requires getJsonList to return an ArrayList whose entries
                        // are Parcelable.
                        bundle.putParcelableArrayList("list", (ArrayList) moreChatMessageList);
                    }
                    frg.setArguments(bundle);
                    fragment.getSupportDelegate().start(frg);
                });
            } else if (holder instanceof ServiceTipsErrorHolder) //解析异常
            {
                // Service tip whose JSON failed to parse: the raw content is shown as linkified
                // text so the message is still readable.
                ServiceTipsErrorHolder serviceTipsErrorHolder = (ServiceTipsErrorHolder) holder;
                showTimeIfNeeded(serviceTipsErrorHolder.timeText, itemData, lastData);
                if (TextUtils.equals(itemData.getFriendUsername(), "xxt001")) {
                    Glide.with(context).load(R.mipmap.logo).apply(requestOptions).into(serviceTipsErrorHolder.avatarImage);
                }
                ViewGroup.LayoutParams params = serviceTipsErrorHolder.contentLayout.getLayoutParams();
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                serviceTipsErrorHolder.contentLayout.setLayoutParams(params);
                // Shows itemData's raw content string, not a parsed field.
                serviceTipsErrorHolder.contentText.setText(ChatTextHelper.buildMessageText(context, itemData.getContent(), fragment));
                serviceTipsErrorHolder.contentText.setLinkTextColor(context.getResources().getColor(R.color.textview_link_color));
                serviceTipsErrorHolder.contentText.setMovementMethod(LinkMovementMethod.getInstance());
            } else if (holder instanceof ServiceTipsTextHolder) //文本消息
            {
                ServiceTipsTextHolder serviceTipsTextHolder = (ServiceTipsTextHolder) holder;
                showTimeIfNeeded(serviceTipsTextHolder.timeText, itemData, lastData);
                if (TextUtils.equals(itemData.getFriendUsername(), "xxt001")) {
                    Glide.with(context).load(R.mipmap.logo).apply(requestOptions).into(serviceTipsTextHolder.avatarImage);
                }
                // The content is parsed again at bind time; only messagType "0" fills the body,
                // using the bean's content field rather than the raw JSON.
                ServiceTipsBean serviceTipsBean = JSON.parseObject(itemData.getContent(), ServiceTipsBean.class);
                if (serviceTipsBean != null && TextUtils.equals(serviceTipsBean.getMessagType(), "0")) {
                    ViewGroup.LayoutParams params = serviceTipsTextHolder.contentLayout.getLayoutParams();
                    params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    serviceTipsTextHolder.contentLayout.setLayoutParams(params);
                    serviceTipsTextHolder.contentText.setText(ChatTextHelper.buildMessageText(context, serviceTipsBean.getContent(), fragment));
                    serviceTipsTextHolder.contentText.setLinkTextColor(context.getResources().getColor(R.color.textview_link_color));
                    serviceTipsTextHolder.contentText.setMovementMethod(LinkMovementMethod.getInstance());
                }
            } else if (holder instanceof ServiceTips01Holder) //封装列表消息01
            {
                ServiceTips01Holder serviceTips01Holder = (ServiceTips01Holder) holder;
                showTimeIfNeeded(serviceTips01Holder.timeText, itemData, lastData);
                ServiceTipsBean serviceTipsBean = JSON.parseObject(itemData.getContent(), ServiceTipsBean.class);
                if (serviceTipsBean != null && TextUtils.equals(serviceTipsBean.getMessagType(), "1")) {
                    // Type 1 shows a title, an optional subtitle and a list; the two extra text
                    // lines are always hidden for this type.
                    serviceTips01Holder.titleText.setText(serviceTipsBean.getTitle()); //标题
                    //是否有小标题
                    serviceTips01Holder.tx1Text.setVisibility(View.GONE);
                    serviceTips01Holder.tx2Text.setVisibility(View.GONE);
                    if (TextUtils.isEmpty(serviceTipsBean.getSubTitle())) {
                        serviceTips01Holder.subTitleText.setVisibility(View.GONE);
                    } else {
                        serviceTips01Holder.subTitleText.setVisibility(View.VISIBLE);
                        serviceTips01Holder.subTitleText.setText(serviceTipsBean.getSubTitle());
                    }
                    // A list adapter is attached only when the bean has entries.
                    if (serviceTipsBean.getList() != null && serviceTipsBean.getList().size() > 0) {
                        ServiceTipsAdapter serviceTipsAdapter = new ServiceTipsAdapter(serviceTipsBean.getList(), context);
                        serviceTips01Holder.tipsList.setAdapter(serviceTipsAdapter);
                    }
                }
            } else if (holder instanceof ServiceTips02Holder) //封装列表消息02
            {
                // Type 2 fills the title and the optional subtitle, txt1 and txt2, hiding each one
                // that is empty, then the list.
                ServiceTips02Holder serviceTips02Holder = (ServiceTips02Holder) holder;
                showTimeIfNeeded(serviceTips02Holder.timeText, itemData, lastData);
                ServiceTipsBean serviceTipsBean = JSON.parseObject(itemData.getContent(), ServiceTipsBean.class);
                if (serviceTipsBean != null && TextUtils.equals(serviceTipsBean.getMessagType(), "2")) {
                    serviceTips02Holder.titleText.setText(serviceTipsBean.getTitle()); //标题
                    if (TextUtils.isEmpty(serviceTipsBean.getSubTitle())) {
                        serviceTips02Holder.subTitleText.setVisibility(View.GONE);
                    } else {
                        serviceTips02Holder.subTitleText.setVisibility(View.VISIBLE);
                        serviceTips02Holder.subTitleText.setText(serviceTipsBean.getSubTitle());

                    }
                    if (TextUtils.isEmpty(serviceTipsBean.getTxt1())) {
                        serviceTips02Holder.tx1Text.setVisibility(View.GONE);
                    } else {
                        serviceTips02Holder.tx1Text.setVisibility(View.VISIBLE);
                        serviceTips02Holder.tx1Text.setText(serviceTipsBean.getTxt1());

                    }
                    if (TextUtils.isEmpty(serviceTipsBean.getTxt2())) {
                        serviceTips02Holder.tx2Text.setVisibility(View.GONE);
                    } else {
                        serviceTips02Holder.tx2Text.setVisibility(View.VISIBLE);
                        serviceTips02Holder.tx2Text.setText(serviceTipsBean.getTxt2());
                    }
                    if (serviceTipsBean.getList() != null && serviceTipsBean.getList().size() > 0) {
                        ServiceTipsAdapter serviceTipsAdapter = new ServiceTipsAdapter(serviceTipsBean.getList(), context);
                        serviceTips02Holder.tipsList.setAdapter(serviceTipsAdapter);
                    }
                }
            } else if (holder instanceof ServiceTips03Holder) //封装列表消息03
            {
                // Type 3 shows a title, an optional subtitle, a list and a bottom text; the extra
                // text lines stay hidden.
                ServiceTips03Holder serviceTips03Holder = (ServiceTips03Holder) holder;
                showTimeIfNeeded(serviceTips03Holder.timeText, itemData, lastData);
                ServiceTipsBean serviceTipsBean = JSON.parseObject(itemData.getContent(), ServiceTipsBean.class);
                if (serviceTipsBean != null && TextUtils.equals(serviceTipsBean.getMessagType(), "3")) {
                    serviceTips03Holder.titleText.setText(serviceTipsBean.getTitle()); //标题
                    //是否有小标题
                    serviceTips03Holder.tx1Text.setVisibility(View.GONE);
                    serviceTips03Holder.tx2Text.setVisibility(View.GONE);
                    if (TextUtils.isEmpty(serviceTipsBean.getSubTitle())) {
                        serviceTips03Holder.subTitleText.setVisibility(View.GONE);
                    } else {
                        serviceTips03Holder.subTitleText.setVisibility(View.VISIBLE);
                        serviceTips03Holder.subTitleText.setText(serviceTipsBean.getSubTitle());

                    }
                    if (serviceTipsBean.getList() != null && serviceTipsBean.getList().size() > 0) {//列表
                        ServiceTipsAdapter serviceTipsAdapter = new ServiceTipsAdapter(serviceTipsBean.getList(), context);
                        serviceTips03Holder.tipsList.setAdapter(serviceTipsAdapter);
                    }
                }
                // The bottom text is applied for any parsed bean, even when messagType is not "3".
                if (serviceTipsBean != null) {
                    if (TextUtils.isEmpty(serviceTipsBean.getButtomTxt())) {
                        serviceTips03Holder.detailText.setVisibility(View.GONE);
                    } else {
                        serviceTips03Holder.detailText.setVisibility(View.VISIBLE);
                        serviceTips03Holder.detailText.setText(serviceTipsBean.getButtomTxt());
                    }
                }
            } else if (holder instanceof IportalTextHolder) //iportal信息----文本
            {
                // Portal text: sender accounts containing xxtserve get a fixed service icon from a
                // URL resolved through ApiUrls.host. The body is the bean's contents field.
                IportalTextHolder iportalTextHolder = (IportalTextHolder) holder;
                showTimeIfNeeded(iportalTextHolder.timeText, itemData, lastData);
                if (itemData.getFriendUsername().contains("xxtserve")) {
                    Glide.with(context).load(ApiUrls.host("https://cdn.example/Notice/recruit_service_xxt_icon.png")).apply(requestOptions).into(iportalTextHolder.avatarImage);
                }
                try {
                    IportalBean iportalBean = JSON.parseObject(getItem(position).getContent(), IportalBean.class);
                    if (iportalBean != null && TextUtils.equals(iportalBean.getContentType(), "0")) { //文本
                        iportalTextHolder.contentText.setText(iportalBean.getContents());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (holder instanceof IportalImageHolder) //iportal信息----图片
            {
                // Portal image: a title, a background picture from urlBgi, and a tap that opens
                // the linked page.
                IportalImageHolder iportalImageHolder = (IportalImageHolder) holder;
                showTimeIfNeeded(iportalImageHolder.timeText, itemData, lastData);
                if (itemData.getFriendUsername().contains("xxtserve")) {
                    Glide.with(context).load(ApiUrls.host("https://cdn.example/Notice/recruit_service_xxt_icon.png")).apply(requestOptions).into(iportalImageHolder.avatarImage);
                }
                try {
                    IportalBean iportalBean = JSON.parseObject(getItem(position).getContent(), IportalBean.class);
                    if (iportalBean != null && TextUtils.equals(iportalBean.getContentType(), "1")) { //图片
                        iportalImageHolder.contentText.setText(iportalBean.getTitle());
                        Glide.with(context).load(iportalBean.getUrlBgi()).into(iportalImageHolder.picImage);
                        // A tap opens AtyWebView as an activity, passing the bean's urlWeb, an
                        // empty menu name and flag 1.
                        iportalImageHolder.picImage.setOnClickListener(v -> {
                            KeyboardUtils2.hideKeyboard(context, iportalImageHolder.picImage);
                            GridViewItemInfo gridViewItemInfo = new GridViewItemInfo();
                            gridViewItemInfo.setWebURL(iportalBean.getUrlWeb());
                            gridViewItemInfo.setMenuName("");
                            gridViewItemInfo.setFlag(1);
                            Intent intent = new Intent(context, AtyWebView.class).putExtra("itemInfo", gridViewItemInfo);
                            ActivityUtils.startActivity(intent);
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (holder instanceof IportalCardHolder) //iportal信息----卡片
            {
                // Portal card: icon, title, content, and a button labelled with btnTitle that
                // opens an in-app web page.
                IportalCardHolder iportalCardHolder = (IportalCardHolder) holder;
                showTimeIfNeeded(iportalCardHolder.timeText, itemData, lastData);
                try {
                    IportalBean iportalBean = JSON.parseObject(getItem(position).getContent(), IportalBean.class);
                    if (iportalBean != null && TextUtils.equals(iportalBean.getContentType(), "2")) { //卡片
                        Glide.with(context).load(iportalBean.getIconUrl()).apply(requestOptions).into(iportalCardHolder.avatarImage);
                        iportalCardHolder.titleText.setText(iportalBean.getTitle());
                        iportalCardHolder.subTitleText.setText(iportalBean.getContent());
                        iportalCardHolder.detailText.setText(iportalBean.getBtnTitle());
                        iportalCardHolder.detailText.setVisibility(View.VISIBLE);
                        // The button packs the login account and the bean's routing fields into a
                        // JSON string, then opens FrgWebView in the host fragment with webURL and
                        // that JSON.
                        iportalCardHolder.detailText.setOnClickListener(v -> {
                            KeyboardUtils2.hideKeyboard(context, iportalCardHolder.detailText);
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("xxtUserNO", AppPrefs.getLoginAccount());
                            jsonObject.put("type", iportalBean.getType());
                            jsonObject.put("menuID", iportalBean.getMenuID());
                            jsonObject.put("webURL", iportalBean.getWebURL());
                            jsonObject.put("value", iportalBean.getValue());
                            jsonObject.put("androidClassName", iportalBean.getAndroidClassName());
                            jsonObject.put("pocketCategory", iportalBean.getPocketCategory());
                            jsonObject.put("pocketModule", iportalBean.getPocketModule());
                            String messagejson = jsonObject.toJSONString();
                            FrgWebView frgWebView = new FrgWebView();
                            Bundle bundle = new Bundle();
                            // This GridViewItemInfo is the chat library's own class, distinct from
                            // the one used by the portal image row.
                            com.zentaria.lib.ichat.bean.GridViewItemInfo gridViewItemInfo = new com.zentaria.lib.ichat.bean.GridViewItemInfo();
                            gridViewItemInfo.setWebUrl(iportalBean.getWebURL());
                            gridViewItemInfo.setJsonStr(messagejson);
                            bundle.putSerializable("itemInfo", gridViewItemInfo);
                            frgWebView.setArguments(bundle);
                            fragment.getSupportDelegate().start(frgWebView);
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (holder instanceof ServiceTipsTypeHolder) //iportal信息----列表
            {
                // Portal list type: same card fields as above, but the button hands off to a
                // separately installed app.
                ServiceTipsTypeHolder serviceTipsTypeHolder = (ServiceTipsTypeHolder) holder;
                showTimeIfNeeded(serviceTipsTypeHolder.timeText, itemData, lastData);
                try {
                    IportalBean iportalBean = JSON.parseObject(getItem(position).getContent(), IportalBean.class);
                    if (iportalBean != null && TextUtils.equals(iportalBean.getContentType(), "3")) { //列表
                        Glide.with(context).load(iportalBean.getIconUrl()).apply(requestOptions).into(serviceTipsTypeHolder.avatarImage);
                        serviceTipsTypeHolder.titleText.setText(iportalBean.getTitle());
                        serviceTipsTypeHolder.subTitleText.setText(iportalBean.getContent());
                        serviceTipsTypeHolder.detailText.setText(iportalBean.getBtnTitle());
                        serviceTipsTypeHolder.detailText.setVisibility(View.VISIBLE);
                        serviceTipsTypeHolder.detailText.setOnClickListener(v -> {
                            KeyboardUtils2.hideKeyboard(context, serviceTipsTypeHolder.detailText);
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("xxtUserNO", AppPrefs.getLoginAccount());
                            jsonObject.put("type", iportalBean.getType());
                            jsonObject.put("menuID", iportalBean.getMenuID());
                            jsonObject.put("webURL", iportalBean.getWebURL());
                            jsonObject.put("value", iportalBean.getValue());
                            jsonObject.put("androidClassName", iportalBean.getAndroidClassName());
                            jsonObject.put("pocketCategory", iportalBean.getPocketCategory());
                            jsonObject.put("pocketModule", iportalBean.getPocketModule());
                            String messagejson = jsonObject.toJSONString();
                            // Launches the other app by package name with a deep-link URI that
                            // carries the URL-encoded JSON, adding FLAG_ACTIVITY_CLEAR_TOP. When
                            // no launch intent exists, a toast says the app is missing.
                            PackageManager packageManager = context.getPackageManager();
                            Intent intent = packageManager.getLaunchIntentForPackage("com.zentaria.iportalandroid");
                            if (intent != null) {
                                intent.setData(Uri.parse("app://portal.example/locationMap?TYPE=true&messagejson=" + Uri.encode(messagejson)));
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                context.startActivity(intent);
                            } else {
                                ToastUtils.showToast(context, "您还未安装爱口袋");
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (holder instanceof RobotTextHolder) { //文本类型
                // Robot-conversation text: identity handling matches the left text row, but the
                // body is rendered from HTML.
                RobotTextHolder robotTextHolder = (RobotTextHolder) holder;
                showTimeIfNeeded(robotTextHolder.timeText, itemData, lastData);
                if (TextUtils.equals(itemData.getFriendUsername(), "xxt001")) {
                    Glide.with(context).load(R.mipmap.logo).apply(requestOptions).into(robotTextHolder.avatarImage);
                } else if (TextUtils.equals(itemData.getFriendUsername(), "group10086group")) {
                    Glide.with(context).load(R.drawable.customer_head).apply(requestOptions).into(robotTextHolder.avatarImage);
                } else {
                    if (moreMessages.length >= 4) {
                        if (itemData.isMulti()) {  //可以显示名字相关
                            robotTextHolder.usernameText.setVisibility(View.VISIBLE);
                            robotTextHolder.nicknameText.setVisibility(View.VISIBLE);
                            robotTextHolder.nameSpacing.setVisibility(View.VISIBLE);
                            if (moreValueBean != null) {
                                if (!TextUtils.isEmpty(moreValueBean.getEnname())) {
                                    if (!TextUtils.equals(moreMessages[1], moreValueBean.getEnname())) {
                                        robotTextHolder.usernameText.setText(moreMessages[1] + " (" + moreValueBean.getEnname() + ")");
                                    } else {
                                        robotTextHolder.usernameText.setText(moreMessages[1]);
                                    }
                                } else {
                                    setUsernameWithCard(robotTextHolder.usernameText, moreMessages[0], moreMessages[1]);
                                }
                                if (!TextUtils.isEmpty(moreValueBean.getNickname())) {
                                    robotTextHolder.nicknameText.setText(moreValueBean.getNickname());
                                } else {
                                    robotTextHolder.nicknameText.setVisibility(View.GONE);
                                }
                            } else {
                                robotTextHolder.nicknameText.setVisibility(View.GONE);
                                setUsernameWithCard(robotTextHolder.usernameText, moreMessages[0], moreMessages[1]);
                            }
                        } else {
                            robotTextHolder.usernameText.setVisibility(View.GONE);
                            robotTextHolder.nicknameText.setVisibility(View.GONE);
                            robotTextHolder.nameSpacing.setVisibility(View.GONE);
                            robotTextHolder.usernameText.setText("");
                            robotTextHolder.nicknameText.setText("");
                        }
                        Bitmap bitmap = BitmapFactory.decodeFile(FileStorage.getAvatarDir() + "/" + moreMessages[0].toLowerCase());
                        if (bitmap == null) {
                            LogUtils2.logError("smack=====bitmap================================1");
                            BitmapUtils.loadAvatar(moreMessages[0], robotTextHolder.avatarImage, requestOptions, context);
                        } else {
                            LogUtils2.logError("smack=====bitmap================================2");
                            Glide.with(context).load(bitmap).apply(requestOptions).into(robotTextHolder.avatarImage);
                        }
                    }
                }
                ViewGroup.LayoutParams params = robotTextHolder.contentLayout.getLayoutParams();
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                robotTextHolder.contentLayout.setLayoutParams(params);
                // Html.fromHtml turns the stored markup into styled text; links then use the
                // shared link color and single-click handling.
                robotTextHolder.contentText.setText(Html.fromHtml(itemData.getContent()));
                robotTextHolder.contentText.setLinkTextColor(context.getResources().getColor(R.color.textview_link_color));
                robotTextHolder.contentText.setMovementMethod(SingleClickLinkMovement.getInstance());
            } else if (holder instanceof RobotListHolder) { //小财神返回列表
                // Robot homepage list: a fixed header followed by hot questions parsed from the
                // content JSON.
                RobotListHolder robotListHolder = (RobotListHolder) holder;
                showTimeIfNeeded(robotListHolder.timeText, itemData, lastData);
                if (TextUtils.equals(itemData.getFriendUsername(), "xxt001")) {
                    Glide.with(context).load(R.mipmap.logo).apply(requestOptions).into(robotListHolder.avatarImage);
                } else if (TextUtils.equals(itemData.getFriendUsername(), "group10086group")) {
                    Glide.with(context).load(R.drawable.customer_head).apply(requestOptions).into(robotListHolder.avatarImage);
                }
                ViewGroup.LayoutParams params = robotListHolder.contentLayout.getLayoutParams();
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                robotListHolder.contentLayout.setLayoutParams(params);
                robotListHolder.contentText.setText(Html.fromHtml("【我猜你想问】"));
                robotListHolder.contentText.setLinkTextColor(context.getResources().getColor(R.color.textview_link_color));
                robotListHolder.contentText.setMovementMethod(SingleClickLinkMovement.getInstance());
                // A question adapter is attached only when the data list is non-empty.
                RobotGetHotQuestion robotGetHotQuestion = JSON.parseObject(itemData.getContent(), RobotGetHotQuestion.class);
                if (robotGetHotQuestion != null && robotGetHotQuestion.getData() != null && robotGetHotQuestion.getData().size() > 0) {
                    RobotHotQuestionAdapter robotHotQuestionAdapter = new RobotHotQuestionAdapter(robotGetHotQuestion.getData(), context, fragment);
                    robotListHolder.questionList.setAdapter(robotHotQuestionAdapter);
                }
            } else if (holder instanceof RobotQaListHolder) { //小财神返回文本以及列表类型
                // Robot answer row. It shows a list of similar questions, a list of suggested
                // questions, or a single HTML answer, in that order of preference.
                RobotQaListHolder robotQaListHolder = (RobotQaListHolder) holder;
                showTimeIfNeeded(robotQaListHolder.timeText, itemData, lastData);
                if (TextUtils.equals(itemData.getFriendUsername(), "xxt001")) {
                    Glide.with(context).load(R.mipmap.logo).apply(requestOptions).into(robotQaListHolder.avatarImage);
                } else if (TextUtils.equals(itemData.getFriendUsername(), "group10086group")) {
                    Glide.with(context).load(R.drawable.customer_head).apply(requestOptions).into(robotQaListHolder.avatarImage);
                }
                ViewGroup.LayoutParams params = robotQaListHolder.contentLayout.getLayoutParams();
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                robotQaListHolder.contentLayout.setLayoutParams(params);
                // The list starts hidden on each bind and is shown only by the two list cases.
                robotQaListHolder.questionList.setVisibility(View.GONE);
                RobotGetAnswerBySolutionIdOrQuestion robotGetAnswerBySolutionIdOrQuestion = JSON.parseObject(itemData.getContent(), RobotGetAnswerBySolutionIdOrQuestion.class);
                if (robotGetAnswerBySolutionIdOrQuestion != null) {
                    // Similar questions take priority: the prompt text switches to "click a
                    // question" and the list is filled with them.
                    if (robotGetAnswerBySolutionIdOrQuestion.getSimilarity_list() != null && robotGetAnswerBySolutionIdOrQuestion.getSimilarity_list().size() > 0) { //多问题列表
                        robotQaListHolder.questionList.setVisibility(View.VISIBLE);
                        robotQaListHolder.contentText.setText(Html.fromHtml("点击问题获取答案"));
                        RobotSimilarityAdapter robotSimilarityAdapter = new RobotSimilarityAdapter(robotGetAnswerBySolutionIdOrQuestion.getSimilarity_list(), context, fragment);
                        robotQaListHolder.questionList.setAdapter(robotSimilarityAdapter);
                    } else if (robotGetAnswerBySolutionIdOrQuestion.getAnswer() != null) {
                        // Without similar questions, suggested questions from the answer are
                        // listed in the same way.
                        if (robotGetAnswerBySolutionIdOrQuestion.getAnswer().getSuggest_question() != null && robotGetAnswerBySolutionIdOrQuestion.getAnswer().getSuggest_question().size() > 0) { //推荐问题列表
                            robotQaListHolder.questionList.setVisibility(View.VISIBLE);
                            robotQaListHolder.contentText.setText(Html.fromHtml("点击问题获取答案"));
                            RobotTextAdapter robotTextAdapter = new RobotTextAdapter(robotGetAnswerBySolutionIdOrQuestion.getAnswer().getSuggest_question(), context, fragment);
                            robotQaListHolder.questionList.setAdapter(robotTextAdapter);
                        } else if (!TextUtils.isEmpty(robotGetAnswerBySolutionIdOrQuestion.getAnswer().getAnswer())) { //单问题
                            // Otherwise the answer HTML is rendered, with Base64ImageGetter
                            // supplying embedded images and HtmlImageTagHandler handling image
                            // tags.
                            robotQaListHolder.contentText.setText(Html.fromHtml(robotGetAnswerBySolutionIdOrQuestion.getAnswer().getAnswer(), new Base64ImageGetter(robotQaListHolder.contentText, context), new HtmlImageTagHandler(context)));
                        }
                    }
                }
                robotQaListHolder.contentText.setLinkTextColor(context.getResources().getColor(R.color.textview_link_color));
                robotQaListHolder.contentText.setMovementMethod(SingleClickLinkMovement.getInstance());
            } else if (holder instanceof RobotCommonQuestionHolder) {//常见问题列表
                // Common questions: the header is fixed, and the question list comes from the
                // content JSON whenever its data is non-null.
                RobotCommonQuestionHolder robotCommonQuestionHolder = (RobotCommonQuestionHolder) holder;
                showTimeIfNeeded(robotCommonQuestionHolder.timeText, itemData, lastData);
                if (TextUtils.equals(itemData.getFriendUsername(), "xxt001")) {
                    Glide.with(context).load(R.mipmap.logo).apply(requestOptions).into(robotCommonQuestionHolder.avatarImage);
                } else if (TextUtils.equals(itemData.getFriendUsername(), "group10086group")) {
                    Glide.with(context).load(R.drawable.customer_head).apply(requestOptions).into(robotCommonQuestionHolder.avatarImage);
                }
                ViewGroup.LayoutParams params = robotCommonQuestionHolder.contentLayout.getLayoutParams();
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                robotCommonQuestionHolder.contentLayout.setLayoutParams(params);
                RobotGetCommonQuestion robotGetCommonQuestion = JSON.parseObject(itemData.getContent(), RobotGetCommonQuestion.class);
                if (robotGetCommonQuestion != null && robotGetCommonQuestion.getData() != null) {
                    RobotQuestionAdapter robotQuestionAdapter = new RobotQuestionAdapter(robotGetCommonQuestion.getData(), context, fragment);
                    robotCommonQuestionHolder.questionList.setAdapter(robotQuestionAdapter);
                }
                robotCommonQuestionHolder.contentText.setText(Html.fromHtml("【常见问题】"));
                robotCommonQuestionHolder.contentText.setLinkTextColor(context.getResources().getColor(R.color.textview_link_color));
                robotCommonQuestionHolder.contentText.setMovementMethod(SingleClickLinkMovement.getInstance());
            }
            // Reached only when no step above threw; the callback must be set, or the call itself
            // throws and is caught below.
            listener.onComplete();
        } catch (Exception e) {
            // Exceptions from any row type end up here and are only printed; the row keeps
            // whatever state it had reached.
            e.printStackTrace();
        }

    }

    //网络压缩图，失败时显示加载失败图
    private void loadCompressImage(ChatMessage itemData, boolean isPortrait, ImageHolder imageHolder) {
        // Loads the compressed network image with orientation-matched placeholder and failure
        // drawables. Failure sets imgDownState "N" on itemData and on the stored row, which makes
        // the next tap retry. Success notifies the listener and stores "Y".
        Glide.with(context).load(itemData.getPicCompress())
                .placeholder(isPortrait ? R.drawable.bg_image_placeholder : R.drawable.bg_image_placeholder_hor)
                .error(isPortrait ? getLoadFailRes() : getLoadFailResHor())
                .listener(new RequestListener<Drawable>() {
                    // Writes "N" to both copies so the click handler sees it through itemData.
                    // Returning false lets Glide show the error drawable.
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                        itemData.setImgDownState("N");
                        ChatMessage chatMessage = ChatQueries.findChatMessage(itemData);
                        chatMessage.setImgDownState("N");
                        ChatDbManager.getInstance().getLocalDao().update(chatMessage);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                        // Success notifies the ActionCallback first, then records "Y". A failed
                        // database lookup or update here is logged and does not affect the shown
                        // image.
                        listener.onComplete();
                        itemData.setImgDownState("Y");
                        try {
                            ChatMessage chatMessage = ChatQueries.findChatMessage(itemData);
                            chatMessage.setImgDownState("Y");
                            ChatDbManager.getInstance().getLocalDao().update(chatMessage);
                        } catch (Exception e) {
                            LogUtils2.logError(e.getMessage());
                        }
                        return false;
                    }
                }).into(imageHolder.contentImage);
    }

    //本地缓存的压缩图
    private void showCachedBitmap(Bitmap bitmap, boolean isPortrait, ChatMessage itemData, ImageHolder imageHolder) {
        // Shows an already decoded cached bitmap through Glide, with the same state-recording
        // listener. No error drawable is set, so a failure leaves the placeholder.
        Glide.with(context).load(bitmap)
                .placeholder(isPortrait ? R.drawable.bg_image_placeholder : R.drawable.bg_image_placeholder_hor)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                        itemData.setImgDownState("N");
                        ChatMessage chatMessage = ChatQueries.findChatMessage(itemData);
                        chatMessage.setImgDownState("N");
                        ChatDbManager.getInstance().getLocalDao().update(chatMessage);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                        listener.onComplete();
                        itemData.setImgDownState("Y");
                        try {
                            ChatMessage chatMessage = ChatQueries.findChatMessage(itemData);
                            chatMessage.setImgDownState("Y");
                            ChatDbManager.getInstance().getLocalDao().update(chatMessage);
                        } catch (Exception e) {
                            LogUtils2.logError(e.getMessage());
                        }
                        return false;
                    }
                }).into(imageHolder.contentImage);
    }

    //没有本地压缩图时用网络压缩图
    private void reloadCompressImage(ChatMessage itemData, boolean isPortrait, ImageHolder imageHolder) {
        // Same as loadCompressImage but names the failure drawables directly; they are the same
        // resources that getLoadFailRes and getLoadFailResHor return.
        Glide.with(context).load(itemData.getPicCompress())
                .placeholder(isPortrait ? R.drawable.bg_image_placeholder : R.drawable.bg_image_placeholder_hor)
                .error(isPortrait ? R.drawable.bg_img_load_fail : R.drawable.bg_img_load_fail_hor)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                        itemData.setImgDownState("N");
                        ChatMessage chatMessage = ChatQueries.findChatMessage(itemData);
                        chatMessage.setImgDownState("N");
                        ChatDbManager.getInstance().getLocalDao().update(chatMessage);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                        listener.onComplete();
                        itemData.setImgDownState("Y");
                        try {
                            ChatMessage chatMessage = ChatQueries.findChatMessage(itemData);
                            chatMessage.setImgDownState("Y");
                            ChatDbManager.getInstance().getLocalDao().update(chatMessage);
                        } catch (Exception e) {
                            LogUtils2.logError(e.getMessage());
                        }
                        return false;
                    }
                }).into(imageHolder.contentImage);
    }

    //手动选择的图片
    private void showPickedBitmap(Bitmap bitmap, boolean isPortrait, ChatMessage itemData, ImageHolder imageHolder) {
        // Shows a bitmap decoded from a picked local file through Glide, recording the download
        // state the same way as the other image loaders.
        Glide.with(context).load(bitmap)
                .placeholder(isPortrait ? R.drawable.bg_image_placeholder : R.drawable.bg_image_placeholder_hor)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                        itemData.setImgDownState("N");
                        ChatMessage chatMessage = ChatQueries.findChatMessage(itemData);
                        chatMessage.setImgDownState("N");
                        ChatDbManager.getInstance().getLocalDao().update(chatMessage);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                        listener.onComplete();
                        itemData.setImgDownState("Y");
                        try {
                            ChatMessage chatMessage = ChatQueries.findChatMessage(itemData);
                            chatMessage.setImgDownState("Y");
                            ChatDbManager.getInstance().getLocalDao().update(chatMessage);
                        } catch (Exception e) {
                            LogUtils2.logError(e.getMessage());
                        }
                        return false;
                    }
                }).into(imageHolder.contentImage);
    }

    //本地原图，按图片路径调整方向后显示
    private void showRotatedBitmap(Bitmap bitmap, ChatMessage itemData, boolean isPortrait, ImageHolder imageHolder) {
        // Corrects the original picture's orientation with BitmapUtils.rotateIfNeeded, using
        // picPath, before Glide displays it; the state is recorded as in the other loaders.
        Glide.with(context).load(BitmapUtils.rotateIfNeeded(bitmap, itemData.getPicPath()))
                .placeholder(isPortrait ? R.drawable.bg_image_placeholder : R.drawable.bg_image_placeholder_hor)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                        itemData.setImgDownState("N");
                        ChatMessage chatMessage = ChatQueries.findChatMessage(itemData);
                        chatMessage.setImgDownState("N");
                        ChatDbManager.getInstance().getLocalDao().update(chatMessage);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                        listener.onComplete();
                        itemData.setImgDownState("Y");
                        try {
                            ChatMessage chatMessage = ChatQueries.findChatMessage(itemData);
                            chatMessage.setImgDownState("Y");
                            ChatDbManager.getInstance().getLocalDao().update(chatMessage);
                        } catch (Exception e) {
                            LogUtils2.logError(e.getMessage());
                        }
                        return false;
                    }
                }).into(imageHolder.contentImage);
    }

    //下载失败后重新下载压缩图
    private void retryDownloadImage(ChatMessage itemData, boolean isPortrait, ImageHolder imageHolder, boolean failPortrait) {
        // Acts only when picCompress looks like a URL. The download runs on the io scheduler and
        // the result is delivered on the main thread.
        if (isUrl(itemData.getPicCompress())) {
            Observable.create((Observable.OnSubscribe<Object>) subscriber -> {
                downloadBitmap(itemData, subscriber);
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(bitmap -> {
                onBitmapDownloaded(itemData, isPortrait, imageHolder, failPortrait, (Bitmap) bitmap);
            });
        }
    }

    //最多尝试5次下载图片
    private static void downloadBitmap(ChatMessage itemData, rx.Subscriber subscriber) {
        // Tries up to five GET requests for the compressed image. For example, two failed decodes
        // and a good third response stop the loop at attempt 2 with a bitmap.
        int attempt = 0;
        Bitmap bitmap = null;
        while (attempt < 5) {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(itemData.getPicCompress()).openConnection();
                // The 5500 ms limit applies to connecting only; no read timeout is set.
                connection.setConnectTimeout(5500);
                connection.setRequestMethod("GET");
                connection.setDoInput(true);
                connection.connect();
                // Only HTTP 200 is decoded; any other code counts as a failed attempt.
                if (connection.getResponseCode() == 200) {
                    try (InputStream inputStream = connection.getInputStream()) {
                        LogUtils2.logError("smack===UploadImgs=====2----" + attempt);
                        bitmap = BitmapFactory.decodeStream(inputStream);
                    }
                    // A decoded bitmap ends the loop at once; the finally block still disconnects.
                    if (bitmap != null) {
                        break;
                    }
                }
                // A non-200 response or an undecodable body uses up an attempt and loops again.
                attempt++;
                continue;
            } catch (Exception e) {
                e.printStackTrace();
                // An exception also uses up an attempt. After the fifth, control leaves the catch
                // and reaches the break after finally.
                if (++attempt < 5) {
                    continue;
                }
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
            break;
        }
        // Exactly one value is emitted, the bitmap or null after five failures, followed by
        // completion.
        subscriber.onNext(bitmap);
        subscriber.onCompleted();
    }

    /**
     * Already on the main thread through observeOn; runOnUiThread then runs the display
     * immediately.
     */
    private void onBitmapDownloaded(ChatMessage itemData, boolean isPortrait, ImageHolder imageHolder, boolean failPortrait, Bitmap bitmap) {
        ((Activity) context).runOnUiThread(() -> showDownloadedBitmap(bitmap, itemData, isPortrait, imageHolder, failPortrait));
    }

    private void showDownloadedBitmap(Bitmap bitmap, ChatMessage itemData, boolean isPortrait, ImageHolder imageHolder, boolean failPortrait) {
        // A bitmap is shown with orientation corrected from picPath and saved on a separate
        // thread. Null shows the failure drawable chosen by failPortrait.
        if (bitmap != null) {
            Glide.with(context).load(BitmapUtils.rotateIfNeeded(bitmap, itemData.getPicPath()))
                    .placeholder(isPortrait ? R.drawable.bg_image_placeholder : R.drawable.bg_image_placeholder_hor).into(imageHolder.contentImage);
            new Thread(() -> saveDownloadedBitmap(itemData, bitmap)).start();
        } else {
            imageHolder.contentImage.setImageResource(failPortrait ? getLoadFailRes() : getLoadFailResHor());
        }
    }

    //保存下载的图片并记录到数据库
    private static void saveDownloadedBitmap(ChatMessage itemData, Bitmap bitmap) {
        // Saves the bitmap as the cached compressed file and marks the download successful on both
        // the stored row and itemData. A later bind of itemData therefore finds picCompressBase
        // set and uses the cached-file branch.
        ChatMessage chatMessage = ChatQueries.findChatMessage(itemData);
        chatMessage.setPicCompressBase(FileStorage.saveChatImage(bitmap, itemData.getFriendUsername(), itemData.getDatetime()));
        chatMessage.setImgDownState("Y");
        itemData.setImgDownState("Y");
        itemData.setPicCompressBase(chatMessage.getPicCompressBase());
        ChatDbManager.getInstance().getLocalDao().update(chatMessage);
    }

    /*
     * 引用消息
     **/
    @SuppressLint("SetTextI18n")
    private void bindQuote(ChatMessage itemData, TextView textView, MoreValueBean moreValueBean) {
        // Hides the quote line when there is no quote. Otherwise it shows the quote line and
        // renders it by the type code in the first field.
        if (moreValueBean == null || TextUtils.isEmpty(moreValueBean.getQuoteContent())) {
            textView.setVisibility(View.GONE);
        } else {
            LogUtils2.logError("smack=====moreValueBean=====" + itemData.getJsonMsg() + "--------" + itemData.getContent());
            textView.setVisibility(View.VISIBLE);
            // The fields are type, sender name and content. Only the third field is used as
            // content, so content containing commas is cut at its first comma.
            String[] quoteStrs = moreValueBean.getQuoteContent().split(",");
            if (quoteStrs.length >= 3) {
                switch (quoteStrs[0]) {
                    // Type "0" is quoted text: "0,Name,hello" shows "Name:hello", and a tap opens
                    // ChatShowMsgDialog with "hello".
                    case "0":
                        textView.setText(ChatTextHelper.buildMessageText(context, quoteStrs[1] + ":" + quoteStrs[2], fragment));
                        textView.setOnClickListener(v -> {
                            KeyboardUtils2.hideKeyboard(context, textView);
                            ChatShowMsgDialog dialog2 = new ChatShowMsgDialog(context, quoteStrs[2], fragment);
                            dialog2.show();
                        });
                        break;
                    // Type "2" is a quoted image: the line shows the name with an image label, and
                    // a tap opens ChatShowMsgPicDialog with the third field.
                    case "2":
                        textView.setText(quoteStrs[1] + ":图片");
                        textView.setOnClickListener(v -> {
                            KeyboardUtils2.hideKeyboard(context, textView);
                            ChatShowMsgPicDialog dialog1 = new ChatShowMsgPicDialog(context, quoteStrs[2]);
                            dialog1.show();
                        });
                        break;
                    case "15":
                        // Type "15" keeps the text before the first hyphen and closes the bracket:
                        // "[Title-图文]" becomes "[Title]", and "[A-B-文字]" becomes "[A]". A tap
                        // opens the text dialog with the unshortened field.
                        if (quoteStrs[2].endsWith("-图文]") || quoteStrs[2].endsWith("-文字]")) {
                            String[] newStr = quoteStrs[2].split("-");
                            textView.setText(quoteStrs[1] + "：" + newStr[0] + "]");
                        } else {
                            textView.setText(quoteStrs[1] + "：" + quoteStrs[2]);
                        }
                        textView.setOnClickListener(v -> {
                            KeyboardUtils2.hideKeyboard(context, textView);
                            ChatShowMsgDialog dialog = new ChatShowMsgDialog(context, quoteStrs[2], fragment);
                            dialog.show();
                        });
                        break;
                }
            }
        }
    }

    /**
     * Loads the vCard on the io thread through the shared listener, keyed by the lowercased
     * account. It emits only when a card is found, so without one the label is not set.
     */
    private static void queryVCard(String username, rx.Subscriber subscriber) {
        VCard vCard = MultiChatMessageListener2.getInstance().loadVCard(username.toLowerCase());
        if (vCard == null) {
            return;
        }
        subscriber.onNext(vCard);
        subscriber.onCompleted();
    }

    /**
     * Appends the vCard's ENNAME in parentheses when it is non-empty and differs from the display
     * name; otherwise the label is the display name alone.
     */
    private static void setDisplayName(String nameUser, TextView groupName, VCard vCard) {
        if (vCard != null && !TextUtils.isEmpty(vCard.getField("ENNAME")) && !TextUtils.equals(vCard.getField("ENNAME"), nameUser)) {
            groupName.setText(nameUser + " (" + vCard.getField("ENNAME") + ")");
        } else {
            groupName.setText(nameUser);
        }
    }

    /**
     * Switches voice output between speaker and earpiece routing; it does nothing without an
     * AudioManager.
     */
    public void setSpeakerOn(boolean on) {
        if (audioManager == null) return;
        // Any current call JSON other than an exactly empty string blocks routing changes; a null
        // value blocks them too.
        if (!"".equals(MoApplication.getCurrentCallJson())) return;
        if (on) {
            // Speaker mode pairs speakerphone on with MODE_NORMAL.
            audioManager.setSpeakerphoneOn(true);
            audioManager.setMode(AudioManager.MODE_NORMAL);
        } else {
            audioManager.setSpeakerphoneOn(false);

            // Earpiece routing uses MODE_IN_COMMUNICATION on API 21 and later, and MODE_IN_CALL
            // before that.
            if (Build.VERSION.SDK_INT >= 21) {
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            } else {
                audioManager.setMode(AudioManager.MODE_IN_CALL);
            }

        }
    }

    /**
     * Holder for image rows from others. contentImage also carries the position tag that isBoundTo
     * compares.
     */
    private static class ImageHolder extends SimpleViewHolder {
        public TextView timeText, usernameText, nicknameText;
        public ImageView avatarImage, contentImage;
        public View nameSpacing;
        public CheckBox moreCheckBox;
        public CardView imageCard;

        public ImageHolder(View view) {
            super(view);
            timeText = (TextView) view.findViewById(R.id.tv_chat_msg_time);
            moreCheckBox = (CheckBox) view.findViewById(R.id.checkbox_more);
            avatarImage = (ImageView) view.findViewById(R.id.iv_chat_avatar);
            usernameText = (TextView) view.findViewById(R.id.tv_chat_msg_username);
            nicknameText = (TextView) view.findViewById(R.id.tv_chat_msg_usernick_name);
            contentImage = (ImageView) view.findViewById(R.id.iv_chat_msg_content_image);
            imageCard = (CardView) view.findViewById(R.id.cd_chat_msg_content_tem_image);
            nameSpacing = view.findViewById(R.id.view_spacing_between_name_and_content);
        }
    }

    /**
     * Views of the left text row; RobotTextHolder reads the same ids from the same layout.
     */
    private static class TextLeftHolder extends SimpleViewHolder {
        private TextView quoteText;
        public RelativeLayout translateLayout;
        private LinearLayout contentLayout;
        public View nameSpacing;
        public TextView timeText, usernameText, nicknameText, encryptText;
        public ImageView avatarImage;
        public TextView contentText;
        public CheckBox moreCheckBox;
        public ListViewForScrollView translateList;

        public TextLeftHolder(View view) {
            super(view);
            timeText = (TextView) view.findViewById(R.id.tv_chat_msg_time); //聊天时间
            moreCheckBox = (CheckBox) view.findViewById(R.id.checkbox_more); //多选
            avatarImage = (ImageView) view.findViewById(R.id.iv_chat_avatar); //头像
            usernameText = (TextView) view.findViewById(R.id.tv_chat_msg_username); //用户名
            nameSpacing = view.findViewById(R.id.view_spacing_between_name_and_content); //用户名控件与聊天内容之间的View
            nicknameText = (TextView) view.findViewById(R.id.tv_chat_msg_usernick_name); //别名
            contentText = (TextView) view.findViewById(R.id.tv_chat_msg_content_text); //聊天内容
            encryptText = (TextView) view.findViewById(R.id.tv_encrypt); //是否加密
            translateList = (ListViewForScrollView) view.findViewById(R.id.list_translate);  //多语言
            translateLayout = (RelativeLayout) view.findViewById(R.id.lin_tranalate);
            contentLayout = (LinearLayout) view.findViewById(R.id.ll_chat_msg_content_layout); //聊天内容的区域
            quoteText = (TextView) view.findViewById(R.id.tx_quote); //引用信息
        }
    }

    /**
     * Views of own text rows; statusImage shows the failed-send marker and is also updated by the
     * payload rebind.
     */
    private static class TextRightHolder extends SimpleViewHolder {
        public TextView timeText, contentText, encryptText;
        private LinearLayout contentLayout;
        public RelativeLayout translateLayout;
        public ImageView statusImage;
        public CheckBox moreCheckBox;
        private TextView quoteText;
        public ImageView avatarImage;
        public ListViewForScrollView translateList;

        public TextRightHolder(View view) {
            super(view);
            timeText = (TextView) view.findViewById(R.id.tv_chat_msg_time); //聊天时间
            moreCheckBox = (CheckBox) view.findViewById(R.id.checkbox_more); //多选
            avatarImage = (ImageView) view.findViewById(R.id.iv_chat_avatar); //头像
            contentText = (TextView) view.findViewById(R.id.tv_chat_msg_content_text); //聊天内容
            encryptText = (TextView) view.findViewById(R.id.tv_encrypt); //是否加密
            translateList = (ListViewForScrollView) view.findViewById(R.id.list_translate);  //多语言
            translateLayout = (RelativeLayout) view.findViewById(R.id.lin_tranalate);
            contentLayout = (LinearLayout) view.findViewById(R.id.ll_chat_msg_content_layout); //聊天内容的区域
            quoteText = (TextView) view.findViewById(R.id.tx_quote); //引用信息
            statusImage = (ImageView) view.findViewById(R.id.img_msg_status);
        }
    }

    /**
     * Views of voice rows; voiceImage alternates between the animated GIF during playback and a
     * still frame.
     */
    private static class VoiceHolder extends SimpleViewHolder {
        public TextView secondText, voiceTranslateText;
        public ImageView voiceImage, avatarImage, unreadImage;

        public TextView timeText, usernameText, nicknameText;
        public View nameSpacing;
        public LinearLayout contentLayout;
        public CheckBox moreCheckBox;

        public VoiceHolder(View view) {
            super(view);
            timeText = (TextView) view.findViewById(R.id.tv_chat_msg_time);
            moreCheckBox = (CheckBox) view.findViewById(R.id.checkbox_more);
            avatarImage = (ImageView) view.findViewById(R.id.iv_chat_avatar);
            usernameText = (TextView) view.findViewById(R.id.tv_chat_msg_username);
            nameSpacing = view.findViewById(R.id.view_spacing_between_name_and_content);
            nicknameText = (TextView) view.findViewById(R.id.tv_chat_msg_usernick_name);
            voiceImage = (ImageView) view.findViewById(R.id.iv_chat_msg_content_voice);
            secondText = (TextView) view.findViewById(R.id.tv_chat_second);
            unreadImage = (ImageView) view.findViewById(R.id.iv_chat_unread);
            voiceTranslateText = (TextView) view.findViewById(R.id.tv_chat_msg_voice_translate);
            contentLayout = (LinearLayout) view.findViewById(R.id.ll_chat_msg_content_layout);
        }
    }

    /**
     * Holds only the time label and the notice sentence filled by setNoticeText.
     */
    private static class NoticeLeftHolder extends SimpleViewHolder {
        public TextView timeText, noticeText;

        public NoticeLeftHolder(View view) {
            super(view);
            timeText = (TextView) view.findViewById(R.id.tv_chat_msg_time);
            noticeText = (TextView) view.findViewById(R.id.tv_chat_notice_msg);
        }
    }

    /**
     * Same view ids as NoticeLeftHolder, found in the right-side notice layout.
     */
    private static class NoticeRightHolder extends SimpleViewHolder {
        public TextView timeText, noticeText;

        public NoticeRightHolder(View view) {
            super(view);
            timeText = (TextView) view.findViewById(R.id.tv_chat_msg_time);
            noticeText = (TextView) view.findViewById(R.id.tv_chat_notice_msg);
        }
    }

    /**
     * The reEditText view is reset on every bind and never given an action.
     */
    private static class RecallNoticeHolder extends SimpleViewHolder {
        public TextView timeText, noticeText, reEditText;

        public RecallNoticeHolder(View view) {
            super(view);
            timeText = (TextView) view.findViewById(R.id.tv_chat_msg_time);
            noticeText = (TextView) view.findViewById(R.id.tv_chat_notice_msg);
            reEditText = (TextView) view.findViewById(R.id.tv_chat_re_edit);
        }
    }

    /**
     * shareLayout takes the tap that opens the page, and appLayout holds the app name and icon
     * label.
     */
    private static class ShareWebHolder extends SimpleViewHolder {
        public TextView timeText, usernameText, nicknameText, shareTitleText, shareContentText;
        public LinearLayout shareLayout, appLayout;
        public View nameSpacing;
        public CheckBox moreCheckBox;
        public ImageView appIcon, shareIcon, avatarImage;
        public TextView appNameText;

        public ShareWebHolder(View view) {
            super(view);
            timeText = (TextView) view.findViewById(R.id.tv_chat_msg_time);
            moreCheckBox = (CheckBox) view.findViewById(R.id.checkbox_more);
            avatarImage = (ImageView) view.findViewById(R.id.iv_chat_avatar);
            usernameText = (TextView) view.findViewById(R.id.tv_chat_msg_username);
            nameSpacing = view.findViewById(R.id.view_spacing_between_name_and_content);
            nicknameText = (TextView) view.findViewById(R.id.tv_chat_msg_usernick_name);
            shareTitleText = (TextView) view.findViewById(R.id.tv_share_title);
            shareContentText = (TextView) view.findViewById(R.id.tv_share_content);
            shareIcon = (ImageView) view.findViewById(R.id.img_share_icon);
            appIcon = (ImageView) view.findViewById(R.id.img_share_web_icon);
            appNameText = (TextView) view.findViewById(R.id.tv_share_web_name);
            shareLayout = (LinearLayout) view.findViewById(R.id.ll_chat_msg_share_iportal);
            appLayout = (LinearLayout) view.findViewById(R.id.lin_app);
        }
    }

    /**
     * The emotion-left layout uses the "_two" ids for its content and bubble, unlike the text
     * rows.
     */
    private static class LeftQuoteTextHolder extends SimpleViewHolder {
        public TextView timeText, usernameText, nicknameText, quoteText;
        public ImageView avatarImage;
        public View nameSpacing;
        public TextView contentText;
        public LinearLayout contentLayout;
        public CheckBox moreCheckBox;

        public LeftQuoteTextHolder(View view) {
            super(view);
            timeText = (TextView) view.findViewById(R.id.tv_chat_msg_time);
            moreCheckBox = (CheckBox) view.findViewById(R.id.checkbox_more);
            avatarImage = (ImageView) view.findViewById(R.id.iv_chat_avatar);
            usernameText = (TextView) view.findViewById(R.id.tv_chat_msg_username);
            nameSpacing = view.findViewById(R.id.view_spacing_between_name_and_content);
            nicknameText = (TextView) view.findViewById(R.id.tv_chat_msg_usernick_name);
            contentText = (TextView) view.findViewById(R.id.tv_chat_msg_content_text_two);
            quoteText = (TextView) view.findViewById(R.id.tx_quote);
            contentLayout = (LinearLayout) view.findViewById(R.id.ll_chat_msg_content_layout_two);
        }
    }

    /**
     * Own emotion row, with the same "_two" content ids and no name labels.
     */
    private static class RightQuoteTextHolder extends SimpleViewHolder {
        public TextView timeText, contentText, quoteText;
        public ImageView avatarImage;
        public CheckBox moreCheckBox;
        public LinearLayout contentLayout;

        public RightQuoteTextHolder(View view) {
            super(view);
            timeText = (TextView) view.findViewById(R.id.tv_chat_msg_time);
            moreCheckBox = (CheckBox) view.findViewById(R.id.checkbox_more);
            avatarImage = (ImageView) view.findViewById(R.id.iv_chat_avatar);
            contentText = (TextView) view.findViewById(R.id.tv_chat_msg_content_text_two);
            quoteText = (TextView) view.findViewById(R.id.tx_quote);
            contentLayout = (LinearLayout) view.findViewById(R.id.ll_chat_msg_content_layout_two);
        }
    }

    /**
     * moreList shows the merged-message preview, and moreLayout takes the tap that opens the full
     * list.
     */
    private static class MoreMessagesHolder extends SimpleViewHolder {
        public TextView timeText, usernameText, nicknameText, moreTitleText, moreDetailText;
        public ImageView avatarImage;
        public View nameSpacing;
        public MyLinearLayout moreLayout;
        public CheckBox moreCheckBox;
        public ListViewForScrollView moreList;

        public MoreMessagesHolder(View view) {
            super(view);
            timeText = (TextView) view.findViewById(R.id.tv_chat_msg_time);
            moreCheckBox = (CheckBox) view.findViewById(R.id.checkbox_more);
            avatarImage = (ImageView) view.findViewById(R.id.iv_chat_avatar);
            usernameText = (TextView) view.findViewById(R.id.tv_chat_msg_username);
            nameSpacing = view.findViewById(R.id.view_spacing_between_name_and_content);
            nicknameText = (TextView) view.findViewById(R.id.tv_chat_msg_usernick_name);
            moreLayout = (MyLinearLayout) view.findViewById(R.id.ly_more_messages);
            // The custom layout is told its children are not clickable; taps are handled by the
            // listener that bindItem sets on moreLayout.
            moreLayout.setChildClickable(false);
            moreTitleText = (TextView) view.findViewById(R.id.tv_more_messages_title);
            moreList = (ListViewForScrollView) view.findViewById(R.id.list_more_messages);
            // The preview list is disabled and unpressed, so its rows neither take clicks nor show
            // a press state.
            moreList.setEnabled(false);
            moreList.setPressed(false);
            moreDetailText = (TextView) view.findViewById(R.id.tv_more_messages_detail);
        }
    }

    /**
     * Service tip of type "0"; the same fields as the error holder, bound from the parsed content
     * instead of the raw text.
     */
    private static class ServiceTipsTextHolder extends SimpleViewHolder {
        public TextView timeText, usernameText, nicknameText;
        private LinearLayout contentLayout;
        public RelativeLayout translateLayout;
        public ImageView avatarImage;
        public TextView contentText;
        public CheckBox moreCheckBox;
        public ListViewForScrollView translateList;
        public View nameSpacing;

        public ServiceTipsTextHolder(View view) {
            super(view);
            timeText = (TextView) view.findViewById(R.id.tv_chat_msg_time);
            moreCheckBox = (CheckBox) view.findViewById(R.id.checkbox_more);
            avatarImage = (ImageView) view.findViewById(R.id.iv_chat_avatar);
            usernameText = (TextView) view.findViewById(R.id.tv_chat_msg_username);
            nameSpacing = view.findViewById(R.id.view_spacing_between_name_and_content);
            nicknameText = (TextView) view.findViewById(R.id.tv_chat_msg_usernick_name);
            contentText = (TextView) view.findViewById(R.id.tv_chat_msg_content_text);
            translateList = (ListViewForScrollView) view.findViewById(R.id.list_translate);
            translateLayout = (RelativeLayout) view.findViewById(R.id.lin_tranalate);
            contentLayout = (LinearLayout) view.findViewById(R.id.ll_chat_msg_content_layout);
        }
    }

    /**
     * Service tip that failed to parse; it shows the raw content in contentText.
     */
    private static class ServiceTipsErrorHolder extends SimpleViewHolder {
        public TextView timeText, usernameText, nicknameText;
        private LinearLayout contentLayout;
        public RelativeLayout translateLayout;
        public ImageView avatarImage;
        public TextView contentText;
        public CheckBox moreCheckBox;
        public ListViewForScrollView translateList;
        public View nameSpacing;

        public ServiceTipsErrorHolder(View view) {
            super(view);
            timeText = (TextView) view.findViewById(R.id.tv_chat_msg_time);
            moreCheckBox = (CheckBox) view.findViewById(R.id.checkbox_more);
            avatarImage = (ImageView) view.findViewById(R.id.iv_chat_avatar);
            usernameText = (TextView) view.findViewById(R.id.tv_chat_msg_username);
            nameSpacing = view.findViewById(R.id.view_spacing_between_name_and_content);
            nicknameText = (TextView) view.findViewById(R.id.tv_chat_msg_usernick_name);
            contentText = (TextView) view.findViewById(R.id.tv_chat_msg_content_text);
            translateList = (ListViewForScrollView) view.findViewById(R.id.list_translate);
            translateLayout = (RelativeLayout) view.findViewById(R.id.lin_tranalate);
            contentLayout = (LinearLayout) view.findViewById(R.id.ll_chat_msg_content_layout);
        }
    }

    /**
     * Holders for service-tip types 1 to 3 share one layout and one set of view ids; each branch
     * in bindItem decides which views to fill or hide.
     */
    private static class ServiceTips03Holder extends SimpleViewHolder {
        public TextView timeText, subTitleText, detailText;
        public TextView tx1Text;
        public TextView tx2Text;
        public LinearLayout tipsLayout;
        public TextView titleText;
        public ListViewForScrollView tipsList;

        public ServiceTips03Holder(View view) {
            super(view);
            timeText = (TextView) view.findViewById(R.id.tv_chat_msg_time);
            tipsLayout = (LinearLayout) view.findViewById(R.id.ly_tips);
            tx1Text = (TextView) view.findViewById(R.id.tv_tx1);
            tx2Text = (TextView) view.findViewById(R.id.tv_tx2);
            titleText = (TextView) view.findViewById(R.id.tv_tips_title);
            subTitleText = (TextView) view.findViewById(R.id.tv_tips_sub_title);
            tipsList = (ListViewForScrollView) view.findViewById(R.id.list_tips);
            detailText = (TextView) view.findViewById(R.id.tv_tips_detail);
        }
    }

    private static class ServiceTips02Holder extends SimpleViewHolder {
        public TextView timeText, subTitleText, detailText;
        public TextView tx1Text;
        public TextView tx2Text;
        public LinearLayout tipsLayout;
        public TextView titleText;
        public ListViewForScrollView tipsList;

        public ServiceTips02Holder(View view) {
            super(view);
            timeText = (TextView) view.findViewById(R.id.tv_chat_msg_time);
            tipsLayout = (LinearLayout) view.findViewById(R.id.ly_tips);
            tx1Text = (TextView) view.findViewById(R.id.tv_tx1);
            tx2Text = (TextView) view.findViewById(R.id.tv_tx2);
            titleText = (TextView) view.findViewById(R.id.tv_tips_title);
            subTitleText = (TextView) view.findViewById(R.id.tv_tips_sub_title);
            tipsList = (ListViewForScrollView) view.findViewById(R.id.list_tips);
            detailText = (TextView) view.findViewById(R.id.tv_tips_detail);
        }
    }

    private static class ServiceTips01Holder extends SimpleViewHolder {
        public TextView timeText, subTitleText, detailText;
        public TextView tx1Text;
        public TextView tx2Text;
        public LinearLayout tipsLayout;
        public TextView titleText;
        public ListViewForScrollView tipsList;

        public ServiceTips01Holder(View view) {
            super(view);
            timeText = (TextView) view.findViewById(R.id.tv_chat_msg_time);
            tipsLayout = (LinearLayout) view.findViewById(R.id.ly_tips);
            tx1Text = (TextView) view.findViewById(R.id.tv_tx1);
            tx2Text = (TextView) view.findViewById(R.id.tv_tx2);
            titleText = (TextView) view.findViewById(R.id.tv_tips_title);
            subTitleText = (TextView) view.findViewById(R.id.tv_tips_sub_title);
            tipsList = (ListViewForScrollView) view.findViewById(R.id.list_tips);
            detailText = (TextView) view.findViewById(R.id.tv_tips_detail);
        }
    }

    /**
     * Portal text row: time, avatar and body only.
     */
    private static class IportalTextHolder extends SimpleViewHolder {
        public TextView timeText, contentText;
        public ImageView avatarImage;

        public IportalTextHolder(View view) {
            super(view);
            timeText = (TextView) view.findViewById(R.id.tv_chat_msg_time);
            contentText = (TextView) view.findViewById(R.id.tv_chat_msg_content_text);
            avatarImage = (ImageView) view.findViewById(R.id.iv_chat_avatar);
        }
    }

    /**
     * Portal image row: a caption in contentText and the tappable picture in picImage.
     */
    private static class IportalImageHolder extends SimpleViewHolder {
        public TextView timeText, contentText;
        public ImageView avatarImage, picImage;

        public IportalImageHolder(View view) {
            super(view);
            timeText = (TextView) view.findViewById(R.id.tv_chat_msg_time);
            contentText = (TextView) view.findViewById(R.id.tv_content);
            avatarImage = (ImageView) view.findViewById(R.id.iv_chat_avatar);
            picImage = (ImageView) view.findViewById(R.id.img_pic);
        }
    }

    /**
     * Portal card row; detailText is the button that opens the in-app web page.
     */
    private static class IportalCardHolder extends SimpleViewHolder {
        public TextView timeText, titleText, subTitleText, detailText;
        public ImageView avatarImage;

        public IportalCardHolder(View view) {
            super(view);
            timeText = (TextView) view.findViewById(R.id.tv_chat_msg_time);
            titleText = (TextView) view.findViewById(R.id.tv_tips_title);
            subTitleText = (TextView) view.findViewById(R.id.tv_tips_sub_title);
            detailText = (TextView) view.findViewById(R.id.tv_tips_detail);
            avatarImage = (ImageView) view.findViewById(R.id.iv_chat_avatar);
        }
    }

    /**
     * Portal list row on the card layout; detailText launches the external app.
     */
    private static class ServiceTipsTypeHolder extends SimpleViewHolder {
        public TextView timeText, titleText, subTitleText, detailText;
        public ImageView avatarImage;

        public ServiceTipsTypeHolder(View view) {
            super(view);
            timeText = (TextView) view.findViewById(R.id.tv_chat_msg_time);
            titleText = (TextView) view.findViewById(R.id.tv_tips_title);
            subTitleText = (TextView) view.findViewById(R.id.tv_tips_sub_title);
            detailText = (TextView) view.findViewById(R.id.tv_tips_detail);
            avatarImage = (ImageView) view.findViewById(R.id.iv_chat_avatar);
        }
    }

    /**
     * Same fields and ids as TextLeftHolder, used for robot-conversation text.
     */
    private static class RobotTextHolder extends SimpleViewHolder {
        private TextView quoteText;
        public RelativeLayout translateLayout;
        private LinearLayout contentLayout;
        public View nameSpacing;
        public TextView timeText, usernameText, nicknameText, encryptText;
        public ImageView avatarImage;
        public TextView contentText;
        public CheckBox moreCheckBox;
        public ListViewForScrollView translateList;

        public RobotTextHolder(View view) {
            super(view);
            timeText = (TextView) view.findViewById(R.id.tv_chat_msg_time); //聊天时间
            moreCheckBox = (CheckBox) view.findViewById(R.id.checkbox_more); //多选
            avatarImage = (ImageView) view.findViewById(R.id.iv_chat_avatar); //头像
            usernameText = (TextView) view.findViewById(R.id.tv_chat_msg_username); //用户名
            nameSpacing = view.findViewById(R.id.view_spacing_between_name_and_content); //用户名控件与聊天内容之间的View
            nicknameText = (TextView) view.findViewById(R.id.tv_chat_msg_usernick_name); //别名
            contentText = (TextView) view.findViewById(R.id.tv_chat_msg_content_text); //聊天内容
            encryptText = (TextView) view.findViewById(R.id.tv_encrypt); //是否加密
            translateList = (ListViewForScrollView) view.findViewById(R.id.list_translate);  //多语言
            translateLayout = (RelativeLayout) view.findViewById(R.id.lin_tranalate);
            contentLayout = (LinearLayout) view.findViewById(R.id.ll_chat_msg_content_layout); //聊天内容的区域
            quoteText = (TextView) view.findViewById(R.id.tx_quote); //引用信息
        }
    }

    /**
     * Robot hot-question list holder; questionList reuses the list_translate id.
     */
    private static class RobotListHolder extends SimpleViewHolder {
        public TextView timeText, contentText;
        private LinearLayout contentLayout;
        public ImageView avatarImage;
        public ListViewForScrollView questionList;
        public CheckBox moreCheckBox;

        public RobotListHolder(View view) {
            super(view);
            timeText = (TextView) view.findViewById(R.id.tv_chat_msg_time); //聊天时间
            moreCheckBox = (CheckBox) view.findViewById(R.id.checkbox_more); //多选
            avatarImage = (ImageView) view.findViewById(R.id.iv_chat_avatar); //头像
            contentText = (TextView) view.findViewById(R.id.tv_chat_msg_content_text); //聊天内容
            questionList = (ListViewForScrollView) view.findViewById(R.id.list_translate);  //问题列表
            // Disabling the list keeps it from handling row clicks and press states itself.
            questionList.setEnabled(false);
            questionList.setPressed(false);
            contentLayout = (LinearLayout) view.findViewById(R.id.ll_chat_msg_content_layout); //聊天内容的区域
        }
    }

    /**
     * Robot answer holder; the list is shown only when similar or suggested questions exist.
     */
    private static class RobotQaListHolder extends SimpleViewHolder {
        public TextView timeText, contentText;
        private LinearLayout contentLayout;
        public ImageView avatarImage;
        public ListViewForScrollView questionList;
        public CheckBox moreCheckBox;

        public RobotQaListHolder(View view) {
            super(view);
            timeText = (TextView) view.findViewById(R.id.tv_chat_msg_time); //聊天时间
            moreCheckBox = (CheckBox) view.findViewById(R.id.checkbox_more); //多选
            avatarImage = (ImageView) view.findViewById(R.id.iv_chat_avatar); //头像
            contentText = (TextView) view.findViewById(R.id.tv_chat_msg_content_text); //聊天内容
            questionList = (ListViewForScrollView) view.findViewById(R.id.list_translate);  //问题列表
            questionList.setEnabled(false);
            questionList.setPressed(false);
            contentLayout = (LinearLayout) view.findViewById(R.id.ll_chat_msg_content_layout); //聊天内容的区域
        }
    }

    /**
     * Common-question holder on the QA list layout, with the same disabled list setup.
     */
    private static class RobotCommonQuestionHolder extends SimpleViewHolder {
        public TextView timeText, contentText;
        private LinearLayout contentLayout;
        public ImageView avatarImage;
        public ListViewForScrollView questionList;
        public CheckBox moreCheckBox;

        public RobotCommonQuestionHolder(View view) {
            super(view);
            timeText = (TextView) view.findViewById(R.id.tv_chat_msg_time); //聊天时间
            moreCheckBox = (CheckBox) view.findViewById(R.id.checkbox_more); //多选
            avatarImage = (ImageView) view.findViewById(R.id.iv_chat_avatar); //头像
            contentText = (TextView) view.findViewById(R.id.tv_chat_msg_content_text); //聊天内容
            questionList = (ListViewForScrollView) view.findViewById(R.id.list_translate);  //问题列表
            questionList.setEnabled(false);
            questionList.setPressed(false);
            contentLayout = (LinearLayout) view.findViewById(R.id.ll_chat_msg_content_layout); //聊天内容的区域
        }
    }

    /**
     * Created with the no-argument Handler constructor, so it runs on the looper of the thread
     * that builds the adapter. Each message stops current playback, resets the icon at cPos, plays
     * msg.obj (which must be a ChatMessage) at position msg.arg1, and marks it read in memory and
     * in storage.
     */
    @SuppressLint("HandlerLeak")
    private Handler playbackHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            stopVoice();
            stopVoiceAnimation(cPos, voiceImage);
            ChatMessage message = (ChatMessage) msg.obj;
            playVoice(voiceImage, message, msg.arg1);
            message.setRead(true);
            ChatDbManager.getInstance().getLocalDao().update(message);
        }
    };
    private ImageView voiceImage;
    /**
     * The single player shared by all voice rows; it is null when idle and is released and nulled
     * by stopVoice.
     */
    public MediaPlayer mediaPlayer;
    /**
     * The list index of the clip last started; -1 means nothing has played yet, which
     * stopVoiceAnimation treats as a no-op.
     */
    private int cPos = -1;  //当前语音播放的位置
    /**
     * Gets onRequest when own-message playback ends and whenever stopVoice releases a player, and
     * onRequestWithFlag(speakerOn) just before a clip starts. It must be set before any playback.
     */
    private BaseMsgFragment.OnLoadListener loadListener;

    //播放语音
    private void playVoice(final ImageView voice, ChatMessage itemData, int postion) {
        // Acts as a toggle. With no player, or nothing playing, it starts this clip; otherwise it
        // stops whatever is playing. Tapping a second clip during playback therefore only stops
        // the first.
        if (mediaPlayer == null || !mediaPlayer.isPlaying()) {
            // Records the row being played so its icon can be reset later.
            cPos = postion;  //开始播放
            if (itemData.isMeSend()) {
                // Glide animates the GIF while the audio plays.
                Glide.with(context).load(R.drawable.voice_me_gif).into(voice);
            } else {
                Glide.with(context).load(R.drawable.voice_other_gif).into(voice);
            }
            // Releases a player that exists but is no longer playing before creating a fresh one.
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();  //开始播放声音
            // On completion the icon returns to a still frame; only own messages also notify
            // onRequest.
            mediaPlayer.setOnCompletionListener(player -> {//播放结束之后复原语音图片
                if (itemData.isMeSend()) {
                    loadListener.onRequest();
                    voice.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.voice_me_gif));
                } else {
                    voice.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.voice_other_gif));
                }

            });

            try {
                mediaPlayer.reset();
                // The message content is the audio source (a path or URL). Preparation runs
                // asynchronously, and the prepared callback notifies the listener with the speaker
                // flag before starting playback.
                mediaPlayer.setDataSource(itemData.getContent());
                mediaPlayer.prepareAsync();
                mediaPlayer.setLooping(false);
                mediaPlayer.setOnPreparedListener(player -> {
                    LogUtils2.logError("setOnPreparedListener", "Prepared----完成");
                    loadListener.onRequestWithFlag(speakerOn);
                    player.start();
                });
            } catch (IllegalArgumentException | IllegalStateException | IOException e) {
                // Errors from the data source or from the player state are only printed.
                e.printStackTrace();
            }

        } else {
            // Stopping resets the given icon, choosing the own or other still image from the
            // message at cPos, then releases the player.
            stopVoiceAnimation(cPos, voice);
            stopVoice();
        }
    }

    //复原语音图片：pos处消息的静态图标（cPos为-1时尚无播放）
    private void stopVoiceAnimation(int pos, ImageView voice) {
        // The bounds check makes the initial -1 and any position past the current list end a
        // no-op.
        if (voice != null && pos >= 0 && pos < getData().size()) {
            voice.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),
                    getData().get(pos).isMeSend() ? R.drawable.voice_me_gif : R.drawable.voice_other_gif));
        }
    }

    /**
     * Stops and releases the shared player and notifies onRequest; it does nothing when no player
     * exists.
     */
    public void stopVoice() {
        if (mediaPlayer != null) {
            loadListener.onRequest();
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    //设置语音长度的显示
    @SuppressLint("SetTextI18n")
    private void setVoiceLength(TextView voiceSecond, LinearLayout voiceLayout, ChatMessage itemData) {
        // voiceTime is cut at the decimal point for both the label and the width: "12.6" shows 12"
        // and is sized as 12 seconds.
        String filterSecond = "";
        if (itemData.getVoiceTime().contains(".")) {
            filterSecond = itemData.getVoiceTime().substring(0, itemData.getVoiceTime().indexOf("."));
            voiceSecond.setText(filterSecond + "\"");
        } else {
            filterSecond = itemData.getVoiceTime();
            voiceSecond.setText(itemData.getVoiceTime() + "\"");
        }
        // maxWidth is two thirds of the first entry of DeviceUtil.getScreenSize(); the bubble
        // width ranges from a quarter of it up to the whole of it.
        int maxWidth = DeviceUtil.getScreenSize().get(0) * 2 / 3;    //为屏幕宽度的2/3
        ViewGroup.LayoutParams voiceParams = voiceLayout.getLayoutParams();
        // Under 3 seconds, including 0 and negative values, gets the minimum width: with maxWidth
        // 720 that is 180.
        if (Integer.parseInt(filterSecond) < 3) { //3秒内，设置成最小宽度
            voiceParams.width = maxWidth / 4;
        } else if (Integer.parseInt(filterSecond) >= 3 && Integer.parseInt(filterSecond) <= 60) {  //3秒以上，60秒以下
            // Integer steps: with maxWidth 720, the base is 180 and the span is 540. A 3-second
            // clip gives 180 + 540×1/60 = 189, and a 60-second clip gives 180 + 540×58/60 = 702.
            // Over 60 seconds gives the full 720.
            voiceParams.width = maxWidth / 4 + (maxWidth * 3 / 4) * (Integer.parseInt(filterSecond) - 2) / 60;
        } else if (Integer.parseInt(filterSecond) > 60) {  //超过60秒，显示最大宽度
            voiceParams.width = maxWidth;
        }
        voiceLayout.setLayoutParams(voiceParams);
    }

    /**
     * 获取绑定用户名
     *
     * @param tvGroupName
     * @param nameUser
     */
    @SuppressLint("SetTextI18n")
    private void setUsernameWithCard(final TextView tvGroupName, final String nameUser, final String nameNickUser) {
        // Looks up the vCard for the account on the io scheduler and sets the label on the main
        // thread. Nothing is set when no card is found.
        Observable.create((Observable.OnSubscribe<Object>) subscriber -> {
            queryVCard(nameUser, subscriber);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(vCard -> {
            setDisplayName(nameNickUser, tvGroupName, (VCard) vCard);
        });
    }

    /**
     * Matches the whole trimmed string against the pattern, compiling it on every call. A null
     * input throws at trim; the callers shown run inside try blocks that absorb it.
     */
    public boolean isUrl(String str_url) {
        // Roughly: an optional http or https scheme, dot-separated lowercase host-like segments,
        // and an optional path whose characters exclude whitespace, commas, semicolons and CJK
        // ideographs in U+4E00–U+9FA5.
        String regex = "(((https|http)?://)?([a-z0-9]+[.])|(www.))\\w+[.|\\/]([a-z0-9]{0,})?[[.]([a-z0-9]{0,})]+((/[\\S&&[^,;\u4E00-\u9FA5]]+)+)?([.][a-z0-9]{0,}+|/?)";//设置正则表达式

        Pattern pat = Pattern.compile(regex.trim());//比对
        Matcher mat = pat.matcher(str_url.trim());

        return mat.matches();//判断是否匹配
    }

    /**
     * @param noticeMessages String[]
     * @param noticeText TextView
     **/
    @SuppressLint("SetTextI18n")
    private void setNoticeText(String[] noticeMessages, TextView noticeText) {
        // The first field is a notice code, and later fields fill a sentence built from string
        // resources. "1,userA,userB" gives userA + multi_invite_one + userB + multi_invite_two,
        // and "5,userA" gives userA + multi_exit_tips. Codes 9 to 11 need a second field but show
        // fixed text.
        noticeText.setVisibility(View.VISIBLE);
        if (noticeMessages.length > 0) {
            // Codes 1, 3 and 4 need at least three fields; the others need at least two.
            if (noticeMessages[0].equals("1") && noticeMessages.length >= 3) {  //邀请别人
                noticeText.setText(noticeMessages[1] + context.getResources().getString(R.string.multi_invite_one) + noticeMessages[2] + context.getResources().getString(R.string.multi_invite_two));
            } else if (noticeMessages[0].equals("2") && noticeMessages.length >= 2) {  //您申请成为管理员
                noticeText.setText(noticeMessages[1] + context.getResources().getString(R.string.multi_add_admin_13));
            } else if (noticeMessages[0].equals("3") && noticeMessages.length >= 3) {  //剔除某人
                noticeText.setText(noticeMessages[1] + context.getResources().getString(R.string.multi_delete_one) + noticeMessages[2] + context.getResources().getString(R.string.multi_delete_two));
            } else if (noticeMessages[0].equals("4") && noticeMessages.length >= 3) {  //修改了群聊名称为***
                noticeText.setText(noticeMessages[1] + context.getResources().getString(R.string.multi_update_name_tips) + noticeMessages[2]);
            } else if (noticeMessages[0].equals("5") && noticeMessages.length >= 2) {  //退出群聊
                noticeText.setText(noticeMessages[1] + context.getResources().getString(R.string.multi_exit_tips));
            } else if (noticeMessages[0].equals("6") && noticeMessages.length >= 2) {  //解散群聊
                noticeText.setText(context.getResources().getString(R.string.multi_delete_tips_01) + noticeMessages[1] + context.getResources().getString(R.string.multi_delete_tips_02));
            } else if (noticeMessages[0].equals("7") && noticeMessages.length >= 2) {  //您帮助*成为管理员了
                noticeText.setText(noticeMessages[1] + context.getResources().getString(R.string.multi_add_admin_01));
            } else if (noticeMessages[0].equals("8") && noticeMessages.length >= 2) {
                noticeText.setText(noticeMessages[1] + context.getResources().getString(R.string.multi_add_admin_04));
            } else if (noticeMessages[0].equals("9") && noticeMessages.length >= 2) {
                noticeText.setText(context.getResources().getString(R.string.ichat_01));
            } else if (noticeMessages[0].equals("10") && noticeMessages.length >= 2) {
                noticeText.setText(context.getResources().getString(R.string.ichat_02));
            } else if (noticeMessages[0].equals("11") && noticeMessages.length >= 2) {
                noticeText.setText(context.getResources().getString(R.string.irecruit_status_04));
            } else if (noticeMessages[0].equals("12") && noticeMessages.length >= 2) {
                noticeText.setText(noticeMessages[1] + context.getResources().getString(R.string.multi_add_admin_15));
            } else if (noticeMessages[0].equals("13") && noticeMessages.length >= 2) {
                noticeText.setText(noticeMessages[1] + context.getResources().getString(R.string.multi_add_admin_16));
            } else {
                // Unknown codes, or too few fields for the code, hide the notice.
                noticeText.setVisibility(View.GONE);
            }
        } else {
            // String.split drops trailing empty strings, so content of just "," gives an empty
            // array and lands here. Empty content gives [""] and is hidden by the unknown-code
            // branch instead.
            noticeText.setVisibility(View.GONE);
            noticeText.setText("");
        }
    }

    /**
     * Read on the next bind of each voice row, so visible rows change only once they are rebound.
     */
    public void setHideUnread(boolean hide) {
        this.hideUnread = hide;
    }

    /**
     * Stores the playback listener; it writes the same field as the setListener overload that
     * takes an OnLoadListener.
     */
    public void setLoadListener(BaseMsgFragment.OnLoadListener listener) {
        this.loadListener = listener;
    }

    /**
     * Failure drawable for portrait frames, paired with getLoadFailResHor for landscape ones.
     */
    private int getLoadFailRes() {
        return R.drawable.bg_img_load_fail;
    }

    private int getLoadFailResHor() {
        return R.drawable.bg_img_load_fail_hor;
    }

    /**
     * True only when the ImageView's position tag equals the given position; an untagged view
     * never matches. Background image work checks this before displaying anything.
     */
    private static boolean isBoundTo(ImageHolder holder, int position) {
        Object tag = holder.contentImage.getTag(R.id.iv_chat_msg_content_image);
        return tag != null && ((Integer) tag) == position;
    }
}
