/*
 * Shows the full contents of a merged forwarded batch of chat messages. The messages passed in the
 * arguments supply only their send times. Those times are folded into a server request, and the
 * reply supplies the stored stanzas to display. initView reads the arguments, binds views, posts
 * the request and sets the layout manager; handleResponse decrypts and parses the reply, fills
 * forwardList and attaches ForwardDetailsAdapter. The adapter turns each XMPP stanza into a
 * ChatMessage and renders avatar, nickname, time and a body chosen by message type, caching
 * downloaded images locally. The progress dialog shown at start is dismissed on every request
 * outcome and on destroy.
 */
package com.zentaria.lib.ichat.frg;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.utils.LogUtils2;
import com.zentaria.lib.ichat.bean.ChatMessage;
import com.zentaria.lib.ichat.bean.ForwardDetailsBean;
import com.zentaria.lib.ichat.bean.GridViewItemInfo;
import com.zentaria.lib.ichat.bean.MoreChatMessage;
import com.zentaria.lib.ichat.bean.ShareWebBean;
import com.zentaria.lib.ichat.msgrecyclerview.BaseHeaderFooterAdapter;
import com.zentaria.lib.ichat.msgrecyclerview.SimpleViewHolder;
import com.zentaria.lib.ichat.msgutil.MessageType;
import com.zentaria.lib.ichat.net.ApiRequest;
import com.zentaria.lib.ichat.offline.MultiChatMessageListener2;
import com.zentaria.lib.ichat.util.AesUtil;
import com.zentaria.lib.ichat.util.AppPrefs;
import com.zentaria.lib.ichat.util.AppUtils;
import com.zentaria.lib.ichat.util.BitmapUtils;
import com.zentaria.lib.ichat.util.DeviceUtil;
import com.zentaria.lib.ichat.util.path.FileStorage;
import com.zentaria.lib.ichat.view.ChatTextHelper;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import javax.net.ssl.HttpsURLConnection;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.util.PacketParserUtils;
import org.jivesoftware.smackx.vcardtemp.packet.VCard;
import org.xmlpull.v1.XmlPullParserException;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Screen with a back button that receives "title", "roomId" and a parcelable "list" of
 * MoreChatMessage through its arguments, and acts as its own click listener.
 */
public class FordingDetailsFragment extends DallasFragment implements View.OnClickListener{

    private String roomId;
    /**
     * "1" when no roomId was passed, "2" otherwise; sent as the MessageType header.
     */
    private String messageType;
    /**
     * Source messages from the arguments; only their send times are read. loadMergeMessages needs
     * at least one entry, because it reads index 0 with no size check.
     */
    private List<MoreChatMessage> messages;
    /**
     * Comma-joined send times, each with "Z" appended; it starts empty and is built once per
     * initView.
     */
    private String sendTimes = "";
    /**
     * maxTime and minTime hold the raw send time strings, still with their "T", of the latest and
     * earliest messages. They stay empty if no time was picked, and their first ten characters are
     * shown later.
     */
    private String maxTime = "";
    private String minTime = "";
    private RecyclerView recyclerView;
    /**
     * Backing list handed to the adapter; handleResponse appends the server's entries to it.
     */
    private List<ForwardDetailsBean.ListBean> forwardList = new ArrayList<>();
    private TextView timeView;
    private ProgressDialog progressDialog;
    private Context fragmentContext;
    /**
     * Holds this instance, so lambdas and the inner adapter can start child fragments and pass it
     * to ChatTextHelper.
     */
    private FordingDetailsFragment fragment;
    /**
     * Center crop followed by 20-pixel rounded corners, built once in the constructor and reused
     * for avatars and share icons.
     */
    private RequestOptions glideOptions;
    private TextView titleView;
    private String title;
    private ForwardDetailsAdapter adapter;

    public FordingDetailsFragment() {
        this.glideOptions = new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(20));
    }

    @Override
    public Object getLayoutId() {
        return R.layout.fording_details_frg;
    }

    /**
     * Order matters: bindViews must run before loadMergeMessages, because handleResponse writes to
     * recyclerView and timeView. The dialog is shown first and stays up until a request callback
     * or onDestroy dismisses it.
     */
    @Override
    public void initView(@Nullable Bundle savedInstanceState, @NonNull View contentView) {
        fragmentContext = getContext();
        fragment = this;
        progressDialog = new ProgressDialog(fragmentContext);
        progressDialog.show();
        title = getArguments().getString("title");
        roomId = getArguments().getString("roomId");
        messages = getArguments().getParcelableArrayList("list");
        // An empty or null roomId counts as a one-to-one conversation; anything else as a room.
        if (StringUtils.isEmpty(roomId)){
            messageType = "1";
        }else {
            messageType = "2";
        }

        bindViews();
        loadMergeMessages();
        setupViews();

    }

    /**
     * Looks up the title, list and time views, and routes the back button to onClick.
     */
    private void bindViews() {
        titleView = (TextView) findViewById(R.id.title);
        recyclerView = (RecyclerView) findViewById(R.id.mrv_result);
        timeView = (TextView) findViewById(R.id.tv_time);
        ((Button)findViewById(R.id.btn_back)).setOnClickListener(this);
    }

    /**
     * Only the title and a vertical linear layout manager are set here; the adapter is attached
     * later in handleResponse.
     */
    private void setupViews() {
        titleView.setText(title);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * 查询合并转发的消息
     */
    @SuppressLint("SimpleDateFormat")
    private void loadMergeMessages() {
        // Finds the latest send time. Each time has its "T" replaced by a space so it matches the
        // millisecond pattern, and a time that fails to parse is skipped. The strict ">" keeps the
        // first of several equal times, and starting from 0 means only times after the epoch can
        // win.
        long latestTime = 0l;
        for (int i = 0; i < messages.size(); i++) {
            try {
                long maxTime2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").parse(messages.get(i).getSendTime().replaceAll("T", " ")).getTime();
                if(maxTime2 > latestTime){
                    maxTime = messages.get(i).getSendTime();
                    latestTime = maxTime2;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
        // Finds the earliest send time, seeded from the first message. Unlike the loop above, one
        // unparsable time aborts this whole scan and leaves minTime at whatever was found so far.
        // Because "<=" is used, the last of several equal times in the list wins.
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            long earliestTime = format.parse(messages.get(0).getSendTime().replaceAll("T", " ")).getTime();
            for (int i = 0; i < messages.size(); i++) {
                long minTime2 = format.parse(messages.get(i).getSendTime().replaceAll("T", " ")).getTime();
                if(minTime2 <= earliestTime){
                    minTime = messages.get(i).getSendTime();
                    earliestTime = minTime2;
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Builds Sendtimes: for times t1 and t2 the loop yields "t1Z,t2Z,", and the trim below
        // drops the final comma, giving "t1Z,t2Z".
        for (int i = 0; i < messages.size(); i++) {
            sendTimes += messages.get(i).getSendTime() + "Z,";
        }
        if (sendTimes.endsWith(",")) {
            sendTimes = sendTimes.substring(0, sendTimes.length() - 1);
        }

        // Request headers: function name, conversation type, logged-in account, room, send-time
        // list and time range. MaxTime and MinTime get the same "Z" suffix as each entry in
        // Sendtimes.
        WeakHashMap<String, String> heards = new WeakHashMap<>();
        heards.put("Func", "框架-Muc-getMergeMessage");//类型
        heards.put("MessageType",messageType);//1:单聊 2:群聊
        heards.put("EmpNo",AppPrefs.getLoginAccount()); //我
        heards.put("RoomId",roomId);
        heards.put("Sendtimes",sendTimes);//消息集合(String类型)
        heards.put("MaxTime",maxTime+"Z");
        heards.put("MinTime",minTime+"Z");

        // Each outcome path ends by dismissing the dialog: success through handleResponse, failure
        // through dismissDialog, and error through onRequestError.
        ApiRequest.newBuilder()
                .params(heards)
                .withApiId("YOUR_API_ID")
                .withSessionKey("YOUR_API_KEY")
                .setRetry(true)
                .onSuccess(this::handleResponse)
                .onFail(this::dismissDialog)
                .onError(this::onRequestError)
                .build().post();

    }

    /**
     * The reply body is AES-decrypted to JSON and mapped to ForwardDetailsBean. With isOK "1" and
     * a non-empty list, the entries are appended and a new adapter is attached; an empty list only
     * closes the dialog. Any other isOK shows the server's message as a toast. An exception from
     * decryption, parsing or a null bean only dismisses the dialog.
     */
    private void handleResponse(String resultMessage) {
        try {
            String allmessage = AesUtil.decryptJson(resultMessage);
            LogUtils.e("框架-Muc-getMergeMessage"+allmessage);
            ForwardDetailsBean forwardDetailsBean = JSON.parseObject(allmessage, ForwardDetailsBean.class);

            if ("1".equals(forwardDetailsBean.getIsOK())){
                List<ForwardDetailsBean.ListBean> list = forwardDetailsBean.getList();
                if(list != null && list.size() > 0){
                    forwardList.addAll(list);
                    adapter = new ForwardDetailsAdapter(fragmentContext, forwardList);
                    recyclerView.setAdapter(adapter);
                    // Shows the latest time, then the earliest, each cut to its first ten
                    // characters, the date part of a "yyyy-MM-ddTHH:mm:ss.SSS" time. If either
                    // string is shorter than ten characters, substring throws and the catch below
                    // closes the dialog, with the list already attached.
                    timeView.setText(maxTime.substring(0,10)+"~"+minTime.substring(0,10));
                }
                progressDialog.dismiss();
            }else {
                Toast.makeText(fragmentContext, forwardDetailsBean.getMsg(), Toast.LENGTH_LONG).show();
                progressDialog.dismiss();
            }

        } catch (Exception e) {
            e.printStackTrace();
            progressDialog.dismiss();
        }

    }

    private void dismissDialog() {
        progressDialog.dismiss();
    }

    /**
     * The code and message are ignored; an error only ends the loading state.
     */
    private void onRequestError(int code, String msg) {
        progressDialog.dismiss();
    }

    /**
     * Dismissing here keeps the dialog from outliving the fragment's window if the request has not
     * answered yet.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Only the back button is handled; it pops this fragment.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                popSelf();
                break;
        }
    }

    /**
     * Renders the server entries; bindItem reads only the raw stanza and the creation time from
     * each item.
     */
    private class ForwardDetailsAdapter extends BaseHeaderFooterAdapter<ForwardDetailsBean.ListBean>{

        private Context context;

        public ForwardDetailsAdapter(Context context, List<ForwardDetailsBean.ListBean> list) {
            super(list);
            this.context = context;
        }

        /**
         * Every row uses the same layout and holder type; viewType is ignored.
         */
        @Override
        public SimpleViewHolder createItemHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.forwarding_details_frg_item, parent, false);
            return new ForwardViewHolder(view);
        }

        /**
         * Binds one row. Smack parses the stanza into a Message, which is converted to a
         * ChatMessage. If conversion yields null, the method returns early and a recycled holder
         * keeps its previous contents; parse failures caught at the end have the same effect.
         * prevItem is not used.
         */
        @Override
        public void bindItem(SimpleViewHolder holder, int position, ForwardDetailsBean.ListBean item, ForwardDetailsBean.ListBean prevItem) {
            try {
                Message message = PacketParserUtils.parseMessage(PacketParserUtils.getParserFor(item.getStanza()));
                final ChatMessage curMessage = MultiChatMessageListener2.getInstance().convertMessage(fragmentContext,message);
                if(curMessage == null){
                    return;
                }
                if (holder instanceof ForwardViewHolder){

                    ForwardViewHolder forwardViewHolder = (ForwardViewHolder) holder;
                    // The tag records which message this holder currently shows, so the
                    // asynchronous vCard callback can tell whether the holder was rebound.
                    forwardViewHolder.nicknameView.setTag(curMessage);
                    if (!TextUtils.isEmpty(curMessage.getFriendUsername())){
                        // This one username always gets the bundled logo instead of a stored
                        // avatar.
                        if(TextUtils.equals(curMessage.getFriendUsername(),"xxt001")){
                            Glide
                                    .with(context)
                                    .load(R.mipmap.logo)
                                    .apply(glideOptions)
                                    .into(forwardViewHolder.avatarView);
                        }else {
                            // A local avatar file named by the lowercase username is preferred;
                            // when it is missing or does not decode, BitmapUtils.loadAvatar fills
                            // the view instead.
                            Bitmap bitmap = BitmapFactory.decodeFile(FileStorage.getAvatarDir()+"/"+ curMessage.getFriendUsername().toLowerCase());
                            if (bitmap == null){
                                BitmapUtils.loadAvatar(curMessage.getFriendUsername(), forwardViewHolder.avatarView, glideOptions, context);
                            }else {
                                Glide
                                        .with(context)
                                        .load(bitmap)
                                        .apply(glideOptions)
                                        .into(forwardViewHolder.avatarView);
                            }
                        }

                        // The vCard is loaded on a background scheduler and the result is handled
                        // on the main thread. A null card emits nothing, so the nickname set
                        // below before the lookup stays for this bind.
                        forwardViewHolder.nicknameView.setText(curMessage.getMoreMsg().split(",").length > 2 ? curMessage.getMoreMsg().split(",")[1] : "");
                        // The nickname is the second comma-separated field of moreMsg, used only
                        // when there are more than two fields. For example, "x,Alice,y" shows
                        // "Alice", while "x,Alice" shows an empty name.
                        Observable.create((Observable.OnSubscribe<Object>) o -> {
                            VCard card = MultiChatMessageListener2.getInstance().loadVCard(curMessage.getFriendUsername());
                            if(card == null)return;
                            o.onNext(card);
                            o.onCompleted();
                        })
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe((Object response) -> {
                                    // Drops the result if the holder was rebound to another
                                    // message in the meantime.
                                    if (forwardViewHolder.nicknameView.getTag() != curMessage) return;
                                    VCard card = (VCard) response;
                                    // With an ENNAME field, the English name is appended in
                                    // brackets: "x,Alice,y" with ENNAME "Al" gives "Alice (Al)".
                                    // Otherwise the plain name is written again.
                                    if (card != null && !TextUtils.isEmpty(card.getField("ENNAME"))) {
                                        forwardViewHolder.nicknameView.setText((curMessage.getMoreMsg().split(",").length > 2 ? curMessage.getMoreMsg().split(",")[1] : "")+" ("+ card.getField("ENNAME") + ")");
                                    } else{
                                        forwardViewHolder.nicknameView.setText(curMessage.getMoreMsg().split(",").length > 2 ? curMessage.getMoreMsg().split(",")[1] : "");
                                    }
                                });

                    }else{
                        // Without a username, the avatar is only replaced when a file decodes;
                        // otherwise the holder keeps its previous image. The nickname shows the
                        // username unchanged.
                        Bitmap bitmap = BitmapFactory.decodeFile(FileStorage.getAvatarDir()+"/"+ curMessage.getFriendUsername());
                        if (bitmap != null){
                            Glide
                                    .with(context)
                                    .load(bitmap)
                                    .apply(glideOptions)
                                    .into(forwardViewHolder.avatarView);
                        }
                        forwardViewHolder.nicknameView.setText(curMessage.getFriendUsername());
                    }
                    // The text is built for every type first. The type branches below mostly
                    // change visibility, except voice, which overwrites the text with a fixed
                    // label. A type that matches no branch keeps the visibility the recycled
                    // holder already had.
                    forwardViewHolder.messageView.setText(ChatTextHelper.buildMessageText(context,curMessage.getContent(),fragment));
                    forwardViewHolder.messageView.setLinkTextColor(context.getResources().getColor(R.color.textview_link_color));

                    // Image rows show contentImage only.
                    if (curMessage.getMessageType() == MessageType.MESSAGE_TYPE_IMAGE.value()){

                        forwardViewHolder.messageView.setVisibility(View.GONE);
                        forwardViewHolder.contentImage.setVisibility(View.VISIBLE);
                        forwardViewHolder.shareLayout.setVisibility(View.GONE);

                        // The cache name is the part of picCompress between its last "/" and its
                        // last ".", so ".../abc.jpg" gives "abc". The bounds-only decode uses that
                        // name directly, while the real lookup below uses its MD5. A URL with no
                        // "." after the last "/" makes substring throw, and these catches log it.
                        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
                        bitmapOptions.inJustDecodeBounds = true;
                        try {
                            BitmapFactory.decodeFile(FileStorage.getImageDir() + curMessage.getPicCompress().substring(curMessage.getPicCompress().lastIndexOf("/") + 1, curMessage.getPicCompress().lastIndexOf(".")), bitmapOptions);
                        } catch (Exception e) {
                            LogUtils2.logError(e.getMessage());
                        }
                        BitmapFactory.Options options = new BitmapFactory.Options();

                        bitmapOptions.inJustDecodeBounds = false;

                        Bitmap bitmap = null;
                        try {
                            bitmap = BitmapFactory.decodeFile(FileStorage.getImageDir() +
                                    AppUtils.md5(curMessage.getPicCompress().substring(curMessage.getPicCompress().lastIndexOf("/") + 1, curMessage.getPicCompress().lastIndexOf("."))), options);
                        } catch (Exception e) {
                            LogUtils2.logError(e.getMessage());
                        }

                        // On a cache miss, Glide loads the remote image with 10-pixel rounded
                        // corners and records the outcome on the message as "N" or "Y". Returning
                        // false lets Glide still apply its error or result drawable.
                        if (bitmap == null) {
                            RequestOptions options1 = RequestOptions.bitmapTransform(new RoundedCorners(10));
                            RequestBuilder<Drawable> favorite = Glide.with(context).load(curMessage.getPicCompress())
                                    .placeholder(R.drawable.bg_image_placeholder_big)
                                    .error(R.drawable.bg_img_load_fail_big)
                                    .apply(options1)
                                    .listener(new RequestListener<Drawable>() {
                                        @Override
                                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                            curMessage.setImgDownState("N");
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                                            curMessage.setImgDownState("Y");
                                            return false;
                                        }
                                    });
                            favorite.into(forwardViewHolder.contentImage);
                            // Downloads the same URL again on a plain thread and saves it under
                            // the MD5 name, so a later bind finds it in the local cache. A non-200
                            // answer or an exception saves nothing, and the connection is always
                            // closed.
                            new Thread(() -> {
                                HttpsURLConnection connection = null;
                                try {
                                    URL url = new URL(curMessage.getPicCompress());
                                    connection = (HttpsURLConnection) url.openConnection();
                                    connection.setConnectTimeout(5500);
                                    connection.setRequestMethod("GET");
                                    connection.setDoInput(true);
                                    connection.connect();
                                    int responseCode = connection.getResponseCode();
                                    if(responseCode == 200){
                                        try (InputStream inputStream = connection.getInputStream()) {
                                            Bitmap bitmap1 = BitmapFactory.decodeStream(inputStream);
                                            FileStorage.saveBitmap(bitmap1, AppUtils.md5(curMessage.getPicCompress().substring(curMessage.getPicCompress().lastIndexOf("/") + 1, curMessage.getPicCompress().lastIndexOf("."))));
                                        }

                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    if (connection != null) {
                                        connection.disconnect();
                                    }
                                }


                            }).start();
                        } else {
                            // On a cache hit, the stored bitmap goes through scaleBitmap before
                            // loading, and the listener records the same "Y" or "N" state.
                            Glide.with(context).load(scaleBitmap(bitmap)).placeholder(R.drawable.bg_image_placeholder_big).listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    curMessage.setImgDownState("N");
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                                    curMessage.setImgDownState("Y");
                                    return false;
                                }
                            }).into(forwardViewHolder.contentImage);
                        }

                        // A tap reads the state set by the Glide listeners. "N" means the last
                        // load failed, so a retry runs only if picCompress matches DeviceUtil's
                        // pattern. Any other state, including none yet, opens BigPicFragment with
                        // the URL.
                        forwardViewHolder.contentImage.setOnClickListener(v -> {
                            if ("N".equalsIgnoreCase(curMessage.getImgDownState())) {
                                if (DeviceUtil.matchesPattern(curMessage.getPicCompress())){

                                    Observable.create((Observable.OnSubscribe<Object>) o -> {
                                        Bitmap tempBitmap = null;
                                        int i = 0;
                                        // 最多重试5次下载图片
                                        while (i < 5) {
                                            HttpsURLConnection connection = null;
                                            try {
                                                URL url = new URL(curMessage.getPicCompress());
                                                connection = (HttpsURLConnection) url.openConnection();
                                                connection.setConnectTimeout(5500);
                                                connection.setRequestMethod("GET");
                                                connection.setDoInput(true);
                                                connection.connect();
                                                int responseCode = connection.getResponseCode();
                                                // The counter advances only when the answer is not
                                                // 200 or does not decode. A 200 that decodes breaks
                                                // out at once, and any exception ends the loop with
                                                // tempBitmap still null. So there are at most five
                                                // attempts, and the emitted value may be null.
                                                if (responseCode == 200) {
                                                    try (InputStream inputStream = connection.getInputStream()) {
                                                        tempBitmap = BitmapFactory.decodeStream(inputStream);
                                                    }
                                                    if (tempBitmap != null) {
                                                        break;
                                                    }
                                                }
                                                i++;
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                break;
                                            } finally {
                                                if (connection != null) {
                                                    connection.disconnect();
                                                }
                                            }
                                        }
                                        o.onNext(tempBitmap);
                                        o.onCompleted();
                                    })
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe((Object response) -> {
                                                Bitmap b = (Bitmap) response;
                                                // The fragment may have been detached during the
                                                // download; with no activity, the result is dropped.
                                                if (getActivity() == null) return;
                                                getActivity().runOnUiThread(() -> {
                                                    // On success the image is shown, saved under the MD5
                                                    // cache name, and the state set to "Y", so the next
                                                    // tap opens it full screen. A null result shows the
                                                    // failure drawable and leaves the state at "N".
                                                    if(b != null){
                                                        Glide.with(context).load(b).placeholder(R.drawable.bg_image_placeholder_big).into(forwardViewHolder.contentImage);

                                                        try {
                                                            FileStorage.saveBitmap(b, AppUtils.md5(curMessage.getPicCompress().substring(curMessage.getPicCompress().lastIndexOf("/") + 1, curMessage.getPicCompress().lastIndexOf("."))));
                                                        } catch (Exception e1) {
                                                            e1.printStackTrace();
                                                        }
                                                        curMessage.setImgDownState("Y");
                                                    }else{
                                                        forwardViewHolder.contentImage.setImageResource(R.drawable.bg_img_load_fail_big);
                                                    }
                                                });
                                            });
                                }
                            } else {
                                BigPicFragment bigPicFragment = new BigPicFragment();
                                Bundle fragmentArgs = new Bundle();
                                fragmentArgs.putString("pic", curMessage.getPicCompress());
                                bigPicFragment.setArguments(fragmentArgs);

                                fragment.getSupportDelegate().start(bigPicFragment);
                            }
                        });

                    }else if(curMessage.getMessageType() == MessageType.MESSAGE_TYPE_TEXT.value()){

                        forwardViewHolder.messageView.setVisibility(View.VISIBLE);
                        forwardViewHolder.contentImage.setVisibility(View.GONE);
                        forwardViewHolder.shareLayout.setVisibility(View.GONE);

                    } else if(curMessage.getMessageType() == MessageType.MESSAGE_TYPE_FORWARD_WEB.value()){
                        // Web share rows parse the content as ShareWebBean JSON for title,
                        // description and icon. A tap opens FrgWebView with the page URL wrapped
                        // in a GridViewItemInfo under "itemInfo". Empty content leaves the share
                        // views and listener as the recycled holder had them.
                        forwardViewHolder.messageView.setVisibility(View.GONE);
                        forwardViewHolder.contentImage.setVisibility(View.GONE);
                        forwardViewHolder.shareLayout.setVisibility(View.VISIBLE);

                        if (!TextUtils.isEmpty(curMessage.getContent())){
                            ShareWebBean bean = JSON.parseObject(curMessage.getContent(), ShareWebBean.class);
                            forwardViewHolder.shareTitleView.setText(bean.getTitle());
                            forwardViewHolder.shareContentView.setText(bean.getDescription());
                            Glide.with(context).load(bean.getUrlIcon()).apply(glideOptions).into(forwardViewHolder.shareIconView);
                            forwardViewHolder.shareLayout.setOnClickListener((view) ->{
                                FrgWebView frgWebView = new FrgWebView();
                                Bundle bundle = new Bundle();
                                GridViewItemInfo viewMoreInfo = new GridViewItemInfo();
                                viewMoreInfo.setWebUrl(bean.getUrlWeb());
                                bundle.putSerializable("itemInfo", viewMoreInfo);
                                frgWebView.setArguments(bundle);
                                fragment.getSupportDelegate().start(frgWebView);
                            });
                        }
                    }else if (curMessage.getMessageType() == MessageType.MESSAGE_TYPE_VOICE.value()){
                        // Voice rows show a fixed label instead of the message content.
                        forwardViewHolder.messageView.setText("[语音]");
                        forwardViewHolder.messageView.setVisibility(View.VISIBLE);
                        forwardViewHolder.contentImage.setVisibility(View.GONE);
                        forwardViewHolder.shareLayout.setVisibility(View.GONE);
                    }

                    // Link movement lets the link spans built by ChatTextHelper receive taps.
                    forwardViewHolder.messageView.setMovementMethod(LinkMovementMethod.getInstance());
                    forwardViewHolder.timeView.setText(item.getCreateDt());
                    forwardViewHolder.parentLayout.setTag(curMessage);

                }
            } catch (XmlPullParserException | IOException | SmackException e) {
                e.printStackTrace();
            }



        }

        /**
         * Caches the row's views: avatar and nickname, text body, time, image body, and the share
         * card with its title, icon and description.
         */
        private class ForwardViewHolder extends SimpleViewHolder {

            private ImageView avatarView;
            private TextView nicknameView;
            private TextView messageView;
            private LinearLayout parentLayout;
            private TextView timeView;
            private ImageView contentImage;
            private LinearLayout shareLayout;
            private TextView shareTitleView;
            private ImageView shareIconView;
            private TextView shareContentView;

            public ForwardViewHolder(View itemView) {
                super(itemView);
                avatarView = (ImageView) itemView.findViewById(R.id.iv_chat_avatar);
                nicknameView = (TextView) itemView.findViewById(R.id.chat_friend_nickname);
                messageView = (TextView) itemView.findViewById(R.id.chat_message);
                parentLayout = (LinearLayout) itemView.findViewById(R.id.ly_parent);
                timeView = (TextView) itemView.findViewById(R.id.chat_time);
                contentImage = (ImageView) itemView.findViewById(R.id.iv_chat_msg_content_image);
                shareLayout = (LinearLayout) itemView.findViewById(R.id.ll_chat_msg_share_iportal);
                shareTitleView = (TextView) itemView.findViewById(R.id.tv_share_title);
                shareIconView = (ImageView) itemView.findViewById(R.id.img_share_icon);
                shareContentView = (TextView) itemView.findViewById(R.id.tv_share_content);
            }
        }

    }

    /**
     * Shrinks only bitmaps wider than 800 pixels, to one eighth in each dimension; other bitmaps
     * are returned unchanged and null passes through. For example, 1600×1200 gives newWidth 200
     * and newHeight 150, both scales are 0.125, and the result is a filtered 200×150 bitmap.
     */
    private Bitmap scaleBitmap(Bitmap bitmap) {

        if (bitmap == null) {
            return bitmap;
        }

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if(w > 800){

            // Integer division rounds down, so the scale can fall slightly under one eighth: a
            // width of 1001 gives 125/1001, about 0.1249.
            int newWidth = w / 8;
            int newHeight = h / 8;

            float scaleWidth = ((float) newWidth) / w;
            float scaleHeight = ((float) newHeight) / h;

            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);

            // 创建缩放后的的图片
            Bitmap newBitmap = Bitmap.createBitmap(bitmap,0,0, w,h,matrix,true);

            int w2 = newBitmap.getWidth();
            int h2 = newBitmap.getHeight();
            return newBitmap;
        }else{
            return bitmap;
        }

    }
}
