/*
 * Wraps the Umeng social SDK so a screen, passed in as an Activity context, can show a share
 * board, get the user's pick back through a ShareCallback, and send web-page or image shares. The
 * two-argument constructor builds the board once from qqSpaceFlag and showDownload, and
 * showShareBoard opens it. Board clicks share nothing themselves; they only hand the callback a
 * platform and a label. shareWebPage and shareImage perform the actual share, and their success,
 * error or cancel is reported to the server through ShareStatusUpdater in ShareResultListener. A
 * Volley request can also fetch a server flag and rebuild the board with or without QQ Zone.
 */
package com.zentaria.irecruit.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.app.AppPreferences;
import com.zentaria.irecruit.bean.CommonResult;
import com.zentaria.irecruit.bean.WebPage;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ShareStatusUpdater;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareHelper {

    /**
     * Used to enqueue Volley requests under TAG.
     */
    protected App app = App.getInstance();
    /**
     * Held per instance and read by this instance's ShareResultListener.
     */
    private Context context;
    /**
     * Built by initShareAction and opened by showShareBoard; it stays null after the no-argument
     * constructor, so showShareBoard needs the two-argument constructor first.
     */
    private ShareAction shareAction;
    /**
     * May be null; every board click checks it first, so clicks before setCallback are silently
     * ignored.
     */
    private ShareCallback callback;
    /**
     * Any value other than "1" or "0" makes initShareAction build no board at all.
     */
    private String qqSpaceFlag = "0"; //1为启动qq空间,0为关闭
    /**
     * "1" adds a download button and hides the cancel button; any other value is treated as off.
     */
    private String showDownload = "0"; //是否显示下载
    /**
     * Created only in the two-argument constructor, so an instance from the no-argument
     * constructor passes null as the result callback.
     */
    private UMShareListener shareListener;
    private static final String TAG = "a";

    /**
     * Leaves context, shareAction and shareListener null, so only the callback accessors work on
     * such an instance.
     */
    public ShareHelper() {
    }

    /**
     * context must be an Activity, because initShareAction and the share methods cast it;
     * qqSpaceFlag is forced to "1" here, so the first board always includes QQ Zone despite the
     * field's default of "0".
     */
    public ShareHelper(Context context, String showDownload) {
        this.context = context;
        this.showDownload = showDownload;
        qqSpaceFlag = "1";
        initShareAction();
        shareListener = new ShareResultListener();
    }

    public ShareCallback getCallback() {
        return callback;
    }

    public void setCallback(ShareCallback callback) {
        this.callback = callback;
    }

    /**
     * setCallback2 and setShareListener are aliases; all three replace the same single field, so
     * the last call wins.
     */
    public void setCallback2(ShareCallback callback) {
        setCallback(callback);
    }

    public void setShareListener(ShareListener listener) {
        setCallback(listener);
    }

    /**
     * Builds a fresh board config on every call, so the cancel-button choice follows showDownload
     * at the time of the call.
     */
    public void showShareBoard() {
        ShareBoardConfig config = new ShareBoardConfig();
        config.setIndicatorVisibility(false);
        config.setTitleText("请选择分享平台");
        if (showDownload.equals("1")) {
            config.setCancelButtonVisibility(false);
        } else {
            config.setCancelButtonVisibility(true);
        }
        shareAction.open(config);
    }

    /**
     * Picks one of four boards from the two flags: with both "1" it shows WeChat, WeChat Moments,
     * QQ and QQ Zone plus a download button, and with both "0" only the first three platforms.
     * Each call replaces shareAction, discarding the previous board and its click handler. Clicks
     * map each platform to a fixed label passed to shareToOther.
     */
    private void initShareAction() {
        if (qqSpaceFlag.equals("1")) {
            if (showDownload.equals("1")) {
                shareAction = new ShareAction((Activity) context)
                        .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                        .addButton("umeng_sharebutton_download", "umeng_sharebutton_download", "umeng_socialize_download_img", "umeng_socialize_download_img")
                        .setShareboardclickCallback(new ShareBoardlistener() {
                            @Override
                            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                                // The download button is recognised by its show-word, which equals
                                // the first argument given to addButton; it is tested before the
                                // platform comparisons so a download click never reaches
                                // shareToOther.
                                if (snsPlatform.mShowWord.equals("umeng_sharebutton_download")) {
                                    if (callback != null) {
                                        callback.downLoad();
                                    }
                                } else if (share_media == SHARE_MEDIA.WEIXIN) {
                                    if (callback != null) {
                                        callback.shareToOther(share_media, "WeChat-Friend");
                                    }
                                } else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                                    if (callback != null) {
                                        callback.shareToOther(share_media, "WeChat-FriendsCircle");
                                    }
                                } else if (share_media == SHARE_MEDIA.QQ) {
                                    if (callback != null) {
                                        callback.shareToOther(share_media, "QQ-Friend");
                                    }
                                } else if (share_media == SHARE_MEDIA.QZONE) {
                                    if (callback != null) {
                                        callback.shareToOther(share_media, "QQ-Space");
                                    }
                                }
                            }
                        });
            } else {
                shareAction = new ShareAction((Activity) context)
                        .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                        .setShareboardclickCallback(new ShareBoardlistener() {
                            @Override
                            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                                // Without the download button only platform clicks are handled;
                                // any other media falls through and does nothing.
                                if (share_media == SHARE_MEDIA.WEIXIN) {
                                    if (callback != null) {
                                        callback.shareToOther(share_media, "WeChat-Friend");
                                    }
                                } else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                                    if (callback != null) {
                                        callback.shareToOther(share_media, "WeChat-FriendsCircle");
                                    }
                                } else if (share_media == SHARE_MEDIA.QQ) {
                                    if (callback != null) {
                                        callback.shareToOther(share_media, "QQ-Friend");
                                    }
                                } else if (share_media == SHARE_MEDIA.QZONE) {
                                    if (callback != null) {
                                        callback.shareToOther(share_media, "QQ-Space");
                                    }
                                }
                            }
                        });
            }
        } else if (qqSpaceFlag.equals("0")) {
            // Same as the branch above but without QQ Zone in the display list.
            if (showDownload.equals("1")) {
                shareAction = new ShareAction((Activity) context)
                        .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ)
                        .addButton("umeng_sharebutton_download", "umeng_sharebutton_download", "umeng_socialize_download_img", "umeng_socialize_download_img")
                        .setShareboardclickCallback(new ShareBoardlistener() {
                            @Override
                            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                                if (snsPlatform.mShowWord.equals("umeng_sharebutton_download")) {
                                    if (callback != null) {
                                        callback.downLoad();
                                    }
                                } else if (share_media == SHARE_MEDIA.WEIXIN) {
                                    if (callback != null) {
                                        callback.shareToOther(share_media, "WeChat-Friend");
                                    }
                                } else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                                    if (callback != null) {
                                        callback.shareToOther(share_media, "WeChat-FriendsCircle");
                                    }
                                } else if (share_media == SHARE_MEDIA.QQ) {
                                    if (callback != null) {
                                        callback.shareToOther(share_media, "QQ-Friend");
                                    }
                                } else if (share_media == SHARE_MEDIA.QZONE) {
                                    if (callback != null) {
                                        callback.shareToOther(share_media, "QQ-Space");
                                    }
                                }
                            }
                        });
            } else {
                shareAction = new ShareAction((Activity) context)
                        .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ)
                        .setShareboardclickCallback(new ShareBoardlistener() {
                            @Override
                            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                                if (share_media == SHARE_MEDIA.WEIXIN) {
                                    if (callback != null) {
                                        callback.shareToOther(share_media, "WeChat-Friend");
                                    }
                                } else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                                    if (callback != null) {
                                        callback.shareToOther(share_media, "WeChat-FriendsCircle");
                                    }
                                } else if (share_media == SHARE_MEDIA.QQ) {
                                    if (callback != null) {
                                        callback.shareToOther(share_media, "QQ-Friend");
                                    }
                                } else if (share_media == SHARE_MEDIA.QZONE) {
                                    if (callback != null) {
                                        callback.shareToOther(share_media, "QQ-Space");
                                    }
                                }
                            }
                        });
            }
        }
    }

    /**
     * Posts {"Func":"Temp-GetQQSpaceShareFlag"} after encrypting it with AppUtils.encryptJson; the
     * answer arrives later on Volley's callback and goes to handleFlagResponse.
     */
    private void fetchQqSpaceFlag() {
        JSONObject json = new JSONObject();

        // Starts as an empty object so that, if building or encrypting the request throws
        // JSONException, an empty body is still posted instead of null.
        JSONObject jsonObj = new JSONObject();
        try {
            json.put("Func", "Temp-GetQQSpaceShareFlag");
            jsonObj = AppUtils.encryptJson(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjRequest = new JsonObjectRequest(
                Request.Method.POST, ApiUrls.iRecruitApiUrl, jsonObj,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        handleFlagResponse(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or server errors are passed to ErrorHandler with this helper's context;
                // the flag and board stay as they were.
                ErrorHandler.handleError(error,context);
            }
        });
        app.addRequest(jsonObjRequest, TAG);
    }

    /**
     * Only a parsed result with isOk "1" changes anything: pro1 "1" enables QQ Zone, any other
     * pro1 disables it, and the board is then rebuilt. A null result leaves both flag and board
     * untouched.
     */
    private void handleFlagResponse(JSONObject response) {
        CommonResult result = ResponseParser.parseResponse(response).toCommonResultWithBtn();
        if (result != null && result.getIsOk().equals("1")) {
            if (result.getPro1().equals("1")) {
                qqSpaceFlag = "1";
            } else {
                qqSpaceFlag = "0";
            }
            initShareAction();
        }
    }

    /**
     * Shares straight to the given platform without opening the board: the link becomes a UMWeb
     * with title and description, and the icon URL becomes its thumbnail image.
     */
    public void shareWebPage(SHARE_MEDIA platform, WebPage webPage) {
        String urlLink = webPage.getLinkUrl();
        String iconUrl = webPage.getIconUrl();

        UMImage thumb = new UMImage(context, iconUrl);
        UMWeb web = new UMWeb(urlLink);
        web.setThumb(thumb);
        web.setDescription(webPage.getDes());
        web.setTitle(webPage.getTitle());

        // shareListener receives the outcome, so it is null and unreported for an instance made
        // with the no-argument constructor.
        new ShareAction((Activity) context).withMedia(web).
                setPlatform(platform).setCallback(shareListener).share();
    }

    /**
     * The same bitmap is used both as the shared image and as its thumbnail, and the title travels
     * as the share's text.
     */
    public void shareImage(Bitmap bitmap, String title, SHARE_MEDIA platform) {
        UMImage imageLocal = new UMImage(context, bitmap);
        imageLocal.setThumb(new UMImage(context, bitmap));

        new ShareAction((Activity) context).withMedia(imageLocal)
                .setPlatform(platform)
                .setCallback(shareListener)
                .withText(title)
                .share();
    }

    /**
     * Sends an empty text with a four-platform display list and no setPlatform; its outcome goes
     * through shareListener.
     */
    private void shareEmptyText() {
        new ShareAction((Activity) context).withText("")
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                .setCallback(shareListener)
                .share();
    }

    /**
     * Same as shareEmptyText but with the text "hello".
     */
    private void shareHelloText() {
        new ShareAction((Activity) context).withText("hello")
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                .setCallback(shareListener)
                .share();
    }

    /**
     * Inner class, so it reads its ShareHelper's context at callback time.
     */
    private class ShareResultListener implements UMShareListener {
        /**
         * Keeps no state of its own; every report uses the enclosing helper's context.
         */
        public ShareResultListener() {
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            // Success is reported as status "0" together with the value from
            // AppPreferences.getRecord for the same context; errors use "-1" and cancels "-2".
            new ShareStatusUpdater(context)
                    .updateShareEnd(AppPreferences.getRecord(context), "0");

            if (!share_media.name().equals("WEIXIN_FAVORITE") &&
                    !(share_media == SHARE_MEDIA.MORE) &&
                    !(share_media == SHARE_MEDIA.SMS) &&
                    !(share_media == SHARE_MEDIA.EMAIL) &&
                    !(share_media == SHARE_MEDIA.FLICKR) &&
                    !(share_media == SHARE_MEDIA.FOURSQUARE) &&
                    !(share_media == SHARE_MEDIA.TUMBLR) &&
                    !(share_media == SHARE_MEDIA.POCKET) &&
                    !(share_media == SHARE_MEDIA.PINTEREST) &&
                    !(share_media == SHARE_MEDIA.INSTAGRAM) &&
                    !(share_media == SHARE_MEDIA.YNOTE) &&
                    !(share_media == SHARE_MEDIA.EVERNOTE)) {
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            // Error is reported as status "-1"; the status update runs before and regardless of
            // the platform check below.
            new ShareStatusUpdater(context)
                    .updateShareEnd(AppPreferences.getRecord(context), "-1");

            if (!(share_media == SHARE_MEDIA.MORE) &&
                    !(share_media == SHARE_MEDIA.SMS) &&
                    !(share_media == SHARE_MEDIA.EMAIL) &&
                    !(share_media == SHARE_MEDIA.FLICKR) &&
                    !(share_media == SHARE_MEDIA.FOURSQUARE) &&
                    !(share_media == SHARE_MEDIA.TUMBLR) &&
                    !(share_media == SHARE_MEDIA.POCKET) &&
                    !(share_media == SHARE_MEDIA.PINTEREST) &&
                    !(share_media == SHARE_MEDIA.INSTAGRAM) &&
                    !(share_media == SHARE_MEDIA.YNOTE) &&
                    !(share_media == SHARE_MEDIA.EVERNOTE)) {
                // Only the throwable's message is logged, and only for platforms outside the
                // listed set and when a throwable is supplied.
                if (throwable != null) {
                    Log.d("throw", "throw:" + throwable.getMessage());
                }
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            // Cancel is reported as status "-2", with no logging and no platform check.
            new ShareStatusUpdater(context)
                    .updateShareEnd(AppPreferences.getRecord(context), "-2");
        }
    }

    /**
     * Receives board clicks: shareToOther gets the chosen platform plus one of the labels
     * "WeChat-Friend", "WeChat-FriendsCircle", "QQ-Friend" or "QQ-Space", and downLoad fires only
     * on boards built with showDownload "1".
     */
    public interface ShareCallback {
        /**
         * 选择分享平台后回调
         */
        public void shareToOther(SHARE_MEDIA platform, String type);

        /**
         * Called when the extra download button on the board is tapped.
         */
        public void downLoad();
    }

    /** The board callbacks under the name AtyPublicIntro implements. */
    public interface ShareListener extends ShareCallback {
    }
}
