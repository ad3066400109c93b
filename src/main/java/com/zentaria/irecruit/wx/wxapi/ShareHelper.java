/*
 * Shows a social share board through the Umeng share SDK and posts web pages or images straight to
 * a chosen platform. The two-argument constructor stores the Activity context and the download
 * flag, builds the board's ShareAction from those flags, and creates one ShareResultListener.
 * showShareBoard opens that board, and each tap goes to the ShareEventListener set with
 * setListener, either as downLoad or as shareToOther with the platform and a label such as
 * "WeChat-Friend". shareWebPage and shareImage each build a new ShareAction aimed at one platform
 * and send its outcome to the shared ShareResultListener, which reports a status code for the
 * stored record.
 */
package com.zentaria.irecruit.wx.wxapi;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.app.PreferenceStore;
import com.zentaria.irecruit.bean.WebPage;
import com.zentaria.irecruit.utils.ShareStatusRequester;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.Log;
import com.umeng.socialize.utils.ShareBoardlistener;

public class ShareHelper {

    private static final String TAG = ShareHelper.class.getSimpleName();

    /**
     * The board is built once in initShareAction and reused by showShareBoard, while the direct
     * share methods build their own ShareAction on each call.
     */
    private ShareAction shareAction;

    /**
     * The board callbacks read this field when a tap happens, not when the board is built, so
     * setListener can be called after construction.
     */
    private ShareEventListener listener;

    protected App app = App.getInstance();

    /**
     * Each helper and its ShareResultListener use the context this helper was constructed with.
     * That context must be an Activity, because it is cast when shares are built.
     */
    private Context context;

    /**
     * Flag string compared with "1" and "0" in initShareAction, where "1" adds QZone to the board;
     * the two-argument constructor sets it to "1".
     */
    private String qzoneShown = "0";

    /**
     * Flag string: "1" adds a download button to the board and hides its cancel button, and any
     * other value leaves out the download button and shows cancel.
     */
    private String downloadEnabled = "0";

    /**
     * A single result listener, reused for every direct share from this helper.
     */
    private UMShareListener shareListener;

    /**
     * Board tap callbacks: downLoad fires for the added download button, and shareToOther fires
     * for a platform tile along with its label.
     */
    public interface ShareEventListener {
        void downLoad();

        void shareToOther(SHARE_MEDIA share_media, String s);
    }

    /**
     * Sets nothing up, so context, board and result listener stay unset; showShareBoard and the
     * share methods use them, so they need the two-argument constructor.
     */
    public ShareHelper() {
    }

    public ShareHelper(Context context, String downloadEnabled) {


        this.context = context;
        this.downloadEnabled = downloadEnabled;
        // Set before initShareAction, which reads both flags to pick the board layout; "1" here
        // means the board includes QZone.
        this.qzoneShown = "1";
        initShareAction();

        // Used only by shareWebPage and shareImage; board taps never reach it.
        shareListener = new ShareResultListener();
    }

    public void setListener(ShareEventListener listener) {
        this.listener = listener;
    }

    /**
     * Opens the board built at construction with a fresh config on each call, with the indicator
     * hidden and a title asking the user to pick a platform.
     */
    public void showShareBoard() {

        ShareBoardConfig config = new ShareBoardConfig();
        config.setIndicatorVisibility(false);
        config.setTitleText("请选择分享平台");

        // Example: with downloadEnabled "1", cancel is hidden and the board shows the four
        // platform tiles plus download; with "0", it shows cancel and no download button.
        if (downloadEnabled.equals("1")) {
            config.setCancelButtonVisibility(false);
        } else {
            config.setCancelButtonVisibility(true);
        }
        shareAction.open(config);
    }

    /**
     * Picks one of four board layouts from the two flags, QZone shown or not and download button
     * or not; a qzoneShown value other than "1" or "0" builds no board and leaves shareAction
     * unset.
     */
    private void initShareAction() {

        if (qzoneShown.equals("1")) { //显示QQ空间
            if (downloadEnabled.equals("1")) { //下载按钮可用
                shareAction = new ShareAction((Activity) context)
                        .setDisplayList(SHARE_MEDIA.WEIXIN,
                                SHARE_MEDIA.WEIXIN_CIRCLE,
                                SHARE_MEDIA.QQ,
                                SHARE_MEDIA.QZONE)
                        .addButton("umeng_sharebutton_download", "umeng_sharebutton_download", "umeng_socialize_download_img", "umeng_socialize_download_img")
                        .setShareboardclickCallback(new ShareBoardlistener() {
                            @Override
                            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {

                                // The added button is recognised by its show word, the same string
                                // passed as the first argument to addButton; any other tap is a
                                // platform tile.
                                if (snsPlatform.mShowWord.equals("umeng_sharebutton_download")) {
                                    listener.downLoad();
                                } else {
                                    // Each platform maps to a fixed label passed to shareToOther,
                                    // e.g. WEIXIN_CIRCLE becomes "WeChat-FriendsCircle"; a
                                    // platform not listed calls nothing.
                                    if (share_media == SHARE_MEDIA.WEIXIN) {
                                        if (listener != null) listener.shareToOther(share_media, "WeChat-Friend");
                                    } else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                                        if (listener != null) listener.shareToOther(share_media, "WeChat-FriendsCircle");
                                    } else if (share_media == SHARE_MEDIA.QQ) {
                                        if (listener != null) listener.shareToOther(share_media, "QQ-Friend");
                                    } else if (share_media == SHARE_MEDIA.QZONE) {
                                        if (listener != null) listener.shareToOther(share_media, "QQ-Space");
                                    }
                                }
                            }
                        });
            } else {// 下载按钮不可用
                shareAction = new ShareAction((Activity) context)
                        .setDisplayList(SHARE_MEDIA.WEIXIN,
                                SHARE_MEDIA.WEIXIN_CIRCLE,
                                SHARE_MEDIA.QQ,
                                SHARE_MEDIA.QZONE)
                        .setShareboardclickCallback(new ShareBoardlistener() {
                            @Override
                            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                                // Same label mapping as the download layout, with no show-word
                                // check because no extra button was added.
                                if (share_media == SHARE_MEDIA.WEIXIN) {
                                    if (listener != null) listener.shareToOther(share_media, "WeChat-Friend");
                                } else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                                    if (listener != null) listener.shareToOther(share_media, "WeChat-FriendsCircle");
                                } else if (share_media == SHARE_MEDIA.QQ) {
                                    if (listener != null) listener.shareToOther(share_media, "QQ-Friend");
                                } else if (share_media == SHARE_MEDIA.QZONE) {
                                    if (listener != null) listener.shareToOther(share_media, "QQ-Space");
                                }
                            }
                        });
            }
        } else {// 不显示QQ空间
            // Boards built in this branch list only WeChat, WeChat Moments and QQ.
            if (qzoneShown.equals("0")) {
                if (downloadEnabled.equals("1")) { //下载按钮可用
                    shareAction = new ShareAction((Activity) context)
                            .setDisplayList(SHARE_MEDIA.WEIXIN,
                                    SHARE_MEDIA.WEIXIN_CIRCLE,
                                    SHARE_MEDIA.QQ)
                            .addButton("umeng_sharebutton_download", "umeng_sharebutton_download", "umeng_socialize_download_img", "umeng_socialize_download_img")
                            .setShareboardclickCallback(new ShareBoardlistener() {
                                @Override
                                public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {

                                    if (snsPlatform.mShowWord.equals("umeng_sharebutton_download")) {
                                        listener.downLoad();
                                    } else {
                                        if (share_media == SHARE_MEDIA.WEIXIN) {
                                            if (listener != null) listener.shareToOther(share_media, "WeChat-Friend");
                                        } else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                                            if (listener != null) listener.shareToOther(share_media, "WeChat-FriendsCircle");
                                        } else if (share_media == SHARE_MEDIA.QQ) {
                                            if (listener != null) listener.shareToOther(share_media, "QQ-Friend");
                                        } else if (share_media == SHARE_MEDIA.QZONE) {
                                            if (listener != null) listener.shareToOther(share_media, "QQ-Space");
                                        }
                                    }
                                }
                            });
                } else { //下载按钮不可用
                    shareAction = new ShareAction((Activity) context)
                            .setDisplayList(SHARE_MEDIA.WEIXIN,
                                    SHARE_MEDIA.WEIXIN_CIRCLE,
                                    SHARE_MEDIA.QQ)
                            .setShareboardclickCallback(new ShareBoardlistener() {
                                @Override
                                public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                                    if (share_media == SHARE_MEDIA.WEIXIN) {
                                        if (listener != null) listener.shareToOther(share_media, "WeChat-Friend");
                                    } else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                                        if (listener != null) listener.shareToOther(share_media, "WeChat-FriendsCircle");
                                    } else if (share_media == SHARE_MEDIA.QQ) {
                                        if (listener != null) listener.shareToOther(share_media, "QQ-Friend");
                                    } else if (share_media == SHARE_MEDIA.QZONE) {
                                        if (listener != null) listener.shareToOther(share_media, "QQ-Space");
                                    }
                                }
                            });

                }
            }
        }
    }


    /**
     * Shares a link card straight to target without the board, with a thumbnail loaded from the
     * icon URL plus the title and description from data; the outcome goes to shareListener.
     */
    public void shareWebPage(SHARE_MEDIA target, WebPage data) {

        UMImage image = new UMImage(context, data.getIconUrl());


        String linkUrl = data.getLinkUrl();
        UMWeb web = new UMWeb(linkUrl);
        web.setThumb(image);
        web.setDescription(data.getDes());
        web.setTitle(data.getTitle());

        new ShareAction((Activity) context).withMedia(web)
                .setPlatform(target)
                .setCallback(shareListener)
                .share();
    }

    /**
     * Shares a bitmap to platform with des as its text; the same bitmap is wrapped twice, once as
     * the image and once as its thumbnail.
     */
    public void shareImage(Bitmap icon, String des, SHARE_MEDIA platform) {

        UMImage image = new UMImage(context, icon);

        UMImage thumb = new UMImage(context, icon);
        image.setThumb(thumb);

        new ShareAction((Activity) context).withMedia(image)
                .setPlatform(platform)
                .setCallback(shareListener)
                .withText(des).
                share();
    }

    /**
     * Inner class, so it reads the context of the helper that created it.
     * The status strings "0", "-1" and "-2" match the codes WXEntryActivity records for success,
     * common error and cancel.
     */
    private class ShareResultListener implements UMShareListener {

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Each callback builds a new requester on the helper's context, and success reports
            // status "0" for the record PreferenceStore holds.
            ShareStatusRequester shareRecorder = new ShareStatusRequester(context);
            shareRecorder.updateShareEnd(PreferenceStore.getRecord(context), "0");
            if (platform.name().equals("WEIXIN_FAVORITE")) {
            } else if (platform == SHARE_MEDIA.MORE || platform == SHARE_MEDIA.SMS
                    || platform == SHARE_MEDIA.EMAIL
                    || platform == SHARE_MEDIA.FLICKR
                    || platform == SHARE_MEDIA.FOURSQUARE
                    || platform == SHARE_MEDIA.TUMBLR
                    || platform == SHARE_MEDIA.POCKET
                    || platform == SHARE_MEDIA.PINTEREST

                    || platform == SHARE_MEDIA.INSTAGRAM
                    || platform == SHARE_MEDIA.GOOGLEPLUS
                    || platform == SHARE_MEDIA.YNOTE
                    || platform == SHARE_MEDIA.EVERNOTE) {
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {

            // Reports "-1" for every error before the platform check, so the status is sent even
            // when nothing is logged.
            ShareStatusRequester shareRecorder = new ShareStatusRequester(context);
            shareRecorder.updateShareEnd(PreferenceStore.getRecord(context), "-1");


            // Logs the throwable's message only for platforms outside this set, and only when t is
            // non-null.
            if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                    && platform != SHARE_MEDIA.EMAIL
                    && platform != SHARE_MEDIA.FLICKR
                    && platform != SHARE_MEDIA.FOURSQUARE
                    && platform != SHARE_MEDIA.TUMBLR
                    && platform != SHARE_MEDIA.POCKET
                    && platform != SHARE_MEDIA.PINTEREST

                    && platform != SHARE_MEDIA.INSTAGRAM
                    && platform != SHARE_MEDIA.GOOGLEPLUS
                    && platform != SHARE_MEDIA.YNOTE
                    && platform != SHARE_MEDIA.EVERNOTE && t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            // Cancel reports "-2"; since onStart records nothing, only onResult, onError and
            // onCancel send a status.
            ShareStatusRequester shareRecorder = new ShareStatusRequester(context);
            shareRecorder.updateShareEnd(PreferenceStore.getRecord(context), "-2");

        }
    }
}
